// Stand-in for the freefont text library (com.lltvcn.freefont.core): a looping per-character animation driven through a canvas transform.
package com.lltvcn.freefont.core.animation;

import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.animation.LinearInterpolator;
import android.widget.TextView;

/**
 * Runs an endless 0..1 loop of period ms, redrawing the TextView every frame. getValue() is the
 * ICanvasTransform to put on the LayerSpan; it moves nothing while stopped.
 */
public abstract class BaseAnimation2IA implements TA<ICanvasTransform>, ICanvasTransform {
    private final TextView view;
    private final ValueAnimator animator;

    public BaseAnimation2IA(TextView view, long period) {
        this.view = view;
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(period);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setRepeatMode(ValueAnimator.RESTART);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(TAnimation.invalidator(view));
    }

    @Override
    public void start() {
        animator.start();
    }

    @Override
    public void stop() {
        animator.cancel();
        view.invalidate();
    }

    @Override
    public ICanvasTransform getValue() {
        return this;
    }

    @Override
    public void transformCanvas(Canvas canvas, Paint paint, RectF box, int index, int count) {
        if (animator.isStarted()) {
            apply(canvas, paint, box, index, Math.max(1, count), animator.getAnimatedFraction());
        }
    }

    /** Moves the index-th of count characters at loop time t (0..1). */
    protected abstract void apply(Canvas canvas, Paint paint, RectF box, int index, int count, float t);
}
