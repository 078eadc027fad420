/*
 * Binds the shared list of EditImageObj entries to grid cells and tracks which ones the user has
 * ticked. The checkbox listener set in getView keeps each entry's isChoosed flag and the
 * choosedFiles list in step. deleteChooseImgs and updateCamera then act only on choosedFiles.
 * isShowCheck decides whether checkboxes are visible, and callers must call notifyDataSetChanged
 * after changing it.
 */
package com.daldevo.photif;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.Toast;

import com.talviria.app.movetext.R;
import com.talviria.app.beautifulwords.util.Bimp;

import java.util.ArrayList;
import java.util.List;

public class ShowImageAdapter extends BaseAdapter {
	private Context context;
	/**
	 * imageFiles is the caller's list object itself, so removals made here are seen by the
	 * activity; choosedFiles holds the same entry objects, in the order they were ticked.
	 */
	private List<EditImageObj> imageFiles,choosedFiles;
	private boolean isShowCheck;
	int currentPos;

	
	public ShowImageAdapter(Context context, List<EditImageObj> files) {
		this.context = context;
		this.imageFiles = files;
		choosedFiles=new ArrayList<EditImageObj>();
	}
	
	public void setShowCheck(boolean bool){
		isShowCheck=bool;
	}
	
	public boolean isShowCheck(){
		return isShowCheck;
	}

	/**
	 * Returns the live selection list, not a copy.
	 */
	public List<EditImageObj> getChoosedFiles(){
		return choosedFiles;
	}

	/*
	 * 这个方法返回列表中条目的总数。
	 * 
	 * @see android.widget.Adapter#getCount()
	 */
	@Override
	public int getCount() {
		return imageFiles.size();
	}
	/*
	 * 这个方法直接返回指定条目（item）的位置。
	 * @see android.widget.Adapter#getItem(int)
	 */
	@Override
	public Object getItem(int position) {
		// Returns the position boxed as an Integer, not the EditImageObj at that position.
		return position;
	}
	/*
	 * 这个方法返回列表中条目的位置id,position是指定条目（item）的位置。
	 * @see android.widget.Adapter#getItemId(int)
	 */
	@Override
	public long getItemId(int position) {
		return position;
	}
	/*
	 * 这个方法返回在指定的位置的View对象，由XML中定义的layout文件生成。
	 * @see android.widget.Adapter#getView(int, android.view.View, android.view.ViewGroup)
	 */
	@Override
	public View getView(final int position, View convertview, ViewGroup parent) {
		ViewHolder holder;
		View v;
		// Inflates a cell once and caches its child views in a ViewHolder on the view tag;
		// recycled cells reuse that holder.
		if (convertview == null) {
			holder = new ViewHolder();
			v = LayoutInflater.from(context).inflate(R.layout.screenshot_gride_item, null);
			holder.img = (ImageView) v.findViewById(R.id.item_icon);
			holder.isChoosed=(CheckBox)v.findViewById(R.id.ischoose_cb);
			v.setTag(holder);
		} else {
			v = convertview;
			holder = (ViewHolder) v.getTag();
		}
		// The bitmap is decoded through Bimp.adjustImage on every bind, including rebinds of
		// recycled cells.
		if(imageFiles.get(position).imgFile.exists()){
			Bitmap bm=Bimp.adjustImage(context, imageFiles.get(position).imgFile.getAbsolutePath());
			holder.img.setImageBitmap(bm);
		}
		
		// The checked state is always set from the entry's flag, because a recycled checkbox may
		// still show another row's state.
		if (imageFiles.get(position).isChoosed) {
			holder.isChoosed.setChecked(true);
		} else {
			holder.isChoosed.setChecked(false);
		}
		if(isShowCheck){
			holder.isChoosed.setVisibility(View.VISIBLE);
			// The listener captures this call's position and flips that entry's flag while adding
			// it to or removing it from choosedFiles, so both stay consistent; no redraw is needed
			// because the CheckBox already shows its own toggle.
			holder.isChoosed.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if(imageFiles.get(position).isChoosed){
						System.out.println("remove-----position "+position+"     "+imageFiles.get(position));
						imageFiles.get(position).isChoosed=false;
						choosedFiles.remove(imageFiles.get(position));
					}else{
						System.out.println("add-----position "+position+"     "+imageFiles.get(position));
						imageFiles.get(position).isChoosed=true;
						choosedFiles.add(imageFiles.get(position));
					}
				}
			});
		}else{
			// INVISIBLE rather than GONE keeps the space the checkbox takes, so cell layout is the
			// same in both modes.
			holder.isChoosed.setVisibility(View.INVISIBLE);
		}
		 
		return v;
	}
	
	public void deleteChooseImgs(){
		
		// With nothing ticked, the method only shows a toast and changes no state.
		if(choosedFiles.size()<1){
			Toast.makeText(context, "你并没有选中任何图片~~~~~", Toast.LENGTH_LONG).show();
			return;
		}
		// Example: with a and b ticked, if a deletes and b fails, a leaves the grid, b stays but
		// is unticked, and choosedFiles then ends empty.
		for (int i = 0; i < choosedFiles.size(); i++) {
			// 删除文件
			if (choosedFiles.get(i)!= null&&choosedFiles.get(i).imgFile.delete()) {
				// 删除数组中的数据
				imageFiles.remove(choosedFiles.get(i));
				// 说白了就是 扫描SD卡的内容，更新图库
				Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
				// The scan broadcast on the deleted path lets the media store drop its entry for
				// that file.
				intent.setData(Uri.fromFile(choosedFiles.get(i).imgFile));
				context.sendBroadcast(intent);
			}else{
				// The failed item stays in the grid, unchosen; the loop carries on with the rest.
				choosedFiles.get(i).isChoosed = false;
				Toast.makeText(context, "删除图片失败~~~~~", Toast.LENGTH_LONG).show();
			}
		}
		// The selection is emptied after every attempt; failed entries were unflagged in the loop,
		// so flags and list still agree.
		choosedFiles.clear();
		super.notifyDataSetChanged();
	}

	public void updateCamera() {
		// Broadcasts a media scan for each ticked file so the gallery lists it. The selection is
		// left unchanged, and the toast shows even when nothing is ticked.
		for (int i = 0; i < choosedFiles.size(); i++) {
			// 说白了就是 扫描SD卡的内容，更新图库
			Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
			intent.setData(Uri.fromFile(choosedFiles.get(i).imgFile)); 
			context.sendBroadcast(intent);
		}
		Toast.makeText(context, "所有选中的图片已经更新到手机图库中~~~~~", Toast.LENGTH_LONG).show();

	}
  
	/**
	 * Caches a cell's image and checkbox so recycled cells skip findViewById.
	 */
	static class ViewHolder {
		ImageView img;
		CheckBox isChoosed;
		
	}

}
