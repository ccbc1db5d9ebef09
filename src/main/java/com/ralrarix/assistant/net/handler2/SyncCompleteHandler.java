package com.ralrarix.assistant.net.handler2;

import android.widget.Toast;

import com.assistant.protocol.message.SyncDataMessage;
import com.assistant.proto.nano.SyncItem;
import com.google.protobuf.nano.MessageNano;
import com.ralrarix.assistant.App;
import com.ralrarix.assistant.R;
import com.ralrarix.assistant.event.SyncEvent;
import com.ralrarix.assistant.connection.ConnectionManager;

import org.greenrobot.eventbus.EventBus;

/**
 * Description: 配合@SyncStartHandler使用
 * 处理 sync complete message
 * 
 */
public final class SyncCompleteHandler extends AbstractSyncHandler {

    @Override
    protected final SyncItem[] getEntries(MessageNano msg) {
        // This reads items and total from a SyncDataMessage, so only that message type may be
        // registered for this handler.
        return ((SyncDataMessage) msg).items;
    }

    @Override
    protected final int getId(MessageNano msg) {
        return ((SyncDataMessage) msg).total;
    }

    @Override
    protected final void onFinished() {
        // Parent cleanup runs first, then the user is notified, synced is set to true and SUCCEED
        // is posted.
        super.onFinished();
        Toast.makeText(App.getAppContext(), R.string.sync_completed, Toast.LENGTH_SHORT).show();
        ConnectionManager.getInstance().synced = true;
        EventBus.getDefault().post(new SyncEvent(SyncEvent.State.SUCCEED));
    }
}
