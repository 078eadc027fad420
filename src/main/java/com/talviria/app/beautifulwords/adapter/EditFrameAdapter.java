/*
 * Supplies grid cells for either a palette or a set of frame drawables: a null frameSource
 * switches to color mode with one cell per ColorUtil.colors entry, otherwise there is one cell per
 * frame id. The highlighted cell comes from the static MainFragment.chooseEdit, colorPos in color
 * mode and framePos in frame mode, read again on every bind.
 */
package com.talviria.app.beautifulwords.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.talviria.app.beautifulwords.fragments.MainFragment;
import com.talviria.app.beautifulwords.util.ColorUtil;
import com.talviria.app.movetext.R;

public class EditFrameAdapter extends BaseAdapter {

    private Context context;
    private int[] frameSource;
    int currentPos;
    private boolean isShowCheck;
    private boolean isColor;
    public EditFrameAdapter(Context context,int[] frameSource) {
        this.context = context;
        this.frameSource = frameSource;
        // The mode is decided once here; frameSource is never read in color mode, so null is only
        // allowed in that case.
        if(frameSource == null) {
            isColor = true;
        }
    }

    public void setShowCheck(boolean showCheck) {
        isShowCheck = showCheck;
    }

    public boolean isShowCheck() {
        return isShowCheck;
    }

    @Override
    public int getCount() {
        return isColor ?ColorUtil.colors.length: frameSource.length;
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
        ViewHolder viewHolder;
        if(convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.editframe_gride_item, null);
            viewHolder.img = (ImageView)convertView.findViewById(R.id.item_icon);
            viewHolder.shapeV = convertView.findViewById(R.id.shape_v);
            viewHolder.imgLayout = (RelativeLayout)convertView.findViewById(R.id.item_iconrl);
            viewHolder.rootLayout = (RelativeLayout)convertView.findViewById(R.id.rootrl);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder)convertView.getTag();
        }
        // Color mode highlights the outer rootLayout and frame mode the inner imgLayout; the other
        // branch clears the background so a recycled cell drops an old highlight, and nothing is
        // highlighted while chooseEdit is null.
        if(isColor) {
            viewHolder.imgLayout.setBackgroundColor(ColorUtil.colors[position]);
            if(MainFragment.chooseEdit != null && position == MainFragment.chooseEdit.colorPos) {
                viewHolder.rootLayout.setBackgroundResource(R.drawable.shapeframechoose_bg);
            } else {
                viewHolder.rootLayout.setBackground(null);
            }
        } else {
            viewHolder.img.setImageResource(frameSource[position]);
            if(MainFragment.chooseEdit != null && position == MainFragment.chooseEdit.framePos) {
                viewHolder.imgLayout.setBackgroundResource(R.drawable.shapeframechoose_bg);
            } else {
                viewHolder.imgLayout.setBackground(null);
            }
        }

        return convertView;
    }

    static class ViewHolder {
        ImageView img;
        View shapeV;
        RelativeLayout imgLayout;
        RelativeLayout rootLayout;
    }
}
