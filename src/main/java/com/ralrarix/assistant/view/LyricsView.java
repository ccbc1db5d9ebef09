package com.ralrarix.assistant.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewParent;

import com.ralrarix.assistant.model.Lyrics;

import java.util.ArrayList;
import java.util.List;

/**
 * Scrolling lyrics: the current line sits at the vertical centre and is highlighted. Dragging
 * scrolls the lines and, on release, makes the line nearest the centre current and reports its
 * time; a tap reports the tapped line's index.
 */
public class LyricsView extends View {

    private static final int TEXT_COLOR = 0xFF888888;
    private static final int CURRENT_TEXT_COLOR = 0xFF2196F3;
    private static final long SCROLL_DURATION = 300;

    private List<Lyrics.Line> lines = new ArrayList<Lyrics.Line>();
    /** Index of the highlighted line, -1 before the first line starts. */
    private int currentLine = -1;
    /** Scroll position in px: line i is drawn at centre + i * lineHeight - offset. */
    private float offset;
    private float lineHeight;
    private final TextPaint paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private boolean centerHorizontal;
    private boolean fadingEdge;
    private IndexListener listener;
    private ValueAnimator animator;

    private final int touchSlop;
    private float downY;
    private float lastY;
    private boolean dragging;

    public LyricsView(Context context) {
        this(context, null);
    }

