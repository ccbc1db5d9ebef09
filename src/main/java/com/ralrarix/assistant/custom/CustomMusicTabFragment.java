/*
 * Top of the chooser screen: a tab layout whose cancel button closes the activity, with the music
 * player hidden while it is open. Both tabs, a MusicListFragment for sounds and a
 * CustomMusicFragment for music, get the enterType and position extras copied from the activity's
 * intent, in that tab order.
 */
package com.ralrarix.assistant.custom;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ralrarix.assistant.App;
import com.ralrarix.assistant.R;
import com.ralrarix.assistant.music.MusicListFragment;
import com.ralrarix.assistant.tab.BaseTabFragment;
import com.ralrarix.assistant.tab.TabInfo;
import com.ralrarix.assistant.tab.TabFragmentInfo;

import java.util.ArrayList;
import java.util.List;

public final class CustomMusicTabFragment extends BaseTabFragment{

    @Override
    public final int getLayoutId() {
        return R.layout.custom_choost_music_tablayout;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = super.onCreateView(inflater, container, savedInstanceState);
        View back = v.findViewById(R.id.cancel_button);
        // The layout may lack the button, so the listener is set only when the button is found.
        if (back != null) {
            back.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View v) {
                    getActivity().finish();
                }
            });
        }
        App.getMusicPlayer().hide();
		return v;
    }

    @Override
	public final List<TabFragmentInfo> getTabs() {
	    List<TabFragmentInfo> tabs = new ArrayList<TabFragmentInfo>();
		
        // enterType defaults to 1 and position to -1 when the launching intent omits them; the
        // long-press menu of a record cell launches this screen with enterType 3 and that cell's
        // position.
        int enterType = getActivity().getIntent().getIntExtra("enterType", 1);
        int position = getActivity().getIntent().getIntExtra("position", -1);
        // 声音
        TabInfo defaultSoundTab = new TabInfo("musicSound", getString(R.string.music_sound));
        Bundle defaultSoundBundle = new Bundle();
        defaultSoundBundle.putInt("enterType", enterType);
        defaultSoundBundle.putInt("position", position);
        tabs.add(new TabFragmentInfo(defaultSoundTab, MusicListFragment.class, defaultSoundBundle));

        // 音乐
        TabInfo myMusicTab = new TabInfo("music", getString(R.string.music));
        Bundle myMusicBundle = new Bundle();
        myMusicBundle.putInt("enterType", enterType);
        myMusicBundle.putInt("position", position);
        tabs.add(new TabFragmentInfo(myMusicTab, CustomMusicFragment.class, myMusicBundle));
		
		return tabs;
	}
}
