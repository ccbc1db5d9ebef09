package com.ralrarix.assistant.music;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.ralrarix.assistant.BaseActivity;
import com.ralrarix.assistant.R;

/**
 * Music search screen, opened with the keyword to start from as the "keyword" extra.
 */
public class MusicSearchActivity extends BaseActivity {

    public static void start(String keyword, Activity activity) {
        Intent intent = new Intent(activity, MusicSearchActivity.class);
        // The keyword the screen starts from; null is passed through as it is.
        intent.putExtra("keyword", keyword);
        activity.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // replace keeps a single search fragment in the container, even when the activity is
        // recreated.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.content_fragment, new SearchFragment()).commit();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_layout_no_title;
    }
}
