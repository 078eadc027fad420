/*
 * Builds three DialogPlus dialogs from layout resources: each inflates its layout through a
 * ViewHolder, shows the dialog, then looks up views in the holder's inflated view to set texts and
 * click handlers. Buttons dismiss the dialog before running a caller's listener, so listeners see
 * it already closed. showPrivacy also keeps a stored flag, so the agreement dialog appears only
 * until the user has accepted once.
 */
package com.talviria.app.beautifulwords.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.DialogPlusBuilder;
import com.orhanobut.dialogplus.ViewHolder;
import com.share.cool.PreferenceUtil;
import com.talviria.app.beautifulwords.ShowPravicyActivity;
import com.talviria.app.movetext.R;

/**
 * 弹窗工具类
 */

public class DialogUtils {
    /**
     * Only the button labelled with choose1 runs listener; the choose2 button and the title text
     * just dismiss. listener is called without a null check, so callers must pass one.
     */
    public static void showGuDingTiXin(Context context, int gravity, String choose1, String choose2, String title, View.OnClickListener listener){
        DialogPlusBuilder dialogPlusBuilder=DialogPlus.newDialog(context);
        dialogPlusBuilder.setContentHolder(new ViewHolder(R.layout.checkbg_dialog_layout));
        dialogPlusBuilder.setGravity(gravity);
        final DialogPlus dialog=dialogPlusBuilder.create();
        dialog.show();
        View dialogView= dialogPlusBuilder.getHolder().getInflatedView();
        Button shipei=dialogView.findViewById(R.id.shipei_btn);
        // Labels are crossed over relative to the parameter order: choose2 goes on shipei_btn and
        // choose1 on zhijie_btn, the button whose click reaches listener.
        shipei.setText(choose2);
        Button zhijie=dialogView.findViewById(R.id.zhijie_btn);
        zhijie.setText(choose1);
        TextView textView=dialogView.findViewById(R.id.text_tv);
        textView.setText(title);
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        shipei.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        zhijie.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                listener.onClick(v);
            }
        });
    }

    /**
     * Shows a bottom sheet with two text buttons; tapping the title only dismisses, while each
     * button dismisses and then calls its listener if that listener is non-null.
     */
    public static void showBottomTXDialog(Context context,String title,String choose1,String choose2,View.OnClickListener listener1,View.OnClickListener listener2,boolean noshow){
        DialogPlusBuilder dialogPlusBuilder=DialogPlus.newDialog(context);
        dialogPlusBuilder.setContentHolder(new ViewHolder(R.layout.tixing_dialog_layout));
        dialogPlusBuilder.setGravity(Gravity.BOTTOM);
        final DialogPlus dialog=dialogPlusBuilder.create();
        dialog.show();
        View dialogView= dialogPlusBuilder.getHolder().getInflatedView();
        TextView bizhi_tv=dialogView.findViewById(R.id.bizhi_tv);
        // A null or empty label falls back to a default: a choose1 of "" shows 取消, and a choose2
        // of null shows the ok string resource.
        if (ToolUtils.isNullOrEmpty(choose1)){
            bizhi_tv.setText("取消");
        }else {
            bizhi_tv.setText(choose1);
        }
        TextView suoping_tv=dialogView.findViewById(R.id.suoping_tv);
        if (ToolUtils.isNullOrEmpty(choose2)){
            suoping_tv.setText(context.getResources().getString(R.string.ok));
        }else {
            suoping_tv.setText(choose2);
        }
        TextView textView=dialogView.findViewById(R.id.text_tv);
        textView.setText(title);
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        bizhi_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (listener1!=null){
                    listener1.onClick(v);
                }
            }
        });
        suoping_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (listener2!=null){
                    listener2.onClick(v);
                }
            }
        });
    }

    /**
     * When PROVACYED_KEY is already true, okcallback is called at once with a null view and no
     * dialog is shown; on first acceptance the dialog calls listener2 instead, so okcallback runs
     * only on later calls.
     */
    public static void showPrivacy(Context context, View.OnClickListener okcallback,View.OnClickListener listener2){
        if (PreferenceUtil.getInstance(context).getBoolean(ConventValues.PROVACYED_KEY,false)){
            if (okcallback!=null){
                okcallback.onClick(null);
            }
            return;
        }
        DialogPlusBuilder dialogPlusBuilder=DialogPlus.newDialog(context);
        dialogPlusBuilder.setContentHolder(new ViewHolder(R.layout.provity_dialog_layout));
        dialogPlusBuilder.setGravity(Gravity.CENTER);
        // Not cancelable, so the user must press one of the two buttons to leave the dialog.
        dialogPlusBuilder.setCancelable(false);
        final DialogPlus dialog=dialogPlusBuilder.create();
        dialog.show();
        View dialogView= dialogPlusBuilder.getHolder().getInflatedView();
        Button shipei=dialogView.findViewById(R.id.shipei_btn);
        Button zhijie=dialogView.findViewById(R.id.zhijie_btn);
        TextView tv_xieyi=dialogView.findViewById(R.id.tv_xieyi);
        TextView tv_yinsi=dialogView.findViewById(R.id.tv_yinsi);
        TextView textView=dialogView.findViewById(R.id.text_tv);
        CheckBox check_cb=dialogView.findViewById(R.id.check_cb);
        // An empty handler means a tap on the text does nothing, unlike the other dialogs, where
        // it dismisses.
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        tv_xieyi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent;
                intent=new Intent(context, ShowPravicyActivity.class);
                // The agreement link adds userPravicy=true, while the privacy link below starts
                // the same activity without this extra.
                intent.putExtra("userPravicy",true);
                context.startActivity(intent);
            }
        });
        tv_yinsi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent;
                intent=new Intent(context, ShowPravicyActivity.class);
                context.startActivity(intent);
            }
        });
        shipei.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Acceptance requires the checkbox: if it is unchecked, a toast asks the user to
                // tick it and the dialog stays open. The flag is stored after listener2 returns,
                // so if listener2 throws, the dialog shows again next time.
                if (check_cb.isChecked()){
                    dialog.dismiss();
                    if (listener2!=null){
                        listener2.onClick(v);
                    }
                    PreferenceUtil.getInstance(context).putBoolean(ConventValues.PROVACYED_KEY,true);
                }else {
                    ToolUtils.showToast(context,"如同意请选中已阅读并同意选项");
                }
            }
        });
        zhijie.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Declining closes the dialog and finishes the host, so context must be an
                // Activity or the cast throws ClassCastException.
                dialog.dismiss();
                ((Activity)context).finish();
            }
        });
    }
}
