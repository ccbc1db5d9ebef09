/*
 * Runs a floating mini player bar as a full-width, 80 dp window that is added to the WindowManager
 * and parked at the bottom edge of the screen. Playback commands go to the inflated MusicPlayView,
 * and each one posts a PlayerEvent on the EventBus so that screens such as MusicPlayFragment can
 * follow along. The attached flag records whether the view is in the window, and show(), hide(),
 * seekTo and the slide methods all check it. slideUp and slideDown animate the shared
 * layoutParams.y between the screen height and a raised offset, and each new slide cancels the
 * previous animator of the same direction.
 */
package com.ralrarix.assistant.music;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.PixelFormat;
import android.media.MediaPlayer;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.bumptech.glide.Glide;
import com.ralrarix.assistant.App;
import com.ralrarix.assistant.PlaybackControl;
import com.ralrarix.assistant.R;
import com.ralrarix.assistant.event.PlayerEvent;
import com.ralrarix.assistant.model.Music;
import com.ralrarix.assistant.music.helper.MusicFileHelper;
import com.ralrarix.assistant.music.helper.ProgressTicker;
import com.ralrarix.assistant.utils.DensityUtils;
import com.ralrarix.assistant.utils.DeviceUtils;
import com.ralrarix.assistant.view.MusicPlayView;
import com.ralrarix.assistant.view.ViewClickListener;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.lang.reflect.Method;

public final class MiniPlayerController implements PlaybackControl {

    /**
     * True from show() until hide(). It prevents a second addView or removeView and decides
     * whether layout updates and slides act on the window.
     */
    public boolean attached;
    /**
     * The last slide-down animation is kept so that the next slideDown can detach its listeners
     * and cancel it before starting a new one.
     */
    ValueAnimator slideDownAnimator;
    /**
     * Filled once in the constructor. heightPixels is the bar's resting y, just below the visible
     * area, and the base from which both slide offsets are subtracted.
     */
    DisplayMetrics displayMetrics = new DisplayMetrics();
    WindowManager windowManager;
    WindowManager.LayoutParams layoutParams;
    public MusicPlayView view;
    private ValueAnimator slideUpAnimator;

    public MiniPlayerController() {
        windowManager = (WindowManager) App.getAppContext().getSystemService(Context.WINDOW_SERVICE);
        windowManager.getDefaultDisplay().getMetrics(displayMetrics);
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        // The window type depends on DeviceUtils.isMiui(): TYPE_TOAST on those devices and
        // TYPE_PHONE everywhere else.
        if (DeviceUtils.isMiui()) {
            params.type = WindowManager.LayoutParams.TYPE_TOAST;
        } else {
            params.type = WindowManager.LayoutParams.TYPE_PHONE;
        }
        params.format = PixelFormat.RGBA_8888;
        // NOT_FOCUSABLE keeps key and keyboard input with the app window underneath, and
        // NOT_TOUCH_MODAL lets touches outside the bar pass to the windows behind it.
        params.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                | WindowManager.LayoutParams.FLAG_LAYOUT_INSET_DECOR | WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH;
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = DensityUtils.dpToPx(App.getAppContext(), 80f);
        layoutParams = params;
        layoutParams.gravity = Gravity.TOP | Gravity.START;
        layoutParams.x = 0;
        // Anchored top-start with y equal to the screen height, so the bar starts off-screen until
        // slideUp raises it.
        layoutParams.y = displayMetrics.heightPixels;

        // The bar is inflated with no parent because it is added directly to the WindowManager in
        // show().
        view = (MusicPlayView) LayoutInflater.from(App.getAppContext()).inflate(R.layout.music_preview_bar, null);
    }

