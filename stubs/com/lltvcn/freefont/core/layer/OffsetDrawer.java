// Stand-in for the freefont text library (com.lltvcn.freefont.core): draws a layer in sideways-shifted horizontal bands.
package com.lltvcn.freefont.core.layer;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

public class OffsetDrawer implements BaseLayer.DrawDispatcher {
    private final float[] positions;
    private final float[] offsets;

    /**
     * positions: where each band starts, as fractions of the character height (ascending);
     * offsets: how far each band moves sideways, as fractions of the text size.
     */
    public OffsetDrawer(float[] positions, float[] offsets) {
        this.positions = positions;
        this.offsets = offsets;
    }

    @Override
    public void dispatch(BaseLayer layer, Canvas canvas, CharSequence text, int start, int end, RectF box,
                         float baseline, Paint paint, int index, float alpha) {
        if (positions == null || positions.length == 0) {
            layer.onDraw(canvas, text, start, end, box, baseline, paint, index, alpha);
            return;
        }
        float height = box.height();
        for (int i = 0; i < positions.length; i++) {
            float top = i == 0 ? box.top - height : box.top + positions[i] * height;
            float bottom = i + 1 < positions.length ? box.top + positions[i + 1] * height : box.bottom + height;
            float dx = offsets != null && i < offsets.length ? offsets[i] * paint.getTextSize() : 0;
            int save = canvas.save();
            canvas.clipRect(box.left - box.width() - Math.abs(dx), top, box.right + box.width() + Math.abs(dx), bottom);
            canvas.translate(dx, 0);
            layer.onDraw(canvas, text, start, end, box, baseline, paint, index, alpha);
            canvas.restoreToCount(save);
        }
    }
}
