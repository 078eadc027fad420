/*
 * Shows a dialog built in code around a custom view. The user picks a hue on a ring, darkens or
 * lightens it on a bar, and confirms by tapping the centre disc. PickerView keeps two colours:
 * baseColor, which the ring sets and the bar's gradient uses, and color, the current choice shown
 * in the disc. Touches go to whichever control was hit at ACTION_DOWN, so a drag stays with the
 * control it began on. The drawn gradients and the touch lookup both space the same colour stops
 * evenly, so the colour under the finger is the one picked.
 */
package com.talviria.app.beautifulwords.util;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.SweepGradient;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.share.cool.PixelUtil;

/**
 * A colour picker: a hue ring, a shade bar under it (black - hue - white) and, in the middle of
 * the ring, a disc showing the colour; tapping the disc hands the colour to the listener and
 * closes the dialog.
 */
public class ColorPickerDialog extends Dialog {

    /**
     * Called once, with an opaque colour, when the centre disc is tapped; dragging on the ring or
     * bar never calls it.
     */
    public interface OnColorChangedListener {
        void colorChanged(int color);
    }

    private final OnColorChangedListener mListener;
    private final int mInitialColor;
    private final String mTitle;

    /**
     * Only stores the values; the view that uses initialColor is built later, in onCreate.
     */
    public ColorPickerDialog(Context context, int initialColor, String title, OnColorChangedListener listener) {
        super(context);
        mListener = listener;
        mInitialColor = initialColor;
        mTitle = title;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Context context = getContext();
        // 12dp, used both as the root padding and as the gap under the title.
        int pad = PixelUtil.dp2PixelINT(12, context);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER_HORIZONTAL);
        root.setPadding(pad, pad, pad, pad);
        TextView titleView = new TextView(context);
        titleView.setText(mTitle);
        titleView.setGravity(Gravity.CENTER);
        titleView.setPadding(0, 0, 0, pad);
        root.addView(titleView);
        // PickerView measures itself at a fixed size, so the dialog wraps it and the root's
        // gravity centres it.
        root.addView(new PickerView(context, mInitialColor));
        setContentView(root);
    }

    /**
     * With a null listener the tap only closes the dialog; otherwise the colour is reported before
     * dismissing.
     */
    private void onPicked(int color) {
        if (mListener != null) {
            mListener.colorChanged(color);
        }
        dismiss();
    }

    /**
     * Seven evenly spaced stops that start and end on red, so the ring has no seam where the angle
     * wraps from 1 back to 0.
     */
    private static final int[] HUES = {0xFFFF0000, 0xFFFFFF00, 0xFF00FF00, 0xFF00FFFF,
            0xFF0000FF, 0xFFFF00FF, 0xFFFF0000};

    /** Mixes a and b, t = 0 gives a, 1 gives b. */
    private static int mix(int a, int b, float t) {
        // Alpha is forced to 255 and each channel is interpolated linearly and rounded, e.g.
        // mix(black, white, 0.5f) gives 128 per channel because 127.5 rounds up.
        return Color.argb(255,
                Math.round(Color.red(a) + (Color.red(b) - Color.red(a)) * t),
                Math.round(Color.green(a) + (Color.green(b) - Color.green(a)) * t),
                Math.round(Color.blue(a) + (Color.blue(b) - Color.blue(a)) * t));
    }

    /** The colour at fraction unit (0..1) along colours spaced evenly. */
    private static int colorAt(int[] colors, float unit) {
        // Clamping keeps a finger dragged past either end of the bar at black or white instead of
        // indexing outside the array.
        unit = Math.max(0f, Math.min(1f, unit));
        // With HUES (7 entries) and unit 0.25: p = 1.5 and i = 1, so yellow and green mix half and
        // half, giving 0xFF80FF00.
        float p = unit * (colors.length - 1);
        // Capping i at length - 2 makes unit 1 give t = 1 on the last pair, which is exactly the
        // last colour, rather than reading past the end.
        int i = Math.min((int) p, colors.length - 2);
        return mix(colors[i], colors[i + 1], p - i);
    }

    private class PickerView extends View {
        /**
         * zone records which control the current gesture started on and stays fixed until the
         * finger lifts.
         */
        private static final int ZONE_NONE = 0, ZONE_RING = 1, ZONE_CENTER = 2, ZONE_BAR = 3;

        private final float ringRadius;   // middle of the ring
        private final float ringWidth;
        /**
         * The 44dp disc lies inside the ring's inner edge at 84dp (100 - 32/2), so zoneAt can
         * never match both.
         */
        private final float centerRadius;
        private final float barHeight;
        private final float gap;
        private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Paint centerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final RectF barRect = new RectF();
        private int baseColor;   // the colour in the middle of the shade bar
        private int color;       // the colour picked so far
        private int zone = ZONE_NONE;

        PickerView(Context context, int initialColor) {
            super(context);
            ringRadius = PixelUtil.dp2Pixel(100, context);
            ringWidth = PixelUtil.dp2Pixel(32, context);
            centerRadius = PixelUtil.dp2Pixel(44, context);
            barHeight = PixelUtil.dp2Pixel(32, context);
            gap = PixelUtil.dp2Pixel(16, context);
            ringPaint.setStyle(Paint.Style.STROKE);
            ringPaint.setStrokeWidth(ringWidth);
            framePaint.setStyle(Paint.Style.STROKE);
            framePaint.setStrokeWidth(PixelUtil.dp2Pixel(2, context));
            framePaint.setColor(Color.GRAY);
            // ORing in 0xFF000000 forces full alpha, so a translucent initial colour still shows
            // solid and later mixes stay opaque.
            baseColor = initialColor | 0xFF000000;
            color = baseColor;
            centerPaint.setColor(color);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // The square holds the ring plus half its stroke on each side: 2 * 100dp + 32dp =
            // 232dp. The 16dp gap and the 32dp bar bring the height to 280dp. The measure specs
            // are ignored.
            int size = (int) (2 * ringRadius + ringWidth);
            setMeasuredDimension(size, (int) (size + gap + barHeight));
        }

        @Override
        protected void onSizeChanged(int w, int h, int oldw, int oldh) {
            // The sweep's centre depends on the width, so the shader is rebuilt whenever the size
            // is set or changes.
            ringPaint.setShader(new SweepGradient(cx(), cy(), HUES, null));
            // The bar starts one gap below the ring's outer edge and spans the full view width.
            float top = cy() + ringRadius + ringWidth / 2 + gap;
            barRect.set(0, top, getWidth(), top + barHeight);
            updateBarShader();
        }

        private float cx() {
            // Follows the actual width, which can be larger than the measured square.
            return getWidth() / 2f;
        }

        private float cy() {
            // Fixed, so the ring's outer edge touches the top of the view.
            return ringRadius + ringWidth / 2;
        }

        /**
         * The gradient bakes in baseColor, so it must be rebuilt every time baseColor changes, or
         * the bar keeps showing the old hue.
         */
        private void updateBarShader() {
            barPaint.setShader(new LinearGradient(barRect.left, 0, barRect.right, 0,
                    new int[]{Color.BLACK, baseColor, Color.WHITE}, null, Shader.TileMode.CLAMP));
        }

        @Override
        protected void onDraw(Canvas canvas) {
            // The frames are drawn after the disc and bar fills, so they sit on top.
            canvas.drawCircle(cx(), cy(), ringRadius, ringPaint);
            canvas.drawCircle(cx(), cy(), centerRadius, centerPaint);
            canvas.drawCircle(cx(), cy(), centerRadius, framePaint);
            canvas.drawRect(barRect, barPaint);
            canvas.drawRect(barRect, framePaint);
        }

        private int zoneAt(float x, float y) {
            // The distance from the centre decides between ring and disc; the bar is tested
            // separately as a rectangle.
            double d = Math.hypot(x - cx(), y - cy());
            if (d <= centerRadius) {
                return ZONE_CENTER;
            }
            // True when the point is between 84dp and 116dp from the centre, i.e. within half a
            // stroke of the ring's middle.
            if (Math.abs(d - ringRadius) <= ringWidth / 2) {
                return ZONE_RING;
            }
            if (barRect.contains(x, y)) {
                return ZONE_BAR;
            }
            return ZONE_NONE;
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            float x = event.getX();
            float y = event.getY();
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // Only DOWN sets the zone, so a drag that starts on the ring keeps changing
                    // the hue even after the finger leaves the ring.
                    zone = zoneAt(x, y);
                    // fall through: a tap on the ring or bar picks at once
                case MotionEvent.ACTION_MOVE:
                    if (zone == ZONE_RING) {
                        // SweepGradient starts at 3 o'clock and runs clockwise (y grows down)
                        double angle = Math.atan2(y - cy(), x - cx());
                        // atan2 gives -π..π; dividing by 2π and adding 1 to negative values maps
                        // the angle to 0..1 in the sweep's clockwise order. A point straight below
                        // the centre gives π/2, so unit is 0.25, the yellow-green mix.
                        float unit = (float) (angle / (2 * Math.PI));
                        if (unit < 0) {
                            unit += 1;
                        }
                        baseColor = colorAt(HUES, unit);
                        // A new hue resets the shade, so any earlier choice on the bar is dropped.
                        color = baseColor;
                        updateBarShader();
                    } else if (zone == ZONE_BAR) {
                        // A bar fraction of 0 gives black, 0.5 gives baseColor and 1 gives white.
                        // With three stops, 0.5 yields p = 1 and t = 0, which is exactly
                        // baseColor.
                        color = colorAt(new int[]{Color.BLACK, baseColor, Color.WHITE},
                                (x - barRect.left) / barRect.width());
                    }
                    // This also runs for a DOWN on the disc or on empty space; there color is
                    // unchanged and the view only redraws.
                    centerPaint.setColor(color);
                    invalidate();
                    // Returning true on DOWN is what makes the view receive the later MOVE and UP
                    // events.
                    return true;
                case MotionEvent.ACTION_UP:
                    // Picking needs the gesture to both start and end on the disc; a press that
                    // slides off the disc before release does nothing.
                    if (zone == ZONE_CENTER && zoneAt(x, y) == ZONE_CENTER) {
                        onPicked(color);
                    }
                    zone = ZONE_NONE;
                    return true;
                default:
                    // Any other action is consumed without change; zone is set again at the next
                    // DOWN.
                    return true;
            }
        }
    }
}
