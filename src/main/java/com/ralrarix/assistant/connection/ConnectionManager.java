/*
 * Holds the app's single connection state and routes messages over it. Envelopes passed to
 * dispatch are written on a dedicated low-priority handler thread. They use the held connection's
 * channel if present and otherwise the raw channel. Connection events arrive over EventBus on the
 * main thread: a success starts a full sync and announces it, while a failure or close shows a
 * toast. disconnect tears down the held connection, the raw channel and the peer server's event
 * loop groups. A map keyed by sequence number keeps stored requests until removeRequest is called
 * with the same number.
 */
package com.ralrarix.assistant.connection;

import android.app.NotificationManager;
import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.sync.protocol.nano.DisconnectRequest;
import com.assistant.proto.nano.Envelope;
import com.google.protobuf.nano.MessageNano;
import com.ralrarix.assistant.App;
import com.ralrarix.assistant.R;
import com.ralrarix.assistant.sync.task.SyncAllTask;
import com.ralrarix.assistant.event.ConnectionEvent;
import com.ralrarix.assistant.event.SyncEvent;
import com.ralrarix.assistant.model.ConnectionParams;
import com.ralrarix.assistant.utils.NetworkAddressUtils;

import io.netty.channel.Channel;
import io.netty.channel.ChannelFuture;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public final class ConnectionManager {

    public ConnectionManager() {
        // Writes posted by dispatch run one at a time on this thread, in the order they were
        // posted.
        HandlerThread thread = new HandlerThread("connection");
        thread.setPriority(Thread.MIN_PRIORITY);
        thread.start();
        handler = new Handler(thread.getLooper());
        requests = new HashMap<>();
        // Registering here lets EventBus deliver ConnectionEvent posts to onEvent for the life of
        // the singleton.
        EventBus.getDefault().register(this);
        notificationManager = (NotificationManager) App.getAppContext().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    public static ConnectionManager getInstance() {
        return instance;
    }

    /**
     * Created when the class is first loaded, and the constructor reads App.getAppContext, so a
     * context must already be available by then.
     */
    public static ConnectionManager instance = new ConnectionManager();

    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onEvent(ConnectionEvent event) {
        switch (event.state) {
            case SUCCEED: {
                // The sync task gets the held connection as it stands when the event is handled.
                // synced is cleared before listeners hear that sync has started.
                new SyncAllTask(connection).run();
                Toast.makeText(App.getAppContext(), R.string.start_sync, Toast.LENGTH_SHORT).show();
                synced = false;
                EventBus.getDefault().post(new SyncEvent(SyncEvent.State.START));
            }
            break;
            case FAILED:
            // FAILED falls through to CLOSED, so both show the same closed message.
            case CLOSED:
                Toast.makeText(App.getAppContext(), R.string.connect_closed, Toast.LENGTH_SHORT).show();
                break;
            default:
                break;
        }
    }

    public final boolean isConnected() {
        // Either path counts: the held connection's channel or the raw channel, whichever is
        // active.
        return (connection != null && connection.connection != null && connection.connection.channel.isActive())
                || (channel != null && channel.isActive());
    }

    public final void disconnect() {
        // Listeners are told of the close before any channel is shut, and only if something was
        // still active.
        if (isConnected()) {
            EventBus.getDefault().post(new ConnectionEvent(ConnectionEvent.State.CLOSED));
        }
        if (connection != null && connection.connection != null) {
            // Sends a disconnect request, wrapped as message 211, before closing the channel.
            Envelope envelope = new Envelope();
            envelope.type = 211;
            envelope.payload = MessageNano.toByteArray(new DisconnectRequest());
            connection.connection.channel.writeAndFlush(envelope);
            connection.connection.close();
        }
        // Both references are dropped, so isConnected and dispatch see no connection afterwards.
        connection = null;
        if (channel != null) {
            channel.close();
            channel = null;
        }

        // The server's boss and worker groups are shut down gracefully, and the server reference
        // itself is kept.
        if (server != null) {
            if (server.bossGroup != null) {
                server.bossGroup.shutdownGracefully();
            }

            if (server.workerGroup != null) {
                server.workerGroup.shutdownGracefully();
            }
        }
    }

    public final void putRequest(int seq, Envelope request) {
        // A second request with the same sequence number replaces the first.
        requests.put(seq, request);
    }


    public final Envelope removeRequest(int seq) {
        // Returns null when no request was stored under this number.
        return requests.remove(seq);
    }

    // 在连接线程上发送
    public final void dispatch(final Envelope envelope) {
        // The captured envelope is written later on the connection thread, not on the caller's
        // thread, so this returns at once.
        handler.post(new Runnable() {
            @Override
            public void run() {
                // The held connection is preferred, and the raw channel is used only when there is
                // none with a channel. With neither, the envelope is not written.
                if (connection != null && connection.connection != null && connection.connection.channel != null) {
                    connection.connection.channel.writeAndFlush(envelope);
                } else if (channel != null) {
                    ChannelFuture future = channel.writeAndFlush(envelope);
                    if (future.isSuccess()) {
                        Log.d("testttttt", "success");
                    } else {
                        Log.d("testttttt", "failure" + future.cause());
                    }
                }
            }
        });
    }

    private NotificationManager notificationManager;

    /**
     * TextUtils.isEmpty treats null and an empty string alike, so setting either one restores the
     * fallback.
     */
    public final String getLocalAddress() {
        // Falls back to the local IP address when no address has been set.
        return TextUtils.isEmpty(localAddress) ? NetworkAddressUtils.getIpAddress(true) : localAddress;
    }

    public final void setLocalAddress(String localAddress) {
        this.localAddress = localAddress;
    }

    public ConnectionParams params;
    private String localAddress;

    /**
     * Reset to false each time a connection succeeds and a sync starts.
     */
    public boolean synced;
    /**
     * This is the looper handler for the connection thread, and dispatch posts every write through
     * it.
     */
    public Handler handler;
    public Channel channel;
    public ConnectionHolder connection;
    public PeerServer server;

    private Map<Integer, Envelope> requests;
}
