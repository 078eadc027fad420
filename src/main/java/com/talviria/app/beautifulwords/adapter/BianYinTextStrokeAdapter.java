/*
 * Only supplies the palette and the chosen index to ColorSwatchAdapter, which draws the cells; the
 * index is read from MainFragment.chooseEdit on every bind, so a new choice shows after
 * notifyDataSetChanged.
 */
package com.talviria.app.beautifulwords.adapter;

import android.content.Context;

import com.talviria.app.beautifulwords.fragments.MainFragment;
import com.talviria.app.beautifulwords.util.ColorUtil;

/**
 * Swatches for the edge shadow (边影) colour, one per ColorUtil.bianyingcolors entry; chooseEdit.bianYinColorPos is framed.
 */
public class BianYinTextStrokeAdapter extends ColorSwatchAdapter {

    public BianYinTextStrokeAdapter(Context context) {
        super(context);
    }

    @Override
    protected int[] getColors() {
        return ColorUtil.bianyingcolors;
    }

    @Override
    protected int getChoosePos() {
        return MainFragment.chooseEdit.bianYinColorPos;
    }
}
