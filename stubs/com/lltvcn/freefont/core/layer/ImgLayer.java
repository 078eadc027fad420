// Stand-in for the freefont text library (com.lltvcn.freefont.core): a layer that draws a picture in each character box.
package com.lltvcn.freefont.core.layer;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

public class ImgLayer extends BaseLayer {

    public interface DrawableLoader {
        /** The picture for the index-th character, or null. */
        Drawable getDrawable(int index);
    }

    private final DrawableLoader loader;

    public ImgLayer(DrawableLoader loader) {
        this.loader = loader;
    }

    @Override
    protected void onDraw(Canvas canvas, CharSequence text, int start, int end, RectF box, float baseline,
                          Paint paint, int index, float alpha) {
        Drawable drawable = loader.getDrawable(index);
        if (drawable == null) {
            return;
        }
        drawable.setBounds(Math.round(box.left), Math.round(box.top), Math.round(box.right), Math.round(box.bottom));
        drawable.setAlpha(Math.round(paint.getAlpha() * Math.max(0, Math.min(1, alpha))));
        drawable.draw(canvas);
    }
}
