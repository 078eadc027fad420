/*
 * Static helpers that format a number and build ACTION_SEND intents. share, shareWithImg and
 * shareWithVideo send text, or text plus a file stream, through the system chooser and set
 * FLAG_ACTIVITY_NEW_TASK. initShareIntent instead picks the first installed app whose package or
 * activity name contains a given string and starts it directly. On Android N and later, file
 * attachments get a content Uri from FileProvider under a fixed authority, which must match a
 * provider declared for the app; older versions pass a file Uri.
 */
package com.share.cool;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import androidx.core.content.FileProvider;

import com.talviria.app.beautifulwords.util.ToolUtils;

import java.io.File;
import java.text.DecimalFormat;
import java.util.List;
import java.util.Locale;

public class Utils {

    /**
     * Created on first use and then shared by every caller.
     */
    private static DecimalFormat df;

    /**
     * 保留三位小数并追加双引号
     */
    public static String format3Decimal(double minute) {
        if (df == null) {
            df = new DecimalFormat("0.000");
        }
        // DecimalFormat rounds half-even to exactly three places: 1.23456 gives 1.235" and 2 gives
        // 2.000".
        return df.format(minute) + "\"";
    }

    /**
     * 分享至第三方，例如：微信，qq，微博等等
     *
     * @param context {@link Context}
     * @param subject {@link String}
     * @param text    {@link String}
     */
    public static void share(Context context, String subject, String text) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, text);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // createChooser shows the picker on every share instead of reusing a remembered default
        // app.
        context.startActivity(Intent.createChooser(intent, "分享给好友"));
    }

    /**
     * 分享至第三方，例如：微信，qq，微博等等
     *
     * @param context {@link Context}
     * @param subject {@link String}
     * @param text    {@link String}
     *                imgPath  {@link String} 图片路径
     */
    public static void shareWithImg(Context context, String subject, String text, String imgPath) {
        Intent intent = new Intent(Intent.ACTION_SEND);

        File f = new File(imgPath);
        // A missing path or a directory falls back to a text-only share, so the subject and text
        // are still sent.
        if (f.exists() && f.isFile()) {//若文件存在
            // The MIME type is PNG whatever the file's real format.
            intent.setType("image/png");
            Uri u = null;
            // getUriForFile throws IllegalArgumentException for a file outside the provider's
            // configured paths, so the image must live under one of them.
            if (ToolUtils.isAndroidN()) {
                //通过FileProvider创建一个content类型的Uri
                u = FileProvider.getUriForFile(context, "com.talviria.app.movetext.fileprovider", new File(imgPath));
                if (u == null) {
                    u = Uri.fromFile(new File(imgPath));
                }
                //给目标应用一个临时授权
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            } else {
                u = Uri.fromFile(new File(imgPath));
            }
            intent.putExtra(Intent.EXTRA_STREAM, u);

        } else {
            intent.setType("text/plain");
        }
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, text);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(Intent.createChooser(intent, "分享给好友"));
    }

    /**
     * 分享至第三方，例如：微信，qq，微博等等
     *
     * @param context {@link Context}
     * @param subject {@link String}
     * @param text    {@link String}
     *                videoPath  {@link String} 视频路径
     */
    public static void shareWithVideo(Context context, String subject, String text, String videoPath) {
        Intent intent = new Intent(Intent.ACTION_SEND);

        File f = new File(videoPath);
        if (f.exists() && f.isFile()) {//若文件存在
            intent.setType("video/*");
            Uri u = null;
            if (ToolUtils.isAndroidN()) {
                //通过FileProvider创建一个content类型的Uri
                u = FileProvider.getUriForFile(context, "com.talviria.app.movetext.fileprovider", new File(videoPath));
                if (u == null) {
                    u = Uri.fromFile(new File(videoPath));
                }
                //给目标应用一个临时授权
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            } else {
                u = Uri.fromFile(new File(videoPath));
            }
            intent.putExtra(Intent.EXTRA_STREAM, u);

        } else {
            intent.setType("text/plain");
        }
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, text);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(Intent.createChooser(intent, "分享给好友"));
    }

    // 匹配指定分享平台
    public static void initShareIntent(Context context, String type, String className, String title, String content, String shareImgPath) {
        boolean found = false;
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("image/*");
        // 获取可以分享的列表
        PackageManager packageManager = context.getPackageManager();
        List<ResolveInfo> resInfo = packageManager.queryIntentActivities(share, 0);
        // When no activity accepts the intent, nothing is shown and nothing is started; the method
        // simply returns.
        if (!resInfo.isEmpty()) {
            for (ResolveInfo info : resInfo) {
                System.out.println("分享的包名：" + info.activityInfo.packageName + "类名：" + info.activityInfo.name);
                // type is not lowercased, so it must be passed in lowercase to match. For example,
                // tencent.mobileqq matches the package com.tencent.mobileqq. The first matching
                // entry wins and the loop stops.
                if (info.activityInfo.packageName.toLowerCase(Locale.ENGLISH).contains(type) || info.activityInfo.name.toLowerCase(Locale.ENGLISH).contains(type)) {
                    share.putExtra(android.content.Intent.EXTRA_SUBJECT, "分享给好友");
                    // The intent carries the image stream, a fixed subject and empty text.
                    share.putExtra(Intent.EXTRA_TEXT, "");

                    // Unlike shareWithImg, this path does not check that the file exists before
                    // building the Uri.
                    Uri u = null;
                    if (ToolUtils.isAndroidN()) {
                        //通过FileProvider创建一个content类型的Uri
                        u = FileProvider.getUriForFile(context, "com.talviria.app.movetext.fileprovider", new File(shareImgPath));
                        if (u == null) {
                            u = Uri.fromFile(new File(shareImgPath));
                        }
                        //给目标应用一个临时授权
                        share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    } else {
                        u = Uri.fromFile(new File(shareImgPath));
                    }
                    share.putExtra(Intent.EXTRA_STREAM, u);
                    share.setPackage(info.activityInfo.packageName);

                    // For a package that is exactly com.qzone, className is not applied, and the
                    // system resolves the activity within that package. Any other match is aimed
                    // at className, which must exist in that package or startActivity throws
                    // ActivityNotFoundException.
                    if (!info.activityInfo.packageName.equals("com.qzone")) {
                        share.setClassName(info.activityInfo.packageName, className);
                    }
                    found = true;
                    break;
                }
            }
            if (!found) {
                // The toast is chosen by exact equality with type; any type other than the two
                // checked strings gets the third message.
                if (type.equals("com.tencent.mm")) {
                    ToolUtils.showToast(context, "未在您的手机上发现微信软件。请确认是否已经安装了微信");
                } else if (type.equals("tencent.mobileqq")) {
                    ToolUtils.showToast(context, "您手机未安装QQ无法使用。请确认是否已经安装了手机QQ");
                } else {
                    ToolUtils.showToast(context, "您手机未安装QQ空间软件无法使用。请用另一种分享方式或安装QQ空间软件");
                }
                return;
            }
            // Started without a chooser because the package, and usually the class, is already
            // fixed.
            context.startActivity(share);
        }
    }
}