    public LyricsView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LyricsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16,
                getResources().getDisplayMetrics()));
        // The line pitch is twice the text size, e.g. 16sp at scale 2 gives 32 px text and 64 px
        // lines.
        lineHeight = paint.getTextSize() * 2f;
    }

    public void setCenterHorizontal(boolean centerHorizontal) {
        this.centerHorizontal = centerHorizontal;
        invalidate();
    }

    public void setEnableFadingEdge(boolean enable) {
        fadingEdge = enable;
        invalidate();
    }

    public void setListener(IndexListener listener) {
        this.listener = listener;
    }

    public void setLyrics(Lyrics lyrics) {
        // Null or empty lyrics go through reset, which also clears a drag in progress.
        if (lyrics == null || lyrics.mLines == null || lyrics.mLines.isEmpty()) {
            reset();
            return;
        }
        stopAnimation();
        // The list is held, not copied, so later changes to lyrics.mLines show on the next draw.
        lines = lyrics.mLines;
        // With -1 and offset 0, an updateTime before the first line's time has nothing to move.
        currentLine = -1;
        offset = 0;
        invalidate();
    }

    public void reset() {
        stopAnimation();
        lines = new ArrayList<Lyrics.Line>();
        currentLine = -1;
        offset = 0;
        dragging = false;
        invalidate();
    }

    /**
     * Makes the last line starting at or before positionMs current. Only a change of line moves
     * the view, so frequent calls with the same line are cheap.
     */
    public void updateTime(int positionMs, boolean smooth) {
        // While the user drags, playback time is ignored so it does not pull the lines from under
        // the finger.
        if (lines.isEmpty() || dragging) {
            return;
        }
        int index = -1;
        // The loop stops at the first line that starts after positionMs, so lines must be in
        // ascending time order; times 0, 5000, 9000 at 6000 ms give index 1.
        for (int i = 0; i < lines.size() && lines.get(i).mTime <= positionMs; i++) {
            index = i;
        }
        if (index == currentLine) {
            return;
        }
        currentLine = index;
        scrollToLine(Math.max(index, 0), smooth);
    }

    private void scrollToLine(int index, boolean smooth) {
        // Cancelling first keeps two animators from writing offset at once.
        stopAnimation();
        float target = index * lineHeight;
        if (!smooth) {
            offset = target;
            invalidate();
            return;
        }
        // The animation starts from the current offset, so an interrupted scroll carries on from
        // where it was.
        animator = ValueAnimator.ofFloat(offset, target);
        animator.setDuration(SCROLL_DURATION);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                offset = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    private void stopAnimation() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Cancelling stops update callbacks from reaching a view that has left the window.
        stopAnimation();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (lines.isEmpty()) {
            return;
        }
        int left = getPaddingLeft();
        int width = getWidth() - left - getPaddingRight();
        float centerY = getHeight() / 2f;
        float x;
        if (centerHorizontal) {
            paint.setTextAlign(Paint.Align.CENTER);
            x = left + width / 2f;
        } else {
            paint.setTextAlign(Paint.Align.LEFT);
            x = left;
        }
        Paint.FontMetrics fm = paint.getFontMetrics();
        // Ascent is negative, so this shift moves the baseline to put the glyphs' middle on y.
        float baselineShift = -(fm.ascent + fm.descent) / 2f;
        // Only lines that can be on screen are drawn.
        int first = Math.max(0, (int) ((offset - centerY) / lineHeight) - 1);
        int last = Math.min(lines.size() - 1, (int) ((offset + centerY) / lineHeight) + 1);
        for (int i = first; i <= last; i++) {
            float y = centerY + i * lineHeight - offset;
            int alpha = 255;
            // The centreY check avoids dividing by zero before the view has a height.
            if (fadingEdge && centerY > 0) {
                // Fully opaque at the centre, fading to 0 at the top and bottom edges; halfway out
                // gives alpha 127.
                float fraction = 1f - Math.abs(y - centerY) / centerY;
                alpha = (int) (255 * Math.max(0f, Math.min(1f, fraction)));
            }
            paint.setColor(i == currentLine ? CURRENT_TEXT_COLOR : TEXT_COLOR);
            // setColor also sets alpha, so the fade has to be applied after it.
            paint.setAlpha(alpha);
            String text = lines.get(i).mText == null ? "" : lines.get(i).mText;
            CharSequence shown = TextUtils.ellipsize(text, paint, width, TextUtils.TruncateAt.END);
            canvas.drawText(shown, 0, shown.length(), x, y + baselineShift, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Without lines the view neither scrolls nor reports taps.
        if (lines.isEmpty()) {
            return super.onTouchEvent(event);
        }
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                stopAnimation();
                downY = y;
                lastY = y;
                dragging = false;
                // Claiming the down event is what delivers the rest of the gesture here.
                return true;
            case MotionEvent.ACTION_MOVE:
                // Movement within the touch slop still counts as a tap.
                if (!dragging && Math.abs(y - downY) > touchSlop) {
                    dragging = true;
                    ViewParent parent = getParent();
                    if (parent != null) {
                        // Stops a scrolling parent from taking over the drag.
                        parent.requestDisallowInterceptTouchEvent(true);
                    }
                }
                if (dragging) {
                    float max = (lines.size() - 1) * lineHeight;
                    // Moving the finger down lowers offset and brings earlier lines into view; the
                    // range is 0 to the last line's position.
                    offset = Math.max(0f, Math.min(max, offset - (y - lastY)));
                    invalidate();
                }
                lastY = y;
                return true;
            case MotionEvent.ACTION_UP:
                if (dragging) {
                    dragging = false;
                    // The line nearest the centre becomes current, and the listener receives its
                    // start time.
                    int index = lineAt(getHeight() / 2f);
                    currentLine = index;
                    scrollToLine(index, true);
                    if (listener != null) {
                        listener.onChanged((int) lines.get(index).mTime);
                    }
                } else {
                    performClick();
                    int index = lineAt(y);
                    // lineAt clamps, so only a tap within half a line of a line's centre counts.
                    float lineY = getHeight() / 2f + index * lineHeight - offset;
                    if (listener != null && Math.abs(lineY - y) <= lineHeight / 2f) {
                        listener.onSelected(index);
                    }
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    scrollToLine(Math.max(currentLine, 0), true);
                }
                return true;
            default:
                return true;
        }
    }

    /** Line drawn nearest to the view y coordinate, clamped to the valid range. */
    private int lineAt(float y) {
        // Inverts the draw formula y = centre + i * lineHeight - offset and rounds to the nearest
        // line.
        int index = Math.round((y - getHeight() / 2f + offset) / lineHeight);
        return Math.max(0, Math.min(lines.size() - 1, index));
    }
}
