/*
 * Singleton whose two methods pass WeChat's package name, one of two of its screen class names,
 * and the title, text and image path to Utils.initShareIntent. The instance keeps the most recent
 * context given to getInstance and uses it for the next share.
 */
package com.share.cool;

import android.content.Context;

/**
 * Shares a picture to WeChat by handing it to the WeChat app with an Intent (the same way Utils
 * hands files to QQ): its moments screen or its send-to-friend screen.
 */
public class ShareToWechat {

    private static final String WECHAT_PACKAGE = "com.tencent.mm";
    /**
     * Class names of the target screens inside the WeChat package; each share goes to that exact
     * screen.
     */
    private static final String TIMELINE_UI = "com.tencent.mm.ui.tools.ShareToTimeLineUI";
    private static final String FRIEND_UI = "com.tencent.mm.ui.tools.ShareImgUI";

    static ShareToWechat shareToWechat;
    /**
     * Replaced on every getInstance call.
     */
    Context context;

    public ShareToWechat(Context context) {
        this.context = context;
    }

    public static ShareToWechat getInstance(Context context) {
        if (shareToWechat == null) {
            shareToWechat = new ShareToWechat(context);
        }
        shareToWechat.context = context;// 用最新的界面分享
        return shareToWechat;
    }

    /**
     * To WeChat moments (朋友圈). Shows the "WeChat not installed" toast when it is missing.
     */
    public void shareToWXFreindsByImg(String title, String content, String imgPath, String appUrl) {
        Utils.initShareIntent(context, WECHAT_PACKAGE, TIMELINE_UI, title, content, imgPath);
    }

    /**
     * To a WeChat friend or group chat.
     */
    public void shareToWXByImg(String title, String content, String imgPath, String appUrl) {
        Utils.initShareIntent(context, WECHAT_PACKAGE, FRIEND_UI, title, content, imgPath);
    }
}
