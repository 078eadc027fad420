/*
 * Feeds a grid with one cell per entry of ColorUtil.highlightColor, each cell painted with that
 * color. It frames the cell whose index matches a color position stored on the chosen entry of
 * MainFragment.chooseEdit.oneTextList. isOneTextColor decides which stored position is compared:
 * textColorPos when true, backgroundColorPos when false. When false it also swaps cell 0's color
 * for the transparent_l drawable. That shared static state is read on every getView call, so the
 * frame moves only when the grid redraws its cells.
 */
package com.talviria.app.beautifulwords.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talviria.app.beautifulwords.fragments.MainFragment;
import com.talviria.app.beautifulwords.util.ColorUtil;
import com.talviria.app.beautifulwords.util.ToolUtils;
import com.talviria.app.movetext.R;

public class OneTextColorAdapter extends BaseAdapter {
	
	private Context context;
	int currentPos;
	private boolean isOneTextColor;
	/**
	 * Only stored and returned through setShowCheck and isShowCheck; getView never reads it.
	 */
	private boolean isShowCheck;
	
	public OneTextColorAdapter(Context context, boolean oneTextColor){
		this.context=context;
		this.isOneTextColor = oneTextColor;
	}
	
	public void setShowCheck(boolean isShowCheck){
		this.isShowCheck=isShowCheck;
	}
	
	public boolean isShowCheck(){
		return isShowCheck;
	}

	@Override
	public int getCount() {
		// The cell count follows the color table, so a color added to highlightColor gets a cell
		// with no change here.
		return ColorUtil.highlightColor.length;
	}

	@Override
	public Object getItem(int position) {
		// Items are identified by index alone; getView looks the color up from the position.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder=null;
		// An inflated cell keeps its ViewHolder in the view tag, so findViewById runs once per
		// cell and not on every reuse.
		if(convertView==null){
			holder=new ViewHolder();
			convertView=LayoutInflater.from(context).inflate(
					R.layout.editframe_color_gride_item, null);
			
			holder.imgLayout=(RelativeLayout) convertView
					.findViewById(R.id.item_iconrl);
			holder.rootLayout=(RelativeLayout) convertView.findViewById(R.id.rootrl);
			
			holder.textView=(TextView) convertView.findViewById(R.id.item_tv);
			
			convertView.setTag(holder);
		}else{
			holder=(ViewHolder) convertView.getTag();
		}
		
		// Only in background mode does cell 0 show transparent_l; in text color mode it shows
		// highlightColor[0] like every other cell.
		if(!isOneTextColor && position == 0){
			holder.imgLayout.setBackgroundResource(R.drawable.transparent_l);
		}else{
			holder.imgLayout.setBackgroundColor(ColorUtil.highlightColor[position]);
		}
		
		holder.textView.setText("");
		//background
		
		if(MainFragment.chooseEdit == null || MainFragment.chooseEdit.oneTextChoosePos > MainFragment.chooseEdit.oneTextList.size() -1){
			// setBackground is used on SDK versions above 16 and setBackgroundDrawable otherwise;
			// both clear the frame.
			if(ToolUtils.getAndroidSDKVersion()>16){
				holder.rootLayout.setBackground(null);
			}else{
				holder.rootLayout.setBackgroundDrawable(null);
			}
		}else{
			if(MainFragment.chooseEdit != null && (position == (isOneTextColor ? MainFragment.chooseEdit.oneTextList.get(MainFragment.chooseEdit.oneTextChoosePos).textColorPos : MainFragment.chooseEdit.oneTextList.get(MainFragment.chooseEdit.oneTextChoosePos).backgroundColorPos))){
				holder.rootLayout.setBackgroundResource(R.drawable.shapeframechoose_bg);
			}else{
				// The frame is cleared explicitly because a recycled cell may still carry it from
				// the position it showed before.
				if(ToolUtils.getAndroidSDKVersion()>16){
					holder.rootLayout.setBackground(null);
				}else{
					holder.rootLayout.setBackgroundDrawable(null);
				}
			}
		}
		
		
		return convertView;
	}
	
	static class ViewHolder{
		RelativeLayout rootLayout;
		RelativeLayout imgLayout;
		TextView textView;
	}

}
