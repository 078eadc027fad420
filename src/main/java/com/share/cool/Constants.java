/*
 * Holds the app identifiers and store links used by the sharing code; QQShare_APP_ID is the id
 * ShareToQQ passes to Tencent.createInstance.
 */
package com.share.cool;

/**
 * These fields are public and not final, so any code can reassign them at runtime and later reads
 * see the new value.
 */
public class Constants {
    // APP_ID 替换为你的应用从官方网站申请到的合法appID
    public static String APP_ID = "YOUR_WX_APP_ID";
    public static String AppUrl="http://app.qq.com/#id=detail&appid=YOUR_QQ_APP_ID";
    
    public static String AppDownLoadUrl="http://app.qq.com/#id=detail&appid=YOUR_QQ_APP_ID";
    public static String GooglePlay = "http://play.google.com/store/apps/details?id=com.talviria.app.beautifulwords";
    //qq分享的appid
    public static String QQShare_APP_ID="YOUR_QQ_APP_ID";
    /**
     * Key names under which a message screen's title, message text and thumbnail bytes are passed;
     * only the keys are defined here.
     */
    public static class ShowMsgActivity {
        public static final String STitle = "showmsg_title";
        public static final String SMessage = "showmsg_message";
        public static final String BAThumbData = "showmsg_thumb_data";
    }
}
