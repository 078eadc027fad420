// Stand-in for the freefont text library (com.lltvcn.freefont.core): paint setup and placement shared by all layers.
package com.lltvcn.freefont.core.layer;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

public abstract class BaseLayer implements ILayer {

    /** Decides how the layer's content is put on the canvas (ClipDrawer, OffsetDrawer). */
    public interface DrawDispatcher {
        void dispatch(BaseLayer layer, Canvas canvas, CharSequence text, int start, int end, RectF box,
                      float baseline, Paint paint, int index, float alpha);
    }

    private PaintHandler paintHandler;
    private DrawDispatcher drawDispatcher;
    private float offsetX;
    private float offsetY;
    private float scale = 1;
    private float degree;

    @Override
    public void setPaintHandler(PaintHandler handler) {
        paintHandler = handler;
    }

    public void setDrawDispatcher(DrawDispatcher dispatcher) {
        drawDispatcher = dispatcher;
    }

    @Override
    public void offset(float x, float y) {
        offsetX = x;
        offsetY = y;
    }

    @Override
    public void scale(float scale) {
        this.scale = scale;
    }

    @Override
    public void rotate(float degree) {
        this.degree = degree;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, RectF box, float baseline,
                     Paint paint, int index, float alpha) {
        if (paintHandler != null && !paintHandler.handlePaint(index, paint, box)) {
            return;
        }
        int save = canvas.save();
        float size = paint.getTextSize();
        canvas.translate(offsetX * size, offsetY * size);
        canvas.rotate(degree, box.centerX(), box.centerY());
        canvas.scale(scale, scale, box.centerX(), box.centerY());
        if (drawDispatcher != null) {
            drawDispatcher.dispatch(this, canvas, text, start, end, box, baseline, paint, index, alpha);
        } else {
            onDraw(canvas, text, start, end, box, baseline, paint, index, alpha);
        }
        canvas.restoreToCount(save);
    }

    protected abstract void onDraw(Canvas canvas, CharSequence text, int start, int end, RectF box,
                                   float baseline, Paint paint, int index, float alpha);

    static void fade(Paint paint, float alpha) {
        paint.setAlpha(Math.round(paint.getAlpha() * Math.max(0, Math.min(1, alpha))));
    }
}
