/*
 * Hosts the custom-music chooser: onCreate puts a CustomMusicTabFragment into the content
 * container, and finish applies a slide-to-bottom exit animation with no entry animation, called
 * right after super.finish so that it takes effect.
 */
package com.ralrarix.assistant.custom;

import android.os.Bundle;
import androidx.appcompat.app.AppCompatActivity;

import com.ralrarix.assistant.R;

public class AddCustomActivity extends AppCompatActivity {
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_layout_no_title);

		getSupportFragmentManager().beginTransaction().replace(R.id.content_fragment, new CustomMusicTabFragment()).commit();
    }

    @Override
    public void finish() {
    	super.finish();
    	overridePendingTransition(0, R.anim.slide_out_to_bottom);
    }
}
