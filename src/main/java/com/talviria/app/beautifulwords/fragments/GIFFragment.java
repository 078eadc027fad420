/*
 * Shows frames from the MoveText/continuous folder on external storage as a Gallery strip and
 * loops them in a preview ImageView. setInitView fills previewImgList from disk, restores the
 * size, quality and speed choices from preferences, and wires listeners that write each change
 * back. updatePreviewImg appends new frames, and previewListOver or startPreview then cycles the
 * list on a Handler at an interval from GIFUtils. startGIF passes the folder and that interval to
 * handleSendMultipleImages. The Handler is shared by startPreview and onDestroy, which cancels
 * pending frames.
 */
package com.talviria.app.beautifulwords.fragments;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.RadioGroup;

import com.lost.zou.scaleruler.view.DecimalScaleRulerView;
import com.share.cool.PixelUtil;
import com.share.cool.PreferenceUtil;
import com.talviria.app.beautifulwords.util.Bimp;
import com.talviria.app.beautifulwords.util.ConventValues;
import com.talviria.app.beautifulwords.util.GIFUtils;
import com.talviria.app.beautifulwords.util.ToolUtils;
import com.talviria.app.movetext.R;

import java.io.File;
import java.util.ArrayList;

public class GIFFragment extends GIFBaseFragment {
	
	private static final String TAG = "FontsFragment";
	Handler handler;
	
