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
 * Grid of colour swatches for the emboss (浮雕) colour, one per ColorUtil.colors entry. The cell at
 * chooseEdit.fuDiaoColorPos is framed.
 */
public class FuDiaoTextStrokeAdapter extends BaseAdapter {


    int currentPos;
    private Context context;

    private boolean isShowCheck;

    public FuDiaoTextStrokeAdapter(Context context) {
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
        return ColorUtil.colors.length;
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


        holder.imgLayout.setBackgroundColor(ColorUtil.colors[position]);


        //当前选中的颜色显示选中边框
        if(MainFragment.chooseEdit != null && position == MainFragment.chooseEdit.fuDiaoColorPos){
            holder.rootLayout.setBackgroundResource(R.drawable.shapeframechoose_bg);
        }else{
            holder.rootLayout.setBackground(null);

        }


        return convertView;
    }


    static class ViewHolder {
        RelativeLayout imgLayout;
        RelativeLayout rootLayout;
    }
}
