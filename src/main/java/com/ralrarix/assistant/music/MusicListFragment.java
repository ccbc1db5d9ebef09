package com.ralrarix.assistant.music;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.bu;
import android.support.v7.widget.cz;
import android.support.v7.widget.da;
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

import org.greenrobot.eventbus.ThreadMode;

/**
 * Music list
 */

public class MusicListFragment extends BaseListFragment<MusicItem> {
    /**
     * Read as the value of fragment.enterType: 2 makes a sound tap play it in place, while 1 and 3
     * save it as a record and close the host screen.
     */
    int enterType = 2;
    /**
     * Copied into the saved record's position; -1 when the arguments carry none.
     */
    int position = -1;

    @Override
    public final void b(Bundle bundle) {
        super.b(bundle);
        // Without arguments both fields keep their defaults, so the list plays sounds.
        if (i_2 != null) {
            enterType = i_2.getInt("enterType", 2);
            position = i_2.getInt("position", -1);
        }
    }

    @Override
    protected final cz createItemDecoration() {
        // Grid spacing for three columns, given in dp and turned into pixels, so the gaps look the
        // same at every screen density.
        return new GridSpacingDecoration(3, DensityUtils.dp2px(a(), 15.0F),
                DensityUtils.dp2px(a(), 7.5f));
    }

    @Override
    protected final boolean shouldResetOnRefresh() {
        // The list stays in place on refresh.
        return false;
    }

    @Override
    protected final LoadMoreAdapter<MusicItem> createAdapter() {
        return new LoadMoreAdapter<MusicItem>() {

            @Override
            protected final BaseHolder<MusicItem> newItemHolder(ViewGroup viewGroup, int viewType) {
                BaseHolder<MusicItem> holder;
                // View types come from MusicItem.mType: 4 is the first category header, 2 a later
                // header, 5 a footer, and every other value a playable sound.
                switch (viewType) {
                    case 4:
                        // Same binding as other headers, with only a different layout for the
                        // first one.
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
            protected final int getItemType(int index) {
                return getItem(index).mType;
            }

            @Override
            public final void a(RecyclerView rv) {
                super.a(rv);
                // Registers only while attached to a RecyclerView and unregisters on detach, so a
                // detached adapter gets no player events.
                org.greenrobot.eventbus.c.a().a(this);
            }

            @Override
            public final void b(RecyclerView rv) {
                super.b(rv);
                org.greenrobot.eventbus.c.a().b(this);
            }

            @org.greenrobot.eventbus.j(a = ThreadMode.MAIN)
            public final void onEvent(PlayerEvent playerEvent) {
                // Events for other download types leave the list alone.
                if (playerEvent.type == DownloadRequest.Type.SOUND.ordinal()) {
                    // redraw the items
                    a_3.a();
                }
            }
        };
    }

    @Override
    protected final da createLayoutManager() {
        GridLayoutManager gridLayoutManager = new GridLayoutManager(a(), 3);
        // The span count here must match the 3 passed to GridLayoutManager and to
        // GridSpacingDecoration; if one changes alone, headers no longer fill a row.
        gridLayoutManager.g = new bu() {
            @Override
            public final int a(int i) {
                // category and footer rows span the whole grid
                switch (adapter.getItemViewType(i)) {
                    // These cases must list the same header and footer types as newItemHolder, or
                    // a header shrinks to one cell.
                    case 4:
                    case 2:
                    case 5:
                        return 3;
                    default:
                        return 1;
                }
            }
        };
        return gridLayoutManager;
    }

    @Override
    protected final PagedLoader<?, MusicItem> createDataSource() {
        return new MusicDataSource();
    }
}
