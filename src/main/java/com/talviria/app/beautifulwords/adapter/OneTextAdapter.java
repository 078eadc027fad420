/*
 * Binds each OneTextObj to a swatch cell whose text view shows the character, in its own chosen
 * colours or else in the line's originColor over a transparent pattern. The list is held by
 * reference, so edits to it show after notifyDataSetChanged, and the framed cell follows
 * MainFragment.chooseEdit.oneTextChoosePos.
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
import com.talviria.app.beautifulwords.obj.OneTextObj;
import com.talviria.app.movetext.R;

import java.util.List;

/**
 * One cell per character of the chosen line, drawn in the character's own text and background
 * colour. The cell at chooseEdit.oneTextChoosePos is framed.
 */
public class OneTextAdapter extends BaseAdapter {

	private Context context;
	private List<OneTextObj> textList;

	public OneTextAdapter(Context context, List<OneTextObj> textList){
		this.context=context;
		this.textList = textList;
	}

	@Override
	public int getCount() {
		return textList.size();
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

		OneTextObj obj = textList.get(position);
		holder.textView.setText(obj.text);
		// A colour position of -1 means the character keeps the line's own colour; a background
		// position of 0 or -1 means no background.
		if (obj.textColorPos > -1) {
			// textColorPos 0 counts as chosen and uses textColor, but backgroundColorPos 0 does
			// not, so such a cell shows its own text colour over the transparent pattern.
			holder.textView.setTextColor(obj.textColor);
		} else if (MainFragment.chooseEdit != null) {
			// Falls back to the line's originColor only while a line is chosen.
			holder.textView.setTextColor(MainFragment.chooseEdit.originColor);
		}
		if (obj.backgroundColorPos > 0) {
			holder.imgLayout.setBackgroundColor(obj.backgroundColor);
		} else {
			holder.imgLayout.setBackgroundResource(R.drawable.transparent_l);
		}

		// Only one cell is framed, and every other bind clears the frame, since cells are reused.
		if(MainFragment.chooseEdit != null && position == MainFragment.chooseEdit.oneTextChoosePos){
			holder.rootLayout.setBackgroundResource(R.drawable.shapeframechoose_bg);
		}else{
			holder.rootLayout.setBackground(null);
		}
		return convertView;
	}

	static class ViewHolder{
		RelativeLayout rootLayout;
		RelativeLayout imgLayout;
		TextView textView;
	}

}
