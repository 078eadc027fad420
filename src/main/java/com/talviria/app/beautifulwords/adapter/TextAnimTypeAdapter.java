/*
 * Feeds a grid with a fixed custom entry at position 0 followed by one cell per AnimDateObj, each
 * showing that entry's animName. The framed cell is the one whose position equals
 * MainFragment.chooseEdit.animValues.currentChoosePos. That shared static value is read on every
 * getView call, and it counts the custom entry as 0 and list entries from 1.
 */
package com.talviria.app.beautifulwords.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talviria.app.beautifulwords.fragments.AnimFragment;
import com.talviria.app.beautifulwords.fragments.MainFragment;
import com.talviria.app.movetext.R;

import drawn.lltvcn.com.textdemo.AnimDateObj;

import java.util.List;

public class TextAnimTypeAdapter extends BaseAdapter {
	
	private Context context;
	private List<AnimDateObj> animTypeList;
	int currentPos;
	private boolean isShowCheck;
	private AnimFragment animFragment;
	
	public TextAnimTypeAdapter(Context context, List<AnimDateObj> animTypeList,AnimFragment animFragment){
		this.context=context;
		this.animTypeList = animTypeList;
		this.animFragment = animFragment;
	}
	
	public void setShowCheck(boolean isShowCheck){
		this.isShowCheck=isShowCheck;
	}
	
	public boolean isShowCheck(){
		return isShowCheck;
	}

	@Override
	public int getCount() {
		// the first item is the custom animation entry
		return animTypeList.size() + 1;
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
		ViewHolder holder=null;
		// Newly inflated cells store their ViewHolder in the tag so reused cells skip
		// findViewById.
		if(convertView==null){
			holder=new ViewHolder();
			convertView=LayoutInflater.from(context).inflate(
					R.layout.textanim_gride_item, null);
			
			holder.animTypeText=(TextView) convertView
					.findViewById(R.id.item_text);		
			holder.rootLayout=(RelativeLayout) convertView.findViewById(R.id.item_iconrl);
			
			convertView.setTag(holder);
		}else{
			holder=(ViewHolder) convertView.getTag();
		}
		
		// chooseEdit must be non-null whenever the grid draws, as it is dereferenced here; e.g.
		// currentChoosePos 2 frames the cell showing animTypeList index 1.
		if(position == MainFragment.chooseEdit.animValues.currentChoosePos){
			holder.rootLayout.setBackgroundResource(R.drawable.shapeframechoose_bg);
		}else{
			holder.rootLayout.setBackgroundResource(R.drawable.shapeframenormal_bg);
		}
	
		
		// Text and color are set in both branches because a reused cell may still hold the other
		// kind's values.
		if(position == 0){
			holder.animTypeText.setText("自由定义动画");		
			holder.animTypeText.setTextColor(Color.parseColor("#FF4040"));
		}else{
			holder.animTypeText.setTextColor(Color.parseColor("#63B8FF"));
			// position - 1 skips the custom entry, so cell n shows list entry n - 1.
			holder.animTypeText.setText(animTypeList.get(position-1).animName);
		}
		
		return convertView;
	}
	
	static class ViewHolder{
		RelativeLayout rootLayout;
		TextView animTypeText;
	}

}
