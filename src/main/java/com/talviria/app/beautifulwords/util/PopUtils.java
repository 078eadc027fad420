/*
 * Sets up the activity window to draw under a transparent status bar, and builds a two-button save
 * pop-up entirely in code, with no layout resource. makeButton wires each button to close the
 * PopupWindow before running the caller's listener, which is why the window is created before its
 * buttons.
 */
package com.talviria.app.beautifulwords.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.share.cool.PixelUtil;

/**
 * Window look and small pop-up menus.
 */
public class PopUtils {

    /**
     * Lets the activity draw under a transparent status bar. Call before setContentView.
     */
    public static void setTransparent(Activity activity) {
        Window window = activity.getWindow();
        // Without this flag the window does not paint the status bar background, and the colour
        // set below has no effect.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // LAYOUT_FULLSCREEN lets the content extend under the status bar; LAYOUT_STABLE keeps the
        // reported insets steady when bars show or hide.
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        window.setStatusBarColor(Color.TRANSPARENT);
    }

    /**
     * A small pop-up under anchor asking how to save: "GIF" runs gifListener, "MP4" runs
     * mp4Listener. Either button closes the pop-up first; a touch outside it closes it too.
     */
    public static void showSaveTypePopWithView(Context context, View anchor,
                                               final View.OnClickListener gifListener,
                                               final View.OnClickListener mp4Listener) {
        // 8dp, used both as the padding and as the corner radius of the dark rounded background.
        int pad = PixelUtil.dp2PixelINT(8, context);
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.HORIZONTAL);
        content.setPadding(pad, pad, pad, pad);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(0xEE333333);
        bg.setCornerRadius(pad);
        content.setBackground(bg);

        // Created focusable, so the pop-up takes touches and Back; the buttons are added after
        // this because they need pop.
        final PopupWindow pop = new PopupWindow(content, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        content.addView(makeButton(context, "保存为GIF", pop, gifListener));
        content.addView(makeButton(context, "保存为MP4", pop, mp4Listener));
        // Together with focusable, a touch outside the pop-up closes it.
        pop.setOutsideTouchable(true);
        // The pop-up opens just below the anchor's bottom-left corner.
        pop.showAsDropDown(anchor);
    }

    private static Button makeButton(Context context, String text, final PopupWindow pop,
                                     final View.OnClickListener listener) {
        Button button = new Button(context);
        button.setText(text);
        // Keeps the text as given instead of the button's default upper case.
        button.setAllCaps(false);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing first means a listener that opens another window does not open it under
                // this pop-up.
                pop.dismiss();
                listener.onClick(v);
            }
        });
        return button;
    }
}
