/*
 * Draws a horizontal track with one or two round thumbs and turns touches into values between a
 * minimum and a maximum. A touch x is mapped to a value through the track geometry, which is the
 * padding plus one thumb radius on each side. The value is then snapped to steps when steps are
 * set, clamped to the range, and held apart from the other thumb by the reserve before it is
 * stored. Values are kept in value units, not pixels, so a resize or a new range only redraws the
 * thumbs. The listener hears each change, plus one start and one stop for every drag.
 */
package com.talviria.app.beautifulwords.widgt;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.talviria.app.movetext.R;

/**
 * Slider with one thumb (rsb_mode 1) or two (rsb_mode 2) over rsb_min..rsb_max from XML. The left
 * thumb holds the first value; with one thumb the second value stays at max. setValue reports the
 * change to the listener with isFromUser false, a drag with true.
 */
public class RangeSeekBar extends View {

    /**
     * isLeft names the thumb held for the whole drag; with one thumb it is always true.
     */
    public interface OnRangeChangedListener {
        void onRangeChanged(RangeSeekBar view, float leftValue, float rightValue, boolean isFromUser);

        void onStartTrackingTouch(RangeSeekBar view, boolean isLeft);

        void onStopTrackingTouch(RangeSeekBar view, boolean isLeft);
    }

    private float minValue;
    private float maxValue = 100;
    /** Smallest gap kept between the two thumbs. */
    private float reserveValue;
    /** Number of steps the range snaps to; 0 for none. */
    private int cellsCount;
    /**
     * 1 means one thumb and 2 means two; every check here tests only for 2, so any other value
     * acts like 1.
     */
    private int seekBarMode = 1;
    private float leftValue;
    /**
     * In mode 1, setValue and setRules force this to maxValue.
     */
    private float rightValue;

    private OnRangeChangedListener onRangeChangedListener;
    private Paint linePaint;
    private Paint progressPaint;
    private Paint thumbPaint;
    private Paint thumbStrokePaint;
    private float thumbRadius;
    private float lineHeight;
    /**
     * Fixed on ACTION_DOWN, so later moves keep going to the same thumb.
     */
    private boolean isTouchLeft;
    /**
     * Set on down and cleared on up or cancel, so the moves and the stop callback all belong to
     * one drag.
     */
    private boolean isTracking;

    public RangeSeekBar(Context context) {
        this(context, null);
    }

