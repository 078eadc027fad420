// Stand-in for the Cockroach crash guard: keeps the main looper alive after an exception thrown on it and reports
// every caught exception to an ExceptionHandler.
package com.wanjian.cockroach;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class Cockroach {
    private static ExceptionHandler sHandler;
    private static boolean sLooping;
    private static boolean sSafeMode;

    private Cockroach() {
    }

    public static synchronized void install(Context context, ExceptionHandler handler) {
        sHandler = handler;
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread t, Throwable e) {
                if (t == Looper.getMainLooper().getThread()) {
                    sHandler.onMayBeBlackScreen(e);
                } else {
                    sHandler.onUncaughtExceptionHappened(t, e);
                }
            }
        });
        // The guard loop is only started while the main thread is inside Looper.loop() (a running app). Where nothing
        // loops the main looper (a test that drives it message by message), a nested Looper.loop() would wait forever.
        if (sLooping || !isMainLooperLooping()) {
            return;
        }
        sLooping = true;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                while (true) {
                    try {
                        Looper.loop();
                        // loop() only returns once the looper has quit: nothing left to guard
                        sLooping = false;
                        return;
                    } catch (Throwable e) {
                        if (!sSafeMode) {
                            sSafeMode = true;
                            sHandler.onEnterSafeMode();
                        }
                        if (isActivityLifecycle(e)) {
                            sHandler.onMayBeBlackScreen(e);
                        } else {
                            sHandler.onBandageExceptionHappened(e);
                        }
                    }
                }
            }
        });
    }

    private static boolean isMainLooperLooping() {
        for (StackTraceElement element : Looper.getMainLooper().getThread().getStackTrace()) {
            if ("android.os.Looper".equals(element.getClassName()) && "loop".equals(element.getMethodName())) {
                return true;
            }
        }
        return false;
    }

    // ActivityThread's handleLaunchActivity, performResumeActivity, handlePauseActivity, ... on the stack
    private static boolean isActivityLifecycle(Throwable e) {
        for (Throwable t = e; t != null; t = t.getCause()) {
            for (StackTraceElement element : t.getStackTrace()) {
                String method = element.getMethodName();
                if ("android.app.ActivityThread".equals(element.getClassName()) && method.contains("Activity")
                        && (method.startsWith("handle") || method.startsWith("perform"))) {
                    return true;
                }
            }
        }
        return false;
    }
}
