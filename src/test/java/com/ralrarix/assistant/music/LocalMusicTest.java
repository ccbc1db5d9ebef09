package com.ralrarix.assistant.music;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.ralrarix.assistant.App;
import com.ralrarix.assistant.MainActivity;
import com.ralrarix.assistant.R;
import com.ralrarix.assistant.Screens;
import com.ralrarix.assistant.db.DatabaseManager;
import com.ralrarix.assistant.db.greendao.Download;
import com.ralrarix.assistant.db.greendao.Record;
import com.ralrarix.assistant.download.DownloadInfo;
import com.ralrarix.assistant.download.DownloadRequest;
import com.ralrarix.assistant.event.PlayerEvent;
import com.ralrarix.assistant.model.Lyrics;
import com.ralrarix.assistant.model.Music;
import com.ralrarix.assistant.music.helper.LyricsParser;
import com.ralrarix.assistant.view.LyricsView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/**
 * Drives the local music list, the mini player bar and MusicPlayActivity under Robolectric. Each
 * test makes its own track files and DOWNLOAD rows through downloaded().
 */
@RunWith(RobolectricTestRunner.class)
public class LocalMusicTest {

    /**
     * Two timed lines at 100 ms and 300 ms. The lyrics drag in the first test must land on 300,
     * the second line's time. The ti tag carries no time, so it gives no line.
     */
    static final String LYRICS = "[ti:Seven]\n[00:00.10]First line\n[00:00.30]Second line\n";

