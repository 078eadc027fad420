// Stand-in for the freefont text library (com.lltvcn.freefont.core): a group of layers placed and painted together.
package com.lltvcn.freefont.core.layer;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextPaint;

import java.util.ArrayList;
import java.util.List;

public class MultiLayer extends BaseLayer {
    private final List<ILayer> layers = new ArrayList<>();
    private final TextPaint childPaint = new TextPaint();

    public void add(ILayer layer) {
        if (layer != null) {
            layers.add(layer);
        }
    }

    @Override
    protected void onDraw(Canvas canvas, CharSequence text, int start, int end, RectF box, float baseline,
                          Paint paint, int index, float alpha) {
        for (ILayer layer : layers) {
            childPaint.set(paint);
            layer.draw(canvas, text, start, end, box, baseline, childPaint, index, alpha);
        }
    }
}
