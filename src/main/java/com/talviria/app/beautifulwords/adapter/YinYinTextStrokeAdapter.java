/*
 * Frames chooseEdit.yinYColorPos on the shared ColorUtil.colors palette, the same one
 * FuDiaoTextStrokeAdapter uses, so the two strips look alike and differ only in the index they
 * mark.
 */
package com.talviria.app.beautifulwords.adapter;

import android.content.Context;

import com.talviria.app.beautifulwords.fragments.MainFragment;
import com.talviria.app.beautifulwords.util.ColorUtil;

/**
 * Swatches for the shadow (阴影) colour, one per ColorUtil.colors entry; chooseEdit.yinYColorPos is framed.
 */
public class YinYinTextStrokeAdapter extends ColorSwatchAdapter {

    public YinYinTextStrokeAdapter(Context context) {
        super(context);
    }

    @Override
    protected int[] getColors() {
        return ColorUtil.colors;
    }

    @Override
    protected int getChoosePos() {
        return MainFragment.chooseEdit.yinYColorPos;
    }
}
