package com.ralrarix.assistant.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.assistant.proto.nano.Envelope;
import com.assistant.proto.nano.FailureReply;
import com.assistant.proto.nano.Heartbeat;
import com.assistant.proto.nano.SyncItem;
import com.assistant.proto.nano.SyncReply;
import com.assistant.protocol.message.SyncDataMessage;
import com.assistant.protocol.message.SyncStartMessage;
import com.google.protobuf.nano.MessageNano;
import com.ralrarix.assistant.App;
import com.ralrarix.assistant.R;
import com.ralrarix.assistant.Screens;
import com.ralrarix.assistant.StandInPeer;
import com.ralrarix.assistant.connection.ConnectionManager;
import com.ralrarix.assistant.connection.FileServer;
import com.ralrarix.assistant.db.DatabaseManager;
import com.ralrarix.assistant.db.greendao.Record;
import com.ralrarix.assistant.download.DownloadInfo;
import com.ralrarix.assistant.download.DownloadRequest;
import com.ralrarix.assistant.protocol.decode.NanoDecoder;
import com.ralrarix.assistant.protocol.encode.NanoEncoder;
import com.ralrarix.assistant.utils.Md5Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.Map;

import fi.iki.elonen.NanoHTTPD;
import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;
import io.netty.channel.embedded.EmbeddedChannel;
import io.netty.handler.timeout.IdleStateEvent;

/**
 * Covers what the app does with messages from a connected peer, plus the frame codec and the file
 * server.
 */
@RunWith(RobolectricTestRunner.class)
public class ReceiveSideTest extends ConnectedPeerTest {


    @Test
    public void aSyncStartBringsEveryNewFileThenTheAppSendsItsOwn() throws Exception {
        File dir = Files.createTempDirectory("peer").toFile();
        Files.write(new File(dir, "7.mp3").toPath(), new byte[]{7, 7, 7});
        Files.write(new File(dir, "8.mp3").toPath(), new byte[]{8, 8});
        // The md5 comes from the app's own Md5Utils so the record matches exactly. A matching
        // record means 8.mp3 counts as already held.
        String md5Of8 = Md5Utils.getFileMd5(App.getAppContext(), new File(dir, "8.mp3").getPath());
        DatabaseManager.getInstance().insertOrReplaceRecord(new Record("8.mp3", 1L, md5Of8, 0, 0, "{}"));
        NanoHTTPD files = StandInPeer.serveFiles(dir);

        SyncStartMessage start = new SyncStartMessage();
        // Three cases: a new file, one already recorded with the same md5, and a path leaving the
        // app folder.
        start.items = new SyncItem[]{
                item(0, "7.mp3", "x", files.getListeningPort(),
                        "{\"id\":7,\"name\":\"Seven\",\"type\":\"BGM\",\"lyrics\":\"[00:01.00]Hi\"}"),
                item(0, "8.mp3", md5Of8, files.getListeningPort(), "{}"),
                item(0, "../evil.mp3", "y", files.getListeningPort(), "{}")};
        // The app echoes total as the requestId of its reply, here 55.
        start.total = 55;
        peer.send(203, start);

        assertEquals(55, MessageNano.mergeFrom(new SyncReply(), peer.next(202).payload).requestId);
        assertTrue(Arrays.equals(new byte[]{7, 7, 7},
                Files.readAllBytes(new File(App.getAppDir() + "7.mp3").toPath())));
        // 8.mp3 is skipped, because its record's md5 matches.
        assertFalse(new File(App.getAppDir() + "8.mp3").exists());
        // The path leaving the app folder is never written.
        assertFalse(new File(App.getAppDir() + "../evil.mp3").exists());
        // Lyrics inside the extra JSON are saved as 7.lrc beside the track.
        assertEquals("[00:01.00]Hi", new String(Files.readAllBytes(new File(App.getAppDir() + "7.lrc").toPath())));
        assertNotNull(DatabaseManager.getInstance().getRecord("7.mp3"));
        assertEquals("7.mp3", DatabaseManager.getInstance()
                .loadDownloadInfo(DownloadInfo.State.SUCCEED.ordinal()).get(0).getIdentity());

        // Then the app offers its own files, leaving out the ones it has just received.
        SyncDataMessage own = MessageNano.mergeFrom(new SyncDataMessage(), peer.next(204).payload);
        assertEquals(0, own.items.length);
        SyncReply done = new SyncReply();
        // The sync completes only when the reply's requestId equals the offer's total.
        done.requestId = own.total;
        peer.send(202, done);
        // synced is set off the test thread, so it is awaited.
        Screens.await(() -> ConnectionManager.getInstance().synced);
        assertEquals(App.getAppContext().getString(R.string.sync_completed), ShadowToast.getTextOfLatestToast());
        files.stop();
    }

    @Test
    public void aSyncEndsWhenItsLastDownloadFailsAndTakesATrackWithoutExtra() throws Exception {
        File dir = Files.createTempDirectory("peer").toFile();
        Files.write(new File(dir, "6.mp3").toPath(), new byte[]{6});
        NanoHTTPD files = StandInPeer.serveFiles(dir);
        SyncStartMessage start = new SyncStartMessage();
        // An empty extra must still store 6.mp3. gone.mp3 is not served, so the last download
        // fails, and the reply must still be sent.
        start.items = new SyncItem[]{item(0, "6.mp3", "x", files.getListeningPort(), ""),
                item(0, "gone.mp3", "y", files.getListeningPort(), "{}")};
        start.total = 56;
        peer.send(203, start);
        assertEquals(56, MessageNano.mergeFrom(new SyncReply(), peer.next(202).payload).requestId);
        assertTrue(new File(App.getAppDir() + "6.mp3").exists());
        files.stop();
    }

