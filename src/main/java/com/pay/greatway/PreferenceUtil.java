package com.pay.greatway;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The pay screens' view of the app's settings: the same preferences file as
 * com.share.cool.PreferenceUtil, so both read one "isGood".
 */
public class PreferenceUtil {

    private static PreferenceUtil preferenceUtil;
    private final Context appContext;
    private final SharedPreferences sp;

    private PreferenceUtil(Context context) {
        appContext = context.getApplicationContext();
        sp = appContext.getSharedPreferences(
                com.share.cool.PreferenceUtil.PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static synchronized PreferenceUtil getInstance(Context context) {
        // Made again only when the application changes (a new process or test run).
        if (preferenceUtil == null || preferenceUtil.appContext != context.getApplicationContext()) {
            preferenceUtil = new PreferenceUtil(context);
        }
        return preferenceUtil;
    }

    public boolean getBoolean(String key, boolean defValue) {
        return sp.getBoolean(key, defValue);
    }

    public void putBoolean(String key, boolean value) {
        sp.edit().putBoolean(key, value).apply();
    }
}
