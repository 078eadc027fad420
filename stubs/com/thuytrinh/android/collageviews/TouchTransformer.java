// Stand-in for the com.thuytrinh.android.collageviews library: the drag / pinch / rotate step its touch listeners share.
package com.thuytrinh.android.collageviews;

import android.view.MotionEvent;
import android.view.View;

/**
 * Moves, scales and rotates a view by its translation, scale and rotation properties. Touch points
 * are taken in the parent's coordinates so moving the view does not feed back into the gesture.
 */
class TouchTransformer {
    private static final float MIN_SCALE = 0.3f;
    private static final float MAX_SCALE = 8f;
    private final View target;
    private boolean needBase = true;
    private float lastX, lastY, lastDist, lastAngle;
    private int lastCount;

    TouchTransformer(View target) {
        this.target = target;
    }

    void handle(MotionEvent event) {
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_POINTER_UP || action == MotionEvent.ACTION_UP
                || action == MotionEvent.ACTION_CANCEL) {
            // the pointers change: take a new base on the next move
            needBase = true;
            return;
        }
        if (action != MotionEvent.ACTION_DOWN && action != MotionEvent.ACTION_POINTER_DOWN
                && action != MotionEvent.ACTION_MOVE) {
            return;
        }
        MotionEvent e = MotionEvent.obtain(event);
        e.transform(target.getMatrix());
        int count = Math.min(e.getPointerCount(), 2);
        float x = e.getX(0), y = e.getY(0), dist = 0, angle = 0;
        if (count == 2) {
            float dx = e.getX(1) - e.getX(0);
            float dy = e.getY(1) - e.getY(0);
            x = (e.getX(0) + e.getX(1)) / 2;
            y = (e.getY(0) + e.getY(1)) / 2;
            dist = (float) Math.hypot(dx, dy);
            angle = (float) Math.toDegrees(Math.atan2(dy, dx));
        }
        e.recycle();
        if (action == MotionEvent.ACTION_MOVE && !needBase && count == lastCount) {
            target.setTranslationX(target.getTranslationX() + x - lastX);
            target.setTranslationY(target.getTranslationY() + y - lastY);
            if (count == 2 && lastDist > 0) {
                float scale = Math.max(MIN_SCALE, Math.min(MAX_SCALE, target.getScaleX() * dist / lastDist));
                target.setScaleX(scale);
                target.setScaleY(scale);
                target.setRotation(target.getRotation() + angle - lastAngle);
            }
        }
        needBase = false;
        lastCount = count;
        lastX = x;
        lastY = y;
        lastDist = dist;
        lastAngle = angle;
    }
}
