/*
 * Binds each AnimItemObj to a reused cell that holds both an image and a text view and shows only
 * one of them, chosen by the item's type. The list is held by reference, so edits to it or to its
 * isChoosed flags show after notifyDataSetChanged.
 */
package com.talviria.app.beautifulwords.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talviria.app.beautifulwords.obj.AnimItemObj;
import com.talviria.app.beautifulwords.util.ConventValues;
import com.talviria.app.beautifulwords.util.ToolUtils;
import com.talviria.app.movetext.R;

import java.util.List;

/**
 * Grid of the items that can be animated. Type 0 items show their image, other types show their
 * text. Items flagged isChoosed are framed.
 */
public class AnimItemsAdapter extends BaseAdapter {

	private Context context;
	private List<AnimItemObj> resourceList;

	public AnimItemsAdapter(Context context, List<AnimItemObj> resourceList) {
		this.context = context;
		this.resourceList = resourceList;
	}

	@Override
	public int getCount() {
		return resourceList.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, not the AnimItemObj.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Cells are inflated once and reused through the tag; every bind below sets both
		// visibilities, the frame and the content, so a reused cell keeps nothing from its last
		// row.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.showanim_source_item, null);
			holder.imgView = (ImageView) convertView.findViewById(R.id.item_icon);
			holder.textView = (TextView) convertView.findViewById(R.id.item_tv);
			holder.rootrl = (RelativeLayout) convertView.findViewById(R.id.rootrl);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		AnimItemObj animObj = resourceList.get(position);
		if (animObj.isChoosed) {
			holder.rootrl.setBackgroundResource(R.drawable.shapeframechoose_bg);
		} else {
			holder.rootrl.setBackgroundResource(R.drawable.shapeframenormal_bg);
		}
		if (animObj.type == ConventValues.ANIM_ITEM_TYPE_IMAGE) {
			holder.textView.setVisibility(View.INVISIBLE);
			holder.imgView.setVisibility(View.VISIBLE);
			// With no positive resourceId and no path the image is set to null, which also clears
			// a reused cell's old bitmap.
			Bitmap bitmap = null;
			// A positive resourceId takes precedence over path.
			if (animObj.resourceId > 0) {
				bitmap = BitmapFactory.decodeResource(context.getResources(), animObj.resourceId);
			} else if (!ToolUtils.isNullOrEmpty(animObj.path)) {
				BitmapFactory.Options options = new BitmapFactory.Options();
				// Files are decoded with a sample size above 1 so the grid does not hold full-size
				// bitmaps; resources decode at full size.
				options.inSampleSize = 3;
				bitmap = BitmapFactory.decodeFile(animObj.path, options);
			}
			holder.imgView.setImageBitmap(bitmap);
		} else {
			holder.textView.setVisibility(View.VISIBLE);
			holder.imgView.setVisibility(View.INVISIBLE);
			// text must not be null for items that are not images.
			String content = animObj.text;
			// Text longer than 5 characters becomes its first 4 plus "...".
			if (content.length() > 5) {
				// A 7-character text such as abcdefg shows as abcd..., while a 5-character text
				// stays whole.
				content = content.substring(0, 4) + "...";
			}
			holder.textView.setText(content);
		}
		return convertView;
	}

	static class ViewHolder {
		ImageView imgView;
		TextView textView;
		RelativeLayout rootrl;
	}

}
