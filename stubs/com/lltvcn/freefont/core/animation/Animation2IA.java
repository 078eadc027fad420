// Stand-in for the freefont text library (com.lltvcn.freefont.core): a text animation played as a view Animation.
package com.lltvcn.freefont.core.animation;

import android.view.animation.Animation;

/** The app only tests for this kind; SingleTextAnim makes none of them, so there is no implementation here. */
public abstract class Animation2IA implements TA<Animation> {
}
