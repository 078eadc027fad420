// Stand-in for the freefont text library (com.lltvcn.freefont.core): draws a layer in horizontal stripes.
package com.lltvcn.freefont.core.layer;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

public class ClipDrawer implements BaseLayer.DrawDispatcher {
    private final float span;

    /** span: stripe height (and gap) as a fraction of the text size. */
    public ClipDrawer(float span) {
        this.span = span;
    }

    @Override
    public void dispatch(BaseLayer layer, Canvas canvas, CharSequence text, int start, int end, RectF box,
                         float baseline, Paint paint, int index, float alpha) {
        float band = Math.max(1, span * paint.getTextSize());
        float extra = box.width();
        for (float top = box.top; top < box.bottom; top += band * 2) {
            int save = canvas.save();
            canvas.clipRect(box.left - extra, top, box.right + extra, top + band);
            layer.onDraw(canvas, text, start, end, box, baseline, paint, index, alpha);
            canvas.restoreToCount(save);
        }
    }
}
