// Stand-in for the freefont text library (com.lltvcn.freefont.core): plays TAnimations one after another as one animator.
package com.lltvcn.freefont.core.animation;

import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.animation.LinearInterpolator;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * One animator over 0..1 whose length is the sum of its animations' lengths; at each moment the
 * animation whose turn it is moves the characters. Redraws the TextView every frame.
 */
public class TAnimationQueen extends ValueAnimator implements ICanvasTransform {
    private final List<TAnimation> animations = new ArrayList<>();
    private long[] durations = new long[0];

    public TAnimationQueen(TextView view) {
        setFloatValues(0f, 1f);
        setInterpolator(new LinearInterpolator());
        addUpdateListener(TAnimation.invalidator(view));
    }

    public void addAnimation(TAnimation animation) {
        animations.add(animation);
    }

    @Override
    public void start() {
        durations = new long[animations.size()];
        long total = 0;
        for (int i = 0; i < durations.length; i++) {
            durations[i] = Math.max(0, animations.get(i).prepare());
            total += durations[i];
        }
        setDuration(Math.max(1, total));
        super.start();
    }

    @Override
    public void transformCanvas(Canvas canvas, Paint paint, RectF box, int index, int count) {
        long time = (long) (getAnimatedFraction() * getDuration());
        for (int i = 0; i < durations.length; i++) {
            if (time < durations[i] || i == durations.length - 1) {
                animations.get(i).apply(canvas, paint, box, index, time);
                return;
            }
            time -= durations[i];
        }
    }
}
