/*
 * Sets up process-wide state when the application is created and serves it to the rest of the app
 * through static accessors. onCreate fills in the context, app directory, main-thread Handler,
 * download manager and mini player. It also replaces the device and version defaults, passes the
 * channel to the analytics config, registers one handler per numeric message code with
 * HandlerRegistry, and starts listening for call-state changes. The shared MediaPlayer,
 * UserRecordCache and StatsHelper are instead created on first request. Getters for objects built
 * in onCreate return null if they are called before it has run.
 */
package com.ralrarix.assistant;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Handler;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import com.ralrarix.assistant.custom.UserRecordCache;
import com.ralrarix.assistant.download.DownloadManager;
import com.ralrarix.assistant.music.MiniPlayerController;
import com.ralrarix.assistant.net.handler2.ConnectionClosedHandler;
import com.ralrarix.assistant.net.handler2.SyncItemHandler;
import com.ralrarix.assistant.net.handler2.FailureReplyHandler;
import com.ralrarix.assistant.net.handler2.HandlerRegistry;
import com.ralrarix.assistant.net.handler2.HeartbeatAckHandler;
import com.ralrarix.assistant.net.handler2.HeartbeatHandler;
import com.ralrarix.assistant.net.handler2.PauseHandler;
import com.ralrarix.assistant.net.handler2.PlayHandler;
import com.ralrarix.assistant.net.handler2.ResumeHandler;
import com.ralrarix.assistant.net.handler2.SeekHandler;
import com.ralrarix.assistant.net.handler2.StopHandler;
import com.ralrarix.assistant.net.handler2.SyncCompleteHandler;
import com.ralrarix.assistant.net.handler2.SyncReplyHandler;
import com.ralrarix.assistant.net.handler2.SyncStartHandler;
import com.ralrarix.assistant.utils.DeviceUtils;
import com.ralrarix.assistant.utils.StorageUtils;

import java.io.File;
import java.util.Random;

public class App extends Application {

    /**
     * Seeded from the clock when the class loads; nextRandomLong draws from this one shared
     * generator.
     */
    private static final Random random = new Random(System.currentTimeMillis());

    /**
     * These defaults stay in place when a lookup in onCreate fails; versionCode keeps 100 and
     * versionName keeps UNKNOWN if the package query throws.
     */
    public static String androidId = "ANDROID_UNKNOWN";
    public static String deviceModel = "UNKNOWN";
    /**
     * Handed to the analytics config in onCreate, so the value it holds at that moment is the
     * channel the analytics SDK receives.
     */
    public static String channel = "GENERIC";
    public static String versionName = "UNKNOWN";
    public static String osVersion = "UNKNOWN";
    public static int versionCode = 100;
    /**
     * A null or empty value makes the call listener skip the shared MediaPlayer when a call ends
     * and try the mini player instead.
     */
    private static String playingSoundPath = "";

    /**
     * A fixed external-storage path, separate from appDir; the lint suppression covers this
     * literal path.
     */
    @SuppressLint("SdCardPath")
    public static File CACHE_DIR =new File("/mnt/sdcard/liveAssistant/.cache");

    private static Context appContext;
    private static String appDir;
    private static Handler mainHandler;
    private static DownloadManager downloadManager;
    private static MiniPlayerController musicPlayer;
    /**
     * Package-private and built lazily by getMediaPlayer; the call listener reads it directly when
     * a call ends.
     */
    static MediaPlayer mediaPlayer;
    private static StatsHelper statsHelper;
    private static UserRecordCache userRecordCache;
    private static boolean mainScreenResumed;

