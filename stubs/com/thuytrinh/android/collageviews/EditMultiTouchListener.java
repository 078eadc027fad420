// Stand-in for the com.thuytrinh.android.collageviews library: drag, pinch and rotate a text line, then hand the touch on.
package com.thuytrinh.android.collageviews;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

import com.talviria.app.beautifulwords.util.SEditText;

/**
 * Calls the inner listener first, moves / scales / rotates the edit, and returns the inner
 * listener's answer, so with false the edit's own onTouchEvent (and its TouchSizeListener) still runs.
 */
public class EditMultiTouchListener implements View.OnTouchListener {
    private final View.OnTouchListener inner;
    private final TouchTransformer transformer;

    public EditMultiTouchListener(Context context, View.OnTouchListener inner, SEditText editText) {
        this.inner = inner;
        this.transformer = new TouchTransformer(editText);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        boolean consumed = inner.onTouch(v, event);
        transformer.handle(event);
        return consumed;
    }
}
