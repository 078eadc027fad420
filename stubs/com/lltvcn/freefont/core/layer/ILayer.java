// Stand-in for the freefont text library (com.lltvcn.freefont.core): one drawing layer of a LayerSpan.
package com.lltvcn.freefont.core.layer;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

public interface ILayer {
    void setPaintHandler(PaintHandler handler);

    /** Moves the layer by x, y (fractions of the text size). */
    void offset(float x, float y);

    /** Scales the layer about the character centre. */
    void scale(float scale);

    /** Rotates the layer about the character centre. */
    void rotate(float degree);

    /**
     * Draws the characters start..end (the index-th character of the text) in box, whose baseline
     * is at baseline. paint is the layer's own copy; alpha multiplies its opacity.
     */
    void draw(Canvas canvas, CharSequence text, int start, int end, RectF box, float baseline,
              Paint paint, int index, float alpha);
}
