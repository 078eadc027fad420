/*
 * Shows an exit dialog built with DialogPlus from a three-button layout, whose texts and click
 * paths depend on an isGood flag read from preferences and ToolUtils. When isGood holds, the first
 * button exits the app. Otherwise its first press relabels the dialog into a second stage offering
 * feedback or a five-star action, and either choice stores "isExitGood" (the rating path also
 * stores "isGood"), which makes isGood true on later calls. getInstance hands out one shared
 * instance whose fields hold the most recently shown dialog's views. ExitApp finishes the given
 * context as an Activity and ends the process.
 */
package com.talviria.app.beautifulwords.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.DialogPlusBuilder;
import com.orhanobut.dialogplus.ViewHolder;
import com.share.cool.PreferenceUtil;
import com.talviria.app.beautifulwords.FeedbackActivity;
import com.talviria.app.movetext.R;

public class ExitlUtils {

    View contentView;
    static ExitlUtils exitlUtils;
    ViewHolder viewHolder;
    private ViewGroup container;

    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static ExitlUtils getInstance() {
        if (exitlUtils == null) {
            exitlUtils = new ExitlUtils();
        }
        return exitlUtils;
    }

    public void exitApp(final Context context) {

        // The || chain is evaluated before ?:, so isGood is true if the "isGood" preference is
        // set, ToolUtils.isHw is true or basicAdSwitcher() is false. Only when all three fail is
        // "isExitGood" consulted.
        final boolean isGood = PreferenceUtil.getInstance(context).getBoolean("isGood", false) || ToolUtils.isHw || !ToolUtils.basicAdSwitcher() ? true : PreferenceUtil.getInstance(context).getBoolean("isExitGood", false);
        final DialogPlusBuilder builder = DialogPlus.newDialog(context);
        builder.setContentHolder(new ViewHolder(R.layout.goodad_dialog_layout));
        builder.setGravity(Gravity.CENTER);

        final DialogPlus dialogPlus = builder.create();
        dialogPlus.show();
        // The inflated view is read from the builder after create() and show(), and it replaces
        // the field left by any earlier call.
        contentView = builder.getHolder().getInflatedView();


        container = (ViewGroup) contentView.findViewById(R.id.container);
        final Button oneBtn = (Button) contentView.findViewById(R.id.one_btn);
        final Button twoBtn = (Button) contentView.findViewById(R.id.two_btn);
        final Button threeBtn = (Button) contentView.findViewById(R.id.three_btn);
        TextView textView = (TextView) contentView.findViewById(R.id.text_tv);
        TextView helpView = (TextView) contentView.findViewById(R.id.help_tv);

        final String[] tips = new String[]{context.getResources().getString(R.string.exit_tishi_1), context.getResources().getString(R.string.exit_tishi_2), context.getResources().getString(R.string.exit_tishi_3), context.getResources().getString(R.string.exit_tishi_4), context.getResources().getString(R.string.exit_tishi_5)};
        // index picks one of the five tips, so getRandom(0, 5) must return 0 to 4 here, or
        // tips[index] throws.
        final int index = ToolUtils.getRandom(0, 5);
        textView.setText(isGood ? context.getResources().getString(R.string.sureexit) : context.getResources().getString(R.string.pleasegood));
        // The ad container is made visible only when both ad checks pass; otherwise it keeps the
        // visibility set in the layout.
        if (ToolUtils.basicExitAdSwitcher() && ToolUtils.isShowAD(context)) {
            container.setVisibility(View.VISIBLE);
        }
        oneBtn.setText(isGood ? context.getResources().getString(R.string.ok) : context.getResources().getString(R.string.goevaluate));
        helpView.setText(tips[index]);
        if (isGood) {
            twoBtn.setVisibility(View.GONE);
        } else {
            twoBtn.setText(context.getResources().getString(R.string.cancel));
        }
        threeBtn.setText(isGood ? context.getResources().getString(R.string.cancel) : context.getResources().getString(R.string.laterevaluate));

        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogPlus.dismiss();
            }
        });

        oneBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The branch is chosen by the button's current text, because the first press in
                // the not-good case relabels this button to tucao. A second press then opens
                // FeedbackActivity and sets "isExitGood".
                if (oneBtn.getText().toString().equals(context.getResources().getString(R.string.tucao))) {
                    dialogPlus.dismiss();
                    context.startActivity(new Intent(context, FeedbackActivity.class));
                    PreferenceUtil.getInstance(context).putBoolean("isExitGood", true);
                } else if (isGood) {
                    dialogPlus.dismiss();
                    ExitApp(context);
                } else {
                    // Second stage: the dialog stays open, this button becomes tucao, twoBtn
                    // becomes fivestar and threeBtn is hidden.
                    oneBtn.setText(context.getResources().getString(R.string.tucao));
                    twoBtn.setText(context.getResources().getString(R.string.fivestar));
                    threeBtn.setVisibility(View.GONE);

                }

            }
        });


        twoBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                dialogPlus.dismiss();
                // twoBtn reads cancel in the first stage, which exits. After relabelling it reads
                // fivestar, which calls goodApp and stores both flags without exiting.
                if (twoBtn.getText().toString().equals(context.getResources().getString(R.string.fivestar))) {
                    ToolUtils.goodApp(context);
                    PreferenceUtil.getInstance(context).putBoolean("isGood", true);
                    PreferenceUtil.getInstance(context).putBoolean("isExitGood", true);
                } else {
                    ExitApp(context);
                }

            }
        });


        threeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // When isGood is false, every branch below exits. When it is true, the app exits
                // only if isShowAD passes; otherwise the dialog just closes.
                dialogPlus.dismiss();
                if (!isGood) {
                    if (ToolUtils.basicAdSwitcher()) {
                        if (ToolUtils.isShowAD(context)) {
                            ExitApp(context);
                        } else {
                            ExitApp(context);
                        }
                    } else {
                        ExitApp(context);
                    }
                } else if (ToolUtils.isShowAD(context)) {
                    ExitApp(context);
                }
            }
        });
    }


    /**
     * The context is cast to Activity, so callers must pass an Activity or the cast throws
     * ClassCastException.
     */
    public static void ExitApp(Context mContext) {
        ((Activity) mContext).finish();
        System.exit(0);
        ActivityManager am = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
        am.killBackgroundProcesses(mContext.getPackageName());
    }

}
