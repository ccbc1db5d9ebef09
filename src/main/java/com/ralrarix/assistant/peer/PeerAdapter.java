/*
 * List adapter for found peers; each row holder reads selectedPosition to decide whether it shows
 * its connect button or its progress bar.
 */
package com.ralrarix.assistant.peer;

import android.view.ViewGroup;

import com.ralrarix.assistant.adapter.ListAdapter;
import com.ralrarix.assistant.holder.BaseHolder;
import com.ralrarix.assistant.model.ConnectionParams;

final class PeerAdapter extends ListAdapter<ConnectionParams> {
    final PeerSearchFragment fragment;
    /**
     * -1 means no row is connecting; ConnectClickListener sets it, and a FAILED event puts it back
     * to -1.
     */
    int selectedPosition = -1;

    PeerAdapter(PeerSearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final BaseHolder<ConnectionParams> newItemHolder(ViewGroup parent, int viewType) {
        return new PeerViewHolder(this, parent);
    }
}
