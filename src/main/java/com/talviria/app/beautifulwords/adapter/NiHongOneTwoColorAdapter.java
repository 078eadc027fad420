package com.talviria.app.beautifulwords.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;

import com.talviria.app.beautifulwords.fragments.MainFragment;
import com.talviria.app.beautifulwords.util.ColorUtil;
import com.talviria.app.beautifulwords.util.ToolUtils;
import com.talviria.app.movetext.R;

/**
 * Colour picker shared by the first and second neon colours, one cell per
 * ColorUtil.highlightColor entry. isFirst chooses which selected index of MainFragment.chooseEdit
 * is highlighted.
 */
public class NiHongOneTwoColorAdapter extends BaseAdapter {

    private Context context;
    int currentPos;
    private boolean isShowCheck;
    private boolean isFirst;

    public NiHongOneTwoColorAdapter(Context context,boolean isFirst) {
        this.context = context;
        this.isFirst = isFirst;
    }

    public void setShowCheck(boolean showCheck) {
        isShowCheck = showCheck;
    }

    public boolean isShowCheck() {
        return isShowCheck;
    }

    @Override
    public int getCount() {
        return ColorUtil.highlightColor.length;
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if(convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.editframe_color_gride_item, null);
            viewHolder.imgLayout = (RelativeLayout)convertView.findViewById(R.id.item_iconrl);
            viewHolder.rootLayout = (RelativeLayout)convertView.findViewById(R.id.rootrl);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder)convertView.getTag();
        }

        viewHolder.imgLayout.setBackgroundColor(ColorUtil.highlightColor[position]);
        if(MainFragment.chooseEdit != null &&
                position == (isFirst?MainFragment.chooseEdit.niHong1ColorPos:MainFragment.chooseEdit.niHong2ColorPos)) {
            viewHolder.rootLayout.setBackgroundResource(R.drawable.shapeframechoose_bg);
        } else {
            if(ToolUtils.getAndroidSDKVersion() > 16) {
                viewHolder.rootLayout.setBackground(null);
            } else {
                viewHolder.rootLayout.setBackgroundDrawable(null);
            }
        }
        return convertView;
    }

    static class ViewHolder {
        RelativeLayout imgLayout;
        RelativeLayout rootLayout;
    }
}
