/*
 * Shows the image files found in the MoveText folder on external storage as a grid. A tap opens a
 * file in an outside viewer, and an edit mode lets the user pick files to delete or to rescan into
 * the gallery. onCreate wires the buttons, then setInitView loads the files through
 * getImageSource. The edit-mode flag lives in the adapter; the edit button and a long press both
 * flip it, swap the button label and show or hide the delete/save layout.
 */
package com.daldevo.photif;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.talviria.app.movetext.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ShowImageActivity extends Activity implements View.OnClickListener{
	GridView showImage;
	TextView nullText,deleteText,saveText;
	List<EditImageObj> files;
	ShowImageAdapter adapter;
	LinearLayout editLayout;
	Button editBtn,back;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.showallimage);
		showImage=(GridView)findViewById(R.id.show_gv);
		nullText=(TextView)findViewById(R.id.null_tv);
		saveText=(TextView)findViewById(R.id.save_tv);
		saveText.setOnClickListener(this);
		deleteText=(TextView)findViewById(R.id.delete_tv);
		deleteText.setOnClickListener(this);
		editLayout=(LinearLayout)findViewById(R.id.editimg_ll);
		editBtn=(Button)findViewById(R.id.edit_btn);
		back=(Button)findViewById(R.id.back);
		back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				ShowImageActivity.this.finish();
			}
		});
		editBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The adapter is created only when at least one image was found, so with an empty
				// folder the button does nothing.
				if(adapter==null) return;
				if(adapter.isShowCheck()){
					adapter.setShowCheck(false);
					editBtn.setText("编辑");
					editLayout.setVisibility(View.GONE);
				}else{
					adapter.setShowCheck(true);
					editBtn.setText("取消");
					editLayout.setVisibility(View.VISIBLE);
				}
				// Rebinds the rows so each checkbox is shown or hidden to match the new flag.
				adapter.notifyDataSetChanged();
			}

		});
		setInitView();
	}

	private void setInitView() {
		files=getImageSource();
		// With no images, only the placeholder text appears and no adapter or item listeners are
		// set up.
		if(files==null||files.size()==0){
			nullText.setVisibility(View.VISIBLE);
			nullText.setText("你还没有制作美图照片，现在快去制作吧~~~~");
		}else{
			nullText.setVisibility(View.GONE);
			// share the list with the adapter so deletions keep click positions in sync
			adapter=new ShowImageAdapter(ShowImageActivity.this, files);
			showImage.setAdapter(adapter);
			showImage.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent,
						View view, int position, long id) {
					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.addCategory(Intent.CATEGORY_DEFAULT);
					// NEW_TASK and the read grant let the outside viewer open the content URI this
					// activity hands it.
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
					// getUriForFile throws IllegalArgumentException unless this authority names a
					// FileProvider whose paths cover the MoveText folder.
					intent.setDataAndType(FileProvider.getUriForFile(ShowImageActivity.this,
							"com.talviria.app.movetext.fileprovider", files.get(position).imgFile), "image/*");
					startActivity(intent);
				}
			});
			showImage.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

				@Override
				public boolean onItemLongClick(AdapterView<?> parent,
						View view, int position, long id) {
					if(adapter.isShowCheck()){
						adapter.setShowCheck(false);
						editBtn.setText("编辑");
						editLayout.setVisibility(View.GONE);
					}else{
						adapter.setShowCheck(true);
						editBtn.setText("取消");
						editLayout.setVisibility(View.VISIBLE);
					}
					adapter.notifyDataSetChanged();
					// Consumed: lifting the finger does not also open the viewer.
					return true;
				}
			});
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// This only redraws the current rows; files added to the folder while paused are not
		// picked up, because getImageSource is not run again here.
		if(adapter!=null){
			//  refresh screenShot list
			adapter.notifyDataSetChanged();
		}
	}

	private List<EditImageObj> getImageSource() {
		List<EditImageObj> list=new ArrayList<EditImageObj>();
			// Without mounted external storage, the method returns an empty list.
			if(Environment.getExternalStorageState().equals(
					android.os.Environment.MEDIA_MOUNTED)){
				String cachePath=Environment.getExternalStorageDirectory().getAbsolutePath();
				File file=new File(cachePath+"/MoveText/");
				if(!file.exists()){
					// Creates the folder on first run so that listFiles has a directory to read.
					file.mkdirs();
				}
				File[]files=file.listFiles();
				// listFiles returns null if the path is not a directory or cannot be read.
				if(files==null) {
					return list;
				}
				// Walks the array from last to first, so the list is in the reverse of listFiles
				// order.
				for(int i=files.length-1;i>-1;i--){
					// png and jpg are matched case-sensitively on the full path, gif in any case;
					// for example, photo.JPG is skipped but anim.GIF is kept.
					if(files[i].getAbsolutePath().endsWith("png")
							||files[i].getAbsolutePath().endsWith("jpg")
							||files[i].getAbsolutePath().toLowerCase().endsWith("gif")){
						EditImageObj obj=new EditImageObj();
						obj.imgFile=files[i];
					list.add(obj);
					}
				}
			}
		
		return list;
	}

	@Override
	public void onClick(View v) {
		// Both actions go to the adapter, which holds the current selection.
		switch(v.getId()){
		case R.id.delete_tv:
			adapter.deleteChooseImgs();
			break;
		case R.id.save_tv:
			adapter.updateCamera();
			break;
		}
	}

}
