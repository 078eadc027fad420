/*
 * Static conversions between dp, px and sp and screen-size lookups, all read from the context's
 * display metrics at call time.
 */
package com.share.cool;

import android.content.Context;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.WindowManager;

/**
 * dp/px/sp conversions and screen sizes, from the context's display metrics.
 */
public class PixelUtil {

    public static float dp2Pixel(float dp, Context context) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics());
    }

    public static int dp2PixelINT(float dp, Context context) {
        // Adds 0.5 before truncating, so positive values round to nearest: 10.3 gives 10, 10.5
        // gives 11.
        return (int) (dp2Pixel(dp, context) + 0.5f);
    }

    public static float pixel2Dp(float px, Context context) {
        // At density 3.0, 90 px is 30 dp.
        return px / context.getResources().getDisplayMetrics().density;
    }

    public static float px2sp(float px, Context context) {
        // scaledDensity includes the user's font scale, so the same px gives fewer sp with larger
        // fonts.
        return px / context.getResources().getDisplayMetrics().scaledDensity;
    }

    /**
     * {width, height} of the area apps draw in (without the system bars).
     */
    public static int[] getScreenWH(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return new int[]{dm.widthPixels, dm.heightPixels};
    }

    /**
     * {width, height} of the whole display, system bars included.
     */
    public static int[] getRealScreenWH(Context context) {
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // getRealMetrics fills dm with the full display size.
        wm.getDefaultDisplay().getRealMetrics(dm);
        return new int[]{dm.widthPixels, dm.heightPixels};
    }
}
