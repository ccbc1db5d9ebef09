package com.ralrarix.assistant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.ralrarix.assistant.floating.FloatingService;
import com.ralrarix.assistant.guide.GuideActivity;
import com.ralrarix.assistant.model.Music;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class AppServicesTest {

    @Test
    public void theGuideOpensOnTheFirstLaunchOnlyAndATapClosesIt() {
        // The first MainActivity in this test is the first launch; the second one below must not
        // start the guide again.
        MainActivity first = Robolectric.buildActivity(MainActivity.class).setup().get();
        Intent guide = shadowOf(first).getNextStartedActivity();
        assertEquals(GuideActivity.class.getName(), guide.getComponent().getClassName());
        GuideActivity screen = Robolectric.buildActivity(GuideActivity.class, guide).setup().get();
        // A tap anywhere on the guide view has to finish the guide.
        screen.findViewById(R.id.guide).performClick();
        assertTrue(screen.isFinishing());

        MainActivity second = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertNull(shadowOf(second).getNextStartedActivity());
    }

    @Test
    public void theMainScreenStartsTheFloatingIconThatOpensItOnATapAndMovesWhenDragged() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Intent start = shadowOf(main).getNextStartedService();
        assertEquals(FloatingService.class.getName(), start.getComponent().getClassName());
        // Drops activities the launch started, such as the guide, so the next one read comes from
        // the icon tap.
        shadowOf(main).clearNextStartedActivities();
        // Flags 0 and start id 1, as for a first start.
        ServiceController<FloatingService> service = Robolectric.buildService(FloatingService.class, start).create().startCommand(0, 1);
        View icon = findIcon(service.get());
        icon.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
        // A one-pixel move inside 10 ms counts as a tap and has to open MainActivity.
        icon.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 6, 5, 0));
        Intent opened = shadowOf(service.get().getApplication()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), opened.getComponent().getClassName());

        MotionEvent move = MotionEvent.obtain(0, 20, MotionEvent.ACTION_MOVE, 5, 5, 0);
        // Moves the event to 120, 300, well past any touch slop, so this gesture is a drag.
        move.setLocation(120, 300);
        icon.dispatchTouchEvent(MotionEvent.obtain(0, 15, MotionEvent.ACTION_DOWN, 5, 5, 0));
        icon.dispatchTouchEvent(move);
        icon.dispatchTouchEvent(MotionEvent.obtain(0, 30, MotionEvent.ACTION_UP, 40, 60, 0));
        WindowManager.LayoutParams params = (WindowManager.LayoutParams) findIcon(service.get()).getRootView().getLayoutParams();
        // The drag has to change the icon window's x from the screen width.
        assertTrue(params.x != service.get().getResources().getDisplayMetrics().widthPixels);
        // A drag must not open the activity.
        assertNull(shadowOf(service.get().getApplication()).getNextStartedActivity());
        service.destroy();
    }

    @Test
    public void aCallPausesWhatPlaysAndTheIdleLineResumesIt() throws Exception {
        MediaPlayer sound = App.getMediaPlayer();
        AssetFileDescriptor afd = App.getAppContext().getAssets().openFd("funny/1.mp3");
        sound.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
        sound.prepare();
        sound.start();
        App.setPlayingSoundPath("funny/1.mp3");
        // Ringing has to pause the playing sound, and idle has to resume it.
        call(TelephonyManager.CALL_STATE_RINGING);
        assertFalse(sound.isPlaying());
        call(TelephonyManager.CALL_STATE_IDLE);
        assertTrue(sound.isPlaying());

        sound.stop();
        App.setPlayingSoundPath("");
        // A one-byte file at App.getAppDir() + "7.mp3", matching mId 7 below, for the music player
        // to use.
        Files.write(new File(App.getAppDir() + "7.mp3").toPath(), new byte[]{7});
        Music music = new Music();
        music.mId = 7;
        music.mName = "Seven";
        music.mType = Music.Type.BGM;
        App.getMusicPlayer().play(music);
        // Off-hook has to pause the music player just as ringing pauses a sound.
        call(TelephonyManager.CALL_STATE_OFFHOOK);
        assertFalse(App.getMusicPlayer().isPlaying());
        call(TelephonyManager.CALL_STATE_IDLE);
        assertTrue(App.getMusicPlayer().isPlaying());
    }

    @Test
    public void leavingTheAppHidesTheMiniPlayer() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        App.getMusicPlayer().show();
        assertTrue(App.getMusicPlayer().attached);
        // The "homekey" reason is what the system sends when the home button is pressed.
        App.getAppContext().sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "homekey"));
        // Lets the broadcast be delivered on the main looper before the check.
        Screens.settle(50);
        assertFalse(App.getMusicPlayer().attached);

        App.getMusicPlayer().show();
        // The back key also has to hide the mini player.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertFalse(App.getMusicPlayer().attached);
    }

    private static void call(int state) {
        TelephonyManager telephony = (TelephonyManager) App.getAppContext().getSystemService(Context.TELEPHONY_SERVICE);
        // The shadow notifies call-state listeners; settle then runs what they post to the main
        // looper.
        shadowOf(telephony).setCallState(state);
        Screens.settle(50);
    }

    private static View findIcon(FloatingService service) {
        WindowManager windows = (WindowManager) service.getApplication().getSystemService(Context.WINDOW_SERVICE);
        // The service adds the icon through the window manager, so each root it holds is searched.
        for (View view : ((ShadowWindowManagerImpl) Shadow.extract(windows)).getViews()) {
            View icon = view.findViewById(R.id.floating_imageView);
            if (icon != null) {
                return icon;
            }
        }
        throw new AssertionError("no floating icon");
    }
}
