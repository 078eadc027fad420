/*
 * Feeds a grid of animation types, one cell per AnimTypeItemObj, and lets the user pick which one
 * is the active animation setting. Each cell's look comes from two flags on its item: isChoosed
 * shows the checkbox and the highlighted frame, while isAnimSetting decides whether that checkbox
 * is ticked. A checkbox click rewrites isAnimSetting across the list, tells the AnimFragment which
 * index became active, and redraws the grid. The list is held by reference, so the fragment and
 * the adapter work on the same items.
 */
package com.talviria.app.beautifulwords.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talviria.app.beautifulwords.fragments.AnimFragment;
import com.talviria.app.beautifulwords.obj.AnimTypeItemObj;
import com.talviria.app.beautifulwords.util.AnimUtils;
import com.talviria.app.movetext.R;

import java.util.List;

public class AnimTypeAdapter extends BaseAdapter{

	private Context context;
	private List<AnimTypeItemObj> animTypeList;
	private boolean isShowCheck;
	private AnimFragment animFragment;
	
	int currentPos;
	
	public AnimTypeAdapter(Context context,List<AnimTypeItemObj> animTypeList,AnimFragment animFragment) {
         this.context = context;
         this.animTypeList = animTypeList;
         this.animFragment = animFragment;
	}
	
	public void setShowCheck(boolean isShowCheck){
		this.isShowCheck = isShowCheck;
	}
	
	public boolean isShowCheck(){
		return isShowCheck;
	}
	
	/**
	 * Returns the live list itself, so callers read the flags the checkboxes have set.
	 */
	public List<AnimTypeItemObj> getChoosedFiles() {
	    return animTypeList;
	}
	
	@Override
	public int getCount() {
		return animTypeList.size();
	}

	/**
	 * Returns the position boxed as an Integer, not the item object.
	 */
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
		
		// Cells are recycled: a new cell is inflated and its views cached in a ViewHolder tag only
		// when there is no view to reuse.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).
					inflate(R.layout.animtype_gride_item, null);
			holder.animTypeText = (TextView)convertView.findViewById(R.id.item_text);
			holder.isChoosed = (CheckBox)convertView.findViewById(R.id.ischoose_cb);
			holder.rootLayout = (RelativeLayout)convertView.findViewById(R.id.item_iconrl);
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder)convertView.getTag();
		}
		
	    // Both branches set visibility and background, since a recycled cell keeps whatever the
	    // previous position left on it.
	    if (animTypeList.get(position).isChoosed){
	    	holder.isChoosed.setVisibility(View.VISIBLE);
	    	holder.rootLayout.setBackgroundResource(R.drawable.shapeframechoose_bg);
	    } else{
	    	holder.rootLayout.setBackgroundResource(R.drawable.shapeframenormal_bg);
	    	holder.isChoosed.setVisibility(View.INVISIBLE);
	    }
	    
	    if (animTypeList.get(position).isAnimSetting)
	    	holder.isChoosed.setChecked(true);
	    else 
	    	holder.isChoosed.setChecked(false);
	    
	    // A new listener is attached on every bind so that it captures this cell's position.
	    holder.isChoosed.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Ticking an unset box clears every flag first, leaving exactly one item set; e.g.
				// with item 2 active, tapping item 5 leaves only 5 set and reports 5 to the
				// fragment.
				if (!animTypeList.get(position).isAnimSetting){
					for (int i = 0; i < animTypeList.size(); i++){
						animTypeList.get(i).isAnimSetting = false;
					}
					animTypeList.get(position).isAnimSetting = true;
					animFragment.updateAnimSetting(position);
					
				} else{
					// Unticking asks AnimUtils for another index m; if m is -1, no item stays set
					// and the fragment is not told.
					int m = AnimUtils.getChoosedAnimSetting(animTypeList, position);
					animTypeList.get(position).isAnimSetting = false;
					if (m > -1){
						animTypeList.get(m).isAnimSetting = true;
						animFragment.updateAnimSetting(m);
					}
					
				}
				notifyDataSetChanged();
			}
		});
	    
	    // Items from index 7 on get a second text colour.
	    if (position > 6)
	    	holder.animTypeText.setTextColor(Color.parseColor("#48D1CC"));
	    else 
	    	holder.animTypeText.setTextColor(Color.parseColor("#63B8FF"));
	    
		holder.animTypeText.setText(AnimUtils.getAnimNameByType(animTypeList.get(position).type));
		return convertView;
	}

	
	static class ViewHolder {
		RelativeLayout rootLayout;
		TextView animTypeText;
		CheckBox isChoosed;
	};

}
