/*
 * Begins a sync. It shows a start toast, keeps the SyncStartMessage and passes it to
 * AbstractSyncHandler.handle, which reads the message's item array and total through getEntries
 * and getId. When the parent calls onFinished, the parent's cleanup runs and then a
 * SyncRecordsTask is run with the saved message.
 */
package com.ralrarix.assistant.net.handler2;

import android.widget.Toast;

import com.assistant.protocol.message.SyncStartMessage;
import com.assistant.proto.nano.SyncItem;
import com.google.protobuf.nano.MessageNano;
import com.ralrarix.assistant.App;
import com.ralrarix.assistant.R;
import com.ralrarix.assistant.sync.task.SyncRecordsTask;

import io.netty.channel.ChannelHandlerContext;

/**
 * Description: 接收 start sync request message，通过 message 的 total 和 items 两个字段，
 * 得到message需要发送的同步items
 */
public final class SyncStartHandler extends AbstractSyncHandler {

    /**
     * Holds the most recent start message; a new start replaces it before any onFinished for that
     * start reads it.
     */
    private SyncStartMessage syncRequest;

    @Override
    public final void handle(final ChannelHandlerContext ctx, MessageNano msg) {
        SyncStartMessage request = (SyncStartMessage) msg;
        Toast.makeText(App.getAppContext(), R.string.start_sync, Toast.LENGTH_SHORT).show();
        // Assigned before super.handle, which may already finish and run onFinished.
        syncRequest = request;
        super.handle(ctx, request);
    }

    @Override
    protected final SyncItem[] getEntries(MessageNano msg) {
        return ((SyncStartMessage) msg).items;
    }

    @Override
    protected final int getId(MessageNano msg) {
        // The message's total is what this handler returns as the id value.
        return ((SyncStartMessage) msg).total;
    }

    @Override
    protected final void onFinished() {
        super.onFinished();
        // run is called directly, so the task executes on whichever thread calls onFinished.
        new SyncRecordsTask(syncRequest).run();
    }
}
