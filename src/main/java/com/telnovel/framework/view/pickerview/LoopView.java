/*
 * Draws a wheel of strings whose position is held as a pixel offset, scrollOffset, from the row
 * initPosition. The centred row is initPosition plus that offset in whole item heights, wrapped or
 * clamped by indexAt. Dragging moves the offset directly, while release, tap, cancel and fling
 * call settle, which rounds the target to a whole row and lets repeated 2000 messages ease toward
 * it. Setting the list or the start position resets the offset and drops pending easing.
 * selectedItem changes only in itemSelected.
 */
package com.telnovel.framework.view.pickerview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import java.util.ArrayList;

/**
 * A wheel picker: shows the texts of setArrayList in a vertical wheel that is dragged or flung and
 * comes to rest with one item on the centre line; getSelectedItem() is that item's index.
 * MessageHandler drives it: 1000 redraw, 2000 one step of the settling scroll, 3000 at rest.
 */
public class LoopView extends View {

    private static final int VISIBLE_ITEMS = 7;
    private static final float LINE_SPACING = 2.0f;

    private final MessageHandler handler;
    private final GestureDetector gestureDetector;
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint centerTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Vertical movement smaller than this between press and release counts as a tap.
     */
    private final int touchSlop;

    private ArrayList<String> items = new ArrayList<>();
    private boolean loop = true;
    private int initPosition;
    private int selectedItem = -1;
    /** scroll offset in pixels from initPosition */
    private float scrollOffset;
    /**
     * Offset the settling scroll eases toward; settle makes it a whole multiple of itemHeight.
     */
    private float targetOffset;
    private float lastY;
    private float downY;

    public LoopView(Context context) {
        this(context, null);
    }

