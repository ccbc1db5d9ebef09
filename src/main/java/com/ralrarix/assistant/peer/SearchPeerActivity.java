/*
 * Hosts PeerSearchFragment in the content container and closes with a slide-down animation.
 */
package com.ralrarix.assistant.peer;

import android.os.Bundle;

import com.ralrarix.assistant.BaseActivity;
import com.ralrarix.assistant.R;

public class SearchPeerActivity extends BaseActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.content_fragment, new PeerSearchFragment())
                .commit();
    }

    @Override
    public final int getLayoutId() {
        return R.layout.fragment_layout_no_title;
    }

    @Override
    public void finish() {
        super.finish();
        // Called after super.finish() so this exit animation replaces the default one.
        overridePendingTransition(0, R.anim.slide_out_to_bottom);
    }
}