	/**
	 * 提供创建实例的静态方法
	 * @return
	 */
	public static GIFFragment newInstance(MainFragment aMainFragment){
		
		// A static method can only assign a static field, so every instance shares this reference
		// and the latest call wins.
		mainFragment = aMainFragment;
	
		return new GIFFragment();
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	public void setCustomEdit(EditText customEdit){
		
		this.customEdit = customEdit;
		
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View gifView = inflater.inflate(R.layout.gif_fragment, null);
		
		material_g = (Gallery) gifView.findViewById(R.id.material_g);
		previewIv = (ImageView) gifView.findViewById(R.id.preview_iv);
		
		gif_quality_rg = (RadioGroup) gifView.findViewById(R.id.gif_quality_rg);
		gifbl_rg = (RadioGroup) gifView.findViewById(R.id.gifbl_rg);
		gif_speed_ds = (DecimalScaleRulerView) gifView.findViewById(R.id.gif_speed_ds);
		startgif_btn = (Button) gifView.findViewById(R.id.startgif_btn);
		
		//设置自定义的控件的参数
		setInitView();
		
		adapter = new MyAdapter(getActivity());
		material_g.setAdapter(adapter);
		
		return gifView;
	}

	public void updatePreviewImg(String filePath){
		
		File file = new File(filePath);
		
		if (file.exists()) {
			
			// Only paths that exist on disk are added; a missing file is ignored and the strip is
			// not refreshed.
			previewImgList.add(filePath);
			
			adapter.notifyDataSetChanged();
			
			// With 5 frames the base index is 5-3=2, so the selection lands near the end of the
			// strip, offset by getRandom's result.
			if (previewImgList.size() > 2) {
				
				material_g.setSelection(previewImgList.size()-3 + ToolUtils.getRandom(0, 3));
				
			}
			
		}
		
	}
	
	public void previewListOver(){
		
		startPreview();
		
	}
	
	public void clearPreviewList(){
		
		// Emptying the list also stops a running preview loop, because its Runnable returns
		// without reposting when the list is empty.
		previewImgList.clear();
		
		adapter.notifyDataSetChanged();
		
	}
	
	
	/**
	 * 开始预览
	 */
	public void startPreview(){
		
		// An earlier preview loop ends here, so only one loop advances the frames.
		if (handler != null) {
			handler.removeCallbacksAndMessages(null);
		}
		// new Handler() binds to the calling thread's Looper, so this must be called from the UI
		// thread.
		handler = new Handler();
		
		if (previewImgList.size() == 0) {
			
			return;
			
		}
		
		// The interval depends on the frame count, and startGIF computes it the same way so the
		// GIF timing matches the preview.
		gapTime = GIFUtils.getGifGapTime(getActivity(), previewImgList.size());
		
		currentPrePos = 0;
		
		handler.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				
				if (previewImgList.size() ==0) {
					
					return;
					
				}
				
				// Wraps to the first frame: with 3 frames it shows 0, 1, 2, then position 3 resets
				// to 0 and the loop repeats.
				if (currentPrePos == previewImgList.size()) {
					
					currentPrePos = 0;
					
				}
				
				
				// If the list shrank below the position, for example to 2 frames while at 4,
				// nothing is shown and nothing is reposted, so the loop ends.
				if (currentPrePos <= previewImgList.size()-1 ) {
					
					// Each tick decodes the frame again from its path; no bitmap is kept between
					// ticks.
					Bitmap bm = Bimp.adjustImage(getActivity(), previewImgList.get(currentPrePos), 4);
					
					previewIv.setImageBitmap(bm);
					
					currentPrePos++;
					
					handler.postDelayed(this, gapTime);
					
				}
				
				
			}
		}, gapTime);
		
	}
	
	/**
	 * 开始合成GIF
	 */
	public void startGIF(){
		
		// GIF input comes from the folder itself, not from previewImgList, so the two can differ
		// if files changed.
		File fileInputDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/MoveText/continuous");
		
		gapTime = GIFUtils.getGifGapTime(getActivity(), previewImgList.size());
		
		
		ToolUtils.showToast(getActivity(), "时间间隔：  " + gapTime);
		handleSendMultipleImages(fileInputDir, gapTime);
			
		
	}
	

	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// Only request code 1 with result code 2 is handled; any other result is ignored.
		// mainFragment is checked because newInstance may not have set it.
		if (requestCode == 1 && resultCode == 2) {
			
			if (mainFragment != null) {
				
				mainFragment.setEditLayoutShowState(false);
			}
			
			ToolUtils.showToast(getActivity(), "返回数据成功~~~~~~~~~~~~~~");
			
		}
		
		
	}
	
	private MyAdapter adapter;
	
	/**
	 * 设置控件的属性
	 */
	private void setInitView(){
		
		// A new list is made on every view creation, dropping frames added before.
		previewImgList = new ArrayList<String>();
		
		
		initImageSource();
		
		// GIF_SIZE_L maps to little_rb, GIF_SIZE_M to middle_rb, and any other stored value to
		// large_rb.
		int gifSizeType = PreferenceUtil.getInstance(getActivity()).getInt("gifsize", ConventValues.GIF_SIZE_M);
		
		if (gifSizeType == ConventValues.GIF_SIZE_L) {
			
			gifbl_rg.check(R.id.little_rb);
			
		} else if (gifSizeType == ConventValues.GIF_SIZE_M) {
			
			gifbl_rg.check(R.id.middle_rb);
			
		} else {
			
			gifbl_rg.check(R.id.large_rb);
			
		}
		
		
		// Any quality value other than M or L selects the high option.
		int gifQualityType = PreferenceUtil.getInstance(getActivity()).getInt("quality", ConventValues.GIF_QUALITY_M);
		if (gifQualityType == ConventValues.GIF_QUALITY_M) {
			
			gif_quality_rg.check(R.id.quality_m_rb);
			
		} else if (gifQualityType == ConventValues.GIF_QUALITY_L) {
			
			gif_quality_rg.check(R.id.quality_l_rb);
			
		} else {
			
			gif_quality_rg.check(R.id.quality_h_rb);
			
		}
		
		
		gifSpeed = PreferenceUtil.getInstance(getActivity()).getInt("gifSpeed", 50);
		
		gif_speed_ds.setParam(PixelUtil.dp2PixelINT(30, getActivity()), PixelUtil.dp2PixelINT(42, getActivity()), 
				PixelUtil.dp2PixelINT(28, getActivity()), PixelUtil.dp2PixelINT(16,getActivity()), 
				PixelUtil.dp2PixelINT(9, getActivity()), PixelUtil.dp2PixelINT(18, getActivity()));
		
		gif_speed_ds.initViewParam(50, 2, 100, 10);
		
		// The float is truncated when stored, so 37.8 is saved as 37.
		gif_speed_ds.setValueChangeListener(new DecimalScaleRulerView.OnValueChangeListener() {
			
			@Override
			public void onValueChange(float value) {
				   PreferenceUtil.getInstance(getActivity()).putInt("gifSpeed", (int) value);
			}
		});
		
		gif_speed_ds.setValue(gifSpeed);
		
		
		// The radio listeners are attached after the stored choices are restored, so those initial
		// check() calls do not write back to preferences.
		gif_quality_rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				
		         switch (checkedId) {
				case R.id.quality_l_rb:
					PreferenceUtil.getInstance(getActivity()).putInt("quality", ConventValues.GIF_QUALITY_L);
					break;
				case R.id.quality_m_rb:
					PreferenceUtil.getInstance(getActivity()).putInt("quality", ConventValues.GIF_QUALITY_M);
					break;
				case R.id.quality_h_rb:
					PreferenceUtil.getInstance(getActivity()).putInt("quality", ConventValues.GIF_QUALITY_H);
					break;

				// An unknown id leaves the stored quality unchanged.
				default:
					break;
				}
				
			}
		});
		
		gifbl_rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				
				switch (checkedId) {
				case R.id.little_rb:
					PreferenceUtil.getInstance(getActivity()).putInt("gifsize", ConventValues.GIF_SIZE_L);
					break;
				case R.id.middle_rb:
					PreferenceUtil.getInstance(getActivity()).putInt("gifsize", ConventValues.GIF_SIZE_M);
					break;
				case R.id.large_rb:
					// The large button stores GIF_SIZE_H, which setInitView maps back to large_rb
					// through its else branch.
					PreferenceUtil.getInstance(getActivity()).putInt("gifsize", ConventValues.GIF_SIZE_H);
					break;

				default:
					break;
				}
				
			}
		});
		
		startgif_btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				startGIF();
			}
		});
		
	}
	
	/**
	 * 初始化图片预览
	 */
	private void initImageSource(){
		
		 // Without mounted storage the list stays empty and the strip shows nothing.
		 if (!Environment.getExternalStorageState().equals(
	                Environment.MEDIA_MOUNTED)) {
	            return;
	             }

	        String rootDir = Environment.getExternalStorageDirectory().getAbsolutePath();
	       
	        File inputDir = new File(rootDir + "/MoveText/continuous");
	        
	        if (!inputDir.exists()) {
	        	
				// Creating the folder here means later listings find it even before any frame is
				// saved.
				inputDir.mkdirs();
				
			}
	        
	        File[] files = inputDir.listFiles();
	        // listFiles returns null on an I/O error or if the path is not a directory.
	        if (files == null) {
	        	return;
	        }
	        // Walks the array from the end, so the list is the reverse of listFiles order. The
	        // suffix test is case-sensitive, so "PNG" or "jpeg" files are skipped.
	        for (int i = files.length - 1; i > -1; i--) {
	            if (files[i].getAbsolutePath().endsWith("png") || files[i].getAbsolutePath().endsWith("jpg")) {
	                previewImgList.add(files[i].getAbsolutePath());
	            }
	        }
		
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		
	}
	
	@Override
	public void onDestroy() {
		// Cancels queued frames so the preview Runnable cannot touch views after the fragment is
		// destroyed.
		if (handler != null) {
			handler.removeCallbacksAndMessages(null);
		}
		super.onDestroy();
	
		
	}
	
	/**
	 * 
	 * @ClassName: MyAdapter
	 */
	class  MyAdapter extends BaseAdapter{
		
		MyAdapter(Context c) {
		}
		
		@Override
		public int getCount() {
			return previewImgList.size();
		}

		@Override
		public Object getItem(int item) {
			// Returns the position itself, not the path at that position.
			return item;
		}

		@Override
		public long getItemId(int id) {
			return id;
		}

		@SuppressLint("NewApi")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			
			// Every call inflates a new item and decodes its bitmap again.
			View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.gif_previewimg_item, null);
			ImageView imgView = (ImageView) contentView.findViewById(R.id.img_iv);
			
			// Each thumbnail is sized to 80dp square in pixels for the current screen density.
			contentView.setLayoutParams(new Gallery.LayoutParams((int)PixelUtil.dp2Pixel(80, getActivity()), (int)PixelUtil.dp2Pixel(80, getActivity())));
			//设置裁剪之后的参数
			Bitmap bm = Bimp.adjustImage(getActivity(), previewImgList.get(position),2);
			imgView.setImageBitmap(bm);
			
			return contentView;
		}
		
	}
	

}
