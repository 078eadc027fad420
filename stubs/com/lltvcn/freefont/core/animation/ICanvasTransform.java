// Stand-in for the freefont text library (com.lltvcn.freefont.core): moves one character before its layers draw.
package com.lltvcn.freefont.core.animation;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

public interface ICanvasTransform {
    /**
     * Called by LayerSpan for the index-th of count characters of the text, drawn in box
     * (baseline + ascent to baseline + descent). May change the canvas matrix and lower the
     * paint's alpha.
     */
    void transformCanvas(Canvas canvas, Paint paint, RectF box, int index, int count);
}
