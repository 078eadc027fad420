/*
 * Shows a fixed add-image cell at position 0 followed by one preview cell per GIFPreviewObj, so
 * adapter position n maps to list index n - 1. Preview cells load a bitmap from the entry's path
 * through Bimp.adjustImage. They cover entries whose isChoosed is false with blocked_v and show
 * change_iv when isCanChangePos is true. Their delete icon asks for confirmation, deletes the file
 * from storage and only then drops the entry from the list. Taps and long presses on whole cells
 * reach the listeners with the adapter position unchanged.
 */
package com.talviria.app.beautifulwords.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.share.cool.PixelUtil;
import com.talviria.app.beautifulwords.obj.GIFPreviewObj;
import com.talviria.app.beautifulwords.util.Bimp;
import com.talviria.app.beautifulwords.util.DialogUtils;
import com.talviria.app.beautifulwords.util.ToolUtils;
import com.talviria.app.movetext.R;

import java.io.File;
import java.util.List;

public class ShowGifImgAdapter extends
		RecyclerView.Adapter<ShowGifImgAdapter.ViewHolder> {

	public interface OnItemLongClickListener {
		void onItemLongClick(View view, int position);
	}

	public interface OnItemClickListener {
		void onItemClick(View view, int postion);
	}

	private Context context;
	private boolean isShowCheck;
	private OnItemClickListener mClickListener;
	private OnItemLongClickListener onItemLongClickListener;
	int currentPos;
	private List<GIFPreviewObj> previewImgList;

	public ShowGifImgAdapter(Context context,
			List<GIFPreviewObj> previewImgList) {
		this.context = context;
		this.previewImgList = previewImgList;
	}

	public void setShowCheck(boolean isShowCheck) {
		this.isShowCheck = isShowCheck;
	}

	public boolean isShowCheck() {
		return isShowCheck;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getItemCount() {
		// the first item is the "add image" entry
		return previewImgList.size() + 1;
	}

	public void setOnItemClickListener(OnItemClickListener mClickListener) {
		this.mClickListener = mClickListener;
	}

	public void setOnItemLongClickListener(
			OnItemLongClickListener onItemLongClickListener) {
		this.onItemLongClickListener = onItemLongClickListener;
	}

	@Override
	public void onBindViewHolder(final ViewHolder holder, final int position) {
		// Cell 0 is a fixed 80dp square and hides the delete, overlay and change views, which must
		// be reset because a recycled preview holder may have left them visible.
		if (position == 0) {
			holder.imgView.setImageResource(R.drawable.addimg_icon);
			RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.imgView
					.getLayoutParams();
			layoutParams.width = (int) PixelUtil.dp2Pixel(80, context);
			layoutParams.height = (int) PixelUtil.dp2Pixel(80, context);
			holder.imgView.setLayoutParams(layoutParams);
			holder.delete_iv.setVisibility(View.INVISIBLE);
			holder.blocked_v.setVisibility(View.INVISIBLE);
			holder.change_iv.setVisibility(View.INVISIBLE);
		} else {
			// Preview width is fixed at 120dp with a wrapping height capped at 1.5 times that
			// width, e.g. 180dp for 120dp.
			RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.imgView
					.getLayoutParams();
			layoutParams.width = (int) PixelUtil.dp2Pixel(120, context);
			layoutParams.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
			holder.imgView.setLayoutParams(layoutParams);
			holder.imgView.setScaleType(ImageView.ScaleType.FIT_XY);
			holder.imgView
					.setMaxWidth((int) PixelUtil.dp2Pixel(120, context));
			holder.imgView.setMaxHeight((int) (PixelUtil.dp2Pixel(120, context) * 1.5));
			holder.delete_iv.setVisibility(View.VISIBLE);
			Bitmap bitmap = Bimp.adjustImage(context, previewImgList.get(position - 1).path, 2); 
                    
			// blocked_v covers entries not chosen and is hidden for chosen ones.
			if (previewImgList.get(position - 1).isChoosed) {
				holder.blocked_v.setVisibility(View.INVISIBLE);
			} else {
				holder.blocked_v.setVisibility(View.VISIBLE);
			}
			if (previewImgList.get(position - 1).isCanChangePos) {
				holder.change_iv.setVisibility(View.VISIBLE);
			} else {
				holder.change_iv.setVisibility(View.INVISIBLE);
			}
			holder.imgView.setImageBitmap(bitmap);
			// A new listener is set on each bind so it captures the position this holder is bound
			// to now.
			holder.delete_iv.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Deletion runs only inside the listener handed to
					// DialogUtils.showBottomTXDialog, not directly on tapping the icon.
					DialogUtils.showBottomTXDialog(context, "正在删除选中的这个素材。删除该素材后无法撤销，确认这样做吗？", "确定", "取消", new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							// The entry is removed only after its file was deleted; if File.delete
							// returns false, e.g. the file no longer exists, the list stays
							// unchanged and the failure toast is shown.
							if (previewImgList.size() > 0
									&& new File(previewImgList.get(
											position - 1).path).delete()) {
									ToolUtils.showToast(context,"已成功删除素材");
								// position - 1 turns the adapter position back into the list
								// index, and the full refresh then shifts every later cell up by
								// one.
								previewImgList.remove(position - 1);
								notifyDataSetChanged();
							}else{
								ToolUtils.showToast(context,"删除素材失败");
							}
						}
					}, null, false);
					

				}
			});
		}
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewtype) {
		View view = View.inflate(viewGroup.getContext(),
				R.layout.recyle_gif_previewimg_item, null);
		// Listeners are read when the holder is built, so they must be set before cells are first
		// created to reach them.
		ViewHolder viewHolder = new ViewHolder(view, mClickListener,
				onItemLongClickListener);
		return viewHolder;
	}

	class ViewHolder extends RecyclerView.ViewHolder implements
			View.OnClickListener, View.OnLongClickListener {

		ImageView imgView;
		View blocked_v;
		ImageView delete_iv;
		ImageView change_iv;
		private OnItemClickListener mListener;
		private OnItemLongClickListener onItemLongClickListener;

		public ViewHolder(View itemView, OnItemClickListener mListener,
				OnItemLongClickListener onItemLongClickListener) {
			super(itemView);
			this.mListener = mListener;
			this.onItemLongClickListener = onItemLongClickListener;
			imgView = (ImageView) itemView.findViewById(R.id.img_iv);
			blocked_v = itemView.findViewById(R.id.blocked_v);
			delete_iv = (ImageView) itemView.findViewById(R.id.delete_iv);
			change_iv = (ImageView) itemView.findViewById(R.id.change_iv);
			itemView.setOnClickListener(this);
			itemView.setOnLongClickListener(this);
		}

		@Override
		public void onClick(View v) {
			if (mListener != null) {
				// The position is passed as is, so 0 means the add-image cell and n means
				// previewImgList index n - 1.
				mListener.onItemClick(v, getPosition());
			}
		}

		@Override
		public boolean onLongClick(View v) {
			if (onItemLongClickListener != null) {
				onItemLongClickListener.onItemLongClick(v, getPosition());
			}
			return false;
		}
	}

}
