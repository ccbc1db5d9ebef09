package com.ralrarix.assistant.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import androidx.recyclerview.widget.RecyclerView;

import com.assistant.proto.nano.FailureReply;
import com.assistant.proto.nano.SyncItem;
import com.assistant.proto.nano.SyncReply;
import com.assistant.protocol.message.MediaItem;
import com.assistant.protocol.message.PauseRequest;
import com.assistant.protocol.message.PlayRequest;
import com.assistant.protocol.message.ResumeRequest;
import com.assistant.protocol.message.SeekRequest;
import com.assistant.protocol.message.StopRequest;
import com.google.protobuf.nano.MessageNano;
import com.ralrarix.assistant.App;
import com.ralrarix.assistant.MainActivity;
import com.ralrarix.assistant.R;
import com.ralrarix.assistant.Screens;
import com.ralrarix.assistant.connection.ConnectionManager;
import com.ralrarix.assistant.db.DatabaseManager;
import com.ralrarix.assistant.db.greendao.Record;
import com.ralrarix.assistant.download.DownloadRequest;
import com.ralrarix.assistant.music.LocalMusicTest;
import com.ralrarix.assistant.sync.task.PlayTask;
import com.ralrarix.assistant.sync.task.FileDeletedTask;
import com.ralrarix.assistant.sync.task.PauseTask;
import com.ralrarix.assistant.sync.task.SeekTask;
import com.ralrarix.assistant.sync.task.ResumeTask;
import com.ralrarix.assistant.sync.task.StopTask;
import com.ralrarix.assistant.sync.task.UploadFileTask;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

/**
 * Covers requests the peer sends and tasks the app sends. Each handled request is answered with a
 * SyncReply carrying its id, read by reply().
 */
@RunWith(RobolectricTestRunner.class)
public class RemotePlaybackTest extends ConnectedPeerTest {

    static final int SOUND = DownloadRequest.Type.SOUND.ordinal();
    static final int MUSIC = DownloadRequest.Type.MUSIC.ordinal();
    /**
     * Track 7's JSON as it travels in MediaItem.json.
     */
    static final String SEVEN = "{\"id\":7,\"name\":\"Seven\",\"type\":\"BGM\"}";


