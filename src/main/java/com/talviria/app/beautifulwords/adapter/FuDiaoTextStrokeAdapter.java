/*
 * Reuses the shared ColorUtil.colors palette, the same one YinYinTextStrokeAdapter uses, and
 * frames its own index fuDiaoColorPos; ColorSwatchAdapter does the drawing.
 */
package com.talviria.app.beautifulwords.adapter;

import android.content.Context;

import com.talviria.app.beautifulwords.fragments.MainFragment;
import com.talviria.app.beautifulwords.util.ColorUtil;

/**
 * Swatches for the emboss (浮雕) colour, one per ColorUtil.colors entry; chooseEdit.fuDiaoColorPos is framed.
 */
public class FuDiaoTextStrokeAdapter extends ColorSwatchAdapter {

    public FuDiaoTextStrokeAdapter(Context context) {
        super(context);
    }

    @Override
    protected int[] getColors() {
        return ColorUtil.colors;
    }

    @Override
    protected int getChoosePos() {
        return MainFragment.chooseEdit.fuDiaoColorPos;
    }
}
