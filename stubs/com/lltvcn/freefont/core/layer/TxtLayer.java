// Stand-in for the freefont text library (com.lltvcn.freefont.core): a layer that draws the glyphs.
package com.lltvcn.freefont.core.layer;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

public class TxtLayer extends BaseLayer {
    @Override
    protected void onDraw(Canvas canvas, CharSequence text, int start, int end, RectF box, float baseline,
                          Paint paint, int index, float alpha) {
        fade(paint, alpha);
        float width = paint.measureText(text, start, end);
        canvas.drawText(text, start, end, box.centerX() - width / 2, baseline, paint);
    }
}
