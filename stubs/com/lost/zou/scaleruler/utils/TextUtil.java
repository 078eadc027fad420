// Stand-in for the com.lost.zou.scaleruler library: text size helpers.
package com.lost.zou.scaleruler.utils;

import android.content.Context;

public class TextUtil {

    /**
     * The largest outline width (in hundredths of the text size) the outline rulers offer: 60 for
     * the second outline, 80 for the third. The width scales with the text, so it is the same on
     * every screen.
     */
    public static float getOtherMaxTextSize(Context context, boolean isSecond) {
        return isSecond ? 60f : 80f;
    }
}
