/*
 * Shows the user's saved custom records in a two-column grid, wiring BaseListFragment to
 * CustomMusicListAdapter for cells and CustomRecordDataSource for loading. The list is reloaded on
 * each resume, so records saved while AddCustomActivity was open appear on return. After a
 * refreshed page it may show a one-time hint, and its state handler swaps the loading tip for the
 * no-custom tip when the list is empty.
 */
package com.ralrarix.assistant.custom;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.widget.Toast;

import com.velbeno.networking.paging.PagedLoader;
import com.ralrarix.assistant.R;
import com.ralrarix.assistant.adapter.LoadMoreAdapter;
import com.ralrarix.assistant.fragment.BaseListFragment;
import com.ralrarix.assistant.fragment.GridSpacingDecoration;
import com.ralrarix.assistant.fragment.ListStateController;
import com.ralrarix.assistant.fragment.ListStateHandler;
import com.ralrarix.assistant.model.MusicItem;
import com.ralrarix.assistant.tips.TipsManager;
import com.ralrarix.assistant.tips.TipsType;
import com.ralrarix.assistant.utils.DensityUtils;
import com.ralrarix.assistant.utils.PrefsUtils;

public final class CustomFragment  extends BaseListFragment<MusicItem> {
	
    @Override
    public final LoadMoreAdapter<MusicItem> createAdapter() {
        return new CustomMusicListAdapter(this);
    }

    @Override
    public final PagedLoader<?, MusicItem> createDataSource() {
        return new CustomRecordDataSource();
    }

    @Override
    public final RecyclerView.LayoutManager createLayoutManager() {
        return new GridLayoutManager(getContext(), 2);
    }

    @Override
    public final RecyclerView.ItemDecoration createItemDecoration() {
        // Spacing for the two columns: both dp values are turned into pixels for the current
        // screen density.
        return new GridSpacingDecoration(2, 
        		DensityUtils.dpToPx(getContext(), 15f), DensityUtils.dpToPx(getContext(), 7.5f));
    }

    @Override
    public final void onResume() {
    	super.onResume();
    	// Guarded because dataSource may not exist yet; the refresh re-runs the load so the grid
    	// follows changes to the record cache.
    	if (dataSource != null) {
    		dataSource.refresh();
    	}
    }
    
    @Override
    public final void onPageResult(boolean refresh, boolean hasMore) {
    	super.onPageResult(refresh, hasMore);
        // Only a full refresh counts; loading further pages never shows the hint.
        if (!refresh) {
            return;
        }
        
        boolean hintShown = PrefsUtils.getPrefs().getBoolean("addCustom", false);
        // The hint shows when the refreshed list holds exactly one model and the addCustom flag is
        // unset; the flag is then stored, so the hint appears at most once for the saved
        // preferences.
        if (!hintShown && dataSource.models.size() == 1) {
        	Toast.makeText(getContext(), R.string.modify_custom_hint, Toast.LENGTH_SHORT).show();
        	PrefsUtils.getPrefs().edit().putBoolean("addCustom", true).apply();
        }
    }
    
    @Override
    public final ListStateHandler createStateHandler() {
        // This list has no loading spinner: its empty tip is the no-custom tip, put up in place of
        // the loading tip and taken down on each result.
        return new ListStateController(this) {
            @Override
            public final void showEmptyTip() {
    			TipsManager.hide(contentView, TipsType.LOADING);
    			TipsManager.show(contentView, TipsType.NO_CUSTOM);
            }

            @Override
            public final void hideEmptyTip() {
    			TipsManager.hide(contentView, TipsType.NO_CUSTOM);
            }
        };    	
    }
}
