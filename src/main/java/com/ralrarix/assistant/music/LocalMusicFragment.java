/*
 * Shows the local, downloaded music list by pairing a LocalMusicAdapter with a
 * LocalMusicDataSource, and reloads the data each time the fragment resumes.
 */
package com.ralrarix.assistant.music;

import com.velbeno.networking.paging.PagedLoader;
import com.ralrarix.assistant.adapter.LoadMoreAdapter;
import com.ralrarix.assistant.fragment.BaseListFragment;
import com.ralrarix.assistant.model.Music;

/**
 * Description: 本地音乐
 */
public class LocalMusicFragment extends BaseListFragment<Music> {

    @Override
    public LoadMoreAdapter<Music> createAdapter() {
        return new LocalMusicAdapter(getActivity());
    }

    @Override
    public PagedLoader<?, Music> createDataSource() {
        return new LocalMusicDataSource();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshing on every resume makes downloads and deletions done on other screens show up
        // in the list.
        dataSource.refresh();
    }
}
