/*
 * Base of the swatch strips: a subclass names a palette and a chosen index, and getView paints
 * each cell in its palette colour and frames the one at that index. Both hooks are called on every
 * count and bind, so the strip follows the current MainFragment.chooseEdit with no cached copy.
 */
package com.talviria.app.beautifulwords.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;

import com.talviria.app.beautifulwords.fragments.MainFragment;
import com.talviria.app.movetext.R;

/**
 * A strip of colour swatches, one cell (editframe_color_gride_item) per palette entry, built like
 * ThirdTextStrokeAdapter. The cell at the chosen line's position is framed.
 */
public abstract class ColorSwatchAdapter extends BaseAdapter {

    private Context context;

    public ColorSwatchAdapter(Context context) {
        this.context = context;
    }

    /** The palette, one cell per entry. */
    protected abstract int[] getColors();

    /** The framed cell for MainFragment.chooseEdit, which is not null here. */
    protected abstract int getChoosePos();

    /**
     * The palette length is the cell count, which keeps getColors()[position] in range in getView.
     */
    @Override
    public int getCount() {
        return getColors().length;
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.editframe_color_gride_item, null);
            holder.imgLayout  = (RelativeLayout) convertView.findViewById(R.id.item_iconrl);
            holder.rootLayout = (RelativeLayout) convertView.findViewById(R.id.rootrl);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Every bind repaints the colour, so a reused cell never keeps its old swatch; a subclass
        // may paint over it afterwards, as SecondTextStrokeAdapter does for cell 0.
        holder.imgLayout.setBackgroundColor(getColors()[position]);

        //当前选中的颜色显示选中边框
        if (MainFragment.chooseEdit != null && position == getChoosePos()) {
            // Reached only when chooseEdit is not null, which lets every subclass dereference it
            // in getChoosePos without a check.
            holder.rootLayout.setBackgroundResource(R.drawable.shapeframechoose_bg);
        } else {
            // Clearing matters because a reused cell may have been the framed one.
            holder.rootLayout.setBackground(null);
        }
        return convertView;
    }

    static class ViewHolder {
        RelativeLayout imgLayout;
        RelativeLayout rootLayout;
    }
}
