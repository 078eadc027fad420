/*
 * Adds one change to the swatch strip: after the base class binds a cell, position 0 has its
 * colour replaced by the transparent pattern. The chosen index comes from
 * chooseEdit.secondColorPos, so choosing index 0 frames that pattern cell.
 */
package com.talviria.app.beautifulwords.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.talviria.app.beautifulwords.fragments.MainFragment;
import com.talviria.app.beautifulwords.util.ColorUtil;
import com.talviria.app.movetext.R;

/**
 * Swatches for the second outline colour, one per ColorUtil.secondColors entry; chooseEdit.secondColorPos is framed. Cell 0 means no colour and shows the transparent pattern.
 */
public class SecondTextStrokeAdapter extends ColorSwatchAdapter {

    public SecondTextStrokeAdapter(Context context) {
        super(context);
    }

    @Override
    protected int[] getColors() {
        return ColorUtil.secondColors;
    }

    @Override
    protected int getChoosePos() {
        return MainFragment.chooseEdit.secondColorPos;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The base call must come first, because it sets the palette colour that the pattern then
        // covers for cell 0; all other positions keep their palette colour.
        View view = super.getView(position, convertView, parent);
        if (position == 0) {
            //设置透明背景
            view.findViewById(R.id.item_iconrl).setBackgroundResource(R.drawable.transparent_l);
        }
        return view;
    }
}
