// Stand-in for the freefont text library (com.lltvcn.freefont.core): a span that draws each character through layers.
package com.lltvcn.freefont.core.layer;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextPaint;
import android.text.style.ReplacementSpan;

import com.lltvcn.freefont.core.animation.ICanvasTransform;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws its characters one by one: for each the canvas transform (if any) moves the canvas and
 * fades the paint, then the layers draw in the order they were added (with no layers the glyph is
 * drawn plainly).
 */
public class LayerSpan extends ReplacementSpan {
    private final float relativeHeight;
    private final float relativeWidth;
    private final List<ILayer> layers = new ArrayList<>();
    private final TxtLayer plainLayer = new TxtLayer();
    private ICanvasTransform canvasTransform;
    private int letterSpace;

    private final RectF box = new RectF();
    private final TextPaint charPaint = new TextPaint();
    private final TextPaint layerPaint = new TextPaint();
    private final Paint.FontMetrics metrics = new Paint.FontMetrics();

    /**
     * relativeHeight: line height as a multiple of the font's; relativeWidth: width of every
     * character as a multiple of the text size, or 0 or less for the measured width.
     */
    public LayerSpan(float relativeHeight, float relativeWidth) {
        this.relativeHeight = relativeHeight;
        this.relativeWidth = relativeWidth;
    }

    public void addLayer(ILayer layer) {
        if (layer != null) {
            layers.add(layer);
        }
    }

    public void setCanvasTransform(ICanvasTransform transform) {
        canvasTransform = transform;
    }

    /** Space after each character, in hundredths of the text size. */
    public void setLetterSpace(int letterSpace) {
        this.letterSpace = letterSpace;
    }

    private static int next(CharSequence text, int i, int end) {
        return Math.min(end, i + Character.charCount(Character.codePointAt(text, i)));
    }

    private float charWidth(Paint paint, CharSequence text, int start, int end) {
        return relativeWidth > 0 ? relativeWidth * paint.getTextSize() : paint.measureText(text, start, end);
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        float space = letterSpace * paint.getTextSize() / 100f;
        float width = 0;
        for (int i = start; i < end; i = next(text, i, end)) {
            width += charWidth(paint, text, i, next(text, i, end)) + space;
        }
        if (fm != null) {
            paint.getFontMetricsInt(fm);
            if (relativeHeight > 0 && relativeHeight != 1) {
                fm.ascent = Math.round(fm.ascent * relativeHeight);
                fm.descent = Math.round(fm.descent * relativeHeight);
                fm.top = Math.round(fm.top * relativeHeight);
                fm.bottom = Math.round(fm.bottom * relativeHeight);
            }
        }
        return Math.round(width);
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y,
                     int bottom, Paint paint) {
        paint.getFontMetrics(metrics);
        float space = letterSpace * paint.getTextSize() / 100f;
        float left = x;
        int baseAlpha = paint.getAlpha();
        for (int i = start; i < end; ) {
            int next = next(text, i, end);
            float width = charWidth(paint, text, i, next);
            box.set(left, y + metrics.ascent, left + width, y + metrics.descent);
            int save = canvas.save();
            charPaint.set(paint);
            if (canvasTransform != null) {
                canvasTransform.transformCanvas(canvas, charPaint, box, i, text.length());
            }
            float alpha = baseAlpha == 0 ? 1 : charPaint.getAlpha() / (float) baseAlpha;
            charPaint.setAlpha(baseAlpha);
            if (layers.isEmpty()) {
                layerPaint.set(charPaint);
                plainLayer.draw(canvas, text, i, next, box, y, layerPaint, i, alpha);
            }
            for (ILayer layer : layers) {
                layerPaint.set(charPaint);
                layer.draw(canvas, text, i, next, box, y, layerPaint, i, alpha);
            }
            canvas.restoreToCount(save);
            left += width + space;
            i = next;
        }
    }
}
