/*
 * Binds one found peer to a row: the device name, plus either the connect button or the progress
 * bar, depending on whether the row's position equals the adapter's selectedPosition.
 */
package com.ralrarix.assistant.peer;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ralrarix.assistant.R;
import com.ralrarix.assistant.holder.BaseHolder;
import com.ralrarix.assistant.model.ConnectionParams;

final class PeerViewHolder extends BaseHolder<ConnectionParams> {
    final PeerAdapter adapter;

    PeerViewHolder(PeerAdapter adapter, View itemView) {
        super(itemView);
        this.adapter = adapter;
    }

    @Override
    public final void bind(final ConnectionParams item) {
        ((TextView) getItemView().findViewById(R.id.device)).setText(item.deviceName);
        TextView connectView = getItemView().findViewById(R.id.connect);
        ProgressBar progressBar = getItemView().findViewById(R.id.progress);
        if (position != adapter.selectedPosition) {
            progressBar.setVisibility(View.GONE);
            connectView.setVisibility(View.VISIBLE);
        } else {
            progressBar.setVisibility(View.VISIBLE);
            connectView.setVisibility(View.GONE);
        }
        // A new listener on every bind, so a recycled row connects to the item it now shows and
        // not to an item it showed earlier.
        connectView.setOnClickListener(new ConnectClickListener(this, progressBar, connectView, item));
    }

    @Override
    protected final int getLayoutId() {
        return R.layout.peer_item;
    }
}
