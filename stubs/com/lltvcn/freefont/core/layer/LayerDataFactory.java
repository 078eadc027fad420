// Stand-in for the freefont text library (com.lltvcn.freefont.core): builds LayerData for image and text layers.
package com.lltvcn.freefont.core.layer;

import android.graphics.Paint;

import com.lltvcn.freefont.core.data.IndexParam;
import com.lltvcn.freefont.core.data.LayerData;

public class LayerDataFactory {

    /** An image layer (type 1) showing the named pictures, chosen per character by rule. */
    public static LayerData createImgLayer(String[] imgs, IndexParam.Rule rule) {
        LayerData data = new LayerData();
        data.type = 1;
        data.imgs = new IndexParam<>(imgs, rule);
        return data;
    }

    public static TxtLayerBuilder createTxtLayerBuilder() {
        return new TxtLayerBuilder();
    }

    /** Builds a text layer (type 0); lengths are fractions of the text size. */
    public static class TxtLayerBuilder {
        private final LayerData data = new LayerData();

        TxtLayerBuilder() {
            data.type = 0;
            data.paintParam = new LayerData.PaintParam();
        }

        public TxtLayerBuilder stoke(float width, Paint.Join join) {
            data.paintParam.stokeParam = new LayerData.StokeParam();
            data.paintParam.stokeParam.width = width;
            data.paintParam.stokeParam.join = join;
            return this;
        }

        public TxtLayerBuilder color(int color) {
            data.paintParam.color = color;
            return this;
        }

        public TxtLayerBuilder shadow(float radius, float dx, float dy, int color) {
            LayerData.ShadowParam shadow = new LayerData.ShadowParam();
            shadow.radius = radius;
            shadow.dx = dx;
            shadow.dy = dy;
            shadow.color = color;
            data.paintParam.shadowParam = shadow;
            return this;
        }

        public TxtLayerBuilder scale(float scale) {
            data.scale = scale;
            return this;
        }

        public LayerData create() {
            return data;
        }
    }
}
