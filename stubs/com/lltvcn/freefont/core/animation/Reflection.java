// Stand-in for the freefont text library (com.lltvcn.freefont.core): hidden-API access switch.
package com.lltvcn.freefont.core.animation;

import android.content.Context;

public class Reflection {
    /** Nothing in this stand-in calls hidden APIs, so there is nothing to unseal. */
    public static void unseal(Context context) {
    }
}
