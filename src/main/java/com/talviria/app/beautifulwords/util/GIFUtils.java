/*
 * Derives GIF frame delays from the speed and duration values stored in preferences, and scale
 * factors as a target pixel width divided by the screen width.
 */
package com.talviria.app.beautifulwords.util;

import android.content.Context;

import com.share.cool.PixelUtil;
import com.share.cool.PreferenceUtil;

public class GIFUtils {

    /**
     * 间隔时长
     */
    public static int getGifGapTime(Context mActivity, int framesCount) {

        // A count below 1 is replaced by 2, which keeps the division below from dividing by zero.
        if (framesCount < 1) {
            framesCount = 2;
        }
        int speed = PreferenceUtil.getInstance(mActivity).getInt("gifSpeed", 50);
        int gifTimeSize = PreferenceUtil.getInstance(mActivity).getInt("gifTimeSize", 5);
        // The division is done in int before conversion to float. min and max are taken from the
        // unclamped value, so 3 frames over 5 s gives 1666, min 166.6 and max 8330, with normal
        // then clamped to 1000.
        float normalSpeed = gifTimeSize * 1000 / framesCount;
        float minSpeed = normalSpeed * 0.1f;
        float maxSpeed = normalSpeed * 5.0f;

        if (normalSpeed > 1000) {

            normalSpeed = 1000;
        }

        // speed 0 to 50 maps linearly from min to normal, and 50 to 100 from normal to max. For 10
        // frames over 5 s (normal 500, min 50, max 2500), speed 25 gives 275 and speed 75 gives
        // 1500.
        if (speed < 50) {
            return (int) (minSpeed + (normalSpeed - minSpeed) * (speed * 1.0f / 50.0f));
        } else {
            return (int) (maxSpeed - (maxSpeed - normalSpeed) * ((100 - speed) * 1.0f / 50.0f));
        }
    }

    /**
     * 查询文件缩放大小
     */
    public static float getScaleSizeByType(Context mActivity, int type) {
        int pWidth = PixelUtil.getScreenWH(mActivity)[0];
        float flag;
        switch (type) {

            case ConventValues.GIF_SIZE_L:

                flag = 240.0f;
                break;
            case ConventValues.GIF_SIZE_M:

                flag = 480.0f;
                break;
            case ConventValues.GIF_SIZE_H:

                flag = 640.0f;
                break;

            default:

                return 0.2f;
        }

        // For example, GIF_SIZE_M on a 1080-pixel-wide screen gives 480 / 1080 ≈ 0.444; an unknown
        // type returns a fixed 0.2.
        return flag / pWidth;
    }

    /**
     * 单图缩放
     */
    public static float getOneImgScaleSizeByType(Context mActivity, int type) {

        int screenWidth = PixelUtil.getScreenWH(mActivity)[0];

        float flag;
        switch (type) {

            case ConventValues.GIF_ONEIMG_SIZE_L:

                flag = 480.0f;
                break;
            case ConventValues.GIF_ONEIMG_SIZE_M:

                flag = 640.0f;
                break;
            case ConventValues.GIF_ONEIMG_SIZE_H:

                // Screens 1080 pixels wide or narrower return 1.0, so the H size never scales an
                // image up.
                if (screenWidth > 1080) {

                    flag = 1080.0f;
                } else {

                    return 1.0f;
                }
                break;

            default:

                return 1.0f;
        }

        return flag / screenWidth;
    }

    /**
     * 制作图片的时间间隔
     */
    public static int getCreateGifGapTime(Context mActivity) {
        int speed = PreferenceUtil.getInstance(mActivity).getInt("createGifSpeed", 50);
        // speed 0 gives 30, speed 50 gives 200 and speed 100 gives 1600. For example, speed 25
        // gives 30 + 170 × 0.5 = 115.
        if (speed < 50) {
            return (int) (30.000002f + 170.0f * (speed * 1.0f / 50.0f));
        } else {
            return (int) (1600.0f - 1400.0f * ((100 - speed) * 1.0f / 50.0f));
        }
    }
}
