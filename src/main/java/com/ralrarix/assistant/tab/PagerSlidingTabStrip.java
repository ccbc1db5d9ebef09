package com.ralrarix.assistant.tab;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * Horizontally scrolling row of text tabs bound to a ViewPager, with an underline that follows
 * the pager while it scrolls.
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {

    private static final int TEXT_COLOR = 0xFF666666;
    private static final int SELECTED_TEXT_COLOR = 0xFF2196F3;
    private static final int INDICATOR_COLOR = 0xFF2196F3;

    LinearLayout tabsContainer;
    int currentPosition;
    float currentPositionOffset;
    ViewPager.OnPageChangeListener delegatePageListener;
    ViewPager pager;

    private final PageChangeForwarder pageListener = new PageChangeForwarder(this);
    private Paint indicatorPaint;
    private int indicatorHeight;
    private int tabPadding;
    /** Space left before the scrolled-to tab so the previous one stays partly visible. */
    private int scrollOffset;
    private int lastScrollX = -1;

    public PagerSlidingTabStrip(Context context) {
        this(context, null);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Fill viewport lets a few tabs stretch across the width. setWillNotDraw(false) is needed
        // because a ViewGroup skips onDraw otherwise, and onDraw paints the indicator.
        setFillViewport(true);
        setWillNotDraw(false);
        setHorizontalScrollBarEnabled(false);

        float density = getResources().getDisplayMetrics().density;
        // dp to px with rounding. At density 2.0: 3dp is 6px, 16dp is 32px, 52dp is 104px. At 1.5:
        // 3dp gives (int)(4.5 + 0.5) = 5px.
        indicatorHeight = (int) (3 * density + 0.5f);
        tabPadding = (int) (16 * density + 0.5f);
        scrollOffset = (int) (52 * density + 0.5f);

        indicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        indicatorPaint.setStyle(Paint.Style.FILL);
        indicatorPaint.setColor(INDICATOR_COLOR);

        tabsContainer = new LinearLayout(context);
        tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        tabsContainer.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT));
        addView(tabsContainer);
    }

    public void setViewPager(ViewPager pager) {
        // Detached so the old pager no longer moves this strip.
        if (this.pager != null) {
            this.pager.removeOnPageChangeListener(pageListener);
        }
        this.pager = pager;
        tabsContainer.removeAllViews();
        // Reset so the first scroll after rebinding always runs.
        lastScrollX = -1;
        if (pager == null) {
            return;
        }
        pager.addOnPageChangeListener(pageListener);

        PagerAdapter adapter = pager.getAdapter();
        if (adapter == null) {
            return;
        }
        // An adapter that is a TabProvider supplies its own TabInfo. A null TabInfo falls back to
        // the page title.
        TabProvider tabProvider = adapter instanceof TabProvider ? (TabProvider) adapter : null;
        int count = adapter.getCount();
        for (int i = 0; i < count; i++) {
            TabInfo tabInfo = tabProvider != null ? tabProvider.getTab(i) : null;
            if (tabInfo == null) {
                tabInfo = new TabInfo(null, adapter.getPageTitle(i));
            }
            TextView tab = createTabView(tabInfo.title);
            tabInfo.labelView = tab;
            tabInfo.position = i;
            // Each listener keeps its own index, so a click selects its tab even after others are
            // added.
            tab.setOnClickListener(new TabClickListener(tabInfo, tabProvider, i, pager));
            tabsContainer.addView(tab);
        }

        currentPosition = pager.getCurrentItem();
        currentPositionOffset = 0f;
        // Starts at rest on the pager's current page with no partial offset.
        selectTab(this, currentPosition);
        // Tab widths are only known after layout.
        post(new Runnable() {
            @Override
            public void run() {
                scrollToChild(PagerSlidingTabStrip.this, currentPosition, 0);
            }
        });
        invalidate();
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        delegatePageListener = listener;
    }

    /**
     * Weight 1 with wrap width: few tabs share the full width (fill viewport), many tabs keep
     * their natural width and scroll.
     */
    private TextView createTabView(CharSequence title) {
        TextView tab = new TextView(getContext());
        tab.setText(title);
        tab.setGravity(Gravity.CENTER);
        tab.setSingleLine();
        tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        tab.setTextColor(TEXT_COLOR);
        tab.setPadding(tabPadding, 0, tabPadding, 0);
        tab.setFocusable(true);
        tab.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.MATCH_PARENT, 1f));
        return tab;
    }

    /**
     * Scrolls so the tab at position, plus offset px into it, sits scrollOffset from the left
     * edge. Only the first tab at offset 0 goes to the very start. For example, tab left 300,
     * offset 0 and scrollOffset 104 give scrollX 196. Out-of-range positions are ignored.
     */
    static void scrollToChild(PagerSlidingTabStrip strip, int position, int offset) {
        LinearLayout container = strip.tabsContainer;
        if (container.getChildCount() == 0 || position < 0
                || position >= container.getChildCount()) {
            return;
        }
        int newScrollX = container.getLeft() + container.getChildAt(position).getLeft() + offset;
        if (position > 0 || offset > 0) {
            newScrollX -= strip.scrollOffset;
        }
        // Skips scrollTo when the target is unchanged, since this runs on every pager scroll step.
        if (newScrollX != strip.lastScrollX) {
            strip.lastScrollX = newScrollX;
            strip.scrollTo(newScrollX, 0);
        }
    }

    /**
     * Sets the text color directly as well as the selected state, so plain TextViews show the
     * selection without a color selector.
     */
    static void selectTab(PagerSlidingTabStrip strip, int position) {
        LinearLayout container = strip.tabsContainer;
        for (int i = 0; i < container.getChildCount(); i++) {
            View child = container.getChildAt(i);
            boolean selected = i == position;
            child.setSelected(selected);
            if (child instanceof TextView) {
                ((TextView) child).setTextColor(selected ? SELECTED_TEXT_COLOR : TEXT_COLOR);
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = tabsContainer.getChildCount();
        // Nothing is drawn in the layout editor, or when currentPosition has no tab, for example
        // after a restored position beyond a smaller tab count.
        if (isInEditMode() || count == 0 || currentPosition < 0 || currentPosition >= count) {
            return;
        }
        View current = tabsContainer.getChildAt(currentPosition);
        float left = current.getLeft();
        float right = current.getRight();
        // While the pager is between two pages, slide and stretch the line toward the next tab.
        if (currentPositionOffset > 0f && currentPosition < count - 1) {
            View next = tabsContainer.getChildAt(currentPosition + 1);
            // For example, current 0–100 and next 100–250 at offset 0.5 give a line from 50 to
            // 175.
            left += (next.getLeft() - left) * currentPositionOffset;
            right += (next.getRight() - right) * currentPositionOffset;
        }
        // Tab bounds are relative to the container, so its own left is added.
        float base = tabsContainer.getLeft();
        int height = getHeight();
        // Drawn along the bottom edge, indicatorHeight px tall.
        canvas.drawRect(base + left, height - indicatorHeight, base + right, height,
                indicatorPaint);
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        TabStripSavedState state = new TabStripSavedState(super.onSaveInstanceState());
        // Only the position is saved; the offset is not, so a restore starts at rest.
        state.position = currentPosition;
        return state;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        // A state not made by this view is passed to the superclass unchanged.
        if (!(state instanceof TabStripSavedState)) {
            super.onRestoreInstanceState(state);
            return;
        }
        TabStripSavedState saved = (TabStripSavedState) state;
        super.onRestoreInstanceState(saved.getSuperState());
        currentPosition = saved.position;
        currentPositionOffset = 0f;
        selectTab(this, currentPosition);
        requestLayout();
        invalidate();
    }
}
