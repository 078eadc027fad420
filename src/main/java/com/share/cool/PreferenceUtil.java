/*
 * Holds one SharedPreferences file, opened once per application context, and exposes typed get and
 * put pairs; writes are applied without waiting for the disk, and reads see them at once.
 */
package com.share.cool;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's settings store: one SharedPreferences file, shared with com.pay.greatway.PreferenceUtil.
 */
public class PreferenceUtil {

    private static final String PREFS_NAME = "movetext_prefs";

    /**
     * Cached instance, replaced when a different application context asks.
     */
    private static PreferenceUtil preferenceUtil;
    private final Context appContext;
    private final SharedPreferences sp;

    private PreferenceUtil(Context context) {
        // Keeps the application context, so an activity passed in is never held by the singleton.
        appContext = context.getApplicationContext();
        sp = appContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Synchronized so calls from several threads share one instance.
     */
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
        // apply() updates memory at once and writes the file in the background.
        sp.edit().putBoolean(key, value).apply();
    }

    /**
     * As with SharedPreferences, reading a key stored under another type throws
     * ClassCastException.
     */
    public int getInt(String key, int defValue) {
        return sp.getInt(key, defValue);
    }

    public void putInt(String key, int value) {
        sp.edit().putInt(key, value).apply();
    }

    public long getLong(String key, long defValue) {
        return sp.getLong(key, defValue);
    }

    public void putLong(String key, long value) {
        sp.edit().putLong(key, value).apply();
    }

    public String getString(String key, String defValue) {
        return sp.getString(key, defValue);
    }

    public void putString(String key, String value) {
        sp.edit().putString(key, value).apply();
    }
}
