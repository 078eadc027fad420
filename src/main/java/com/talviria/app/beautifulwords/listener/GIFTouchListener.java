/*
 * Callback for three touch outcomes on a GIF: tap, long press, release.
 */
package com.talviria.app.beautifulwords.listener;

public interface GIFTouchListener {
    void onClick();
    void onLongTouch();
    void onTouchUp();
}
