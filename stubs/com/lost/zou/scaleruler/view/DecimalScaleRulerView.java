// Stand-in for the com.lost.zou.scaleruler library: a ruler dragged sideways to pick a value, shown with one decimal.
package com.lost.zou.scaleruler.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.widget.OverScroller;

/**
 * One tick per whole unit between min and max; every span-th tick is long and labelled, the
 * half-span tick is middle sized. The value under the centre line is drawn above the ticks.
 * setValue moves the ruler without calling the listener; dragging reports each change of 0.1.
 */
public class DecimalScaleRulerView extends View {

    public interface OnValueChangeListener {
        void onValueChange(float value);
    }

    private int itemSpacing, maxLineHeight, middleLineHeight, minLineHeight, textMarginTop, textSize;
    private float minValue = 0, maxValue = 100, value = 0, reportedValue = 0;
    private int span = 10;
    // pixels scrolled from minValue
    private float offset;
    private String unitText = "";
    private final SparseArray<String> specialTexts = new SparseArray<String>();
    private OnValueChangeListener valueChangeListener;
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint markPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final OverScroller scroller;
    private VelocityTracker velocityTracker;
    private float lastX;

    public DecimalScaleRulerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new OverScroller(context);
        float d = context.getResources().getDisplayMetrics().density;
        linePaint.setColor(Color.parseColor("#999999"));
        linePaint.setStrokeWidth(Math.max(1, d));
        textPaint.setColor(Color.parseColor("#666666"));
        textPaint.setTextAlign(Paint.Align.CENTER);
        markPaint.setColor(Color.parseColor("#00a6ac"));
        markPaint.setStrokeWidth(Math.max(2, 2 * d));
        markPaint.setTextAlign(Paint.Align.CENTER);
        setParam((int) (30 * d), (int) (42 * d), (int) (28 * d), (int) (16 * d), (int) (9 * d), (int) (18 * d));
    }

    /** Sizes in pixels: tick spacing, long/middle/short tick heights, gap before text, label text size. */
    public void setParam(int itemSpacing, int maxLineHeight, int middleLineHeight, int minLineHeight,
                         int textMarginTop, int textSize) {
        this.itemSpacing = Math.max(1, itemSpacing);
        this.maxLineHeight = maxLineHeight;
        this.middleLineHeight = middleLineHeight;
        this.minLineHeight = minLineHeight;
        this.textMarginTop = textMarginTop;
        this.textSize = textSize;
        textPaint.setTextSize(textSize);
        markPaint.setTextSize(textSize * 1.3f);
        offset = (value - minValue) * this.itemSpacing;
        requestLayout();
        invalidate();
    }

    public void initViewParam(float defaultValue, float minValue, float maxValue, int span) {
        this.minValue = minValue;
        this.maxValue = Math.max(minValue, maxValue);
        this.span = Math.max(1, span);
        setValue(defaultValue);
    }

    public void setValueChangeListener(OnValueChangeListener listener) {
        valueChangeListener = listener;
    }

    public void setValue(float value) {
        scroller.forceFinished(true);
        this.value = Math.max(minValue, Math.min(maxValue, value));
        reportedValue = round(this.value);
        offset = (this.value - minValue) * itemSpacing;
        invalidate();
    }

    /** Shows text instead of the number at the tick for value. */
    public void setSpecialText(int value, String text) {
        specialTexts.put(value, text);
        invalidate();
    }

    public void setUnitText(String unitText) {
        this.unitText = unitText == null ? "" : unitText;
        invalidate();
    }

    private static float round(float v) {
        return Math.round(v * 10) / 10f;
    }

    private static String format(float v) {
        return v == (int) v ? String.valueOf((int) v) : String.valueOf(round(v));
    }

    private void scrollToOffset(float newOffset) {
        offset = Math.max(0, Math.min((maxValue - minValue) * itemSpacing, newOffset));
        value = minValue + offset / itemSpacing;
        float rounded = round(value);
        if (rounded != reportedValue) {
            reportedValue = rounded;
            if (valueChangeListener != null) {
                valueChangeListener.onValueChange(rounded);
            }
        }
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = getPaddingTop() + getPaddingBottom() + (int) (markPaint.getTextSize() * 1.3f)
                + textMarginTop + maxLineHeight + textMarginTop + (int) (textSize * 1.3f);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float centerX = getWidth() / 2f;
        float valueBaseline = getPaddingTop() + markPaint.getTextSize();
        canvas.drawText(format(reportedValue) + unitText, centerX, valueBaseline, markPaint);
        float top = valueBaseline + markPaint.getTextSize() * 0.3f + textMarginTop;
        int count = Math.round(maxValue - minValue);
        int first = Math.max(0, (int) Math.floor((offset - centerX) / itemSpacing));
        int last = Math.min(count, (int) Math.ceil((offset + centerX) / itemSpacing));
        canvas.drawLine(0, top, getWidth(), top, linePaint);
        for (int i = first; i <= last; i++) {
            float x = centerX + i * itemSpacing - offset;
            float tickValue = minValue + i;
            int whole = Math.round(tickValue);
            boolean isLong = tickValue == whole && whole % span == 0;
            boolean isMiddle = tickValue == whole && span > 1 && whole % span == span / 2;
            int h = isLong ? maxLineHeight : isMiddle ? middleLineHeight : minLineHeight;
            canvas.drawLine(x, top, x, top + h, linePaint);
            String special = tickValue == whole ? specialTexts.get(whole) : null;
            if (special != null || isLong) {
                canvas.drawText(special != null ? special : format(tickValue), x,
                        top + maxLineHeight + textMarginTop + textSize, textPaint);
            }
        }
        canvas.drawLine(centerX, top, centerX, top + maxLineHeight, markPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                scroller.forceFinished(true);
                lastX = event.getX();
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                scrollToOffset(offset + lastX - event.getX());
                lastX = event.getX();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                velocityTracker.computeCurrentVelocity(1000);
                int velocityX = (int) velocityTracker.getXVelocity();
                velocityTracker.recycle();
                velocityTracker = null;
                scroller.fling((int) offset, 0, -velocityX, 0, 0, (int) ((maxValue - minValue) * itemSpacing), 0, 0);
                postInvalidateOnAnimation();
                break;
        }
        return true;
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            scrollToOffset(scroller.getCurrX());
            postInvalidateOnAnimation();
        }
    }
}
