package com.ralrarix.assistant.guide;

import android.os.Bundle;
import android.view.View;

import com.ralrarix.assistant.BaseActivity;
import com.ralrarix.assistant.R;

/**
 * First-launch guide; a tap anywhere closes it and shows the main screen below.
 */
public class GuideActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // R.layout.guide must contain R.id.guide, or findViewById returns null and this call
        // throws.
        findViewById(R.id.guide).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Returns to whatever activity is below this one in the back stack.
                finish();
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.guide;
    }
}
