/*
 * Main screen with three tabs (sound list, music, custom) that are swapped into one fragment
 * container. currentPage records the active tab and decides what the shared right button does and
 * whether connection and sync state show in the title bar. On create it opens the guide on first
 * launch, starts FloatingService, and registers a system-dialog-close receiver and itself on the
 * EventBus, all undone in onDestroy. ConnectionEvent updates the connected flag that getTitleIcon
 * turns into the title icon, and SyncEvent swaps the right button for the progress bar while a
 * sync runs. While resumed it routes the music player's play clicks to MusicPlayActivity.
 */
package com.ralrarix.assistant;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ralrarix.assistant.connection.ConnectionManager;
import com.ralrarix.assistant.custom.AddCustomActivity;
import com.ralrarix.assistant.custom.CustomFragment;
import com.ralrarix.assistant.event.ConnectionEvent;
import com.ralrarix.assistant.event.SyncEvent;
import com.ralrarix.assistant.floating.FloatingService;
import com.ralrarix.assistant.guide.GuideActivity;
import com.ralrarix.assistant.model.Music;
import com.ralrarix.assistant.music.MusicFragment;
import com.ralrarix.assistant.music.MusicListFragment;
import com.ralrarix.assistant.music.MusicPlayActivity;
import com.ralrarix.assistant.music.MusicSearchActivity;
import com.ralrarix.assistant.peer.SearchPeerActivity;
import com.ralrarix.assistant.utils.PrefsUtils;
import com.ralrarix.assistant.view.ViewClickListener;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainActivity extends BaseActivity {

    /**
     * Created once in onCreate and reused by the sound tab; the music and custom fragments are
     * created on their first tab click and then reused.
     */
    MusicListFragment soundFragment;
    MusicFragment musicFragment;
    CustomFragment customFragment;

    /**
     * Drives the title icon; set from ConnectionManager at creation, updated by ConnectionEvent,
     * and cleared when peer search is opened from the sound tab's right button.
     */
    boolean connected;
    ProgressBar progressBar;
    TextView peerHint;
    /**
     * Set in showPeerHint; the tab handlers and onActivityResult cancel it and set it back to
     * null.
     */
    TranslateAnimation hintAnimation;
    private SystemDialogReceiver closeReceiver = null;
    /**
     * Starts on SOUND to match the fragment placed in the container during onCreate.
     */
    Page currentPage = Page.SOUND;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On first launch the preference is absent and reads false, so the guide opens once; it is
        // then written as true on every create.
        if (!PrefsUtils.getPrefs().getBoolean("showGuide", false)) {
            startActivity(new Intent(this, GuideActivity.class));
        }
        PrefsUtils.getPrefs().edit().putBoolean("showGuide", true).apply();

        // Kept in a field so onDestroy can unregister the same receiver.
        closeReceiver = new SystemDialogReceiver();
        IntentFilter filter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        registerReceiver(closeReceiver, filter);
        startService(new Intent(this, FloatingService.class));
        // Read once here; later changes arrive through ConnectionEvent.
        connected = ConnectionManager.getInstance().isConnected();
        progressBar = (ProgressBar) findViewById(R.id.progress);

        peerHint = (TextView) findViewById(R.id.peer_hint);
        showPeerHint();

        // Registered after progressBar and peerHint are bound, since both onEvent handlers use
        // them.
        EventBus.getDefault().register(this);

        setTitle(getString(R.string.app_name), getTitleIcon());

        View right = findViewById(R.id.right_btn);
        if (right != null)
            right.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The right button's action depends on the active tab: music search on MUSIC,
                    // the add screen on CUSTOM, peer search on SOUND.
                    switch (currentPage) {
                        case MUSIC:
                            MusicSearchActivity.start("", MainActivity.this);
                            break;
                        case CUSTOM:
                            Intent intent = new Intent(MainActivity.this, AddCustomActivity.class);
                            startActivity(intent);
                            overridePendingTransition(R.anim.slide_in_from_bottom, 0);
                            break;
                        default:
                            // Dropping the flag makes the next getTitleIcon call return the
                            // unselected icon unless a SUCCEED ConnectionEvent arrives first.
                            connected = false;
                            intent = new Intent(MainActivity.this, SearchPeerActivity.class);
                            // Request code 17 is the one onActivityResult checks to stop the peer
                            // hint.
                            startActivityForResult(intent, 17);
                            overridePendingTransition(R.anim.slide_in_from_bottom, 0);
                            break;
                    }
                }
            });

        soundFragment = new MusicListFragment();
        // replace keeps a single fragment in content_fragment, and each tab click below replaces
        // it again.
        getSupportFragmentManager().beginTransaction().replace(R.id.content_fragment, soundFragment).commit();
        View first = findViewById(R.id.first);
        if (first != null)
            first.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getSupportFragmentManager().beginTransaction().replace(R.id.content_fragment, soundFragment).commit();
                    currentPage = Page.SOUND;
                    // Shows the hint again if PrefsUtils.isShowPeer() is still false, since the
                    // other tabs hide it.
                    showPeerHint();

                    // While connected and not yet synced, the progress bar replaces the right
                    // button; otherwise the button is shown again.
                    if (ConnectionManager.getInstance().isConnected() && !ConnectionManager.getInstance().synced) {
                        progressBar.setVisibility(View.VISIBLE);
                        rightButton.setVisibility(View.GONE);
                    } else {
                        progressBar.setVisibility(View.GONE);
                        rightButton.setVisibility(View.VISIBLE);
                    }

                    // Only this tab uses the connection icon; the other tabs set the search and
                    // add icons.
                    setTitle(getString(R.string.app_name), getTitleIcon());
                }
            });
        View second = findViewById(R.id.second);
        if (second != null)
            second.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (musicFragment == null) {
                        musicFragment = new MusicFragment();
                    }
                    // MUSIC and CUSTOM always show the right button and hide the progress bar and
                    // hint, even while a sync is running.
                    rightButton.setVisibility(View.VISIBLE);

                    if (hintAnimation != null) {
                        hintAnimation.cancel();
                        hintAnimation = null;
                    }
                    // Detaching the animation matters because a parent still draws an invisible
                    // child that has an animation attached.
                    peerHint.setAnimation(null);
                    peerHint.setVisibility(View.INVISIBLE);
                    progressBar.setVisibility(View.GONE);

                    getSupportFragmentManager().beginTransaction().replace(R.id.content_fragment, musicFragment).commit();
                    currentPage = Page.MUSIC;
                    setTitle(getString(R.string.app_name), R.drawable.search_bg);
                }
            });

        View third = findViewById(R.id.third);
        if (third != null)
            third.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (customFragment == null)
                        customFragment = new CustomFragment();
                    if (hintAnimation != null) {
                        hintAnimation.cancel();
                        hintAnimation = null;
                    }
                    peerHint.setAnimation(null);
                    peerHint.setVisibility(View.INVISIBLE);
                    rightButton.setVisibility(View.VISIBLE);
                    progressBar.setVisibility(View.GONE);
                    currentPage = Page.CUSTOM;
                    getSupportFragmentManager().beginTransaction().replace(R.id.content_fragment, customFragment).commit();
                    setTitle(getString(R.string.app_name), R.drawable.custom_add_bg);
                }
            });

        findViewById(R.id.music_player);
    }

    /**
     * Does nothing when PrefsUtils.isShowPeer() is true; otherwise makes the hint visible,
     * bouncing and clickable.
     */
    final void showPeerHint() {
        if (!PrefsUtils.isShowPeer()) {
            peerHint.setVisibility(View.VISIBLE);
            peerHint.clearAnimation();

            // Moves between its place and 10 pixels up, reversing every 200 ms without end, so the
            // hint bobs until it is cancelled.
            hintAnimation = new TranslateAnimation(
                    0, 0,
                    0, -10);
            hintAnimation.setDuration(200);
            hintAnimation.setRepeatMode(Animation.REVERSE);
            hintAnimation.setRepeatCount(Animation.INFINITE);
            peerHint.startAnimation(hintAnimation);
            // Opens peer search with the same request code as the right button, but unlike that
            // path it leaves connected unchanged.
            peerHint.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(MainActivity.this, SearchPeerActivity.class);
                    startActivityForResult(intent, 17);
                    overridePendingTransition(R.anim.slide_in_from_bottom, 0);
                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering here and clearing the player's listener remove the references to this
        // activity held by the bus and by the player in App.
        EventBus.getDefault().unregister(this);
        App.getMusicPlayer().setClickListener(null);
        if (closeReceiver != null)
            unregisterReceiver(closeReceiver);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Set after super, which clears it, so the flag reads true while this screen is resumed.
        App.setMainScreenResumed(true);
        App.getMusicPlayer().updateProgress();
        // A new listener is set on every resume and cleared in onDestroy; only clicks with play
        // true open the player screen.
        App.getMusicPlayer().setClickListener(new ViewClickListener() {
            @Override
            public void onViewClick(Music data, boolean play) {
                if (play)
                    MusicPlayActivity.start(data, MainActivity.this);
            }
        });
    }

    @Override
    public final int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Any return from peer search stops and removes the hint, whatever resultCode is, because
        // only the request code is checked.
        if (requestCode == 17) {
            if (hintAnimation != null) {
                hintAnimation.cancel();
                hintAnimation = null;
            }
            peerHint.setAnimation(null);
            peerHint.setVisibility(View.GONE);
        }

        if(getSupportFragmentManager() != null){
            List<Fragment> fragments = getSupportFragmentManager().getFragments();
            if(fragments != null){
                Fragment[] fragmentArray = new Fragment[fragments.size()];
                fragments.toArray(fragmentArray);

                for (Fragment fragment : fragmentArray) {
                    if (fragment != null)
                        try {
                            fragment.isVisible();
                        } catch (Throwable e) {
                            e.printStackTrace();
                        }
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ConnectionEvent info) {
        // SUCCEED only updates the flag, so the icon changes the next time setTitle runs; FAILED
        // and CLOSED refresh the icon at once, but only on the sound tab.
        switch (info.state) {
            case SUCCEED:
                connected = true;
                break;
            case FAILED:
            case CLOSED:
                connected = false;
                if (currentPage == Page.SOUND)
                    setTitle(getString(R.string.app_name), getTitleIcon());
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(SyncEvent event) {
        switch (event.state) {
            case START:
                // On the sound tab the progress bar replaces the right button; a running hint
                // animation is stopped first.
                if (currentPage == Page.SOUND) {
                    if (hintAnimation != null) {
                        hintAnimation.cancel();
                        peerHint.setAnimation(null);
                        peerHint.setVisibility(View.INVISIBLE);
                    }
                    rightButton.setVisibility(View.GONE);
                    progressBar.setVisibility(View.VISIBLE);
                }
                break;
            case SUCCEED:
            case FAILED:
                // The button and hint are reset only on the sound tab, while the progress bar
                // below is hidden on every tab.
                if (currentPage == Page.SOUND) {
                    if (hintAnimation != null) {
                        hintAnimation.cancel();
                        hintAnimation = null;
                    }
                    peerHint.clearAnimation();
                    rightButton.setVisibility(View.VISIBLE);
                    peerHint.setVisibility(View.INVISIBLE);
                    if (currentPage == Page.SOUND) {
                        setTitle(getString(R.string.app_name), getTitleIcon());
                    }
                }
                progressBar.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Tab identifiers held in currentPage.
     */
    enum Page {SOUND, MUSIC, CUSTOM}

    /**
     * For example, after a SUCCEED ConnectionEvent connected is true and the selected match icon
     * is returned; after FAILED or CLOSED the plain one is.
     */
    final int getTitleIcon() {
        return connected ? R.drawable.general_ic_match_selected : R.drawable.general_ic_match;
    }
}
