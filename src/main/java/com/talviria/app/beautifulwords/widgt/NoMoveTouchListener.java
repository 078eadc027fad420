/*
 * Declares one callback with no arguments and no result, so the listener receives no touch data.
 */
package com.talviria.app.beautifulwords.widgt;

/**
 * Fired by SingleTouchView when a finger goes down on its image, before ViewTouchListtener.onTouchDown,
 * so the owner can make that view the current one without showing its controls.
 */
public interface NoMoveTouchListener {
    void onTouchD();
}