    @Test
    public void anItemLeavingTheAppFolderOrMissingAtThePeerIsAnsweredWithAnEvent() throws Exception {
        SyncItem item = item(0, "../../etc/x", "m", 1, "{}");
        item.requestId = 9;
        peer.send(205, item);
        // The refusal carries the item's requestId and the message "invalid file path".
        FailureReply refused = MessageNano.mergeFrom(new FailureReply(), peer.next(1).payload);
        assertEquals(9, refused.requestId);
        assertEquals("invalid file path", refused.message);

        NanoHTTPD files = StandInPeer.serveFiles(Files.createTempDirectory("peer").toFile());
        SyncItem missing = item(0, "gone.mp3", "m", files.getListeningPort(), "{}");
        missing.requestId = 10;
        peer.send(205, missing);
        FailureReply failed = MessageNano.mergeFrom(new FailureReply(), peer.next(1).payload);
        assertEquals(10, failed.requestId);
        // A file the peer cannot serve is answered with a failure naming that file.
        assertTrue(failed.message.contains("gone.mp3"));
        files.stop();
    }

    @Test
    public void heartbeatsAreSentWhenIdleAndAnswered() throws Exception {
        // The writer-idle event is fired directly instead of waiting for the idle timer. The app
        // sends type 2 and answers the peer's type 2 with type 3.
        ConnectionManager.getInstance().channel.pipeline().fireUserEventTriggered(IdleStateEvent.WRITER_IDLE_STATE_EVENT);
        assertNotNull(peer.next(2));
        peer.send(2, new Heartbeat());
        assertNotNull(peer.next(3));
    }

    @Test
    public void aFailureReplyToastsAndClosingReportsIt() throws Exception {
        FailureReply failure = new FailureReply();
        failure.requestId = 4;
        failure.message = "no space";
        peer.send(1, failure);
        // The toast shows the failure message after "failed = ".
        Screens.await(() -> "failed = no space".equals(ShadowToast.getTextOfLatestToast()));

        // The peer closing the connection makes the app toast connect_closed.
        peer.close();
        Screens.await(() -> App.getAppContext().getString(R.string.connect_closed).equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void framesAreCutFromSplitAndJoinedReads() {
        EmbeddedChannel out = new EmbeddedChannel(new NanoEncoder());
        Envelope first = new Envelope();
        first.type = 206;
        first.payload = new byte[]{1, 2, 3};
        Envelope second = new Envelope();
        second.type = 3;
        out.writeOutbound(first, second);
        // Both frames are joined into one buffer, so reads can cut across frame borders.
        ByteBuf joined = Unpooled.wrappedBuffer((ByteBuf) out.readOutbound(), (ByteBuf) out.readOutbound());

        EmbeddedChannel in = new EmbeddedChannel(new NanoDecoder());
        // The first 10 bytes hold no whole frame. The decoder must keep them and emit nothing
        // until the rest arrives, then emit both frames in order.
        in.writeInbound(joined.readRetainedSlice(10));
        assertEquals(null, in.readInbound());
        in.writeInbound(joined.readRetainedSlice(joined.readableBytes()));
        assertEquals(206, ((Envelope) in.readInbound()).type);
        assertEquals(3, ((Envelope) in.readInbound()).type);
    }

    @Test
    public void fileServerServesInsideTheAppFolderOnly() throws Exception {
        Files.write(new File(App.getAppDir() + "7.mp3").toPath(), new byte[]{7, 7});
        // serve() is called directly, so the server never binds port 10000.
        FileServer server = new FileServer(10000);
        assertEquals(NanoHTTPD.Response.Status.OK, server.serve(session("7.mp3")).getStatus());
        assertEquals(NanoHTTPD.Response.Status.NOT_FOUND, server.serve(session("9.mp3")).getStatus());
        // A file that exists just outside the app folder must still be NOT_FOUND.
        Files.write(new File(App.getAppDir() + "../outside.mp3").toPath(), new byte[]{1});
        assertEquals(NanoHTTPD.Response.Status.NOT_FOUND, server.serve(session("../outside.mp3")).getStatus());
    }

    private static NanoHTTPD.IHTTPSession session(String fileName) {
        // Only getParms is answered and every other method returns null, so serve() may read
        // nothing but the fileName parameter.
        final Map<String, String> params = Collections.singletonMap("fileName", fileName);
        return (NanoHTTPD.IHTTPSession) Proxy.newProxyInstance(ReceiveSideTest.class.getClassLoader(),
                new Class<?>[]{NanoHTTPD.IHTTPSession.class},
                (proxy, method, args) -> method.getName().equals("getParms") ? params : null);
    }

    /**
     * Action 0 is the one UploadFileTask sends; FileDeletedTask sends 1.
     */
    private static SyncItem item(int action, String path, String md5, int port, String extra) {
        SyncItem item = new SyncItem();
        item.action = action;
        item.host = "127.0.0.1";
        item.port = port;
        item.file = new SyncItem.FileInfo();
        item.file.path = path;
        item.file.md5 = md5;
        item.file.extra = extra;
        item.file.type = DownloadRequest.Type.MUSIC.ordinal();
        return item;
    }
}
