/*
 * Shows the music of one category. It reads a category id and an enter type from the fragment
 * arguments, passes both to MusicCategoryDataSource, and uses CategoryMusicAdapter for the rows.
 */
package com.ralrarix.assistant.music;

import android.os.Bundle;

import com.velbeno.networking.paging.PagedLoader;
import com.ralrarix.assistant.adapter.LoadMoreAdapter;
import com.ralrarix.assistant.fragment.BaseListFragment;
import com.ralrarix.assistant.model.Music;
import com.ralrarix.assistant.music.data.MusicCategoryDataSource;

/**
 * Description: 音乐分类
 */
public class MusicCategoryFragment extends BaseListFragment<Music> {

    private long categoryId;

    private int enterType;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments must be set before onCreate runs. A missing category_id defaults to 1 and a
        // missing enter_type defaults to 0.
        categoryId = getArguments().getLong("category_id", 1);
        enterType = getArguments().getInt("enter_type", 0);
        // Only an explicit -1 is rejected, and the exception makes fragment creation fail.
        if (categoryId == -1) {
            throw new IllegalArgumentException("Illegal Music Category ID.");
        }
    }

    @Override
    public LoadMoreAdapter<Music> createAdapter() {
        return new CategoryMusicAdapter(getActivity());
    }

    @Override
    public PagedLoader<?, Music> createDataSource() {
        return new MusicCategoryDataSource(enterType, categoryId);
    }

}
