/*
 * A thumbnail's bitmap or resource ID, plus its selection flag.
 */
package com.ixmebex.recycleview.data;

import android.graphics.Bitmap;

public class ThumbnailItem {
    public Bitmap image = null;
    public int resourceId;
    public boolean isChoosed;
}
