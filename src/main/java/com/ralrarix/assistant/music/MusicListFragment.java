/*
 * Shows music items in a three-column grid, with pages loaded through MusicDataSource and the
 * layout manager, decoration and adapter built by the create methods here. Each item's mType picks
 * its holder: types 2 and 4 are category rows and 5 the footer, all full width, while other types
 * are single-cell sounds. Holders read enterType and position from this fragment to decide what a
 * tap does, and the adapter redraws on sound player events.
 */
package com.ralrarix.assistant.music;

import android.os.Bundle;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.ViewGroup;

import com.velbeno.networking.paging.PagedLoader;
import com.ralrarix.assistant.R;
import com.ralrarix.assistant.adapter.LoadMoreAdapter;
import com.ralrarix.assistant.download.DownloadRequest;
import com.ralrarix.assistant.event.PlayerEvent;
import com.ralrarix.assistant.fragment.BaseListFragment;
import com.ralrarix.assistant.fragment.GridSpacingDecoration;
import com.ralrarix.assistant.holder.BaseHolder;
import com.ralrarix.assistant.model.MusicItem;
import com.ralrarix.assistant.utils.DensityUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Music list
 */

public class MusicListFragment extends BaseListFragment<MusicItem> {
    /**
     * Set from the "enterType" argument: 2 plays sounds in place, while 1 and 3 pick a sound and
     * finish the activity.
     */
    int enterType = 2;
    /**
     * Copied into the saved record when picking a sound; -1 when the argument is absent.
     */
    int position = -1;

    @Override
    public final void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        // Without arguments the defaults stay, so the list acts in play mode.
        if (getArguments() != null) {
            enterType = getArguments().getInt("enterType", 2);
            position = getArguments().getInt("position", -1);
        }
    }

    @Override
    public final RecyclerView.ItemDecoration createItemDecoration() {
        // Spacing of 15dp and 7.5dp converted to pixels; the column count 3 matches the
        // GridLayoutManager span count.
        return new GridSpacingDecoration(3, DensityUtils.dpToPx(getContext(), 15.0F),
                DensityUtils.dpToPx(getContext(), 7.5f));
    }

    @Override
    public final boolean shouldResetOnRefresh() {
        return false;
    }

    @Override
    public final LoadMoreAdapter<MusicItem> createAdapter() {
        return new SoundAdapter();
    }

    /**
     * Grid adapter; public, so the event bus can deliver player events to it.
     */
    public final class SoundAdapter extends LoadMoreAdapter<MusicItem> {

        @Override
        public final BaseHolder<MusicItem> newItemHolder(ViewGroup viewGroup, int viewType) {
            BaseHolder<MusicItem> holder;
            // Unknown types fall through to the sound holder, so a new full-width row type needs a
            // case here and in getSpanSize.
            switch (viewType) {
                case 4:
                    holder = new CategoryViewHolder(MusicListFragment.this, viewGroup) {
                        @Override
                        protected final int getLayoutId() {
                            return R.layout.music_category_first;
                        }
                    };
                    break;
                case 2:
                    holder = new CategoryViewHolder(MusicListFragment.this, viewGroup);
                    break;
                case 5:
                    holder = new FooterViewHolder<>(viewGroup);
                    break;
                default:
                    holder = new SoundViewHolder(MusicListFragment.this, viewGroup);
                    break;
            }
            return holder;
        }

        @Override
        public final int getItemType(int index) {
            return getItem(index).mType;
        }

        @Override
        public final void onAttachedToRecyclerView(RecyclerView rv) {
            super.onAttachedToRecyclerView(rv);
            // Registration follows attachment so detaching unregisters the same instance and
            // events stop reaching a list that is gone.
            EventBus.getDefault().register(this);
        }

        @Override
        public final void onDetachedFromRecyclerView(RecyclerView rv) {
            super.onDetachedFromRecyclerView(rv);
            EventBus.getDefault().unregister(this);
        }

        @Subscribe(threadMode = ThreadMode.MAIN)
        public final void onEvent(PlayerEvent playerEvent) {
            // A full redraw lets every sound row re-check whether it is the one playing.
            if (playerEvent.type == DownloadRequest.Type.SOUND.ordinal()) {
                // redraw the items
                notifyDataSetChanged();
            }
        }
    }

    @Override
    public final RecyclerView.LayoutManager createLayoutManager() {
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 3);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public final int getSpanSize(int i) {
                // category and footer rows span the whole grid
                switch (adapter.getItemViewType(i)) {
                    case 4:
                    case 2:
                    case 5:
                        // Equal to the grid's span count, so the row takes the whole width.
                        return 3;
                    default:
                        return 1;
                }
            }
        });
        return gridLayoutManager;
    }

    @Override
    public final PagedLoader<?, MusicItem> createDataSource() {
        return new MusicDataSource();
    }
}