    @Test
    public void playADownloadedTrackWithItsLyricsThenCloseOnCompletion() throws Exception {
        // Passing lyrics writes 7.lrc beside 7.mp3, which makes the player screen show the lyrics
        // view instead of the empty view.
        Music music = downloaded(7, LYRICS);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView list = openLocalList(main);
        // The row name is read from the Music JSON stored as the download's extra; downloaded()
        // names only id 7 "Seven".
        assertEquals("Seven", ((TextView) Screens.row(list, 0).findViewById(R.id.name)).getText().toString());

        Screens.row(list, 0).performClick();
        assertTrue(App.getMusicPlayer().isPlaying());
        assertEquals(App.getAppDir() + "7.mp3", App.getMusicPlayer().getPlayingFilePath());
        // Robolectric records the started activity without launching it. The intent is reused
        // below to build MusicPlayActivity by hand.
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(MusicPlayActivity.class.getName(), intent.getComponent().getClassName());
        // The playing row's button pauses the track, and a second tap plays it on.
        Screens.row(list, 0).findViewById(R.id.play).performClick();
        assertFalse(App.getMusicPlayer().isPlaying());
        Screens.row(list, 0).findViewById(R.id.play).performClick();
        assertTrue(App.getMusicPlayer().isPlaying());
        // The screen gets its track as the Serializable "music" extra, matched here by id.
        assertEquals(music.mId, ((Music) intent.getSerializableExtra("music")).mId);

        MusicPlayActivity player = Robolectric.buildActivity(MusicPlayActivity.class, intent).setup().get();
        LyricsView lyrics = player.findViewById(R.id.lrc_view);
        assertEquals(View.VISIBLE, lyrics.getVisibility());
        assertEquals(View.GONE, player.findViewById(R.id.empty_view).getVisibility());
        // Dragging the lyrics up by a line seeks to the next line's time.
        float y = lyrics.getHeight() / 2f;
        // The three events share down time 0 and move forward 10 ms each. A 200 px upward drag
        // reaches the second line, so the seek lands on 300 ms.
        lyrics.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, y, 0));
        lyrics.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 10, y - 200, 0));
        lyrics.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 10, y - 200, 0));
        // The bar's progress counts milliseconds, so it equals the 300 ms line time right after
        // the seek.
        ProgressBar bar = App.getMusicPlayer().view.findViewById(R.id.progress);
        assertEquals(300, bar.getProgress());

        // The bar's play button pauses and resumes; the bar stays up while the track plays.
        App.getMusicPlayer().view.playButton.performClick();
        assertFalse(App.getMusicPlayer().isPlaying());
        App.getMusicPlayer().view.playButton.performClick();
        assertTrue(App.getMusicPlayer().isPlaying());
        assertTrue(App.getMusicPlayer().attached);
        // Letting 300 ms pass while playing must move the progress beyond the seek point.
        Screens.settle(300);
        assertTrue(bar.getProgress() > 300);
        // 2500 ms is long enough for the shadow player to complete the track. Completion stops
        // playback and finishes the player screen.
        Screens.settle(2500);
        assertFalse(App.getMusicPlayer().isPlaying());
        assertTrue(player.isFinishing());
    }

    @Test
    public void deleteAsksThenRemovesTheFileRowsAndMarksTheRecord() throws Exception {
        downloaded(7, null);
        // Deleting must keep this sync record and change its operation to 1, not remove it.
        Record record = new Record("7.mp3", 1L, "md5", 0, DownloadRequest.Type.MUSIC.ordinal(), "{}");
        DatabaseManager.getInstance().insertOrReplaceRecord(record);
        RecyclerView list = openLocalList(Robolectric.buildActivity(MainActivity.class).setup().get());

        Screens.row(list, 0).findViewById(R.id.delete).performClick();
        // Cancelling the confirm dialog must leave the file in place.
        ShadowDialog.getLatestDialog().findViewById(R.id.cancel_button).performClick();
        assertTrue(new File(App.getAppDir() + "7.mp3").exists());

        Screens.row(list, 0).findViewById(R.id.delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.delete).performClick();
        assertFalse(new File(App.getAppDir() + "7.mp3").exists());
        // A confirmed delete removes the file, the list row and the DOWNLOAD row.
        assertEquals(0, ((LocalMusicAdapter) list.getAdapter()).getDataItemCount());
        assertTrue(DatabaseManager.getInstance().loadDownloadInfo().isEmpty());
        assertEquals(1, (int) DatabaseManager.getInstance().getRecord("7.mp3").getOperation());
    }

    @Test
    public void playResumesTheSameTrackKeepsItPlayingOrSwitches() throws Exception {
        Music seven = downloaded(7, null);
        Music eight = downloaded(8, null);
        MiniPlayerController player = App.getMusicPlayer();
        player.play(seven);
        // Kept so reuse and replacement of the player can be told apart by identity.
        MediaPlayer first = player.view.mediaPlayer;
        // Playing the track that already plays must neither restart it nor make a new MediaPlayer.
        player.play(seven);
        assertTrue(first == player.view.mediaPlayer);
        assertTrue(player.isPlaying());

        player.pause();
        assertFalse(player.isPlaying());
        // Playing a paused track resumes it on the same MediaPlayer.
        player.play(seven);
        assertTrue(first == player.view.mediaPlayer);
        assertTrue(player.isPlaying());

        // Only a different track replaces the MediaPlayer.
        player.play(eight);
        assertFalse(first == player.view.mediaPlayer);
        assertEquals(App.getAppDir() + "8.mp3", player.getPlayingFilePath());
    }

    @Test
    public void aFinishedTrackIsNamedInItsStopEvent() throws Exception {
        Music seven = downloaded(7, null);
        Stops stops = new Stops();
        EventBus.getDefault().register(stops);
        App.getMusicPlayer().play(seven);
        // Exactly one STOP event must arrive, and it must name the finished track rather than
        // carry null.
        Screens.settle(2500);
        assertEquals(1, stops.tracks.size());
        assertNotNull(stops.tracks.get(0));
        assertEquals(7, stops.tracks.get(0).mId);
    }

    @Test
    public void anUnreadableTrackLeavesNothingForTheBarToPlay() throws Exception {
        Music seven = downloaded(7, null);
        // The shadow player throws on setDataSource for this path. The bar is then left with
        // nothing loaded, so its play button must not start playback.
        ShadowMediaPlayer.addException(DataSource.toDataSource(App.getAppDir() + "7.mp3"), new IOException("unreadable"));
        App.getMusicPlayer().play(seven);
        App.getMusicPlayer().view.playButton.performClick();
        assertFalse(App.getMusicPlayer().isPlaying());
    }

    @Test
    public void theBarTurnsItsActionButtonAndStaysGoneWhenHiddenWhileSlidingDown() throws Exception {
        MiniPlayerController player = App.getMusicPlayer();
        View action = player.view.findViewById(R.id.action_button);
        // Tapping the action button starts an animation on it.
        action.performClick();
        assertNotNull(action.getAnimation());

        player.play(downloaded(7, null));
        player.slideUp();
        Screens.settle(600);
        // A hide during the slide-down must win: once both animations settle, the bar is detached
        // from the window.
        player.slideDown();
        player.hide();
        Screens.settle(600);
        assertFalse(player.view.isAttachedToWindow());
    }

    @Test
    public void lyricsParserReadsTimedLinesInOrder() {
        // The ar tag and the untagged line are dropped. A line with two tags gives one entry per
        // tag, sorted by time. 00:02.50 is 2 × 1000 + 50 × 10 = 2500 ms, and [01:00] without
        // hundredths is 60000 ms.
        Lyrics lyrics = LyricsParser.parse("[ar:Band]\n[00:02.50][00:00.10]Chorus\nno tag\n[01:00]Last\n");
        assertEquals(3, lyrics.mLines.size());
        assertEquals(100, lyrics.mLines.get(0).mTime);
        assertEquals("Chorus", lyrics.mLines.get(0).mText);
        assertEquals(2500, lyrics.mLines.get(1).mTime);
        assertEquals(60000, lyrics.mLines.get(2).mTime);
        // Empty input gives an empty line list, not null.
        assertTrue(LyricsParser.parse("").mLines.isEmpty());
    }

    @Test
    public void playerShowsTheEmptyViewWithoutALyricsFile() throws Exception {
        Music music = downloaded(7, null);
        // The screen is opened without the list and must start the track itself.
        Intent intent = new Intent().putExtra("music", music);
        MusicPlayActivity player = Robolectric.buildActivity(MusicPlayActivity.class, intent).setup().get();
        assertEquals(View.VISIBLE, player.findViewById(R.id.empty_view).getVisibility());
        assertEquals(View.GONE, player.findViewById(R.id.lrc_view).getVisibility());
        assertTrue(App.getMusicPlayer().isPlaying());

        // The bar switching to a track with lyrics shows them, and back again shows none.
        App.getMusicPlayer().play(downloaded(8, LYRICS));
        assertEquals(View.GONE, player.findViewById(R.id.empty_view).getVisibility());
        assertEquals(View.VISIBLE, player.findViewById(R.id.lrc_view).getVisibility());
        App.getMusicPlayer().play(music);
        assertEquals(View.VISIBLE, player.findViewById(R.id.empty_view).getVisibility());
        assertEquals(View.GONE, player.findViewById(R.id.lrc_view).getVisibility());
    }

    @Test
    public void aPlayerOpenedWithoutItsTrackFinishes() {
        // With no "music" extra the screen finishes during setup. destroy() still runs its
        // teardown.
        ActivityController<MusicPlayActivity> screen = Robolectric.buildActivity(MusicPlayActivity.class, new Intent()).setup();
        assertTrue(screen.get().isFinishing());
        screen.destroy();
    }

    /**
     * A finished download of track id: its file, its DOWNLOAD row and optionally its lyrics file.
     */
    public static Music downloaded(long id, String lyrics) throws Exception {
        Music music = new Music();
        music.mId = id;
        // Only id 7 is named "Seven", which the list test asserts.
        music.mName = id == 7 ? "Seven" : "Track " + id;
        music.mType = Music.Type.BGM;
        music.mArtist = "Band";
        // Only the file's path under the app folder matters here; the bytes are arbitrary.
        Files.write(new File(App.getAppDir() + id + ".mp3").toPath(), new byte[]{1, 2, 3});
        if (lyrics != null) {
            // The lyrics file shares the track's base name, with .lrc, written as UTF-8.
            Files.write(new File(App.getAppDir() + id + ".lrc").toPath(), lyrics.getBytes("UTF-8"));
        }
        Download download = new Download();
        // The identity is the bare file name. The status must be SUCCEED for the row to count as
        // downloaded.
        download.setIdentity(id + ".mp3");
        download.setFile_path(App.getAppDir() + id + ".mp3");
        download.setStatus(DownloadInfo.State.SUCCEED.ordinal());
        download.setType(DownloadRequest.Type.MUSIC.ordinal());
        download.setExtra(new Gson().toJson(music));
        DatabaseManager.getInstance().insertOrReplaceDownload(download);
        return music;
    }

    /**
     * Collects the track of every STOP event, keeping a null track as null so tests can assert
     * against it.
     */
    public static final class Stops {
        final List<Music> tracks = new ArrayList<>();

        @Subscribe
        public void onEvent(PlayerEvent event) {
            if (event.state == PlayerEvent.State.STOP) {
                tracks.add(event.music);
            }
        }
    }

    public static RecyclerView openLocalList(MainActivity main) {
        // Switches to the music tab. The settle lets the fragment transaction run before the
        // fragments are looked up.
        main.findViewById(R.id.second).performClick();
        Screens.settle(300);
        MusicFragment tabs = (MusicFragment) Screens.shown(main, R.id.content_fragment);
        // The local list is the first child fragment of the music tabs.
        LocalMusicFragment local = (LocalMusicFragment) tabs.getChildFragmentManager().getFragments().get(0);
        return local.getView().findViewById(R.id.recycler_view);
    }
}
