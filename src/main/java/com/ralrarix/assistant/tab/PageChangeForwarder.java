/*
 * Forwards a ViewPager's page events to a PagerSlidingTabStrip. It writes the strip's
 * currentPosition and currentPositionOffset fields, scrolls and redraws the strip, and then passes
 * the same event on to the strip's optional delegatePageListener. Scroll and selection events for
 * positions the strip or adapter cannot show are dropped, and the delegate is not told of them
 * either.
 */
package com.ralrarix.assistant.tab;

import androidx.viewpager.widget.ViewPager;

final class PageChangeForwarder implements ViewPager.OnPageChangeListener {
    
    final PagerSlidingTabStrip strip;

    PageChangeForwarder(PagerSlidingTabStrip slidingTabStrip) {
        strip = slidingTabStrip;
    }

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Guards against pages that have no tab view yet, for example while the tabs are being
        // rebuilt.
        if(position < strip.tabsContainer.getChildCount()) {
            strip.currentPosition = position;
            strip.currentPositionOffset = positionOffset;
            // Scroll offset in pixels is the page fraction times the current tab's width; a 0.5
            // offset on a 200-pixel tab gives 100.
            PagerSlidingTabStrip.scrollToChild(strip, position, (int)(positionOffset * strip.tabsContainer.getChildAt(position).getWidth()));
            strip.invalidate();
            if(strip.delegatePageListener != null) {
                strip.delegatePageListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

        }
    }

    @Override
    public final void onPageScrollStateChanged(int state) {
        // Once scrolling settles, align the strip with the current page.
        if(state == ViewPager.SCROLL_STATE_IDLE) {
            PagerSlidingTabStrip.scrollToChild(strip, strip.pager.getCurrentItem(), 0);
        }
        if(strip.delegatePageListener != null) {
            strip.delegatePageListener.onPageScrollStateChanged(state);
        }
    }

    @Override
    public final void onPageSelected(int position) {
        // Positions at or beyond the adapter count are ignored.
        if(strip.pager.getAdapter().getCount() > position) {
            PagerSlidingTabStrip.selectTab(strip, position);
            strip.invalidate();
            if(strip.delegatePageListener != null) {
                strip.delegatePageListener.onPageSelected(position);
            }
        }
    }

}
