/*
 * Static helpers for the app's text screens. They apply font and bold/italic settings from
 * PreferenceUtil to text views, make random numbers and colors, show toasts and DialogPlus prompts
 * for exit, rating, messages and permissions, and decide ad display and VIP unlock. The paid and
 * first-use state is kept twice: in the preference keys isHavePay and firstTimeStamp, and in the
 * files movePayedTxt and moveFirstTimeTxt handled through FileUtils. isPayed and its variants
 * refill each copy from the other. The permission flow runs checkPermission, then
 * startCheckPermission, whose result clears isAskingPermission and dismisses the popup that
 * showPop keeps in a shared static field; most dialog helpers cast Context to Activity.
 */
package com.talviria.app.beautifulwords.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.provider.Settings;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.DialogPlusBuilder;
import com.orhanobut.dialogplus.ViewHolder;
import com.share.cool.PreferenceUtil;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.talviria.app.beautifulwords.OpenActivity;
import com.talviria.app.beautifulwords.PermissonOkListener;
import com.talviria.app.beautifulwords.obj.FontItemObj;
import com.talviria.app.movetext.R;

import io.reactivex.functions.Consumer;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ToolUtils {
    /**
     * One Toast shared by every showToast call. It keeps the Context it was first created with,
     * and later calls only replace its text and duration.
     */
    private static Toast toast;
    public static boolean isHw = false;

    /**
     * Reads the isBlod and isXieti preferences on every call and maps them to one of four styles.
     * With no font name the style goes on the default family; otherwise the asset font/<fontName>
     * is loaded. Any exception reaching the outer catch is dropped without a message, so the view
     * keeps its previous typeface.
     */
    public static void setTypeface(Context context, SEditText editText, String fontName) {
        try {
            if (fontName == null || fontName.equals("")) {
                if (PreferenceUtil.getInstance(context).getBoolean("isBlod", false)) {
                    if (PreferenceUtil.getInstance(context).getBoolean("isXieti", false))
                        editText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD_ITALIC), Typeface.BOLD_ITALIC);
                    else
                        editText.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
                } else {
                    if (PreferenceUtil.getInstance(context).getBoolean("isXieti", false))
                        editText.setTypeface(Typeface.DEFAULT, Typeface.ITALIC);
                    else
                        editText.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
                }

            } else {
                if (PreferenceUtil.getInstance(context).getBoolean("isBlod", false)) {
                    if (PreferenceUtil.getInstance(context).getBoolean("isXieti", false)) {
                        Typeface typeface;
                        try {
                            // Loaded fresh on each call; a missing or unreadable asset falls back
                            // to the default family so the chosen style is still applied.
                            typeface = Typeface.createFromAsset(context.getAssets(), "font/" + fontName);
                        } catch (Exception e) {
                            typeface = Typeface.DEFAULT;
                        }
                        editText.setTypeface(typeface, Typeface.BOLD_ITALIC);
                    } else {
                        // This branch has no local fallback, so a failed load goes straight to the
                        // outer catch and no typeface is set.
                        editText.setTypeface(Typeface.createFromAsset(context.getAssets(), "font/" + fontName), Typeface.BOLD);
                    }
                } else {
                    if (PreferenceUtil.getInstance(context).getBoolean("isXieti", false)) {
                        Typeface typeface;
                        try {
                            typeface = Typeface.createFromAsset(context.getAssets(), "font/" + fontName);
                        } catch (Exception e) {
                            typeface = Typeface.DEFAULT;
                        }
                        editText.setTypeface(typeface, Typeface.ITALIC);
                    } else {
                        Typeface typeface;
                        try {
                            typeface = Typeface.createFromAsset(context.getAssets(), "font/" + fontName);
                        } catch (Exception e) {
                            typeface = Typeface.DEFAULT;
                        }
                        editText.setTypeface(typeface, Typeface.NORMAL);
                    }

                }
            }
        } catch (Exception e) {
        }

    }

    /**
     * 是否包含中文
     *
     * @param str
     * @return
     */
    public static boolean isContainChinese(String str) {

        Pattern p = Pattern.compile("[\u4e00-\u9fa5]"); // 验证中文
        Matcher m = p.matcher(str);
        if (m.find()) {
            return true;
        }
        return false;
    }

    /**
     * Unlike the SEditText version, the font is loaded once before the style is chosen. A failure
     * outside that load shows a toast with the setfonterror string followed by the exception text.
     */
    public static void setTypeface(Context context, TextView editText, String fontName) {
        try {
            if (fontName == null || fontName.equals("")) {
                if (PreferenceUtil.getInstance(context).getBoolean("isBlod", false)) {
                    if (PreferenceUtil.getInstance(context).getBoolean("isXieti", false))
                        editText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD_ITALIC), Typeface.BOLD_ITALIC);
                    else
                        editText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD), Typeface.BOLD);
                } else {
                    if (PreferenceUtil.getInstance(context).getBoolean("isXieti", false))
                        editText.setTypeface(Typeface.defaultFromStyle(Typeface.ITALIC), Typeface.ITALIC);
                    else
                        editText.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL), Typeface.NORMAL);

                }

            } else {
                Typeface typeface;
                try {
                    // The asset path is font/ plus the given name; a failed load leaves the
                    // default family in place of the custom one.
                    typeface = Typeface.createFromAsset(context.getAssets(), "font/" + fontName);
                } catch (Exception e) {
                    typeface = Typeface.DEFAULT;
                }
                if (PreferenceUtil.getInstance(context).getBoolean("isBlod", false)) {
                    if (PreferenceUtil.getInstance(context).getBoolean("isXieti", false))
                        editText.setTypeface(typeface, Typeface.BOLD_ITALIC);
                    else
                        editText.setTypeface(typeface, Typeface.BOLD);
                } else {
                    if (PreferenceUtil.getInstance(context).getBoolean("isXieti", false))
                        editText.setTypeface(typeface, Typeface.ITALIC);
                    else
                        editText.setTypeface(typeface, Typeface.NORMAL);

                }
            }
        } catch (Exception e) {
            showToast(context,context.getResources().getString(R.string.setfonterror) + e);
        }

    }

    /**
     * A null fontObj applies the default family in the chosen style. A non-null one loads its
     * customFile from the file system; when customFile is null, all four style branches leave the
     * view untouched. Errors such as an unreadable font file are shown as a toast.
     */
    public static void setTypeface(Context context, TextView tvContent, FontItemObj fontObj) {
        try {
            if (fontObj == null) {
                if (PreferenceUtil.getInstance(context).getBoolean("isBlod", false)) {
                    if (PreferenceUtil.getInstance(context).getBoolean("isXieti", false))
                        tvContent.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD_ITALIC), Typeface.BOLD_ITALIC);
                    else
                        tvContent.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD), Typeface.BOLD);
                } else {
                    if (PreferenceUtil.getInstance(context).getBoolean("isXieti", false))
                        tvContent.setTypeface(Typeface.defaultFromStyle(Typeface.ITALIC), Typeface.ITALIC);
                    else
                        tvContent.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL), Typeface.NORMAL);

                }

            } else {
                if (PreferenceUtil.getInstance(context).getBoolean("isBlod", false)) {
                    if (PreferenceUtil.getInstance(context).getBoolean("isXieti", false)) {
                        if (fontObj.customFile != null)
                            tvContent.setTypeface(Typeface.createFromFile(fontObj.customFile.getPath()), Typeface.BOLD_ITALIC);
                    } else {
                        if (fontObj.customFile != null)
                            tvContent.setTypeface(Typeface.createFromFile(fontObj.customFile.getPath()), Typeface.BOLD);
                    }
                } else {
                    if (PreferenceUtil.getInstance(context).getBoolean("isXieti", false)) {
                        if (fontObj.customFile != null)
                            tvContent.setTypeface(Typeface.createFromFile(fontObj.customFile.getPath()), Typeface.ITALIC);
                    } else {
                        if (fontObj.customFile != null)
                            tvContent.setTypeface(Typeface.createFromFile(fontObj.customFile.getPath()), Typeface.NORMAL);
                    }
                }
            }
        } catch (Exception e) {
            showToast(context, context.getResources().getString(R.string.setfonterror) + e);
        }
    }

    /**
     * 取min（含）到max（不含）之间的随机数
     *
     * @param min 起始值，最小值
     * @param max 最大值，结束值
     * @return 随机值
     */
    public static int getRandom(int min, int max) {
        // Math.random() lies in [0,1), so the scaled value lies in [min, max) and the cast
        // truncates it. For example, getRandom(0, 5) gives 0 to 4, and equal min and max always
        // give min.
        return (int) (Math.random() * (max - min) + min);
    }

    /**
     * Same scaling as getRandom but kept as a fraction, so results cover [min, max) apart from
     * float rounding.
     */
    public static float getRandomF(float min, float max) {
        return (float) (Math.random() * (max - min) + min);
    }

    /**
     * 获取随机的颜色
     *
     * @return 随机颜色
     */
    public static int getRandomColor() {
        int r = 0;
        int g = 0;
        int b = 0;

        // Each channel comes from getRandom(5, 255), i.e. 5 to 254, so the color is opaque and no
        // channel is ever 0 or 255.
        r = getRandom(5, 255);
        g = getRandom(5, 255);
        b = getRandom(5, 255);

        return Color.rgb(r, g, b);
    }

    /**
     * Builds text such as "y-4-28" and parses it, so month is 1-based here, unlike Calendar's own
     * month field. The result is midnight of that day in the device time zone. If parsing fails,
     * the Calendar keeps its initial value, the current moment.
     */
    public static long getDayByMillsecond(int year, int month, int day) {
        Calendar c = Calendar.getInstance();
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
            Date date = sdf.parse(year + "-" + month + "-" + day);
            c.setTime(date);
        } catch (Exception ex) {

        }

        return c.getTimeInMillis();

    }

    public static boolean basicAdSwitcher() {

        // True once more than one day (delayDay(1) = 86,400,000 ms) has passed since midnight of
        // the fixed day given here. Before that, isShowAD returns false and the unlock checks
        // return true.
        return (System.currentTimeMillis() - getDayByMillsecond(2023, 4, 28)) > delayDay(1);
    }

    public static boolean basicExitAdSwitcher() {

        // Same test against an earlier fixed day, so it turns true sooner than basicAdSwitcher.
        return (System.currentTimeMillis() - getDayByMillsecond(2021, 4, 28)) > delayDay(1);
    }

    public static boolean isMoreSDKVersion(int apilevel) {
        // Inclusive comparison: asking for 29 on a device running API 29 returns true.
        return getAndroidSDKVersion() >= apilevel;
    }


    public static void exitAppOld(final Context con) {
        // isGood is read once when the dialog is built, so the buttons keep their roles even after
        // the rating button sets it. Before rating, positive opens the store listing, negative
        // only closes, and neutral closes and finishes the Activity. After rating, positive
        // finishes, neutral closes, and there is no negative button.
        final boolean isGood = PreferenceUtil.getInstance(con).getBoolean("isGood", false);
        final AlertDialog.Builder builder = new AlertDialog.Builder(con);
        builder.setTitle("退出软件？");
        builder.setMessage(isGood ? "确定要退出软件吗" : "如果您觉得软件还不错，请点击下面按钮到应用市场给我们五星好评。您的支持是我们继续改进的最大动力！");
        builder.setPositiveButton(isGood ? "确定" : "去评价", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (isGood) {
                    ((Activity) con).finish();
                } else {
                    goodApp(con);
                    // Set right after the store is launched, whatever the user then does there, so
                    // the next exit prompt switches to the plain confirm form.
                    PreferenceUtil.getInstance(con).putBoolean("isGood", true);
                }

            }
        });

        if (!isGood) {
            builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();

                }
            });
        }

        builder.setNeutralButton(isGood ? "取消" : "以后再说", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                if (!isGood) {
                    ((Activity) con).finish();
                }
            }
        });
        AlertDialog AD = builder.create();
        AD.show();

    }

    public static void exitApp(final Context con) {
        // Same decision as exitAppOld, but shown in the good_dialog_layout DialogPlus view. The
        // buttons are looked up in the holder's inflated view after create(), and a tap on the
        // message text also closes the dialog.
        final boolean isGood = PreferenceUtil.getInstance(con).getBoolean("isGood", false);
        final DialogPlusBuilder builder = DialogPlus.newDialog(con);
        builder.setContentHolder(new ViewHolder(R.layout.good_dialog_layout));
        builder.setGravity(Gravity.CENTER);
        final DialogPlus dialog = builder.create();
        dialog.show();
        View holderView = builder.getHolder().getInflatedView();
        Button oneBtn = (Button) holderView.findViewById(R.id.one_btn);
        Button twoBtn = (Button) holderView.findViewById(R.id.two_btn);
        Button threeBtn = (Button) holderView.findViewById(R.id.three_btn);
        TextView contentTv = (TextView) holderView.findViewById(R.id.text_tv);
        TextView helpTv = (TextView) holderView.findViewById(R.id.help_tv);
        String[] helpStrArr = new String[]{
                "(使用提示：文字是可以旋转缩放的呦。只需两个手指同时按住要旋转的文字即可随着手指移动而旋转等等。)",
                "(使用提示：可以输入竖行文字呦。点击属性>新增竖排输入行即可新增一个竖排输入。当然你可以新增任意多个输入行。)",
                "(使用提示：删除输入行需要选中该输入行哦。如果发现无法删除想要删除的输入行。请点击该输入行确保该输入行有光标显示。请确保右上角画笔为绿色可编辑状态)",
                "(小技巧：每种装饰位置个数是随机的哦。所以你可以多次点击同一个装饰直到你认为满意为止)",
                "(小技巧：多彩色、一字一色、文字阴影都是随机的哟。所以不满意的话可以多次点击直到满意为止。)"};
        contentTv.setText(isGood ? "确定要退出软件吗？" : "如果您觉得软件还不错，请点击下面按钮到应用市场给我们五星好评。您的支持是我们继续改进的最大动力！");
        oneBtn.setText(isGood ? "确定" : "去评价");
        // getRandom(0, 5) yields 0 to 4, exactly the indices of the five tips; adding a tip means
        // raising that upper bound too.
        helpTv.setText(helpStrArr[getRandom(0, 5)]);
        // A user who has rated sees only confirm and cancel, because the middle button is hidden.
        if (isGood) {
            twoBtn.setVisibility(View.GONE);
        } else {
            twoBtn.setText("取消");
        }
        threeBtn.setText(isGood ? "取消" : "以后再说");
        contentTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        oneBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishing closes only the Activity passed in; con must be an Activity or this
                // cast throws ClassCastException.
                if (isGood) {
                    ((Activity) con).finish();
                } else {
                    goodApp(con);
                    PreferenceUtil.getInstance(con).putBoolean("isGood", true);
                }

            }
        });
        twoBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        threeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Always closes the dialog, and finishes the Activity only for a user who has not
                // rated, so that user can still leave from here.
                dialog.dismiss();
                if (!isGood) {
                    ((Activity) con).finish();
                }
            }
        });

    }

    /**
     * Shows message_dialog_layout. Title and content are replaced only when non-empty; otherwise
     * the layout's own text stays. The second button appears only when rbtText is non-empty, and
     * then ok_listener must be non-null because it is called after the dismiss. The first button
     * and a tap on the content only close the dialog.
     */
    public static void showMessageDialog(final Context con, String title, String content, String rbtText, final View.OnClickListener ok_listener) {

        final DialogPlusBuilder builder = DialogPlus.newDialog(con);
        builder.setContentHolder(new ViewHolder(R.layout.message_dialog_layout));
        builder.setGravity(Gravity.CENTER);
        final DialogPlus dialog = builder.create();
        dialog.show();
        View holderView = builder.getHolder().getInflatedView();
        Button oneBtn = (Button) holderView.findViewById(R.id.one_btn);
        Button twoBtn = (Button) holderView.findViewById(R.id.two_btn);
        TextView contentTv = (TextView) holderView.findViewById(R.id.text_tv);
        TextView titleTv = (TextView) holderView.findViewById(R.id.title_tv);
        if (!ToolUtils.isNullOrEmpty(rbtText)) {
            twoBtn.setVisibility(View.VISIBLE);
            twoBtn.setText(rbtText);
            twoBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    ok_listener.onClick(v);
                }
            });

        }
        if (!ToolUtils.isNullOrEmpty(title))
            titleTv.setText(title);
        if (!ToolUtils.isNullOrEmpty(content))
            contentTv.setText(content);
        contentTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        oneBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

    }

    public static void goodApp(Context csx) {
        try {
            // A market: URI for this package. With no app able to open it, startActivity throws
            // and the catch shows a toast instead.
            Uri uri = Uri.parse("market://details?id=" + csx.getPackageName());
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            csx.startActivity(intent);
        } catch (Exception e) {
            showToast(csx, "未找到页面，请到应用市场搜索美图动态文字秀秀后好评");
        }

    }

    /**
     * Wraps a plain-text ACTION_SEND in a system chooser so the user picks the target app. title
     * becomes EXTRA_SUBJECT and sharestr becomes the body.
     */
    public static void share(Context csx, String title, String sharestr) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, title);
        intent.putExtra(Intent.EXTRA_TEXT, sharestr);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        csx.startActivity(Intent.createChooser(intent, "分享给好友"));
    }

    public static int getAndroidSDKVersion() {

        return Build.VERSION.SDK_INT;

    }

    /**
     * Null or zero length gives true; a string of spaces counts as non-empty.
     */
    public static boolean isNullOrEmpty(String str) {
        if (str == null || str.length() == 0 || str.equals(""))
            return true;
        else
            return false;

    }

    /**
     * Reusing one Toast means a new message replaces the one on screen instead of queueing behind
     * it. The long duration is set again on each reuse.
     */
    public static void showToast(Context context, String sg) {
        if (toast == null) {
            toast = Toast.makeText(context, sg, Toast.LENGTH_LONG);
        } else {
            toast.setText(sg);
            toast.setDuration(Toast.LENGTH_LONG);
        }
        toast.show();
    }

    public static boolean getRandomBoolean() {
        // getRandom(0, 4) gives 0 to 3. 0 and 2 map to true and 1 and 3 to false, so both outcomes
        // have even odds.
        int rand = getRandom(0, 4);
        if (rand % 2 == 0) {
            return true;
        } else {
            return false;
        }

    }

    public static void showToastByStr(final Activity activity, final String msg) {
        // Posts to the Activity's UI thread, so it can be called from a worker thread. It builds a
        // new Toast each time instead of reusing the shared one.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(activity, msg, Toast.LENGTH_LONG).show();
            }
        });


    }

    public static void showToasta(Context context, String msg) {

        // A fresh Toast per call, so messages queue one after another rather than replacing the
        // shared one.
        Toast.makeText(context, msg, Toast.LENGTH_LONG).show();

    }

    public static boolean isAndroidN() {
        // Above 23 means API 24 or later.
        if (getAndroidSDKVersion() > 23) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Puts str on the clipboard as plain text under the label "text", then reports notification
     * through the shared toast. The overload below does the same without a toast.
     */
    public static void clipboardText(Context context, String str, String notification) {
        ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        cmb.setPrimaryClip(ClipData.newPlainText("text", str));
        ToolUtils.showToast(context, notification);
    }

    public static void clipboardText(Context context, String str) {
        ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        cmb.setPrimaryClip(ClipData.newPlainText("text", str));
    }


    /**
     * Ads stay off until basicAdSwitcher turns true. After that, isPayed codes 5 and 13 hide ads
     * and 3 and 8 show them. For example, movePayedTxt holding "noad" gives 5, so no ads.
     */
    public static boolean isShowAD(Context mContext) {


        if (!basicAdSwitcher())
            return false;

        int a = isPayed(mContext, true);
        return !(a == 5 || a == 13);
    }

    /**
     * Skips the basicAdSwitcher gate and calls isPayed without writing a first-use stamp. With no
     * payment marker and no stamp, isPayed returns 8, so ads show.
     */
    public static boolean isFirstSplashShowAD(Context mContext) {

        int a = isPayed(mContext, false);
        return !(a == 5 || a == 13);
    }

    /**
     * Codes above 7 unlock: 8 and 13 unlock, 3 and 5 do not. The noad marker alone (5) hides ads
     * but does not unlock, while the first-day result 8 does.
     */
    public static boolean isUnlockVip(Context mContext) {

        if (!basicAdSwitcher())
            return true;

        if (isPayed(mContext, true) <= 7) {

            return false;
        } else

            return true;
    }

    /**
     * Same threshold, but based on isPayedisNeedTime, whose unpaid result depends on a three-day
     * window and on needWriteTime.
     */
    public static boolean isUnlockVipNeedTime(Context mContext, boolean needWriteTime) {

        if (!basicAdSwitcher())
            return true;

        if (isPayedisNeedTime(mContext, needWriteTime) <= 7) {

            return false;
        } else

            return true;
    }

    public static boolean isUnlockVipToActivity(Context mContext) {

        if (!basicAdSwitcher())
            return true;
        // When the code is 7 or less, this also opens the pay screen, so mContext must be an
        // Activity for that cast.
        int vip = isPayed(mContext, true);
        boolean isUnlock = vip > 7;
        System.out.println("   isUnlockVipToActivity    " + vip);
        if (!isUnlock) {
            showPayActivity((Activity) mContext);

        }
        return isUnlock;
    }

    /**
     * @param mContext
     * @param needWriteTime 没有首次使用时间记录时是否写入当前时间
     * @return
     */
    public static int isPayed(Context mContext, boolean needWriteTime) {
        // A stored isHavePay below 2 counts as no record, so the marker file is read again.
        // "payed" adds 8 and "noad" adds 5, giving 13, 8 or 5; e.g. "payednoad" gives 13. The sum
        // is saved back even when it is 0. With no marker, the first-use stamp decides: within 24
        // hours of it, or when not writing and no stamp exists, the result is 8, otherwise 3.
        int payLen = PreferenceUtil.getInstance(mContext).getInt("isHavePay", 0);

        if (payLen < 2) {
            payLen = 0;
            String mhString = null;


            mhString = FileUtils.readSDcard(mContext, "movePayedTxt");
            System.out.println("   isPayed  1111    " + mhString);
            if (mhString != null) {
                // contains is used, so one file can carry both markers at once and the two
                // additions stack.
                if (mhString.contains("payed")) {
                    payLen += 8;

                }
                if (mhString.contains("noad")) {
                    payLen += 5;
                }

                PreferenceUtil.getInstance(mContext).putInt("isHavePay", payLen);
                System.out.println("   isPayed  222    " + payLen);
                // The same thresholds as the stored-value branches below, so file and preferences
                // give the same code for the same sum.
                if (payLen > 10) {
                    System.out.println("   isPayed  bbbbbbbbbbbbbb    ");
                    return 13;
                } else if (payLen > 7) {
                    System.out.println("   isPayed  ccccccccccccccc    ");
                    return 8;
                } else if (payLen > 4) {
                    System.out.println("   isPayed  dddddddddddddd    ");

                    return 5;
                }
            }

            // Stamps under 10000 count as missing, since the default is 0. The file copy is
            // accepted only when longer than 5 characters; if it is not a number, Long.valueOf
            // throws NumberFormatException out of this method.
            if (PreferenceUtil.getInstance(mContext).getLong("firstTimeStamp", 0) < 10000) {
                String timeStampStr = null;
                timeStampStr = FileUtils.readSDcard(mContext, "moveFirstTimeTxt");
                if (timeStampStr != null && timeStampStr.length() > 5) {
                    long timeStamp = Long.valueOf(timeStampStr);
                    PreferenceUtil.getInstance(mContext).putLong("firstTimeStamp", timeStamp);
                } else {
                    // Only with needWriteTime does the current moment become the first-use stamp
                    // in both preferences and the file. The two currentTimeMillis calls may differ
                    // by a few milliseconds.
                    if (needWriteTime) {
                        PreferenceUtil.getInstance(mContext).putLong("firstTimeStamp", System.currentTimeMillis());
                        FileUtils.writeSDcard(String.valueOf(System.currentTimeMillis()), "moveFirstTimeTxt", mContext);
                        //首次打开时间同时保存到文件，SP数据被清后可从此文件读取。
                    }
                }
            } else {
                // Preferences hold a stamp but the file is missing, so the file is recreated from
                // the stored value.
                if (!FileUtils.isFileExit(mContext, "moveFirstTimeTxt"))
                    FileUtils.writeSDcard(String.valueOf(PreferenceUtil.getInstance(mContext).getLong("firstTimeStamp", 0)), "moveFirstTimeTxt", mContext);
            }
            long firstTime = PreferenceUtil.getInstance(mContext).getLong("firstTimeStamp", 0);
            System.out.println("   isPayed  333    " + firstTime);
            // Example: firstTime = now minus 30 h exceeds 24 h (86,400,000 ms) and gives 3; now
            // minus 2 h falls through to 8.
            if (!needWriteTime && firstTime < 100) {
                System.out.println("   isPayed  aaaaaaaaaa    ");
                return 8;
            } else {
                if ((System.currentTimeMillis() - firstTime) > (24 * 60 * 60 * 1000)) {
                    System.out.println("   isPayed  444444    ");
                    return 3;
                }

            }
            System.out.println("   isPayed  55555    ");
            return 8;
        } else if (payLen > 10) {
            // The stored value is taken as is. The file is written only if absent, with a marker
            // that yields the same sum on the next re-read.
            if (!FileUtils.isFileExit(mContext, "movePayedTxt"))
                FileUtils.writeSDcard("payednoad", "movePayedTxt", mContext);
            System.out.println("   isPayed  666666    ");
            return 13;
        } else if (payLen > 7) {
            if (!FileUtils.isFileExit(mContext, "movePayedTxt"))
                FileUtils.writeSDcard("payed", "movePayedTxt", mContext);
            System.out.println("   isPayed  777777    ");
            return 8;
        } else if (payLen > 4) {
            if (!FileUtils.isFileExit(mContext, "movePayedTxt"))
                FileUtils.writeSDcard("noad", "movePayedTxt", mContext);
            System.out.println("   isPayed  888888    ");
            return 5;
        }
        // Stored values 2 to 4 reach here and count as 8.
        System.out.println("   isPayed  99999    ");
        return 8;
    }

    public static boolean isNeedDiscount(Context mContext) {
        // getDayOfUsed is capped at 21, so this is true during the first 21 whole days: day 20 is
        // true, day 21 and later are false.
        return getDayOfUsed(mContext) < 21;
    }

    public static int getDayOfUsed(Context mContext) {
        long timeStamp = 0;
        // Same stamp recovery as isPayed, but a missing stamp is always written, so calling this
        // starts the first-use clock.
        if (PreferenceUtil.getInstance(mContext).getLong("firstTimeStamp", 0) < 10000) {
            String timeStampStr = null;
            timeStampStr = FileUtils.readSDcard(mContext, "moveFirstTimeTxt");
            if (timeStampStr != null && timeStampStr.length() > 5) {
                timeStamp = Long.valueOf(timeStampStr);
                PreferenceUtil.getInstance(mContext).putLong("firstTimeStamp", timeStamp);
            } else {

                PreferenceUtil.getInstance(mContext).putLong("firstTimeStamp", System.currentTimeMillis());
                FileUtils.writeSDcard(String.valueOf(System.currentTimeMillis()), "moveFirstTimeTxt", mContext);
                timeStamp = System.currentTimeMillis();
                //首次打开时间同时保存到文件，SP数据被清后可从此文件读取。

            }
        } else {
            timeStamp = PreferenceUtil.getInstance(mContext).getLong("firstTimeStamp", 0);
        }
        // Whole days, truncated: 47 hours gives 1. The long division happens before the int cast,
        // and the cap at 21 keeps the result small.
        int day = (int) ((System.currentTimeMillis() - timeStamp) / (24 * 60 * 60 * 1000));
        if (day > 21) {
            day = 21;
        }
        return day;

    }

    /**
     * Marker handling matches isPayed; only the unpaid result differs. With needWriteTime it is 8
     * for three days (259,200,000 ms) after the stamp and 3 afterwards; without needWriteTime it
     * is always 3.
     */
    public static int isPayedisNeedTime(Context mContext, boolean needWriteTime) {
        int payLen = PreferenceUtil.getInstance(mContext).getInt("isHavePay", 0);

        if (payLen < 2) {
            payLen = 0;
            String mhString = null;


            mhString = FileUtils.readSDcard(mContext, "movePayedTxt");
            if (mhString != null) {
                if (mhString.contains("payed")) {
                    payLen += 8;

                }
                if (mhString.contains("noad")) {
                    payLen += 5;
                }

                PreferenceUtil.getInstance(mContext).putInt("isHavePay", payLen);
                if (payLen > 10) {

                    return 13;
                } else if (payLen > 7) {

                    return 8;
                } else if (payLen > 4) {

                    return 5;
                }
            }

            if (PreferenceUtil.getInstance(mContext).getLong("firstTimeStamp", 0) < 10000) {
                String timeStampStr = null;
                timeStampStr = FileUtils.readSDcard(mContext, "moveFirstTimeTxt");
                if (timeStampStr != null && timeStampStr.length() > 5) {
                    long timeStamp = Long.valueOf(timeStampStr);
                    PreferenceUtil.getInstance(mContext).putLong("firstTimeStamp", timeStamp);
                } else {
                    if (needWriteTime) {
                        PreferenceUtil.getInstance(mContext).putLong("firstTimeStamp", System.currentTimeMillis());
                        FileUtils.writeSDcard(String.valueOf(System.currentTimeMillis()), "moveFirstTimeTxt", mContext);
                        //首次打开时间同时保存到文件，SP数据被清后可从此文件读取。
                    }
                }
            } else {
                if (!FileUtils.isFileExit(mContext, "moveFirstTimeTxt"))
                    FileUtils.writeSDcard(String.valueOf(PreferenceUtil.getInstance(mContext).getLong("firstTimeStamp", 0)), "moveFirstTimeTxt", mContext);
            }
            long firstTime = PreferenceUtil.getInstance(mContext).getLong("firstTimeStamp", 0);

            if (needWriteTime) {
                // Example: a stamp 4 days old gives 3; one made a day ago gives 8.
                if ((System.currentTimeMillis() - firstTime) > (3 * 24 * 60 * 60 * 1000)) {

                    return 3;
                }

                return 8;

            }
            return 3;
        } else if (payLen > 10) {

            if (!FileUtils.isFileExit(mContext, "movePayedTxt"))
                FileUtils.writeSDcard("payednoad", "movePayedTxt", mContext);
            return 13;
        } else if (payLen > 7) {
            if (!FileUtils.isFileExit(mContext, "movePayedTxt"))
                FileUtils.writeSDcard("payed", "movePayedTxt", mContext);
            return 8;
        } else if (payLen > 4) {
            if (!FileUtils.isFileExit(mContext, "movePayedTxt"))
                FileUtils.writeSDcard("noad", "movePayedTxt", mContext);

            return 5;
        }

        return 8;
    }

    /**
     * Starts OpenActivity with a slide-in-from-bottom, slide-out-at-top transition.
     * overridePendingTransition has to follow startActivity to affect that start.
     */
    public static void showPayActivity(Activity activity) {
        Intent intent = new Intent(activity, OpenActivity.class);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.slide_in_bottom, R.anim.slide_out_top);
    }


    /**
     * Opens the same screen with the same transition as the one-argument form.
     */
    public static void showPayActivity(Activity activity, boolean isfont) {
        Intent intent = new Intent(activity, OpenActivity.class);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.slide_in_bottom, R.anim.slide_out_top);
    }

    /**
     * Reuses good_dialog_layout with the tip and the middle button hidden; the message depends on
     * isFont. Rating opens the store, sets isGood and stores position under goodAppFontPos or
     * goodAppPropertyPos. The third button opens the pay screen, so con must be an Activity.
     */
    public static void showGoodAppDialog(final Context con, final boolean isFont, final int position) {
        final DialogPlusBuilder builder = DialogPlus.newDialog(con);
        builder.setContentHolder(new ViewHolder(R.layout.good_dialog_layout));
        builder.setGravity(Gravity.CENTER);
        final DialogPlus dialog = builder.create();
        dialog.show();
        View holderView = builder.getHolder().getInflatedView();
        Button oneBtn = (Button) holderView.findViewById(R.id.one_btn);
        Button twoBtn = (Button) holderView.findViewById(R.id.two_btn);
        Button threeBtn = (Button) holderView.findViewById(R.id.three_btn);
        TextView contentTv = (TextView) holderView.findViewById(R.id.text_tv);
        TextView helpTv = (TextView) holderView.findViewById(R.id.help_tv);
        TextView titleTv = (TextView) holderView.findViewById(R.id.title_tv);
        titleTv.setText(con.getResources().getString(R.string.prompt));
        helpTv.setVisibility(View.GONE);
        if (isFont) {
            contentTv.setText(con.getResources().getString(R.string.goodunlockfont));
        } else {
            contentTv.setText(con.getResources().getString(R.string.goodunlockproperty));
        }

        oneBtn.setText(con.getResources().getString(R.string.goevaluate));
        twoBtn.setVisibility(View.GONE);
        threeBtn.setText(con.getResources().getString(R.string.updatevip));
        contentTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        oneBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                goodApp(con);
                PreferenceUtil.getInstance(con).putBoolean("isGood", true);
                if (isFont) {
                    PreferenceUtil.getInstance(con).putInt("goodAppFontPos", position);
                } else {
                    PreferenceUtil.getInstance(con).putInt("goodAppPropertyPos", position);
                }

            }
        });
        threeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPayActivity((Activity) con);
                dialog.dismiss();
            }
        });

    }

    public static boolean isUseAndroid10() {
        return ConventValues.USE_ANDROID29;
    }

    /**
     * Values are applied as given, in pixels. Views whose layout params have no margins are left
     * unchanged, and requestLayout makes the new margins take effect.
     */
    public static void setMargins(View v, int l, int t, int r, int b) {
        if (v.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) v.getLayoutParams();
            p.setMargins(l, t, r, b);
            v.requestLayout();
        }
    }

    public static boolean isHavePermission(Context context, String permission) {
        // Checks the current grant without prompting; RxPermissions is built from an Activity,
        // hence the cast.
        RxPermissions rxPermissions = new RxPermissions((Activity) context);
        if (rxPermissions.isGranted(permission)) {
            return true;
        }
        return false;
    }

    public static void checkPermission(final Context context, final String permission, final String unagreeStr, final PermissonOkListener permissonOkListener) {
        // With denyPermission set, the request starts at once. Otherwise an explanation dialog
        // comes first and only its confirm button starts the request; cancel does nothing, and the
        // listener then gets no callback.
        if (PreferenceUtil.getInstance(context).getBoolean("denyPermission", false)) {
            startCheckPermission(context, permission, unagreeStr, permissonOkListener);

        } else {
            AlertDialog.Builder normalDialog = new AlertDialog.Builder(context);
            normalDialog.setTitle("提示");
            normalDialog.setMessage("获取相册权限：为了使用相册内的图片作为背景或贴纸素材。也为了将制作的作品保存到相册中。\n如需使用本地图片或视频作为背景、贴纸等请同意该权限。");
            normalDialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Set before the request so the delayed task below can tell whether a result
                    // has arrived yet.
                    isAskingPermission = true;
                    startCheckPermission(context, permission, unagreeStr, permissonOkListener);
                    // The no-argument Handler binds to this click's thread, the main thread. It
                    // runs the check 500 ms later and shows the reason popup only while the system
                    // prompt is still pending.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Not once the request was answered: its answer dismissed the popup.
                            if (isAskingPermission) {
                                showPop(context);
                            }
                        }
                    }, 500);

                }
            });
            normalDialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                }
            });
            normalDialog.create().show();
        }

    }

    public static void showPop(Context context) {

        // The popup is kept in the shared field so the permission result can dismiss it. It spans
        // the screen width, wraps its height and closes on an outside touch; padding values are
        // pixels.
        TextView contentView = new TextView(context);
        contentView.setTextSize(16);
        contentView.setText("获取媒体相册权限：为了保存制作的图片到相册或用本地图片作为背景。");
        contentView.setPadding(16, 20, 16, 20);
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        // 使其聚集
        popupWindow.setFocusable(true);
        // 设置允许在外点击消失
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setAnimationStyle(R.style.PopupTopInAnimation);
        popupWindow.showAtLocation(((Activity) context).getWindow().getDecorView(), Gravity.TOP | Gravity.CENTER, 0, 0);


    }

    /**
     * Last popup built by showPop; the permission result dismisses it if present.
     */
    private static PopupWindow popupWindow;
    /**
     * True from the confirm tap until the permission result arrives; read by the delayed task in
     * checkPermission.
     */
    private static boolean isAskingPermission;

    private static void startCheckPermission(final Context context, final String permission, final String unagreeStr, final PermissonOkListener permissonOkListener) {
        RxPermissions rxPermissions = new RxPermissions((Activity) context);
        // The Consumer receives true when the permission was granted. It clears the asking flag
        // and dismisses the popup before notifying the listener. On refusal it shows unagreeStr as
        // a toast, or, when unagreeStr is null, a dialog offering a retry or the settings screen.
        rxPermissions.request(permission).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean aBoolean) {
                isAskingPermission = false;
                if (popupWindow != null) popupWindow.dismiss();
                System.out.println("是否同意了权限   " + aBoolean);
                if (permissonOkListener != null) {
                    permissonOkListener.onPermissonResult(aBoolean);
                }
                if (!aBoolean) {
                    if (unagreeStr != null) {

                        ToolUtils.showToast(context, unagreeStr != null ? unagreeStr : "请先允许读写权限才能保存图片到相册");
                    } else {
                        showMissingPermissionDialog(context, permission);
                    }
                }

            }
        });
    }

    /**
     * The first button retries through checkPermission, with a fixed message and an empty
     * listener. The second opens this app's settings page, and tapping the text just closes the
     * dialog.
     */
    private static void showMissingPermissionDialog(final Context context, final String permisson) {
        final DialogPlusBuilder builder = DialogPlus.newDialog(context);
        builder.setContentHolder(new ViewHolder(R.layout.checkbg_dialog_layout));
        builder.setGravity(Gravity.CENTER);
        final DialogPlus dialog = builder.create();
        dialog.show();
        View holderView = builder.getHolder().getInflatedView();
        Button shipeiBtn = (Button) holderView.findViewById(R.id.shipei_btn);
        shipeiBtn.setText(R.string.afteropen);
        Button zhijieBtn = (Button) holderView.findViewById(R.id.zhijie_btn);
        zhijieBtn.setText(R.string.goopenpermission);
        TextView contentTv = (TextView) holderView.findViewById(R.id.text_tv);
        contentTv.setText(R.string.permission_help_content);
        contentTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        shipeiBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                ToolUtils.checkPermission(context, permisson, "打开权限出错，请到设置中打开相关权限", new PermissonOkListener() {
                    @Override
                    public void onPermissonResult(boolean isOK) {

                    }
                });

            }
        });
        zhijieBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                ToolUtils.startAppSettings(context);
            }
        });
    }

    /**
     * Prefix that, followed by the package name, forms the data URI for this app's details screen.
     */
    private static final String PACKAGE_URL_SCHEME = "package:";

    private static void startAppSettings(Context context) {
        // Opens the system application-details page for this package, where the user can grant
        // permissions by hand.
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.parse(PACKAGE_URL_SCHEME + context.getPackageName()));
        context.startActivity(intent);
    }

    //<-----------------------AD相关--------------------->
    public static long delayDay(int day) {
        // Multiplies in int before widening to long: delayDay(1) is 86,400,000. Results stay exact
        // up to day 24 (2,073,600,000), while 25 and above exceed the int range.
        return day * 24 * 60 * 60 * 1000;
    }
}
