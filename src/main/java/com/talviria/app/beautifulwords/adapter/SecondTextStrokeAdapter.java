package com.talviria.app.beautifulwords.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;

import com.talviria.app.beautifulwords.fragments.MainFragment;
import com.talviria.app.beautifulwords.util.ColorUtil;
import com.talviria.app.movetext.R;

/**
 * Grid of colour swatches for the second outline colour, one per ColorUtil.secondColors entry. The
 * position serves as both item and id.
 */
public class SecondTextStrokeAdapter extends BaseAdapter {


    int currentPos;
    private Context context;

    private boolean isShowCheck;

    public SecondTextStrokeAdapter(Context context) {
        this.context = context;
    }

    public void setShowCheck(boolean isShowCheck) {
        this.isShowCheck = isShowCheck;
    }

    public boolean isShowCheck() {
        return isShowCheck;
    }

    @Override
    public int getCount() {
        return ColorUtil.secondColors.length;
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


        holder.imgLayout.setBackgroundColor(ColorUtil.secondColors[position]);


        //当前选中的颜色显示选中边框
        if(MainFragment.chooseEdit != null && position == MainFragment.chooseEdit.secondColorPos){
            holder.rootLayout.setBackgroundResource(R.drawable.shapeframechoose_bg);
        }else{
            holder.rootLayout.setBackground(null);

        }

        // Runs after the colour fill, so index 0 always shows the transparent pattern: position 0
        // means no colour.
        if(position ==0){
            //设置透明背景
            holder.imgLayout.setBackgroundResource(R.drawable.transparent_l);
        }


        return convertView;
    }


    static class ViewHolder {
        RelativeLayout imgLayout;
        RelativeLayout rootLayout;
    }
}
