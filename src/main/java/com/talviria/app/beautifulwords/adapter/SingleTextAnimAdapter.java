/*
 * Feeds a BaseAdapter grid from a list of TextAnimData and reuses inflated cells through a
 * ViewHolder stored in each view's tag. Cell 0 gets fixed text in one color, while later cells
 * show their animName in another. Selection lives in the items' isChoosed flags rather than in any
 * adapter field, so the adapter holds no selected index of its own.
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

import com.lltvcn.freefont.core.data.TextAnimData;
import com.talviria.app.beautifulwords.fragments.AnimFragment;
import com.talviria.app.movetext.R;

import java.util.List;

/**
 * Grid of text animation types behind a custom entry at position 0. Each other cell's frame comes
 * from the isChoosed flag of the item it shows.
 */
public class SingleTextAnimAdapter extends BaseAdapter {
	
	private Context context;
	private List<TextAnimData> animTypeList;
	int currentPos;
	private boolean isShowCheck;
	private AnimFragment animFragment;
	
	public SingleTextAnimAdapter(Context context, List<TextAnimData> animTypeList,AnimFragment animFragment){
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
		// The custom entry at position 0 comes before every list entry.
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
		// findViewById runs only for newly inflated cells; reused cells get their views back from
		// the tag.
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
		
		// Any position n other than 0 shows item n - 1, its frame included.
		if(position > 0 && animTypeList.get(position-1).isChoosed){
			holder.rootLayout.setBackgroundResource(R.drawable.shapeframechoose_bg);
		}else{
			// Position 0 always lands here, so the custom entry never shows the chosen frame; the
			// normal frame is set again each time because cells are reused.
			holder.rootLayout.setBackgroundResource(R.drawable.shapeframenormal_bg);
		}
	
		
		// Both text and color are set in each branch, since a reused cell may arrive with the
		// other kind's values.
		if(position == 0){
			holder.animTypeText.setText("自由定义动画");		
			holder.animTypeText.setTextColor(Color.parseColor("#FF4040"));
		}else{
			holder.animTypeText.setTextColor(Color.parseColor("#63B8FF"));
			holder.animTypeText.setText(animTypeList.get(position-1).animName);
		}
		
		return convertView;
	}
	
	static class ViewHolder{
		RelativeLayout rootLayout;
		TextView animTypeText;
	}

}