    @Override
    public void play(Music music) {
        MusicPlayView musicPlayView = view;
        // Three cases on the same track id: if the track is paused it resumes, if it is already
        // playing the view is left as it is, and any other track (or no track) is loaded fresh.
        // For example, calling play with id 5 while id 5 is paused only resumes it.
        if ((musicPlayView.music != null
                && musicPlayView.music.mId == music.mId)
                && (musicPlayView.mediaPlayer != null
                && !musicPlayView.mediaPlayer.isPlaying())) {
            musicPlayView.resume();
        } else if (!((musicPlayView.music != null
                && musicPlayView.music.mId == music.mId)
                && (musicPlayView.mediaPlayer != null
                && musicPlayView.mediaPlayer.isPlaying()))) {
            musicPlayView.music = music;
            // KARA and unknown types show the artist on the second line, and LIP shows the
            // description instead.
            switch (musicPlayView.music.mType) {
                case KARA:
                    musicPlayView.artistName.setText(musicPlayView.music.mArtist);
                    break;
                case LIP:
                    musicPlayView.artistName.setText(musicPlayView.music.mDescription);
                    break;
                default:
                    musicPlayView.artistName.setText(musicPlayView.music.mArtist);
                    break;
            }
            Glide.with(musicPlayView.getContext()).load(musicPlayView.music.mAvatarUrl).centerCrop().into(musicPlayView.artistAvatar);
            musicPlayView.musicName.setText(musicPlayView.music.mName);
            musicPlayView.filePath = MusicFileHelper.getFileName(musicPlayView.music);
            // The played file path is app dir plus file name, the same string getPlayingFilePath
            // returns and MusicPlayFragment compares.
            musicPlayView.playingFile = new File(App.getAppDir() + musicPlayView.filePath);

            // The old ticker is flagged stopped and its pending message 0 is dropped before
            // start(), so the new track's ticking begins from an empty queue.
            ProgressTicker progressTicker = musicPlayView.progressTimer;
            progressTicker.stopped = true;
            progressTicker.removeMessages(0);
            musicPlayView.progressTimer.start();

            // The stop icon means the bar is playing; pause() switches it back to the play icon.
            musicPlayView.playButton.setImageResource(R.drawable.general_ic_bigstop_normal);
            musicPlayView.playFile(musicPlayView.playingFile);

            // MusicPlayFragment compares this event's music id with its own and reloads the lyrics
            // when they differ.
            EventBus.getDefault().post(new PlayerEvent(musicPlayView.music, PlayerEvent.State.PLAY));
        }

        // Always runs after the branches above: clears the sound path and stops the shared
        // MediaPlayer, ignoring failures.
        try {
            MediaPlayer player = App.getMediaPlayer();
            App.setPlayingSoundPath("");
            player.stop();
        } catch (Exception ignored) {
        }
    }

    /**
     * 停止音乐
     */
    public void stop() {
        // music is cleared before the STOP event is built, so the event always carries null;
        // MusicPlayFragment finishes its activity on STOP. Nothing is posted when there is no
        // player.
        try {
            MusicPlayView musicPlayView = view;
            if (musicPlayView.mediaPlayer != null) {
                musicPlayView.music = null;
                musicPlayView.mediaPlayer.stop();

                EventBus.getDefault().post(new PlayerEvent(musicPlayView.music, PlayerEvent.State.STOP));
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * 暂停音乐
     */
    public void pause() {
        // The icon changes and PAUSE is posted even when the view has no MediaPlayer yet.
        MusicPlayView musicPlayView = view;
        try {
            musicPlayView.playButton.setImageResource(R.drawable.general_ic_bigplay_normal);
            if (musicPlayView.mediaPlayer != null) {
                musicPlayView.mediaPlayer.pause();
            }
            EventBus.getDefault().post(new PlayerEvent(musicPlayView.music, PlayerEvent.State.PAUSE));
        } catch (Exception ignored) {
        }
    }

    /**
     * 继续播放音乐
     */
    public void resume() {
        // Resuming is left to the view, and RESUME is posted whatever state the view was in.
        MusicPlayView musicPlayView = view;
        musicPlayView.resume();
        EventBus.getDefault().post(new PlayerEvent(musicPlayView.music, PlayerEvent.State.RESUME));
    }

    @Override
    public int getCurrentPosition() {
        return view.getCurrentPosition();
    }

    @Override
    public boolean isPlaying() {
        MusicPlayView musicPlayView = view;
        // Reports false until the view has created a MediaPlayer.
        return musicPlayView.mediaPlayer != null && musicPlayView.mediaPlayer.isPlaying();
    }

    @Override
    public void seekTo(int position) {
        // The player and the view's progress move to the same position; then, while attached, the
        // current layoutParams are applied again. Every failure is swallowed.
        try {
            MusicPlayView musicPlayView = view;
            try {
                if (musicPlayView.mediaPlayer != null) {
                    musicPlayView.mediaPlayer.seekTo(position);
                    musicPlayView.setProgress(position);
                }
            } catch (Exception ignored) {
            }
            if (attached)
                windowManager.updateViewLayout(view, layoutParams);
        } catch (Exception e) {
        }
    }

    @Override
    public void show() {
        // attached is set before addView. The removeView beforehand clears any leftover
        // attachment, and its failure on a detached view is ignored.
        if (!attached) {
            attached = true;
            try {
                windowManager.removeView(view);
            } catch (Exception ignored) {
            }
            windowManager.addView(view, layoutParams);
        }
    }

    @Override
    public void hide() {
        // Removes the view only while attached, so calling hide() twice is harmless.
        if (attached) {
            attached = false;
            windowManager.removeView(view);
        }
    }

    @Override
    public String getPlayingFilePath() {
        // Returns an empty string when there is no view. MusicPlayFragment compares this path with
        // app dir plus file name to decide whether to restart the track.
        return view != null ? view.getPlayingFilePath() : "";
    }

    @Override
    public void updateProgress() {
        // Passes the refresh to the view only while the bar is not in the window.
        if (!attached)
            view.updateProgress();
    }

    public void slideUp() {
        // A call made during a running slide-up is dropped instead of restarting it.
        if (slideUpAnimator != null && slideUpAnimator.isRunning())
            return;

        // A detached bar is added only when music is playing; otherwise attached stays false and
        // nothing else happens.
        if (!attached && isPlaying()) {
            show();
        }
        if (attached) {
            // The raised y is heightPixels minus this offset. With heightPixels 1920 at density 2,
            // 140.5 dp is 281 px, giving y 1639.
            float raisedOffsetDp = 140.5f;
            if (isSmartBarDevice()) {
                raisedOffsetDp = 188.5f;
            }
            // Returns if the bar already sits at the raised y, so it does not jump back to the
            // bottom and slide up again.
            if (layoutParams.y == displayMetrics.heightPixels - DensityUtils.dpToPx(App.getAppContext(), raisedOffsetDp)) {
                return;
            }

            // Listeners are removed before cancel so the old animator stops writing into the
            // shared layoutParams.
            if (slideUpAnimator != null) {
                slideUpAnimator.removeAllUpdateListeners();
                slideUpAnimator.cancel();
            }

            slideUpAnimator = new ValueAnimator();
            // The animation always starts from heightPixels, even when the bar is partway up.
            slideUpAnimator.setIntValues(displayMetrics.heightPixels, displayMetrics.heightPixels - DensityUtils.dpToPx(App.getAppContext(), raisedOffsetDp));
            slideUpAnimator.setDuration(500);
            slideUpAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animator) {
                    // Each frame writes x and y into the shared layoutParams and pushes them to
                    // the window; a failed update is ignored.
                    if (animator != null) {
                        try {
                            layoutParams.x = 0;
                            layoutParams.y = (Integer) animator.getAnimatedValue();
                            windowManager.updateViewLayout(view, layoutParams);
                        } catch (Exception ignored) {
                        }
                    }
                }
            });
            // The view is told it is raised before the animation starts; slideDown passes false
            // after starting.
            view.setUp(true);
            slideUpAnimator.start();
        }
    }

