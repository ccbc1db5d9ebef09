/*
 * Matches a SyncReply to the request it answers and announces the result. The request envelope is
 * taken out of ConnectionManager's pending requests by requestId and posted in an EventWrapper.
 * When that request was of type 204, it also shows a toast, sets ConnectionManager.synced and
 * posts SyncEvent SUCCEED.
 */
package com.ralrarix.assistant.net.handler2;

import android.widget.Toast;

import com.assistant.proto.nano.Envelope;
import com.assistant.proto.nano.SyncReply;
import com.google.protobuf.nano.MessageNano;
import com.ralrarix.assistant.App;
import com.ralrarix.assistant.R;
import com.ralrarix.assistant.connection.ConnectionManager;
import com.ralrarix.assistant.connection.MessageParser;
import com.ralrarix.assistant.event.EventWrapper;
import com.ralrarix.assistant.event.SyncEvent;

import org.greenrobot.eventbus.EventBus;

import io.netty.channel.ChannelHandlerContext;

/**
 * handle sync
 */

public final class SyncReplyHandler implements MessageHandler {
    @Override
    public final void handle(ChannelHandlerContext ctx, MessageNano msg) {
        SyncReply reply = (SyncReply) msg;
        if(reply != null){
            // The switch below tests the original request's type, not the reply's. An unknown id,
            // or a request payload that no longer parses, ends the call with nothing posted.
            Envelope envelope = ConnectionManager.getInstance().removeRequest(reply.requestId);
            if(envelope == null || MessageParser.parse(envelope.type, envelope.payload) == null){
                return;
            }
            EventBus.getDefault().post(new EventWrapper(envelope));
            switch (envelope.type){
                case 204:
                    Toast.makeText(App.getAppContext(), R.string.sync_completed, Toast.LENGTH_SHORT).show();
                    ConnectionManager.getInstance().synced = true;
                    EventBus.getDefault().post(new SyncEvent(SyncEvent.State.SUCCEED));
                    break;
            }
        }
    }
}
