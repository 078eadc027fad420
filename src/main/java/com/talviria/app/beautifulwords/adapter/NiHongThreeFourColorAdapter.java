/*
 * Supplies color choices for one of two settings, niHong3 or niHong4, chosen by isThree in the
 * constructor. Both use the ColorUtil.highlightTranColor list, but cell 0 shows the color saved in
 * preferences under editTextColor and cell 1 shows a transparency drawable. The highlighted cell
 * is niHong3ColorPos or niHong4ColorPos of the static MainFragment.chooseEdit, read on every bind.
 */
package com.talviria.app.beautifulwords.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.share.cool.PreferenceUtil;
import com.talviria.app.beautifulwords.fragments.MainFragment;
import com.talviria.app.beautifulwords.util.ColorUtil;
import com.talviria.app.beautifulwords.util.ToolUtils;
import com.talviria.app.movetext.R;

public class NiHongThreeFourColorAdapter extends BaseAdapter {

    private Context context;
    private int[] frameSource;
    int currentPos;
    private boolean isShowCheck;
    private boolean isThree;

    public NiHongThreeFourColorAdapter(Context context,boolean isThree) {
        this.context = context;
        this.isThree = isThree;
    }

    public void setShowCheck(boolean showCheck) {
        isShowCheck = showCheck;
    }

    public boolean isShowCheck() {
        return isShowCheck;
    }

    @Override
    public int getCount() {
        // The count follows highlightTranColor, although entries 0 and 1 are drawn from other
        // sources in getView.
        return ColorUtil.highlightTranColor.length;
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
            viewHolder.textView = (TextView)convertView.findViewById(R.id.item_tv);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder)convertView.getTag();
        }

        if(position ==0) {
            // The default highlightTranColor[8] is evaluated on every bind, even when a saved
            // value exists, so the array needs at least nine entries.
            viewHolder.imgLayout.setBackgroundColor(PreferenceUtil.getInstance(context).getInt("editTextColor",ColorUtil.highlightTranColor[8]));
            viewHolder.textView.setText("无色");
        } else if(position == 1) {
            viewHolder.imgLayout.setBackgroundResource(R.drawable.transparent_l);
            // Other cells clear the label so a recycled view from position 0 does not keep its
            // text.
            viewHolder.textView.setText("");
        } else {
            viewHolder.imgLayout.setBackgroundColor(ColorUtil.highlightTranColor[position]);
            viewHolder.textView.setText("");
        }
        // Which stored position counts as selected depends on isThree; nothing is highlighted
        // while chooseEdit is null.
        if(MainFragment.chooseEdit != null &&
                position == (isThree?MainFragment.chooseEdit.niHong3ColorPos:MainFragment.chooseEdit.niHong4ColorPos)) {
            viewHolder.rootLayout.setBackgroundResource(R.drawable.shapeframechoose_bg);
        } else {
            // setBackground only exists from API 16, so older versions call setBackgroundDrawable;
            // both clear a stale highlight from a recycled view.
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
        TextView textView;
    }
}
