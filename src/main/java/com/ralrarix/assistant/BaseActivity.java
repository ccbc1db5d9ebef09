/*
 * Base activity that inflates the layout chosen by getLayoutId(), binds an optional title text and
 * right image button, and reports pause and resume to the analytics agent. onResume clears the
 * app's main-screen-resumed flag, and MainActivity sets it back to true after calling super.
 * onStop and the Home and Back key handling hide the music player held by App.
 */
package com.ralrarix.assistant;

import android.os.Bundle;
import androidx.appcompat.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.ralrarix.assistant.utils.DeviceUtils;

/**
 * Shared base: inflates getLayoutId(), wires the title and right button, and hides the mini player
 * when the app leaves the foreground.
 */
public class BaseActivity
        extends AppCompatActivity {

    protected TextView titleView;
    protected ImageView rightButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setContentView must run before the two lookups below. Subclasses pick the layout by
        // overriding getLayoutId, and either view may be absent from that layout, hence the null
        // checks here and in setTitle.
        setContentView(getLayoutId());
        titleView = (TextView) findViewById(R.id.left_title);
        rightButton = (ImageView) findViewById(R.id.right_btn);
        if (titleView != null)
            titleView.setText(R.string.app_name);
    }

    /**
     * A null or empty title leaves the current text and visibility as they are, and a rightIcon of
     * -1 leaves the button untouched, so this method can show views but never hides them.
     */
    protected final void setTitle(String title, int rightIcon) {
        if (titleView != null && !TextUtils.isEmpty(title)) {
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(title);
        }

        if (rightButton != null && rightIcon != -1) {
            rightButton.setImageDrawable(getResources().getDrawable(rightIcon));
            rightButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Any Throwable from the analytics call is swallowed so the lifecycle callback still
        // completes.
        try {
            MobclickAgent.onPause(this);
        } catch (Throwable e) {
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each screen clears the flag on resume; MainActivity sets it to true right after calling
        // this.
        App.setMainScreenResumed(false);
        try {
            MobclickAgent.onResume(this);
        } catch (Throwable e) {
        }
    }

    /**
     * Default layout; MainActivity overrides this with activity_main.
     */
    public int getLayoutId() {
        return R.layout.fragment_layout;
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The player is hidden only when DeviceUtils reports the app is not in the foreground, not
        // on every stop.
        if (!DeviceUtils.isAppInForeground())
            App.getMusicPlayer().hide();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_HOME:
                App.getMusicPlayer().hide();
                break;
            case KeyEvent.KEYCODE_BACK:
                // Back on the main screen leaves the app, so the mini player hides; on other screens it
                // stays.
                if (this instanceof MainActivity)
                    App.getMusicPlayer().hide();
                break;
        }
        // The event is always passed to the superclass, so default key handling still follows
        // after the player is hidden.
        return super.onKeyDown(keyCode, event);
    }
}
