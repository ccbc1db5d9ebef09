package com.ralrarix.assistant;

import com.assistant.proto.nano.Envelope;
import com.google.protobuf.nano.MessageNano;
import com.ralrarix.assistant.connection.ConnectionManager;
import com.ralrarix.assistant.connection.PeerServer;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.net.ConnectException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import fi.iki.elonen.NanoHTTPD;

/**
 * The other phone, for tests: speaks the app's frame protocol over one TCP connection on
 * 127.0.0.1, either accepting the app's connection or connecting to the app's server, and keeps
 * every envelope it receives.
 */
public final class StandInPeer implements AutoCloseable {

    private ServerSocket server;
    private Socket socket;
    private DataOutputStream out;
    private final BlockingQueue<Envelope> received = new LinkedBlockingQueue<>();

    /**
     * Listens on a free port of 127.0.0.1 and takes the first connection made to it.
     */
    public static StandInPeer listening() throws IOException {
        final StandInPeer peer = new StandInPeer();
        // Port 0 picks a free port; the backlog is 1 because only one connection is taken.
        peer.server = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
        new Thread(() -> {
            try {
                // Accepting on another thread lets listening() return, so port() can be handed to
                // the app first.
                peer.attach(peer.server.accept());
            } catch (IOException ignored) {
            }
        }).start();
        return peer;
    }

    /**
     * Disconnects the app and waits until its server has let go of its port, so the next test
     * starts without it.
     */
    public static void disconnectTheApp() {
        // The server is read before disconnect so its groups can still be awaited afterwards.
        PeerServer server = ConnectionManager.getInstance().server;
        ConnectionManager.getInstance().disconnect();
        if (server != null && server.bossGroup != null) {
            // Waiting for both groups to terminate frees port 8003 for the next test.
            server.bossGroup.terminationFuture().awaitUninterruptibly();
            server.workerGroup.terminationFuture().awaitUninterruptibly();
        }
    }

    /**
     * Starts the app's server on 8003, the way the peer search screen does, and connects to it.
     */
    public static StandInPeer connectedToTheApp() throws Exception {
        // The fixed port 8003 means tests using this cannot run at the same time.
        final PeerServer server = new PeerServer(8003);
        ConnectionManager.getInstance().server = server;
        new Thread(() -> {
            try {
                server.run();
            } catch (InterruptedException ignored) {
            }
        }).start();
        StandInPeer peer = new StandInPeer();
        // Retries every 50 ms until the server listens, giving up on the 102nd refused attempt,
        // about 5 s in.
        for (int i = 0; peer.socket == null; i++) {
            try {
                peer.attach(new Socket("127.0.0.1", 8003));
            } catch (ConnectException e) {
                if (i > 100) {
                    throw e;
                }
                Thread.sleep(50);
            }
        }
        // The socket being open is not enough; the app side also has to report the connection.
        Screens.await(() -> ConnectionManager.getInstance().isConnected());
        return peer;
    }

    /**
     * The peer's file server: answers /?fileName=NAME from dir, as the app's FileServer does.
     */
    public static NanoHTTPD serveFiles(final File dir) throws IOException {
        NanoHTTPD files = new NanoHTTPD("127.0.0.1", 0) {
            @Override
            public Response serve(IHTTPSession session) {
                File file = new File(dir, session.getParms().get("fileName"));
                try {
                    return newFixedLengthResponse(Response.Status.OK, "application/octet-stream",
                            new FileInputStream(file), file.length());
                } catch (IOException e) {
                    // A missing file throws FileNotFoundException, which is answered with 404.
                    return newFixedLengthResponse(Response.Status.NOT_FOUND, "text/plain", "missing");
                }
            }
        };
        // A 5000 ms socket read timeout; daemon threads do not keep the JVM alive.
        files.start(5000, true);
        return files;
    }

    public int port() {
        // Only a peer from listening() has a server socket.
        return server.getLocalPort();
    }

    private void attach(Socket socket) throws IOException {
        this.socket = socket;
        out = new DataOutputStream(socket.getOutputStream());
        final DataInputStream in = new DataInputStream(socket.getInputStream());
        new Thread(() -> {
            try {
                while (true) {
                    // The 12-byte header that send writes is skipped unchecked, followed by a
                    // 4-byte length and the body.
                    in.skipBytes(12);
                    byte[] body = new byte[in.readInt()];
                    in.readFully(body);
                    // The reader thread ends on the first IOException, for example when the socket
                    // closes.
                    received.add(MessageNano.mergeFrom(new Envelope(), body));
                }
            } catch (IOException ignored) {
            }
        }).start();
    }

    /**
     * Synchronized so frames sent from two threads cannot interleave on the stream.
     */
    public synchronized void send(int type, MessageNano message) throws IOException {
        Envelope envelope = new Envelope();
        envelope.type = type;
        envelope.payload = MessageNano.toByteArray(message);
        byte[] body = MessageNano.toByteArray(envelope);
        // The frame is one byte, three bytes and eight zero bytes, then a big-endian length and
        // the body; a 10-byte body takes 26 bytes.
        out.writeByte(1);
        out.write(new byte[]{0x1A, 0x2B, 0x3C});
        out.write(new byte[8]);
        out.writeInt(body.length);
        out.write(body);
        out.flush();
    }

    /**
     * The next envelope of this type, skipping others, while settling the app's main looper.
     */
    public Envelope next(int type) throws Exception {
        // Up to 200 rounds of a 20 ms poll plus 50 ms of settling; envelopes of other types are
        // dropped, not requeued.
        for (int i = 0; i < 200; i++) {
            Envelope envelope = received.poll(20, TimeUnit.MILLISECONDS);
            if (envelope != null && envelope.type == type) {
                return envelope;
            }
            Screens.settle(50);
        }
        throw new AssertionError("no message of type " + type);
    }

    @Override
    public void close() throws IOException {
        // Closing the socket also ends the reader thread.
        if (socket != null) {
            socket.close();
        }
        if (server != null) {
            server.close();
        }
    }
}