    void slideDown() {
        // Same rule as slideUp: a detached bar is shown only while music plays.
        if (!attached && isPlaying()) {
            show();
        }
        // Does nothing if the bar is detached or already resting at heightPixels.
        if (attached && layoutParams.y != displayMetrics.heightPixels) {
            if (slideDownAnimator != null) {
                slideDownAnimator.removeAllUpdateListeners();
                slideDownAnimator.cancel();
            }

            slideDownAnimator = new ValueAnimator();
            // Starts from the offset slideUp raised the bar to: 188.5 dp on smart-bar devices,
            // 140.5 dp elsewhere.
            slideDownAnimator.setIntValues(displayMetrics.heightPixels - DensityUtils.dpToPx(App.getAppContext(), isSmartBarDevice() ? 188.5f : 140.5f), displayMetrics.heightPixels);
            slideDownAnimator.setDuration(500);
            slideDownAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animator) {
                    if (animator != null) {
                        try {
                            layoutParams.x = 0;
                            layoutParams.y = (Integer) animator.getAnimatedValue();
                            windowManager.updateViewLayout(view, layoutParams);
                        } catch (Exception e) {
                            // If the layout update fails while the bar counts as attached, the
                            // view is assumed detached and is added again; after hide() it stays
                            // removed.
                            if (attached)
                                windowManager.addView(view, layoutParams);
                        }
                    }
                }
            });
            slideDownAnimator.start();
            view.setUp(false);
        }
    }

    /**
     * Calls the static Build.hasSmartBar() by reflection. If that method is missing or the call
     * fails, it falls back to checking whether Build.DEVICE equals "mx2".
     */
    private static boolean isSmartBarDevice() {
        boolean result = false;
        try {
            Class<?> c = Class.forName("android.os.Build");
            Method m = c.getMethod("hasSmartBar");
            result = (Boolean) m.invoke(null);
        } catch (final Exception e) {
            result = Build.DEVICE.equals("mx2");
        }
        return result;
    }

    public void setClickListener(ViewClickListener listener) {
        // MusicPlayFragment passes null here to clear its listener when its view is destroyed.
        view.setViewClick(listener);
    }
}
