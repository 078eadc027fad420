// Stand-in for the QQ sign-in/share service (com.tencent.tauth.Tencent). It is not rebuilt: a share is handed to the
// installed QQ app by an ACTION_SEND Intent (QQ does the sharing, so onComplete is never claimed); without QQ the
// listener gets onError.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.core.content.FileProvider;

import java.io.File;
import java.util.ArrayList;

public class Tencent {
    private static final String QQ_PACKAGE = "com.tencent.mobileqq";

    /** The app id only matters to the real service. */
    public static Tencent createInstance(String appId, Context context) {
        return new Tencent();
    }

    /** A share through the QQ app needs no sign-in, so the stored sign-in is not kept here. */
    public void setOpenId(String openId) {
    }

    /**
     * The token is dropped here, while the real Tencent keeps it for its signed-in calls.
     */
    public void setAccessToken(String accessToken, String expiresIn) {
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        share(activity, params, listener);
    }

    /**
     * This does the same as shareToQQ and opens the QQ app's own share screen, while the real SDK
     * opens its Qzone share page.
     */
    public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
        share(activity, params, listener);
    }

    // params: "imageLocalUrl" or the list "imageUrl" (local image paths), else "title", "summary", "targetUrl" as text
    private void share(final Activity activity, Bundle params, IUiListener listener) {
        final Intent intent = new Intent(Intent.ACTION_SEND).setPackage(QQ_PACKAGE);
        String image = params.getString("imageLocalUrl");
        ArrayList<String> images = params.getStringArrayList("imageUrl");
        if (image == null && images != null && !images.isEmpty()) {
            image = images.get(0);
        }
        if (image != null) {
            Uri uri;
            try {
                uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", new File(image));
            } catch (IllegalArgumentException e) {
                listener.onError(new UiError("图片无法分享", e.getMessage()));
                return;
            }
            intent.setType("image/*").putExtra(Intent.EXTRA_STREAM, uri).addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            String text = params.getString("summary", "");
            if (params.getString("targetUrl") != null) {
                text += " " + params.getString("targetUrl");
            }
            intent.setType("text/plain").putExtra(Intent.EXTRA_SUBJECT, params.getString("title"))
                    .putExtra(Intent.EXTRA_TEXT, text);
        }
        if (intent.resolveActivity(activity.getPackageManager()) == null) {
            listener.onError(new UiError("未安装QQ，无法分享", "QQ (" + QQ_PACKAGE + ") is not installed"));
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.startActivity(intent);
            }
        });
    }
}
