/*
 * Handles a FailureReply by dropping the matching pending request from ConnectionManager and
 * showing its message in a short toast.
 */
package com.ralrarix.assistant.net.handler2;

import android.widget.Toast;

import com.assistant.proto.nano.FailureReply;
import com.google.protobuf.nano.MessageNano;
import com.ralrarix.assistant.App;
import com.ralrarix.assistant.connection.ConnectionManager;

import io.netty.channel.ChannelHandlerContext;

/**
 * handle common failures
 */

public final class FailureReplyHandler implements MessageHandler {
    @Override
    public final void handle(ChannelHandlerContext ctx, MessageNano msg) {
        FailureReply failureReply = (FailureReply) msg;
        if(failureReply != null){
            // Once removed by requestId, the request is no longer pending in ConnectionManager; a
            // null message does nothing at all.
            ConnectionManager.getInstance().removeRequest(failureReply.requestId);
             Toast.makeText(App.getAppContext(), "failed = " + failureReply.message, Toast.LENGTH_SHORT).show();
        }
    }
}
