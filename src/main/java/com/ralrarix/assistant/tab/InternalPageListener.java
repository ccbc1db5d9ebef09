/*
 * Relays ViewPager page events for a BaseTabFragment: each selection is stored in the fragment's
 * selectedPosition, and every scroll, selection and state event is passed on to the fragment's
 * listener field when it is set.
 */
package com.ralrarix.assistant.tab;

import androidx.viewpager.widget.ViewPager;

final class InternalPageListener implements ViewPager.OnPageChangeListener {

    final BaseTabFragment fragment;

    InternalPageListener(BaseTabFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onPageScrolled(int position, float positionOffset,
            int positionOffsetPixels) {
        // The listener is read on each event, so it can be set or cleared at any time.
        if (fragment.listener != null) {
            fragment.listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public final void onPageSelected(int position) {
        if (fragment.selectedPosition != position) {
            fragment.selectedPosition = position;
        }
        if (fragment.listener != null) {
            fragment.listener.onPageSelected(position);
        }
    }

    @Override
    public final void onPageScrollStateChanged(int state) {
        if (fragment.listener != null) {
            fragment.listener.onPageScrollStateChanged(state);
        }
    }

}
