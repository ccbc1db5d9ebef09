package com.ralrarix.assistant.tab;

import android.support.v4.view.ck;

/**
 * Records the selected page on the fragment and forwards every pager event to the fragment's
 * listener when one is set.
 */
final class InternalPageListener implements ck {

    final BaseTabFragment fragment;

    InternalPageListener(BaseTabFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void a(int position, float positionOffset,
            int positionOffsetPixels) {
        if (fragment.listener != null) {
            fragment.listener.a(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public final void a(int position) {
        // selectedPosition must follow the pager so it reflects the page the user is on.
        if (fragment.selectedPosition != position) {
            fragment.selectedPosition = position;
        }
        if (fragment.listener != null) {
            fragment.listener.a(position);
        }
    }

    @Override
    public final void b(int state) {
        if (fragment.listener != null) {
            fragment.listener.b(state);
        }
    }

}