    public RangeSeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RangeSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Without XML attributes the range stays 0..100 with one thumb.
        if (attrs != null) {
            TypedArray t = context.obtainStyledAttributes(attrs, R.styleable.RangeSeekBar);
            minValue = t.getFloat(R.styleable.RangeSeekBar_rsb_min, 0);
            maxValue = t.getFloat(R.styleable.RangeSeekBar_rsb_max, 100);
            seekBarMode = t.getInt(R.styleable.RangeSeekBar_rsb_mode, 1);
            t.recycle();
        }
        // The thumbs start at the two ends of the range.
        leftValue = minValue;
        rightValue = maxValue;
        // Sizes are in dp: a 10dp thumb radius and a 3dp track, e.g. 20px and 6px at density 2.
        float density = getResources().getDisplayMetrics().density;
        thumbRadius = 10 * density;
        lineHeight = 3 * density;
        linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        linePaint.setColor(Color.parseColor("#D7D7D7"));
        linePaint.setStrokeWidth(lineHeight);
        linePaint.setStrokeCap(Paint.Cap.ROUND);
        // The progress paint copies the track's width and round cap and only changes the colour.
        progressPaint = new Paint(linePaint);
        progressPaint.setColor(Color.parseColor("#7B68EE"));
        thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        thumbPaint.setColor(Color.WHITE);
        thumbStrokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        thumbStrokePaint.setStyle(Paint.Style.STROKE);
        thumbStrokePaint.setStrokeWidth(density);
        thumbStrokePaint.setColor(Color.parseColor("#7B68EE"));
    }

    public void setOnRangeChangedListener(OnRangeChangedListener listener) {
        onRangeChangedListener = listener;
    }

    /**
     * min..max with reserve the least gap between the thumbs and cells the number of steps (0 for
     * none). Values are kept inside the new range.
     */
    public void setRules(float min, float max, float reserve, int cells) {
        minValue = min;
        maxValue = max;
        reserveValue = reserve;
        cellsCount = cells;
        // A value that still fits is kept, and one outside is pulled to the nearest end, e.g. left
        // 80 under a new range 0..50 becomes 50; the listener is not called.
        leftValue = clamp(leftValue);
        rightValue = seekBarMode == 2 ? clamp(rightValue) : maxValue;
        invalidate();
    }

    /**
     * Changes the range only, with no steps.
     */
    public void setRange(float min, float max) {
        // The current reserve is kept and any steps are dropped.
        setRules(min, max, reserveValue, 0);
    }

    public void setValue(float value) {
        // Passes the current right value, so with two thumbs only the left one is set.
        setValue(value, rightValue);
    }

    public void setValue(float left, float right) {
        leftValue = clamp(left);
        if (seekBarMode == 2) {
            rightValue = clamp(right);
            // The right value is never left below the left one; the reserve is applied only in
            // moveThumb, not here.
            if (rightValue < leftValue) {
                rightValue = leftValue;
            }
        } else {
            rightValue = maxValue;
        }
        invalidate();
        if (onRangeChangedListener != null) {
            onRangeChangedListener.onRangeChanged(this, leftValue, rightValue, false);
        }
    }

    private float clamp(float value) {
        // Ordering the bounds first lets a reversed range, with min above max, clamp correctly.
        float low = Math.min(minValue, maxValue);
        float high = Math.max(minValue, maxValue);
        return Math.max(low, Math.min(high, value));
    }

    private float snap(float value) {
        if (cellsCount > 0 && maxValue != minValue) {
            // e.g. 0..100 in 4 cells gives a step of 25, so 37 becomes 0 + round(1.48)*25 = 25; a
            // range of zero width skips snapping so the step is never 0.
            float step = (maxValue - minValue) / cellsCount;
            value = minValue + Math.round((value - minValue) / step) * step;
        }
        return clamp(value);
    }

    private float getLineLeft() {
        // The track starts one thumb radius inside the padding, so a thumb at min is not cut off.
        return getPaddingLeft() + thumbRadius;
    }

    private float getLineWidth() {
        // Never negative, so a view narrower than two thumbs draws a track of zero length.
        return Math.max(0, getWidth() - getPaddingLeft() - getPaddingRight() - thumbRadius * 2);
    }

    private float valueToX(float value) {
        // A range of zero width puts every value at the track start instead of dividing by zero.
        if (maxValue == minValue) {
            return getLineLeft();
        }
        return getLineLeft() + (value - minValue) / (maxValue - minValue) * getLineWidth();
    }

    private float xToValue(float x) {
        // A track of zero width maps every touch to min.
        if (getLineWidth() <= 0) {
            return minValue;
        }
        // Touches past either end are pinned to 0 or 1; e.g. padding 0, width 220 and radius 10
        // give a track from 10 to 210, so x = 60 gives 0.25, which is 25 on a 0..100 range.
        float percent = Math.max(0, Math.min(1, (x - getLineLeft()) / getLineWidth()));
        return minValue + percent * (maxValue - minValue);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The default is twenty thumb radii wide, and one thumb plus padding plus 4px high;
        // resolveSize lets an exact or smaller parent size win.
        int defaultW = (int) (thumbRadius * 20);
        int defaultH = (int) (thumbRadius * 2 + getPaddingTop() + getPaddingBottom()) + 4;
        setMeasuredDimension(resolveSize(defaultW, widthMeasureSpec), resolveSize(defaultH, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The track runs through the vertical middle of the padded area.
        float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        float left = getLineLeft();
        canvas.drawLine(left, cy, left + getLineWidth(), cy, linePaint);
        float leftX = valueToX(leftValue);
        // Two thumbs colour the span between them, while one thumb colours from the track start up
        // to itself; the left thumb is drawn last, so it sits on top when the two meet.
        if (seekBarMode == 2) {
            float rightX = valueToX(rightValue);
            canvas.drawLine(leftX, cy, rightX, cy, progressPaint);
            drawThumb(canvas, rightX, cy);
        } else {
            canvas.drawLine(left, cy, leftX, cy, progressPaint);
        }
        drawThumb(canvas, leftX, cy);
    }

    private void drawThumb(Canvas canvas, float x, float y) {
        canvas.drawCircle(x, y, thumbRadius, thumbPaint);
        canvas.drawCircle(x, y, thumbRadius, thumbStrokePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A disabled bar does not consume the gesture.
        if (!isEnabled()) {
            return false;
        }
        float x = event.getX();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // With two thumbs the nearer one moves; on a tie, the one on the side of the touch.
                isTouchLeft = true;
                if (seekBarMode == 2) {
                    float dl = Math.abs(x - valueToX(leftValue));
                    float dr = Math.abs(x - valueToX(rightValue));
                    // e.g. with both thumbs at x 100, a touch at 90 picks the left one and a touch
                    // at 110 the right one, so thumbs that overlap can still be pulled apart.
                    isTouchLeft = dl < dr || (dl == dr && x <= valueToX(leftValue));
                }
                isTracking = true;
                // Stops a scrolling parent from taking over the horizontal drag until it ends.
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                if (onRangeChangedListener != null) {
                    onRangeChangedListener.onStartTrackingTouch(this, isTouchLeft);
                }
                // The thumb jumps to the touch point at once, so a tap on the track sets a value.
                moveThumb(x);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (isTracking) {
                    moveThumb(x);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (isTracking) {
                    isTracking = false;
                    if (getParent() != null) {
                        getParent().requestDisallowInterceptTouchEvent(false);
                    }
                    if (onRangeChangedListener != null) {
                        onRangeChangedListener.onStopTrackingTouch(this, isTouchLeft);
                    }
                }
                return true;
        }
        // Other actions, such as a second pointer, go to the default View handling.
        return super.onTouchEvent(event);
    }

    /**
     * A thumb never passes the other one closer than the reserve (when the range has room for it).
     */
    private void moveThumb(float x) {
        // Steps and clamping are applied first, then the reserve.
        float value = snap(xToValue(x));
        // The reserve is dropped when the whole range is narrower than it, e.g. a reserve of 10 on
        // a 0..5 range becomes 0.
        float reserve = Math.abs(maxValue - minValue) >= reserveValue ? reserveValue : 0;
        if (isTouchLeft) {
            // e.g. range 0..100, reserve 10 and the right thumb at 50: dragging the left thumb to
            // 45 stops it at 40.
            if (seekBarMode == 2 && value > rightValue - reserve) {
                value = rightValue - reserve;
            }
            // An unchanged value returns early, so moves inside one step neither redraw nor call
            // the listener.
            if (value == leftValue) {
                return;
            }
            leftValue = value;
        } else {
            // Reached only with two thumbs, since with one thumb isTouchLeft is always true.
            if (value < leftValue + reserve) {
                value = leftValue + reserve;
            }
            if (value == rightValue) {
                return;
            }
            rightValue = value;
        }
        invalidate();
        if (onRangeChangedListener != null) {
            onRangeChangedListener.onRangeChanged(this, leftValue, rightValue, true);
        }
    }
}
