// Stand-in for the freefont text library (com.lltvcn.freefont.core): puts a layer's colour, outline and shadow on the paint.
package com.lltvcn.freefont.core.layer;

import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;

import com.lltvcn.freefont.core.data.LayerData;

public class PaintHandler {
    private final LayerData.PaintParam param;

    public PaintHandler(LayerData.PaintParam param) {
        this.param = param;
    }

    /** No layer of the app names a picture or a font, so the loaders are not needed here. */
    public PaintHandler(LayerData.PaintParam param, SourceLoader<Bitmap> bitmapLoader,
                        SourceLoader<Typeface> fontLoader) {
        this(param);
    }

    /**
     * Sets up paint for the index-th character drawn in rect. Lengths are fractions of the paint's
     * text size. Returns false when the layer draws nothing (an outline of width 0).
     */
    public boolean handlePaint(int index, Paint paint, RectF rect) {
        float size = paint.getTextSize();
        if (param.color != 0) {
            paint.setColor(param.color);
        }
        if (param.stokeParam != null) {
            if (param.stokeParam.width <= 0) {
                return false;
            }
            // An outline shows its own colour, not the gradient of the text.
            paint.setShader(null);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(param.stokeParam.width * size);
            paint.setStrokeJoin(param.stokeParam.join);
        }
        if (param.shadowParam != null) {
            LayerData.ShadowParam shadow = param.shadowParam;
            paint.setShadowLayer(shadow.radius * size, shadow.dx * size, shadow.dy * size, shadow.color);
        }
        return true;
    }
}
