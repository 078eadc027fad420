package com.share.cool;

import android.app.Activity;
import android.app.Dialog;
import android.util.Log;
import android.widget.Toast;

/**
 * Messages for the QQ share callbacks, which may arrive on any thread.
 */
public class Util {

    private static final String TAG = "ShareUtil";

    /** A progress dialog shown while a share or sign-in runs; null when none is showing. */
    static Dialog progressDialog;

    /**
     * Shows message as a toast on the activity's UI thread and logs it; logLevel "e" logs it as an
     * error, anything else as debug.
     */
    public static void toastMessage(final Activity activity, final String message, String logLevel) {
        if ("e".equals(logLevel)) {
            Log.e(TAG, message);
        } else {
            Log.d(TAG, message);
        }
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    public static void toastMessage(Activity activity, String message) {
        toastMessage(activity, message, null);
    }

    public static void dismissDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        progressDialog = null;
    }
}
