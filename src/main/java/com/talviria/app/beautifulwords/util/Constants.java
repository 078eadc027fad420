/*
 * Collects ad placement identifiers and app identifiers as public static final strings that other
 * classes read directly; because they are compile-time constants, their values are copied into
 * each class that uses them, so changing one means rebuilding those classes.
 */
package com.talviria.app.beautifulwords.util;

/**
 * 常量类
 */

public class Constants {
    public static final String TT_SPLASH_FULLSCREENPING = "YOUR_TT_SPLASH_FULLSCREEN_POS_ID";//穿山甲开屏
    public static final String TT_KAIPING="YOUR_TT_SPLASH_POS_ID";//穿山甲开屏
    public static final String NativeMAIN_TITLE_ID="YOUR_NATIVE_MAIN_TITLE_POS_ID";
    public static final String EXITAPPPOPID="YOUR_EXIT_APP_POP_POS_ID";//退出应用弹窗
    public static final String NativeExpressPosID="YOUR_NATIVE_EXPRESS_POS_ID";
    public static final String NativeVIDEODOINGPosID="YOUR_NATIVE_VIDEO_DOING_POS_ID";

    /**
     * APPID and TTAPPID name the app as a whole, while the surrounding fields each name a single
     * placement.
     */
    public static final String APPID="YOUR_APP_ID";
    public static final String TTAPPID="YOUR_TT_APP_ID";
    public static final String SplashPosID="YOUR_SPLASH_POS_ID";
    public static final String TT_FULLSCREENPING="YOUR_TT_FULLSCREEN_POS_ID";
    public static final String TT_FULLSCREENPING1="YOUR_TT_FULLSCREEN_POS_ID_1";
    public static final String TT_SAVEFULLSCREEN="YOUR_TT_SAVE_FULLSCREEN_POS_ID";
    public static final String TT_ChAPIN="YOUR_TT_INTERSTITIAL_POS_ID";//插屏

}
