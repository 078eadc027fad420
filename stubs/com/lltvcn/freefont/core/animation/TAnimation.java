// Stand-in for the freefont text library (com.lltvcn.freefont.core): a per-character translate/alpha/rotate/scale animation over 0..1.
package com.lltvcn.freefont.core.animation;

import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;
import android.widget.TextView;

/**
 * Each character runs from the "from" values to the "to" values over itemDuration ms; the
 * ValueComputer says when each character does so, and so how long the whole animation is for the
 * characters of the TextView (its hint when the text is empty). Translations are fractions of the
 * character box; rotation and scale are about the box centre. The app only plays these through a
 * TAnimationQueen, which keeps the time.
 */
public class TAnimation {

    public interface ValueComputer {
        /** Progress 0..1 of the index-th of count characters, time ms after the start. */
        float compute(int index, int count, long time, long itemDuration);

        /** Length of the whole animation for count characters. */
        long getDuration(int count, long itemDuration);
    }

    /** Every character moves at once. */
    public static final ValueComputer SAME = new ValueComputer() {
        @Override
        public float compute(int index, int count, long time, long itemDuration) {
            return progress(time, itemDuration);
        }

        @Override
        public long getDuration(int count, long itemDuration) {
            return itemDuration;
        }
    };

    /** Every character moves at once, odd ones backwards. */
    public static final ValueComputer REVERSE = new ValueComputer() {
        @Override
        public float compute(int index, int count, long time, long itemDuration) {
            float value = progress(time, itemDuration);
            return index % 2 == 1 ? 1 - value : value;
        }

        @Override
        public long getDuration(int count, long itemDuration) {
            return itemDuration;
        }
    };

    /** Character i starts i * offset ms after the first. */
    public static class SquenceComputer implements ValueComputer {
        private final long offset;

        public SquenceComputer(long offset) {
            this.offset = offset;
        }

        @Override
        public float compute(int index, int count, long time, long itemDuration) {
            return progress(time - index * offset, itemDuration);
        }

        @Override
        public long getDuration(int count, long itemDuration) {
            return itemDuration + Math.max(0, count - 1) * offset;
        }
    }

    static float progress(long time, long duration) {
        if (duration <= 0) {
            return time >= 0 ? 1 : 0;
        }
        return Math.max(0, Math.min(1, time / (float) duration));
    }

    static ValueAnimator.AnimatorUpdateListener invalidator(final View view) {
        return new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                view.invalidate();
            }
        };
    }

    private final TextView view;
    private float fromX, toX, fromY, toY;
    private float fromAlpha = 1, toAlpha = 1;
    private float fromDegree, toDegree;
    private float fromScaleX = 1, toScaleX = 1, fromScaleY = 1, toScaleY = 1;
    private long itemDuration = 800;
    private ValueComputer computer = SAME;
    private int count;

    private TAnimation(TextView view) {
        this.view = view;
    }

    /** Counts the characters (of the hint when the text is empty) and returns the length of the whole animation. */
    long prepare() {
        CharSequence text = view.getText();
        if (text == null || text.length() == 0) {
            text = view.getHint();
        }
        count = text == null ? 0 : text.length();
        return computer.getDuration(count, itemDuration);
    }

    /** Puts the state of the index-th character at time ms on the canvas and paint. */
    void apply(Canvas canvas, Paint paint, RectF box, int index, long time) {
        float v = computer.compute(index, count, time, itemDuration);
        float cx = box.centerX();
        float cy = box.centerY();
        canvas.translate(lerp(fromX, toX, v) * box.width(), lerp(fromY, toY, v) * box.height());
        canvas.rotate(lerp(fromDegree, toDegree, v), cx, cy);
        canvas.scale(lerp(fromScaleX, toScaleX, v), lerp(fromScaleY, toScaleY, v), cx, cy);
        float alpha = Math.max(0, Math.min(1, lerp(fromAlpha, toAlpha, v)));
        paint.setAlpha(Math.round(paint.getAlpha() * alpha));
    }

    private static float lerp(float from, float to, float v) {
        return from + (to - from) * v;
    }

    public static class Builder {
        private final TAnimation animation;

        public Builder(TextView view) {
            animation = new TAnimation(view);
        }

        public Builder translate(float fromX, float toX, float fromY, float toY) {
            animation.fromX = fromX;
            animation.toX = toX;
            animation.fromY = fromY;
            animation.toY = toY;
            return this;
        }

        public Builder itemDuration(long duration) {
            animation.itemDuration = duration;
            return this;
        }

        public Builder alpha(float from, float to) {
            animation.fromAlpha = from;
            animation.toAlpha = to;
            return this;
        }

        public Builder rotate(float fromDegree, float toDegree) {
            animation.fromDegree = fromDegree;
            animation.toDegree = toDegree;
            return this;
        }

        public Builder scale(float fromX, float toX, float fromY, float toY) {
            animation.fromScaleX = fromX;
            animation.toScaleX = toX;
            animation.fromScaleY = fromY;
            animation.toScaleY = toY;
            return this;
        }

        public Builder valueComputer(ValueComputer computer) {
            if (computer != null) {
                animation.computer = computer;
            }
            return this;
        }

        public TAnimation create() {
            return animation;
        }
    }
}
