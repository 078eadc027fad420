// Stand-in for the com.thuytrinh.android.collageviews library: drag, pinch and rotate a view, reporting taps, long presses and releases.
package com.thuytrinh.android.collageviews;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.talviria.app.beautifulwords.listener.GIFTouchListener;

/**
 * A touch that neither moves past the touch slop nor turns into a long press is a click. Every
 * release ends with onTouchUp.
 */
public class GifMultiTouchListener implements View.OnTouchListener {
    private final GIFTouchListener listener;
    private final TouchTransformer transformer;
    private final int touchSlop;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private float downRawX, downRawY;
    private boolean moved, longTouched;

    private final Runnable longTouch = new Runnable() {
        @Override
        public void run() {
            longTouched = true;
            listener.onLongTouch();
        }
    };

    public GifMultiTouchListener(Context context, GIFTouchListener listener, View view) {
        this.listener = listener;
        this.transformer = new TouchTransformer(view);
        this.touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        transformer.handle(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downRawX = event.getRawX();
                downRawY = event.getRawY();
                moved = false;
                longTouched = false;
                handler.postDelayed(longTouch, ViewConfiguration.getLongPressTimeout());
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                moved = true;
                handler.removeCallbacks(longTouch);
                break;
            case MotionEvent.ACTION_MOVE:
                if (!moved && Math.hypot(event.getRawX() - downRawX, event.getRawY() - downRawY) > touchSlop) {
                    moved = true;
                    handler.removeCallbacks(longTouch);
                }
                break;
            case MotionEvent.ACTION_UP:
                handler.removeCallbacks(longTouch);
                if (!moved && !longTouched) {
                    listener.onClick();
                }
                listener.onTouchUp();
                break;
            case MotionEvent.ACTION_CANCEL:
                handler.removeCallbacks(longTouch);
                break;
        }
        return true;
    }
}
