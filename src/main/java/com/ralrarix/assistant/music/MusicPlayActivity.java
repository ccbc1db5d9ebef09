package com.ralrarix.assistant.music;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.ralrarix.assistant.BaseActivity;
import com.ralrarix.assistant.R;
import com.ralrarix.assistant.model.Music;

/**
 * Player screen: the lyrics of the track passed as the "music" extra.
 */
public class MusicPlayActivity extends BaseActivity {

    public static void start(Music music, Activity activity) {
        Intent intent = new Intent(activity, MusicPlayActivity.class);
        // Music is Serializable, so the whole track travels in the intent.
        intent.putExtra("music", music);
        activity.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Music music = (Music) getIntent().getSerializableExtra("music");
        // A missing extra leaves the title unset; the fragment is still added.
        if (music != null) {
            setTitle(music.mName, -1);
        }
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.content_fragment, new MusicPlayFragment()).commit();
    }
}
