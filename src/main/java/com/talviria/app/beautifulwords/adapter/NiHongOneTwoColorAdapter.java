/*
 * Two instances share one palette and differ only in which chooseEdit index they frame, fixed by
 * isFirst: true reads niHong1ColorPos, false reads niHong2ColorPos. Drawing is left to
 * ColorSwatchAdapter.
 */
package com.talviria.app.beautifulwords.adapter;

import android.content.Context;

import com.talviria.app.beautifulwords.fragments.MainFragment;
import com.talviria.app.beautifulwords.util.ColorUtil;

/**
 * Colour picker shared by the first and second neon colours, one cell per
 * ColorUtil.highlightColor entry. isFirst chooses which selected index of MainFragment.chooseEdit
 * is highlighted.
 */
public class NiHongOneTwoColorAdapter extends ColorSwatchAdapter {

    /**
     * Fixed for the adapter's life, so a strip for the other colour needs its own instance.
     */
    private boolean isFirst;

    public NiHongOneTwoColorAdapter(Context context, boolean isFirst) {
        super(context);
        this.isFirst = isFirst;
    }

    @Override
    protected int[] getColors() {
        return ColorUtil.highlightColor;
    }

    @Override
    protected int getChoosePos() {
        return isFirst ? MainFragment.chooseEdit.niHong1ColorPos : MainFragment.chooseEdit.niHong2ColorPos;
    }
}
