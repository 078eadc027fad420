/*
 * Holds only constants, because interface fields are implicitly static and final.
 */
package com.talviria.app.beautifulwords.interfaces;

import android.animation.ObjectAnimator;

public interface AnimData {
    int animType = 0;
    ObjectAnimator objectAnimator = null;
}
