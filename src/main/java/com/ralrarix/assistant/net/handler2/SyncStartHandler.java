package com.ralrarix.assistant.net.handler2;

import android.widget.Toast;

import com.assistant.protocol.message.SyncStartMessage;
import com.assistant.protocol.message.SyncItem;
import com.google.protobuf.nano.MessageNano;
import com.ralrarix.assistant.App;
import com.ralrarix.assistant.R;
import com.ralrarix.assistant.sync.task.SyncRecordsTask;

import io.netty.channel.s;

/**
 * Description: 接收 start sync request message，通过@getTotal 和 @getItems 两个回调函数，
 * 得到message需要发送的同步items
 */
public final class SyncStartHandler extends AbstractReplyHandler {

    /**
     * The last start message, kept so that onFinished can build the records task from it.
     */
    private SyncStartMessage syncRequest;

    @Override
    public final void handle(final s ctx, MessageNano msg) {
        SyncStartMessage request = (SyncStartMessage) msg;
        // The toast is shown on whatever thread handle is called from.
        Toast.makeText(App.getAppContext(), R.string.start_sync, Toast.LENGTH_SHORT).show();
        // syncRequest is assigned only after super.handle returns, so if onFinished runs inside
        // super.handle it sees the previous request, or null.
        super.handle(ctx, request);
        syncRequest = request;
    }

    @Override
    protected final SyncItem[] getItems(MessageNano msg) {
        return ((SyncStartMessage) msg).items;
    }

    @Override
    protected final int getTotal(MessageNano msg) {
        return ((SyncStartMessage) msg).total;
    }

    @Override
    protected final void onFinished() {
        super.onFinished();
        // run() is called directly, so the task runs on the caller's thread.
        new SyncRecordsTask(syncRequest).run();
    }
}
