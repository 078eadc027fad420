/*
 * Forwards every read and write to the com.share.cool.PreferenceUtil singleton, so a flag written
 * on either side reads the same on the other.
 */
package com.pay.greatway;

import android.content.Context;

/**
 * The pay screens' view of the app's settings: com.share.cool.PreferenceUtil's file, so both read
 * one "isGood".
 */
public class PreferenceUtil {

    private final com.share.cool.PreferenceUtil prefs;

    private PreferenceUtil(com.share.cool.PreferenceUtil prefs) {
        this.prefs = prefs;
    }

    public static PreferenceUtil getInstance(Context context) {
        // A new wrapper on each call, around the one shared store.
        return new PreferenceUtil(com.share.cool.PreferenceUtil.getInstance(context));
    }

    public boolean getBoolean(String key, boolean defValue) {
        return prefs.getBoolean(key, defValue);
    }

    public void putBoolean(String key, boolean value) {
        prefs.putBoolean(key, value);
    }
}
