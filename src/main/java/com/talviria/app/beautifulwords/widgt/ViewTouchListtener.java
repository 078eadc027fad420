/*
 * Implementers get a drag as a down, move, up sequence and a handle tap as a single standalone
 * call, so tap handlers must not rely on onTouchDown having run first.
 */
package com.talviria.app.beautifulwords.widgt;

/**
 * Touch callbacks of SingleTouchView. onTouchDown, onTouchMove and onTouchUp come from dragging the
 * image or its rotate/scale handle; onTouchLB (left-bottom, duplicate), onTouchRT (right-top, change
 * layer) and onTouchDelete (left-top) come from a tap on that handle, with no down/up around them.
 */
public interface ViewTouchListtener {
    void onTouchUp();
    void onTouchMove();
    void onTouchLB();
    void onTouchRT();
    void onTouchDown();
    void onTouchDelete();
}
