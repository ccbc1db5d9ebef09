package com.ralrarix.assistant.music;

import android.os.Bundle;

import com.android.volley.Response;
import com.ralrarix.assistant.R;
import com.ralrarix.assistant.http.request.ApiRequest;
import com.ralrarix.assistant.model.MusicCategory;
import com.ralrarix.assistant.response.MusicCategoriesResponse;
import com.ralrarix.assistant.tab.BaseTabFragment;
import com.ralrarix.assistant.tab.TabInfo;
import com.ralrarix.assistant.tab.TabFragmentInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Music tab: the downloaded tracks, then one tab per catalogue category once the service has
 * listed them; without an answer only the downloaded tracks are shown.
 */
public final class MusicFragment extends BaseTabFragment {

    static final String CATEGORIES_URL = "https://api.service.example/rest/n/music/categories";

    /**
     * Null until the service answers. Until then getTabs returns only the local tab and asks
     * again.
     */
    List<MusicCategory> categories;

    @Override
    public int getLayoutId() {
        return R.layout.music_tab_layout;
    }

    @Override
    public List<TabFragmentInfo> getTabs() {
        List<TabFragmentInfo> tabs = new ArrayList<>();
        tabs.add(new TabFragmentInfo(new TabInfo("local", getString(R.string.local_music)), LocalMusicFragment.class, null));
        // Every getTabs call while categories is null sends a new request.
        if (categories == null) {
            requestCategories();
            return tabs;
        }
        for (MusicCategory category : categories) {
            Bundle args = new Bundle();
            args.putLong("category_id", category.mId);
            tabs.add(new TabFragmentInfo(new TabInfo("category" + category.mId, category.mName),
                    MusicCategoryFragment.class, args));
        }
        return tabs;
    }

    private void requestCategories() {
        new ApiRequest<MusicCategoriesResponse>(CATEGORIES_URL, null, new Response.Listener<MusicCategoriesResponse>() {
            @Override
            public void onResponse(MusicCategoriesResponse response) {
                // There is no error listener, so a failed request leaves categories null and only
                // the local tab is shown. A reply with null items does the same.
                categories = response.getItems();
                // The tabs are built again now that the categories are known.
                if (getView() != null) {
                    // Running onViewCreated again makes getTabs build the category tabs. This is
                    // skipped once the view is gone.
                    onViewCreated(getView(), null);
                }
            }
        }, null) {
        }.enqueue();
    }
}
