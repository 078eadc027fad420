// Stand-in for the freefont text library (com.lltvcn.freefont.core): the description of one drawing layer.
package com.lltvcn.freefont.core.data;

import android.graphics.Paint;

import java.util.List;

/**
 * Lengths (offsets, stroke width, shadow) are fractions of the text size.
 */
public class LayerData {
    /** 0 text, 1 image, 2 a group of layerDatas. */
    public int type;
    public List<LayerData> layerDatas;
    public DrawParam drawParam;
    public PaintParam paintParam;
    public float offsetX;
    public float offsetY;
    public float scale = 1;
    public float degree;
    public IndexParam<Integer> colors;
    public IndexParam<String> imgs;

    public static class DrawParam {
        public ClipParam clipParam;
        public OffsetParam offsetParam;
    }

    /** Draws the layer in horizontal stripes span (of the text size) high, with gaps as high. */
    public static class ClipParam {
        public float span;
    }

    /** Horizontal bands starting at positions (fractions of the character height), each moved by offsets. */
    public static class OffsetParam {
        public float[] positions;
        public float[] offsets;
    }

    public static class PaintParam {
        /** 0 keeps the colour of the text paint. */
        public int color;
        /** Non-null makes an outline layer; an outline of width 0 draws nothing. */
        public StokeParam stokeParam;
        public ShadowParam shadowParam;
        public ShaderParam shaderParam;
    }

    public static class StokeParam {
        public float width;
        public Paint.Join join = Paint.Join.ROUND;
    }

    public static class ShadowParam {
        public float radius;
        public float dx;
        public float dy;
        public int color;
    }

    /** A shader over the text; nothing in the app fills one in, so it carries no settings here. */
    public static class ShaderParam {
    }
}
