/*
 * Wraps a single Android Toast held in a static field, so every instance and the static showToast
 * use and replace the same toast. The constructor builds the toast from a custom layout. For show
 * times over 2000 ms it reshows the toast every 3000 ms with a countdown until a second timer
 * cancels it. The chainable setters change the message, style or duration, and show, dismiss and
 * getToast act on whichever toast is current. Once addView gives the custom root more than one
 * child, the message setters stop editing that toast and swap in a fresh platform toast.
 */
package com.talviria.app.beautifulwords.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.talviria.app.movetext.R;

import java.util.Timer;
import java.util.TimerTask;

public class ToastUtils {
    private long startTimeStamp;
    /**
     * Static, so a new instance or a showToast call replaces the toast that every other instance
     * refers to.
     */
    private static Toast toast;
    /**
     * Set only by addView; the setters count its children to decide whether to edit the toast or
     * replace it.
     */
    private LinearLayout toastView;

    private Timer timer;
    private Timer closeTimer;

    /**
     * toastLayout must contain a time_tv TextView. With a showtime of 2000 ms or less, the toast
     * is only built and waits for show().
     */
    public ToastUtils(Context context, View toastLayout, int showtime) {
        toast=new Toast(context);
        toast.setView(toastLayout);
        startTimeStamp = System.currentTimeMillis();
        toast.setDuration(Toast.LENGTH_LONG);
        final TextView timeText = (TextView) toastLayout.findViewById(R.id.time_tv);
        if (showtime > 2000) {
            timer = new Timer();
            // Shows the toast at once, then again every 3000 ms, so it stays up longer than a
            // single show.
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    // TimerTask runs on the timer's background thread, so the text update and
                    // show() are posted to the main looper where views may be touched.
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {

                            timeText.setText("(" + (int) (12 - (System.currentTimeMillis() - startTimeStamp) / 1000) + "秒内自动关闭)");

                            toast.show();
                        }
                    });
                }
            }, 0, 3000);
            // Fires once after showtime ms and, on the main thread, hides the toast and cancels
            // both timers so the repeating task stops.
            closeTimer = new Timer();
            closeTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            toast.cancel();
                            timer.cancel();
                            closeTimer.cancel();
                        }
                    });
                }
            }, showtime);
        }

    }

    /**
     * The toast's root view must be a LinearLayout or the cast fails. This call also records the
     * root so the message setters can count its children.
     */
    public ToastUtils addView(View view, int index) {
        toastView = (LinearLayout) toast.getView();
        toastView.addView(view, index);
        return this;
    }

    /**
     * 设置toast背景
     */
    public ToastUtils setToastBackground(int textColor, int backgroundRes) {
        // Does nothing when the toast has no view; otherwise the view must hold a TextView with id
        // message.
        View toastStyle = toast.getView();
        if(toastStyle!=null){
        TextView v = (TextView) toastStyle.findViewById(R.id.message);
        v.setBackgroundResource(backgroundRes);
        v.setTextColor(textColor);}
        return this;
    }

    /**
     * 设置toast的消息
     */
    public ToastUtils setMessage(Context context, CharSequence message) {
        // Edits the current toast only when no view was added or the added-to root holds at most
        // one child. Otherwise a new plain toast replaces it, and toastView is cleared so later
        // calls edit the new toast.
        if (toast != null && (toastView == null || toastView.getChildCount() <= 1)) {
            // A toast with the app's own view shows the message in its message view; a plain
            // platform toast takes it through setText.
            View view = toast.getView();
            TextView v = view == null ? null : (TextView) view.findViewById(R.id.message);
            if (v != null) {
                v.setText(message);
            } else {
                toast.setText(message);
            }
        } else {
            toast = Toast.makeText(context, message, Toast.LENGTH_LONG);
            toastView = null;
        }
        return this;
    }

    /**
     * 短时间显示Toast
     */
    public ToastUtils Short(Context context, CharSequence message) {
        // Same rule as setMessage: either update the text and duration in place or replace the
        // toast with a new short one. Nothing appears until show().
        if (toast != null && (toastView == null || toastView.getChildCount() <= 1)) {
            setMessage(context, message);
            toast.setDuration(Toast.LENGTH_SHORT);
        } else {
            toast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
            toastView = null;
        }
        return this;
    }

    /**
     * 长时间显示Toast
     */
    public ToastUtils Long(Context context, CharSequence message) {
        if (toast != null && (toastView == null || toastView.getChildCount() <= 1)) {
            setMessage(context, message);
            toast.setDuration(Toast.LENGTH_LONG);
        } else {
            toast = Toast.makeText(context, message, Toast.LENGTH_LONG);
            toastView = null;
        }
        return this;
    }

    /**
     * 显示指定Toast
     */
    public ToastUtils Indefinite(Context context, CharSequence message, int duration) {
        // Like Short and Long, but uses the caller's duration value.
        if (toast != null && (toastView == null || toastView.getChildCount() <= 1)) {
            setMessage(context, message);
            toast.setDuration(duration);
        } else {
            toast = Toast.makeText(context, message, duration);
            toastView = null;
        }
        return this;
    }

    /**
     * 显示Toast
     */


    public static void showToast(Context context,String msg,int showtime) {

        // Makes the shared toast with msg, shows it at once and every 3000 ms, then cancels both
        // after showtime ms.
        toast = Toast.makeText(context, msg, Toast.LENGTH_LONG);
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                toast.show();
            }
        }, 0, 3000);

        Timer timer2 = new Timer();
        timer2.schedule(new TimerTask() {
            @Override
            public void run() {
                toast.cancel();
                timer.cancel();
            }
        }, showtime);
    }

    /**
     * Shows whatever toast the static field holds now, which may have been replaced through
     * another instance or showToast.
     */
    public ToastUtils show() {
        toast.show();
        return this;
    }

    /**
     * 隐藏Toast
     */
    public ToastUtils dismiss() {
        toast.cancel();
        return this;
    }

    /**
     * 得到当前的Toast
     */
    public Toast getToast() {
        return toast;
    }

}
