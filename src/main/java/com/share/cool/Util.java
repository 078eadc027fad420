/*
 * Logs a message under one tag and shows it as a short toast posted to the given activity's UI
 * thread.
 */
package com.share.cool;

import android.app.Activity;
import android.util.Log;
import android.widget.Toast;

/**
 * Messages for the QQ share callbacks, which may arrive on any thread.
 */
public class Util {

    private static final String TAG = "ShareUtil";

    /**
     * Shows message as a toast on the activity's UI thread and logs it; logLevel "e" logs it as an
     * error, anything else as debug.
     */
    public static void toastMessage(final Activity activity, final String message, String logLevel) {
        // Any other level, null included, logs at debug.
        if ("e".equals(logLevel)) {
            Log.e(TAG, message);
        } else {
            Log.d(TAG, message);
        }
        // Without an activity the message is only logged.
        if (activity == null) {
            return;
        }
        // Toasts must be shown on the UI thread; runOnUiThread runs at once when already there.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Logs at debug level.
     */
    public static void toastMessage(Activity activity, String message) {
        toastMessage(activity, message, null);
    }

    /**
     * Nothing to close: no share or sign-in in this app shows a progress dialog.
     */
    public static void dismissDialog() {
    }
}
