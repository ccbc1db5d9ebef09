package com.ralrarix.assistant;

import android.os.Environment;

import com.ralrarix.assistant.connection.ConnectionManager;
import com.ralrarix.assistant.db.DatabaseManager;
import com.ralrarix.assistant.http.request.ApiRequest;
import com.ralrarix.assistant.utils.PrefsUtils;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.lang.reflect.Field;

/**
 * The app as the tests run it: the host device has its storage mounted (the cache folder lies on
 * it, as /mnt/sdcard does on a phone) and plays any media file for two seconds (Robolectric's
 * MediaPlayer needs to be told each file's length); its address is 127.0.0.1, so peers are told
 * to download from this machine. Robolectric keeps static fields between tests, so the
 * singletons a previous test left behind are dropped, as a new process would.
 */
public class TestApp extends App {

    @Override
    public void onCreate() {
        // Storage and media are set up first and the old singletons are cleared before
        // super.onCreate(), so the app starts from this state and not from what a previous test
        // left behind.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(2000, 0));
        CACHE_DIR = new File(Environment.getExternalStorageDirectory(), "liveAssistant/.cache");
        mediaPlayer = null;
        setPlayingSoundPath("");
        PrefsUtils.prefs = null;
        clear(App.class, "userRecordCache");
        clear(DatabaseManager.class, "instance");
        clear(EventBus.class, "defaultInstance");
        clear(ApiRequest.class, "config");
        super.onCreate();
        EventBus.getDefault().unregister(ConnectionManager.instance);
        ConnectionManager.instance = new ConnectionManager();
        ConnectionManager.instance.setLocalAddress("127.0.0.1");
    }

    /**
     * Sets a static field to null. A missing or inaccessible field fails the test with an
     * AssertionError. An instance field ends in a NullPointerException instead, because no owner
     * object is passed.
     */
    public static void clear(Class<?> owner, String field) {
        try {
            Field f = owner.getDeclaredField(field);
            f.setAccessible(true);
            f.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
