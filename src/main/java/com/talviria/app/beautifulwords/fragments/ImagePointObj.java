package com.talviria.app.beautifulwords.fragments;

import android.graphics.Point;
import android.net.Uri;

/**
 * 存放每个图片的 实际坐标点 和 图片实际 uri 地址
 */
public class ImagePointObj {

    Point point;

    Uri imageFileUri;

    int imgHeight;

    int resource;

    /**
     * Starts at -1, while the other fields default to null or zero.
     */
    int yPostion = -1;

}
