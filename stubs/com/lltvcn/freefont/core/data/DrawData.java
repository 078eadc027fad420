// Stand-in for the freefont text library (com.lltvcn.freefont.core): everything a text line is drawn with.
package com.lltvcn.freefont.core.data;

import java.util.ArrayList;
import java.util.List;

/**
 * The layers start as third outline, second outline and the fill (drawn in that order). The
 * outlines have width 0 and so draw nothing until a width is set.
 */
public class DrawData {
    public TextAnimData textAnimData = new TextAnimData();
    public List<LayerData> layers = new ArrayList<>();
    /** Character width and line height as multiples of the text size; null for the measured ones. */
    public Float width;
    public Float height;
    public LayerData.ShaderParam shaderParam;
    /** A FontStyle name. */
    public String fontStyle;
    public String bgImg;
    /** -1 for none. */
    public int bgColor = -1;

    private final LayerData thirdStork = txtLayer(true);
    private final LayerData secondStork = txtLayer(true);
    private final LayerData orginalStork = txtLayer(false);

    public DrawData() {
        layers.add(thirdStork);
        layers.add(secondStork);
        layers.add(orginalStork);
    }

    private static LayerData txtLayer(boolean outline) {
        LayerData data = new LayerData();
        data.paintParam = new LayerData.PaintParam();
        if (outline) {
            data.paintParam.stokeParam = new LayerData.StokeParam();
        }
        return data;
    }

    public LayerData getOrginalStorkLayer() {
        return orginalStork;
    }

    public LayerData getSecondStorkLayer() {
        return secondStork;
    }

    public LayerData getThirdStorkLayer() {
        return thirdStork;
    }
}
