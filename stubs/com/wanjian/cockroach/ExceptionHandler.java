// Stand-in for the Cockroach crash guard's ExceptionHandler: what the app is told when Cockroach catches an exception.
package com.wanjian.cockroach;

public abstract class ExceptionHandler {

    /** An exception left a thread other than the main one; that thread has ended, the app goes on. */
    protected abstract void onUncaughtExceptionHappened(Thread thread, Throwable throwable);

    /** An exception thrown on the main thread was caught; the main looper keeps running. */
    protected abstract void onBandageExceptionHappened(Throwable throwable);

    /** Called once, on the first exception caught on the main thread: from then on the app runs under the guard. */
    protected abstract void onEnterSafeMode();

    /** An exception on the main thread while an Activity was being started, resumed, paused or stopped (its screen may stay black), or one that ended the main thread. */
    protected abstract void onMayBeBlackScreen(Throwable e);
}
