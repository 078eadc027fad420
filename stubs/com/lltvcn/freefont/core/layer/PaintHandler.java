// Stand-in for the freefont text library (com.lltvcn.freefont.core): puts a layer's colour, outline, shadow and shader on the paint.
package com.lltvcn.freefont.core.layer;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.Typeface;

import com.lltvcn.freefont.core.data.LayerData;

public class PaintHandler {
    private final LayerData.PaintParam param;
    private final SourceLoader<Bitmap> bitmapLoader;
    private final SourceLoader<Typeface> fontLoader;

    public PaintHandler(LayerData.PaintParam param) {
        this(param, null, null);
    }

    public PaintHandler(LayerData.PaintParam param, SourceLoader<Bitmap> bitmapLoader,
                        SourceLoader<Typeface> fontLoader) {
        this.param = param;
        this.bitmapLoader = bitmapLoader;
        this.fontLoader = fontLoader;
    }

    /**
     * Sets up paint for the index-th character drawn in rect. Lengths are fractions of the paint's
     * text size. Returns false when the layer draws nothing (an outline of width 0).
     */
    public boolean handlePaint(int index, Paint paint, RectF rect) {
        if (param == null) {
            return true;
        }
        float size = paint.getTextSize();
        if (param.font != null && fontLoader != null) {
            Typeface typeface = fontLoader.loadByName(param.font);
            if (typeface != null) {
                paint.setTypeface(typeface);
            }
        }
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
            paint.setStrokeJoin(param.stokeParam.join == null ? Paint.Join.ROUND : param.stokeParam.join);
        }
        if (param.shadowParam != null) {
            LayerData.ShadowParam shadow = param.shadowParam;
            paint.setShadowLayer(shadow.radius * size, shadow.dx * size, shadow.dy * size, shadow.color);
        }
        if (param.shaderParam != null) {
            Shader shader = createShader(param.shaderParam, rect);
            if (shader != null) {
                paint.setShader(shader);
            }
        }
        return true;
    }

    private Shader createShader(LayerData.ShaderParam shaderParam, RectF rect) {
        if (shaderParam.img != null && bitmapLoader != null) {
            Bitmap bitmap = bitmapLoader.loadByName(shaderParam.img);
            if (bitmap != null) {
                return new BitmapShader(bitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
            }
        }
        int[] colors = shaderParam.colors;
        if (colors == null || colors.length < 2) {
            return null;
        }
        float[] positions = shaderParam.positions;
        if (positions != null && positions.length != colors.length) {
            positions = null;
        }
        double radians = Math.toRadians(shaderParam.angle);
        float dx = (float) Math.cos(radians) * rect.width() / 2;
        float dy = (float) Math.sin(radians) * rect.height() / 2;
        return new LinearGradient(rect.centerX() - dx, rect.centerY() - dy, rect.centerX() + dx,
                rect.centerY() + dy, colors, positions, Shader.TileMode.CLAMP);
    }
}