    @Override
    public void onCreate() {
        super.onCreate();

        // Stored first, because getAppContext and the lazily built StatsHelper both read this
        // reference.
        appContext = this;
        appDir = StorageUtils.getAppDir();
        mainHandler = new Handler();
        downloadManager = new DownloadManager();
        musicPlayer = new MiniPlayerController();

        androidId = DeviceUtils.getDeviceId(this);
        // For maker MAKER and model M1 this yields MAKER(M1).
        deviceModel = Build.MANUFACTURER + "(" + Build.MODEL +")";
        osVersion = "ANDROID_" + Build.VERSION.RELEASE;

        com.umeng.analytics.AnalyticsConfig.setChannel(channel);

        PackageManager packageManager = this.getPackageManager();

        try {
            // Queries this app's own package by its literal name; only versionName and versionCode
            // are read from the result.
            PackageInfo packageInfo = packageManager.getPackageInfo("com.ralrarix.assistant", PackageManager.GET_SIGNATURES);
            if (packageInfo != null) {
                versionName = packageInfo.versionName;
                versionCode = packageInfo.versionCode;
            }
        } catch (Throwable ex) {
            Log.e("@", "fail to version", ex);
        }

        // Binds each incoming message code to the handler that processes it; onCreate fills the
        // registry once per process start.
        HandlerRegistry.register(205, new SyncItemHandler());
        HandlerRegistry.register(206, new PlayHandler());
        HandlerRegistry.register(207, new StopHandler());
        HandlerRegistry.register(203, new SyncStartHandler());
        HandlerRegistry.register(202, new SyncReplyHandler());
        HandlerRegistry.register(204, new SyncCompleteHandler());
        HandlerRegistry.register(2, new HeartbeatHandler());
        HandlerRegistry.register(3, new HeartbeatAckHandler());
        HandlerRegistry.register(1, new FailureReplyHandler());
        HandlerRegistry.register(208, new PauseHandler());
        HandlerRegistry.register(209, new ResumeHandler());
        HandlerRegistry.register(210, new SeekHandler());
        HandlerRegistry.register(211, new ConnectionClosedHandler());

        TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        // getSystemService may return null, so the listener is attached only when a
        // TelephonyManager exists; LISTEN_CALL_STATE routes call changes to onCallStateChanged.
        if(telephonyManager!=null){
            telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
        }

    }

    public static Context getAppContext() {
        return appContext;
    }

    public static String getAppDir() { return appDir; }

    public static Handler getMainHandler() { return mainHandler; }

    public static DownloadManager getDownloadManager() { return downloadManager; }

    public static MiniPlayerController getMusicPlayer() { return musicPlayer; }

    /**
     * Synchronized on the class so that concurrent first callers share one instance instead of
     * each building its own MediaPlayer.
     */
    public static synchronized MediaPlayer getMediaPlayer(){
        if(mediaPlayer==null){
            mediaPlayer =new MediaPlayer();
        }
        return mediaPlayer;
    }

    /**
     * Uses the same lazy, class-locked creation as getMediaPlayer, giving one UserRecordCache per
     * process.
     */
    public static synchronized UserRecordCache getUserRecordCache(){
        if (userRecordCache==null){
            userRecordCache=new UserRecordCache();
        }
        return userRecordCache;
    }

    /**
     * Builds the helper from appContext on the first call, so it must not be called before
     * onCreate or the helper receives a null context.
     */
    public static StatsHelper getStats() {

        if (statsHelper == null) {
            statsHelper = new StatsHelper(appContext);
        }

        return statsHelper;
    }

    public static long nextRandomLong() {
        return random.nextLong();
    }

    public static boolean isMainScreenResumed() {
        return mainScreenResumed;
    }

    public static void setMainScreenResumed(boolean mainScreenResumed) {
        App.mainScreenResumed = mainScreenResumed;
    }

    // Pauses playback while a call is active and resumes it once the line is idle again
    private PhoneStateListener phoneStateListener=new PhoneStateListener() {
        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            super.onCallStateChanged(state, incomingNumber);
            // Errors from either player, such as an illegal player state, are logged here rather
            // than thrown out of the telephony callback.
            try {
                switch (state) {
                    case TelephonyManager.CALL_STATE_IDLE:
                        // A non-empty sound path selects the shared MediaPlayer; otherwise the
                        // mini player resumes only if it has a playing file.
                        if(!TextUtils.isEmpty(getPlayingSoundPath())){
                            App.mediaPlayer.start();
                        }else if(!TextUtils.isEmpty(App.getMusicPlayer().getPlayingFilePath())){
                            App.getMusicPlayer().resume();
                        }
                        break;

                    case TelephonyManager.CALL_STATE_OFFHOOK:
                    case TelephonyManager.CALL_STATE_RINGING:
                        // Goes through getMediaPlayer, since the shared MediaPlayer may not exist
                        // yet while the mini player plays.
                        App.getMediaPlayer().pause();
                        App.getMusicPlayer().pause();
                        break;

                    default:
                        break;
                }
            }catch (Exception e){
                Log.e("@", "fail to follow call state", e);
            }

        }
    };

    /**
     * A non-empty path makes the next idle call state restart the shared MediaPlayer instead of
     * the mini player.
     */
    public static void setPlayingSoundPath(String path){
        playingSoundPath=path;
    }

    public static String getPlayingSoundPath(){
        return playingSoundPath;
    }
}
