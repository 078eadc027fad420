/*
 * Fills a colour grid for the text stroke, with one cell per entry of ColorUtil.baseColors. Cell 0
 * stands for the default colour and shows the value saved under editTextColor, falling back to
 * baseColors[8]; every other cell shows baseColors at its own index. The cell whose index matches
 * the baseColorPos of MainFragment.chooseEdit is framed as selected.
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

public class BaseTextStrokeAdapter extends BaseAdapter{

	private Context context;
	private int[] frameSource;
	private boolean isShowCheck;
	
	int currentPos;
	
	public BaseTextStrokeAdapter(Context context) {
         this.context = context;
         this.frameSource = frameSource;
	}
	
	public void setShowCheck(boolean isShowCheck){
		this.isShowCheck = isShowCheck;
	}
	
	public boolean isShowCheck(){
		return isShowCheck;
	}

	@Override
	public int getCount() {
		return ColorUtil.baseColors.length;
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
		ViewHolder holder;
		
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).
					inflate(R.layout.editframe_color_gride_item, null);
			holder.imgLayout = (RelativeLayout)convertView.findViewById(R.id.item_iconrl);
			holder.rootLayout = (RelativeLayout)convertView.findViewById(R.id.rootrl);
			holder.textView = (TextView)convertView.findViewById(R.id.item_tv);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder)convertView.getTag();
		}
		
		// Cell 0 carries the default-colour label; other cells set an empty label, since a
		// recycled view may still carry it.
		if (position == 0){
			holder.imgLayout.setBackgroundColor(
					PreferenceUtil.getInstance(context).getInt(
							"editTextColor", ColorUtil.baseColors[8]));
			holder.textView.setText("默认色");
		} else{
			holder.imgLayout.setBackgroundColor(ColorUtil.baseColors[position]);
			holder.textView.setText("");
		}
		
	    // With no chooseEdit, no cell is highlighted; a non-matching cell has its background
	    // removed so a recycled view does not keep the selection frame.
	    if (MainFragment.chooseEdit != null && position == MainFragment.chooseEdit.baseColorPos)
	    	holder.rootLayout.setBackgroundResource(R.drawable.shapeframechoose_bg);
	    else {
	    	// setBackground is used above version 16, and the older setBackgroundDrawable
	    	// otherwise.
	    	if (ToolUtils.getAndroidSDKVersion() > 16){
	    		holder.rootLayout.setBackground(null);
	    	} else {
	    		holder.rootLayout.setBackgroundDrawable(null);
	    	}
	    }
		
		
		return convertView;
	}

	
	static class ViewHolder {
		RelativeLayout rootLayout, imgLayout;
		TextView textView; 
	};

}