    @Test
    public void aSoundTappedOnOnePhoneIsPlayedOnTheOther() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Screens.settle(200);
        RecyclerView grid = main.findViewById(R.id.recycler_view);
        // Tapping a sound plays it here and sends a PlayRequest with its asset path and the SOUND
        // type.
        Screens.row(grid, 1).performClick();
        PlayRequest sent = MessageNano.mergeFrom(new PlayRequest(), peer.next(206).payload);
        assertEquals("funny/1.mp3", sent.item.path);
        assertEquals(SOUND, sent.item.type);
    }

    @Test
    public void soundRequestsPauseResumeAndStopTheSharedPlayer() throws Exception {
        PlayRequest play = new PlayRequest();
        play.id = 1;
        // Sounds carry empty JSON.
        play.item = item("funny/3.mp3", SOUND, "");
        peer.send(206, play);
        assertEquals(1, reply());
        assertTrue(App.getMediaPlayer().isPlaying());
        assertEquals("funny/3.mp3", App.getPlayingSoundPath());

        PauseRequest pause = new PauseRequest();
        pause.id = 2;
        pause.item = item("funny/3.mp3", SOUND, "");
        pause.position = 100;
        peer.send(208, pause);
        assertEquals(2, reply());
        assertFalse(App.getMediaPlayer().isPlaying());

        ResumeRequest resume = new ResumeRequest();
        resume.id = 3;
        resume.item = pause.item;
        peer.send(209, resume);
        assertEquals(3, reply());
        assertTrue(App.getMediaPlayer().isPlaying());

        SeekRequest seek = new SeekRequest();
        seek.id = 9;
        seek.position = 1500;
        peer.send(210, seek);
        assertEquals(9, reply());
        // Checked with >= because the player keeps advancing after the seek.
        assertTrue(App.getMediaPlayer().getCurrentPosition() >= 1500);

        StopRequest stop = new StopRequest();
        stop.id = 4;
        peer.send(207, stop);
        assertEquals(4, reply());
        assertFalse(App.getMediaPlayer().isPlaying());
        // Stopping clears the sound path to the empty string.
        assertEquals("", App.getPlayingSoundPath());
    }

    @Test
    public void musicRequestsDriveTheMiniPlayer() throws Exception {
        // The track file must exist in the app folder for a music PlayRequest to play.
        Files.write(new File(App.getAppDir() + "7.mp3").toPath(), new byte[]{7});
        PlayRequest play = new PlayRequest();
        play.id = 5;
        play.item = item("7.mp3", MUSIC, SEVEN);
        peer.send(206, play);
        assertEquals(5, reply());
        // The mini player starts after the reply is sent, so playback is awaited.
        Screens.await(() -> App.getMusicPlayer().isPlaying());
        assertEquals(App.getAppDir() + "7.mp3", App.getMusicPlayer().getPlayingFilePath());

        PauseRequest pause = new PauseRequest();
        pause.id = 6;
        pause.item = play.item;
        peer.send(208, pause);
        assertEquals(6, reply());
        assertFalse(App.getMusicPlayer().isPlaying());
        // Music and sounds use separate MediaPlayers, so pausing music leaves the sound player
        // alone.
        assertTrue(App.getMediaPlayer() != App.getMusicPlayer().view.mediaPlayer);

        SeekRequest seek = new SeekRequest();
        seek.id = 7;
        seek.position = 400;
        peer.send(210, seek);
        assertEquals(7, reply());

        // A resume seeks to its position first, and play goes on from there.
        ResumeRequest resume = new ResumeRequest();
        resume.item = play.item;
        resume.position = 900;
        peer.send(209, resume);
        Screens.await(() -> App.getMusicPlayer().isPlaying());
        assertTrue(App.getMusicPlayer().getCurrentPosition() >= 900);
    }

    @Test
    public void anUnreadableSoundIsAnsweredWithAnEvent() throws Exception {
        PlayRequest play = new PlayRequest();
        play.id = 8;
        play.item = item("funny/gone.mp3", SOUND, "");
        peer.send(206, play);
        FailureReply failed = MessageNano.mergeFrom(new FailureReply(), peer.next(1).payload);
        assertEquals(8, failed.requestId);
        // A missing asset is answered with a FailureReply, not a SyncReply, carrying the request's
        // id.
        assertEquals(456, failed.code);
    }

    @Test
    public void eachTaskSendsItsMessage() throws Exception {
        // This record is where PauseTask finds the JSON of 7.mp3.
        DatabaseManager.getInstance().insertOrReplaceRecord(new Record("7.mp3", 1L, "m7", 0, MUSIC, SEVEN));
        Files.write(new File(App.getAppDir() + "7.mp3").toPath(), new byte[]{7, 7});

        new PlayTask("7.mp3", MUSIC, SEVEN).run();
        PlayRequest play = MessageNano.mergeFrom(new PlayRequest(), peer.next(206).payload);
        assertEquals(SEVEN, play.item.json);

        // PauseTask is given no JSON; it must look it up from the record.
        new PauseTask(1200, "7.mp3", MUSIC).run();
        PauseRequest pause = MessageNano.mergeFrom(new PauseRequest(), peer.next(208).payload);
        assertEquals(1200, pause.position);
        // A track's JSON comes from its sync record, so the other phone knows which track it is.
        assertEquals(SEVEN, pause.item.json);

        new ResumeTask(1300, "funny/1.mp3", SOUND).run();
        ResumeRequest resume = MessageNano.mergeFrom(new ResumeRequest(), peer.next(209).payload);
        assertEquals(1300, resume.position);
        assertEquals("funny/1.mp3", resume.item.path);
        // A sound has no record, so its JSON is empty.
        assertEquals("", resume.item.json);

        new SeekTask(900, "7.mp3").run();
        assertEquals(900, MessageNano.mergeFrom(new SeekRequest(), peer.next(210).payload).position);

        new StopTask().run();
        StopRequest stop = MessageNano.mergeFrom(new StopRequest(), peer.next(207).payload);
        // Every request is kept until the peer answers it.
        assertTrue(ConnectionManager.getInstance().removeRequest(stop.id) != null);

        new UploadFileTask("7.mp3", "m7", SEVEN, MUSIC).run();
        SyncItem upload = MessageNano.mergeFrom(new SyncItem(), peer.next(205).payload);
        assertEquals(0, upload.action);
        assertEquals("127.0.0.1", upload.host);
        // 10000 is the app's file server port. The size, 2 bytes, is read from the file written
        // above, and the md5 is passed through unchanged.
        assertEquals(10000, upload.port);
        assertEquals(2, upload.file.size);
        assertEquals("m7", upload.file.md5);

        new FileDeletedTask("7.mp3").run();
        SyncItem deleted = MessageNano.mergeFrom(new SyncItem(), peer.next(205).payload);
        assertEquals(1, deleted.action);
        assertEquals("7.mp3", deleted.file.path);
    }

    @Test
    public void withoutAConnectionNothingIsSentAndMusicWaitsForTheSync() throws Exception {
        // Unsynced, a music tap must only toast and must not play.
        ConnectionManager.getInstance().synced = false;
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        LocalMusicTest.downloaded(7, null);
        RecyclerView list = LocalMusicTest.openLocalList(main);
        Screens.row(list, 0).performClick();
        assertEquals(main.getString(R.string.waiting_for_sync_completed), ShadowToast.getTextOfLatestToast());
        assertFalse(App.getMusicPlayer().isPlaying());

        ConnectionManager.getInstance().disconnect();
        // Disconnecting is asynchronous. Tasks run only after the connection is down, and nothing
        // may reach the peer, so next() fails with an AssertionError.
        Screens.await(() -> !ConnectionManager.getInstance().isConnected());
        new PlayTask("funny/1.mp3", SOUND).run();
        new StopTask().run();
        assertThrows(AssertionError.class, () -> peer.next(206));
    }

    /**
     * Reads the requestId of the next SyncReply from the app.
     */
    private int reply() throws Exception {
        return MessageNano.mergeFrom(new SyncReply(), peer.next(202).payload).requestId;
    }

    private static MediaItem item(String path, int type, String json) {
        MediaItem item = new MediaItem();
        item.path = path;
        item.type = type;
        item.json = json;
        return item;
    }
}
