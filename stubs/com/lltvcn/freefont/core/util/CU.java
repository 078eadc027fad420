// Stand-in for the freefont text library (com.lltvcn.freefont.core): drawable colour helper.
package com.lltvcn.freefont.core.util;

import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;

public class CU {
    /** Tints the drawable's shape with color (SRC_IN); a null drawable is ignored. */
    public static void filterDrawable(Drawable drawable, int color) {
        if (drawable != null) {
            drawable.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN));
        }
    }
}
