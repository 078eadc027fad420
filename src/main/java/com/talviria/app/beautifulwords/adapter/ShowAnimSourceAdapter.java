/*
 * Shows AnimItemObj entries in a RecyclerView, each cell holding either a decoded bitmap or a
 * shortened text. One selected index is kept, and that cell gets the chosen frame.
 * setSelectPostion moves the selection from outside. A tap also moves it: it stores the tapped
 * position and redraws every cell before calling the click listener. The click and long-click
 * listeners are copied into each ViewHolder when the holder is created, so a listener set later
 * does not reach holders that already exist.
 */
package com.talviria.app.beautifulwords.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talviria.app.beautifulwords.obj.AnimItemObj;
import com.talviria.app.beautifulwords.util.ConventValues;
import com.talviria.app.beautifulwords.util.ToolUtils;
import com.talviria.app.movetext.R;

import java.util.List;

public class ShowAnimSourceAdapter extends
		RecyclerView.Adapter<ShowAnimSourceAdapter.ViewHolder> {

	public interface OnItemLongClickListener {
		void onItemLongClick(View view, int position);
	}

	public interface OnItemClickListener {
		void onItemClick(View view, int postion);
	}

	private Context context;
	private List<AnimItemObj> resourceList;
	private boolean isShowCheck;
	private OnItemClickListener mClickListener;
	private OnItemLongClickListener onItemLongClickListener;
	/**
	 * Index of the framed cell; an int field starts at 0, so the first entry is framed until
	 * another is chosen.
	 */
	private int selectPostion;

	public ShowAnimSourceAdapter(Context context, List<AnimItemObj> resourceList) {
		this.context = context;
		this.resourceList = resourceList;
	}

	public void setShowCheck(boolean isShowCheck) {
		this.isShowCheck = isShowCheck;
	}

	public boolean isShowCheck() {
		return isShowCheck;
	}

	public int getSelectPostion() {
		return selectPostion;
	}

	public void setSelectPostion(int currentPosition) {
		this.selectPostion = currentPosition;
		// A full redraw is needed so the old cell loses its frame and the new one gains it.
		notifyDataSetChanged();
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getItemCount() {
		return resourceList.size();
	}

	public void setOnItemClickListener(OnItemClickListener mClickListener) {
		this.mClickListener = mClickListener;
	}

	public void setOnItemLongClickListener(
			OnItemLongClickListener onItemLongClickListener) {
		this.onItemLongClickListener = onItemLongClickListener;
	}

	@Override
	public void onBindViewHolder(ViewHolder holder, int position) {
		AnimItemObj animObj = resourceList.get(position);
		// Both frame states are set on every bind because holders are reused across positions.
		if (position == selectPostion) {
			holder.rootrl.setBackgroundResource(R.drawable.shapeframechoose_bg);
		} else {
			holder.rootrl.setBackgroundResource(R.drawable.shapeframenormal_bg);
		}
		if (animObj.type == ConventValues.ANIM_ITEM_TYPE_IMAGE) {
			holder.textView.setVisibility(View.INVISIBLE);
			holder.imgView.setVisibility(View.VISIBLE);
			Bitmap bitmap = null;
			// A positive resourceId takes precedence over path; with neither, no bitmap is
			// decoded.
			if(animObj.resourceId > 0){
				bitmap = BitmapFactory.decodeResource(context.getResources(), animObj.resourceId);
			}else if(!ToolUtils.isNullOrEmpty(animObj.path)){
				BitmapFactory.Options options3 = new BitmapFactory.Options();
				// inSampleSize asks the decoder for a subsampled, smaller bitmap than the file's
				// full size, which limits memory per cell.
				options3.inSampleSize = 3;
				bitmap = BitmapFactory.decodeFile(animObj.path, options3);
			}
			// When nothing was decoded, the ImageView keeps whatever bitmap the reused holder last
			// showed.
			if (bitmap != null)
				holder.imgView.setImageBitmap(bitmap);
		} else {
			holder.textView.setVisibility(View.VISIBLE);
			holder.imgView.setVisibility(View.INVISIBLE);
			String content = animObj.text;
			// Texts longer than 5 characters keep their first 4 plus an ellipsis; e.g. "abcdef"
			// becomes "abcd...", while a 5-character text is shown whole.
			if (content.length() > 5) {
				content = content.substring(0, 4) + "...";
			}
			holder.textView.setText(content);
		}
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewtype) {
		View view = View.inflate(viewGroup.getContext(),
				R.layout.showanim_source_item, null);
		// The listeners are read at creation time, so the values set before the holder is built
		// are the ones it uses.
		ViewHolder viewHolder = new ViewHolder(view, mClickListener,
				onItemLongClickListener);
		return viewHolder;
	}

	class ViewHolder extends RecyclerView.ViewHolder implements
			View.OnClickListener, View.OnLongClickListener {

		ImageView imgView;
		TextView textView;
		RelativeLayout rootrl;
		private OnItemClickListener mListener;
		private OnItemLongClickListener onItemLongClickListener;

		public ViewHolder(View itemView, OnItemClickListener mListener,
				OnItemLongClickListener onItemLongClickListener) {
			super(itemView);
			this.mListener = mListener;
			this.onItemLongClickListener = onItemLongClickListener;
			imgView = (ImageView) itemView.findViewById(R.id.item_icon);
			textView = (TextView) itemView.findViewById(R.id.item_tv);
			rootrl = (RelativeLayout) itemView.findViewById(R.id.rootrl);
			itemView.setOnClickListener(this);
			itemView.setOnLongClickListener(this);
		}

		@Override
		public void onClick(View v) {
			// getPosition gives the holder's position at tap time, which is then stored as the
			// selection.
			selectPostion = getPosition();
			notifyDataSetChanged();
			if (mListener != null) {
				mListener.onItemClick(v,getPosition());
			}
		}

		@Override
		public boolean onLongClick(View v) {
			if (onItemLongClickListener != null) {
				onItemLongClickListener.onItemLongClick(v,getPosition());
			}
			// Returning false reports the long press as not consumed.
			return false;
		}
	}

}
