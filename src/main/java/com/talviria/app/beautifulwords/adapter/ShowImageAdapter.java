/*
 * Binds saved works from a shared EditImageObj list to two kinds of cell chosen by isVideo, kept
 * apart through getViewTypeCount so a GIF cell is never reused for a video. Check mode only shows
 * the boxes and lets a click flip isChoosed. deleteChooseImgs then walks the same list, deleting
 * files, dropping entries and passing each deleted file to ScreenShot.scanFile.
 */
package com.talviria.app.beautifulwords.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Toast;

import com.share.cool.ScreenShot;
import com.talviria.app.beautifulwords.fragments.EditImageObj;
import com.talviria.app.beautifulwords.util.Bimp;
import com.talviria.app.beautifulwords.util.FileUtils;
import com.talviria.app.beautifulwords.widgt.ShowGIfView;
import com.talviria.app.movetext.R;

import java.io.File;
import java.util.List;

/**
 * Grid of saved works. GIF entries play in a ShowGIfView cell, video entries show their .jpg
 * cover. In check mode each cell shows a check box bound to the entry's isChoosed. Works on the
 * activity's own list, so deletions here shrink that list too.
 */
public class ShowImageAdapter extends BaseAdapter {

	/**
	 * getItemViewType must stay within 0 to getViewTypeCount() - 1, which these two values do.
	 */
	private static final int TYPE_GIF = 0;
	private static final int TYPE_VIDEO = 1;

	private Context context;
	private List<EditImageObj> imageFiles;
	/**
	 * Read on every bind, so a change shows after notifyDataSetChanged.
	 */
	private boolean isShowCheck;

	public ShowImageAdapter(Context context, List<EditImageObj> files, GridView gridView) {
		this.context = context;
		this.imageFiles = files;
	}

	public void setShowCheck(boolean bool) {
		isShowCheck = bool;
	}

	public boolean isShowCheck() {
		return isShowCheck;
	}

	@Override
	public int getCount() {
		return imageFiles.size();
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
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		return imageFiles.get(position).isVideo ? TYPE_VIDEO : TYPE_GIF;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// The cell kind is picked from obj here and from getItemViewType on reuse, so a reused
		// convertView always matches obj.isVideo.
		final EditImageObj obj = imageFiles.get(position);
		if (convertView == null) {
			holder = new ViewHolder();
			if (obj.isVideo) {
				// The cover cell already holds its check box.
				convertView = LayoutInflater.from(context).inflate(R.layout.screenshot_gride_item, null);
				holder.coverImg = (ImageView) convertView.findViewById(R.id.item_icon);
				holder.isChoosed = (CheckBox) convertView.findViewById(R.id.ischoose_cb);
			} else {
				// The GIF cell only holds item_icon, so the check box is laid over it here.
				FrameLayout root = new FrameLayout(context);
				LayoutInflater.from(context).inflate(R.layout.showgif_gride_item, root, true);
				holder.gifImg = (ShowGIfView) root.findViewById(R.id.item_icon);
				holder.isChoosed = new CheckBox(context);
				root.addView(holder.isChoosed, new FrameLayout.LayoutParams(
						ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
						Gravity.TOP | Gravity.RIGHT));
				convertView = root;
			}
			// A focusable check box would swallow the grid's item clicks.
			holder.isChoosed.setFocusable(false);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Video covers are decoded through Bimp.adjustImage on every bind; GIF cells are given
		// only the path.
		if (obj.imgFile.exists()) {
			if (obj.isVideo) {
				Bitmap bm = Bimp.adjustImage(context, obj.imgFile.getAbsolutePath());
				holder.coverImg.setImageBitmap(bm);
			} else {
				holder.gifImg.setGifResource(obj.imgFile.getAbsolutePath());
			}
		}

		// Both states are set, because a recycled view keeps the previous row's checked state.
		holder.isChoosed.setChecked(obj.isChoosed);
		if (isShowCheck) {
			holder.isChoosed.setVisibility(View.VISIBLE);
			// A new listener is set on each bind, so it flips the entry now shown in the cell
			// rather than the one the cell was made for.
			holder.isChoosed.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					obj.isChoosed = !obj.isChoosed;
				}
			});
		} else {
			// INVISIBLE rather than GONE keeps each cell's layout the same in and out of check
			// mode.
			holder.isChoosed.setVisibility(View.INVISIBLE);
		}
		return convertView;
	}

	/**
	 * Deletes every entry whose isChoosed is set: a GIF deletes its file, a video deletes the
	 * video and its cover. Entries whose file could not be deleted stay in the grid.
	 */
	public void deleteChooseImgs() {
		boolean isAnyChoosed = false;
		// Walks backwards so remove(i) never shifts an entry still to be visited: with entries 0
		// and 2 chosen, index 2 goes first and index 0 is still at 0.
		for (int i = imageFiles.size() - 1; i > -1; i--) {
			EditImageObj obj = imageFiles.get(i);
			if (!obj.isChoosed) {
				continue;
			}
			isAnyChoosed = true;
			// A video entry is its .jpg cover: the video beside it goes first.
			if (obj.isVideo) {
				File videoFile = new File(FileUtils.getVideoPath(obj.imgFile.getAbsolutePath()));
				if (videoFile.delete()) {
					ScreenShot.scanFile(context, videoFile);
				}
			}
			// An entry is also dropped when delete fails but its file is already gone, so a file
			// removed elsewhere does not stay stuck in the grid.
			if (obj.imgFile.delete() || !obj.imgFile.exists()) {
				imageFiles.remove(i);
				ScreenShot.scanFile(context, obj.imgFile);
			} else {
				Toast.makeText(context, "删除文件失败~~~~~", Toast.LENGTH_LONG).show();
			}
		}
		// With nothing chosen the grid is not refreshed; after any attempt it is, even if every
		// delete failed.
		if (!isAnyChoosed) {
			Toast.makeText(context, "你并没有选中任何作品~~~~~", Toast.LENGTH_LONG).show();
			return;
		}
		notifyDataSetChanged();
	}

	static class ViewHolder {
		ShowGIfView gifImg;
		ImageView coverImg;
		CheckBox isChoosed;
	}

}
