/*
 * Reuses the local music list but swaps in CustomMusicAdapter, passing the slot position from its
 * arguments, or -1 when absent.
 */
package com.ralrarix.assistant.custom;

import com.ralrarix.assistant.adapter.LoadMoreAdapter;
import com.ralrarix.assistant.model.Music;
import com.ralrarix.assistant.music.LocalMusicFragment;

public class CustomMusicFragment extends LocalMusicFragment {

    @Override
    public final LoadMoreAdapter<Music> createAdapter() {
        return new CustomMusicAdapter(getActivity(), 
        		getArguments().getInt("position", -1));
    }
}
