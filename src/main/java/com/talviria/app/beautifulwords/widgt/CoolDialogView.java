/*
 * Collects rows in three parallel lists through addNormalButton, and show builds the sheet's views
 * from them in code each time it is called. Rows are separated by 1px grey lines and are 52dp
 * tall, using the screen density. The Dialog is kept in a field so that dismiss, called after any
 * row's listener, can close it.
 */
package com.talviria.app.beautifulwords.widgt;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Bottom action sheet: one full-width row per added button, in the order added. A tap on a row
 * runs its listener and closes the sheet; a tap outside or Back closes it too. The style number
 * picks the row's text colour.
 */
public class CoolDialogView {

    /** Row text colours by style number (callers use 2 to 6). */
    private static final int[] STYLE_COLORS = {
            Color.parseColor("#333333"), Color.parseColor("#333333"), Color.parseColor("#7B68EE"),
            Color.parseColor("#333333"), Color.parseColor("#E53935"), Color.parseColor("#999999"),
            Color.parseColor("#999999")};

    /**
     * texts, listeners and styles are parallel: index i in each describes row i, and
     * addNormalButton keeps them the same length.
     */
    private List<String> texts = new ArrayList<String>();
    private List<View.OnClickListener> listeners = new ArrayList<View.OnClickListener>();
    private List<Integer> styles = new ArrayList<Integer>();
    /**
     * Set by show; stays null until then.
     */
    private Dialog dialog;

    /**
     * Rows added after show do not appear until show is called again.
     */
    public void addNormalButton(String text, View.OnClickListener listener, int style) {
        texts.add(text);
        listeners.add(listener);
        styles.add(style);
    }

    public void show(Activity activity) {
        // Density turns dp into pixels, e.g. 52dp at density 2.0 gives a 104px row.
        float density = activity.getResources().getDisplayMetrics().density;
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        for (int i = 0; i < texts.size(); i++) {
            // A divider goes above every row except the first, so n rows get n - 1 lines.
            if (i > 0) {
                View line = new View(activity);
                line.setBackgroundColor(Color.parseColor("#E0E0E0"));
                root.addView(line, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
            }
            final View.OnClickListener listener = listeners.get(i);
            TextView button = new TextView(activity);
            button.setText(texts.get(i));
            button.setTextSize(16);
            button.setGravity(Gravity.CENTER);
            // style indexes STYLE_COLORS directly, so it must be between 0 and 6; any other value
            // throws ArrayIndexOutOfBoundsException when the sheet is built.
            button.setTextColor(STYLE_COLORS[styles.get(i)]);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener runs before the sheet closes, the opposite order to PopUtils.
                    listener.onClick(v);
                    dismiss();
                }
            });
            root.addView(button, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (52 * density)));
        }

        dialog = new Dialog(activity);
        // Has to come before setContentView; requesting a window feature after content is set
        // throws.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(root);
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        // The transparent background removes the default dialog window background, so only the
        // white rows show.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Bottom gravity and a full-width layout make the dialog sit as a sheet along the bottom
        // edge.
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.show();
    }

    public void dismiss() {
        // Does nothing before show has been called or once the sheet is already closed.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
