/*
 * Starts a connection to the peer in one row: the row switches to its progress state, the
 * fragment's search is torn down, and a ConnectTask for this row's params is posted on
 * ConnectionManager's handler.
 */
package com.ralrarix.assistant.peer;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ralrarix.assistant.connection.ConnectionHolder;
import com.ralrarix.assistant.connection.ConnectionManager;
import com.ralrarix.assistant.sync.task.ConnectTask;
import com.ralrarix.assistant.model.ConnectionParams;

final class ConnectClickListener implements View.OnClickListener {
    final PeerViewHolder holder;
    final ProgressBar progressBar;
    final TextView connectView;
    final ConnectionParams params;

    ConnectClickListener(PeerViewHolder holder, ProgressBar progressBar, TextView connectView, ConnectionParams item) {
        this.holder = holder;
        this.progressBar = progressBar;
        this.connectView = connectView;
        this.params = item;
    }

    @Override
    public final void onClick(View v) {
        progressBar.setVisibility(View.VISIBLE);
        connectView.setVisibility(View.GONE);
        // logoutPeer stops match polling and location, so the list no longer refreshes while the
        // connection is attempted.
        holder.adapter.fragment.logoutPeer();
        ConnectionManager manager = ConnectionManager.getInstance();
        if (manager.connection == null) {
            manager.connection = new ConnectionHolder();
        }
        manager.params = params;
        // Drops whatever is still queued on the manager's handler, such as a task from an earlier
        // click, so only this attempt runs.
        manager.handler.removeCallbacksAndMessages(null);
        manager.handler.post(new ConnectTask(manager.connection, params));
        // Rebinding every row keeps progress on this row and restores the connect button on any
        // other row that was connecting.
        holder.adapter.selectedPosition = holder.position;
        holder.adapter.notifyDataSetChanged();
    }
}