    public LoopView(Context context, AttributeSet attrs) {
        super(context, attrs);
        handler = new MessageHandler(this);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        textPaint.setColor(Color.parseColor("#AFAFAF"));
        textPaint.setTextAlign(Paint.Align.CENTER);
        centerTextPaint.setColor(Color.parseColor("#313131"));
        centerTextPaint.setTextAlign(Paint.Align.CENTER);
        linePaint.setColor(Color.parseColor("#D5D5D5"));
        setTextSize(16);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // A fling projects the offset a quarter of the velocity ahead; a downward fling
                // (positive velocityY) lowers the offset and so brings earlier items to the
                // centre.
                settle(scrollOffset - velocityY * 0.25f);
                return true;
            }
        });
    }

    /**
     * Text size in sp.
     */
    public void setTextSize(float size) {
        float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, size, getResources().getDisplayMetrics());
        textPaint.setTextSize(px);
        centerTextPaint.setTextSize(px);
        requestLayout();
        invalidate();
    }

    /**
     * The wheel stops at the first and the last item instead of wrapping around.
     */
    public void setNotLoop() {
        loop = false;
    }

    public void setArrayList(ArrayList<String> list) {
        items = list == null ? new ArrayList<String>() : list;
        reset();
    }

    public void setInitPosition(int position) {
        initPosition = position;
        reset();
    }

    /**
     * The index of the item on the centre line when the wheel last came to rest; -1 without items.
     */
    public int getSelectedItem() {
        return selectedItem;
    }

    private void reset() {
        // Queued easing steps are dropped so they don't carry on toward an offset meant for the
        // old list or position; itemSelected then makes getSelectedItem report initPosition,
        // wrapped or clamped.
        handler.removeMessages(2000);
        scrollOffset = 0;
        targetOffset = 0;
        itemSelected();
        invalidate();
    }

    private float itemHeight() {
        return textPaint.getTextSize() * LINE_SPACING;
    }

    private int indexAt(int raw) {
        int size = items.size();
        if (loop) {
            // Wrapping keeps negative values in range: size 5, raw -1 gives ((-1 % 5) + 5) % 5 =
            // 4. itemSelected and onDraw both return early on an empty list, since size 0 here
            // would divide by zero.
            return ((raw % size) + size) % size;
        }
        return Math.max(0, Math.min(size - 1, raw));
    }

    private int currentIndex() {
        // Example: itemHeight 64, initPosition 2, offset 100 rounds to 2 rows, so raw index 4.
        return indexAt(initPosition + Math.round(scrollOffset / itemHeight()));
    }

    private float clamp(float offset) {
        if (loop || items.isEmpty()) {
            return offset;
        }
        // Offsets at which the first and the last item sit on the centre line; with initPosition
        // 2, 5 items and itemHeight 64 the range is -128 to 128.
        float min = -initPosition * itemHeight();
        float max = (items.size() - 1 - initPosition) * itemHeight();
        return Math.max(min, Math.min(max, offset));
    }

    /**
     * Scrolls smoothly to the item nearest to the given offset.
     */
    private void settle(float offset) {
        // Snaps to the nearest whole row before clamping: offset 100 with itemHeight 64 rounds to
        // 2 rows, target 128. Removing queued 2000 messages keeps a single easing chain running.
        targetOffset = clamp(Math.round(offset / itemHeight()) * itemHeight());
        handler.removeMessages(2000);
        handler.sendEmptyMessage(2000);
    }

    /**
     * One step of the settling scroll (message 2000).
     */
    static void smoothScroll(LoopView view) {
        // Each step covers a quarter of the remaining distance but at least 1 px: 40 px left moves
        // 10, 3 px left moves 1. Under 1 px the offset snaps to the target and 3000 reports rest;
        // otherwise 1000 redraws and 2000 repeats after 10 ms.
        float remaining = view.targetOffset - view.scrollOffset;
        if (Math.abs(remaining) < 1f) {
            view.scrollOffset = view.targetOffset;
            view.invalidate();
            view.handler.sendEmptyMessage(3000);
            return;
        }
        float step = remaining * 0.25f;
        if (Math.abs(step) < 1f) {
            step = Math.signum(remaining);
        }
        view.scrollOffset += step;
        view.handler.sendEmptyMessage(1000);
        view.handler.sendEmptyMessageDelayed(2000, 10);
    }

    /**
     * The wheel came to rest (message 3000).
     */
    void itemSelected() {
        selectedItem = items.isEmpty() ? -1 : currentIndex();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        // Height defaults to seven rows unless the parent's spec limits it.
        int height = resolveSize((int) (itemHeight() * VISIBLE_ITEMS), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (items.isEmpty()) {
            return;
        }
        float itemHeight = itemHeight();
        float centerY = getHeight() / 2f;
        float centerX = getWidth() / 2f;
        canvas.drawLine(0, centerY - itemHeight / 2, getWidth(), centerY - itemHeight / 2, linePaint);
        canvas.drawLine(0, centerY + itemHeight / 2, getWidth(), centerY + itemHeight / 2, linePaint);

        // steps is the number of whole rows scrolled past initPosition; rest, between minus and
        // plus half a row, shifts every row so motion stays smooth between snaps.
        int steps = Math.round(scrollOffset / itemHeight);
        float rest = scrollOffset - steps * itemHeight;
        // Covers the height plus one extra row on each side: height 448 at itemHeight 64 gives
        // half 5, so rows -5 to 5 are drawn.
        int half = (int) Math.ceil(getHeight() / itemHeight / 2) + 1;
        for (int i = -half; i <= half; i++) {
            int raw = initPosition + steps + i;
            if (!loop && (raw < 0 || raw >= items.size())) {
                continue;
            }
            String text = items.get(indexAt(raw));
            float y = centerY + i * itemHeight - rest;
            Paint paint = i == 0 ? centerTextPaint : textPaint;
            // ascent is negative, so subtracting half of ascent plus descent puts the text's
            // vertical middle on y.
            float baseline = y - (paint.ascent() + paint.descent()) / 2;
            canvas.drawText(text == null ? "" : text, centerX, baseline, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (items.isEmpty()) {
            return super.onTouchEvent(event);
        }
        // The detector sees every event first; when it reports a fling on release, settle has
        // already run and the switch below is skipped.
        if (gestureDetector.onTouchEvent(event)) {
            return true;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A press stops any easing in progress so the wheel stays under the finger.
                handler.removeMessages(2000);
                lastY = event.getY();
                downY = lastY;
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                // Moving the finger up raises the offset, which brings later items toward the
                // centre; clamp stops a non-looping wheel at its ends.
                scrollOffset = clamp(scrollOffset + lastY - event.getY());
                lastY = event.getY();
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
                // A tap's offset is its distance from the centre line, so tapping one row below
                // centre advances the wheel by one row.
                if (Math.abs(event.getY() - downY) < touchSlop) {
                    // a tap moves the tapped item to the centre line
                    settle(scrollOffset + event.getY() - getHeight() / 2f);
                } else {
                    settle(scrollOffset);
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                settle(scrollOffset);
                return true;
        }
        return super.onTouchEvent(event);
    }
}
