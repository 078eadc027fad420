/*
 * Builds an animated GIF from the jpg and png images in the MoveText/extract folder on external
 * storage. setGIFInitView loads and pre-selects those images into previewImgList. The horizontal
 * RecyclerView adapter, the looping preview on previewIv and the encoder all read that same list,
 * so the isChoosed flags changed by the showPreviewGalleryS dialog decide what is previewed and
 * what is encoded. startGIF hides the buttons, then handleSendMultipleImages encodes the chosen
 * frames on a worker thread and posts progress and gifFinish back to the UI thread. initView must
 * run after onCreate has set the layout, because it looks views up by id.
 */
package com.talviria.app.beautifulwords;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.daldevo.photif.AnimatedGifEncoder;
import com.lost.zou.scaleruler.view.DecimalScaleRulerView;
import com.share.cool.PixelUtil;
import com.share.cool.PreferenceUtil;
import com.share.cool.ScreenShot;
import com.share.cool.ShareUtils;
import com.talviria.app.beautifulwords.adapter.ShowGifImgAdapter;
import com.talviria.app.beautifulwords.obj.GIFPreviewObj;
import com.talviria.app.beautifulwords.util.Bimp;
import com.talviria.app.beautifulwords.util.ConventValues;
import com.talviria.app.beautifulwords.util.FileComparator;
import com.talviria.app.beautifulwords.util.FileUtils;
import com.talviria.app.beautifulwords.util.GIFUtils;
import com.talviria.app.beautifulwords.util.ToolUtils;
import com.talviria.app.beautifulwords.widgt.CoolDialogView;
import com.talviria.app.movetext.R;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class CreateGIFBaseActivity  extends BaseActivity{
	
	protected Button editBtn;
	protected RecyclerView material_g;
	protected ImageView previewIv;
	protected RelativeLayout gifLayout;
	protected RelativeLayout promptLayout;
	protected TextView promptTextV;
	protected Button startgif_btn;
	protected Button backgif_btn;
	protected Button sharegif_btn;
	protected View speator_share_t_v;
	protected TextView unitText;
	protected View speator_start_b_v;
	protected TextView preview_tv;
	protected Button back;
	protected View speator_share_b_v;
	protected View speator_back_b_v;
	protected boolean isItemLongClicked;
	protected Button sendBtn;
	
	protected DecimalScaleRulerView gif_speed_ds;
	protected int gifSpeed;
	protected int gapTime;  //生成gif的时间间隔
	/**
	 * Set on the encoding thread to MoveText/<current millis>.gif, then read on the UI thread by
	 * gifFinish and shareGIF.
	 */
	protected String currentGIFPath;
	
	ShowGifImgAdapter myAdapter;
	protected List<GIFPreviewObj> previewImgList;
	/**
	 * Interleaved list built by getAddedGIFList, with an isAdd placeholder before each image and
	 * one after the last; it must already exist before that method or the two removal helpers run.
	 */
	protected List<GIFPreviewObj> imgAddList;
	/**
	 * Index of the next entry the preview loop looks at; it may point one past the end and is
	 * wrapped back to 0 on the next tick.
	 */
	protected int currentPrePos;
	protected int previewTimeSize;

	Handler handler;
	/**
	 * Counts unchosen entries skipped during one preview tick, so the search stops when nothing is
	 * chosen.
	 */
	protected int cycleSize;
	protected long startPreviewTime;
	/**
	 * Once true, the preview runnable stops re-posting itself.
	 */
	boolean isBack;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// On KitKat and later the status bar is made translucent so the layout can draw beneath
		// it.
		if (ToolUtils.isMoreSDKVersion(Build.VERSION_CODES.KITKAT)) {  
			Window window = getWindow();  
			window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);  
		}  
		setContentView(R.layout.create_gif_layout);
	}

	/**
	 * Binds every view, then sets up the speed ruler, the thumbnail strip and the preview loop.
	 */
	protected void initView() {
		back = (Button) findViewById(R.id.back);
		editBtn = (Button) findViewById(R.id.edit_btn);
		promptLayout = (RelativeLayout) findViewById(R.id.prompt_rl);
		promptTextV = (TextView) findViewById(R.id.prompt_tv);
        speator_share_t_v = findViewById(R.id.speator_share_t_v);
        speator_share_b_v = findViewById(R.id.speator_share_b_v);
        speator_back_b_v = findViewById(R.id.speator_back_b_v);
        unitText = (TextView) findViewById(R.id.tixing_tv);
		preview_tv = (TextView) findViewById(R.id.preview_tv);
		gifLayout = (RelativeLayout) findViewById(R.id.gif_ic);
        speator_start_b_v = findViewById(R.id.speator_start_b_v);
		material_g = (RecyclerView) findViewById(R.id.material_recycle);
		previewIv =(ImageView) findViewById(R.id.preview_iv);
		gif_speed_ds = (DecimalScaleRulerView) findViewById(R.id.gif_speed_ds);
		startgif_btn = (Button)findViewById(R.id.startgif_btn);
		sharegif_btn = (Button)findViewById(R.id.sharegif_btn);
		backgif_btn = (Button)findViewById(R.id.backgif_btn);
		// Order matters here: setGIFInitView creates and fills previewImgList, which setRecyleView
		// hands to the adapter and which startPreview reads.
		setGIFInitView();
		setRecyleView();
		startPreview();
	}

	private void setRecyleView() {
		LinearLayoutManager layoutManager = new LinearLayoutManager(this);
		//设置为水平布局
		layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
		material_g.setLayoutManager(layoutManager);
		myAdapter = new ShowGifImgAdapter(this, previewImgList);
		material_g.setAdapter(myAdapter);

	}
	
	/**
	 * Returns true when pos is the only chosen entry, or when the list is empty. For example, if
	 * only entries 2 and 5 are chosen, pos 2 gives false and, with only 2 chosen, pos 2 gives
	 * true; an unchosen pos gives false at once.
	 */
	protected boolean isPreviewGIFLast(int pos) {
		if (previewImgList == null || previewImgList.size() == 0) {
			return true;
		}
		if (!previewImgList.get(pos).isChoosed) {
			return false;
		}
		for (int i = 0; i < previewImgList.size(); i++) {
			if (previewImgList.get(i).isChoosed) {
				if (i != pos) {
					return false;
				}
			}
		}
		return true;
	}

	/**
	 * Removes the entry at index-1 twice, so the entries that were at index-1 and index both leave
	 * imgAddList. An object that is first in the list (index 0) or not in it at all (index -1)
	 * changes nothing.
	 */
	protected void deleteOneGIFImg(GIFPreviewObj gifPreviewObj) {
		int index = imgAddList.indexOf(gifPreviewObj);
		if (index > 0) {
			imgAddList.remove(index-1);
			imgAddList.remove(index-1);
		}
		
	}
	
	/**
	 * Performs the same two removals at index-1 for an index given directly; an index of 0 or less
	 * leaves the list unchanged.
	 */
	protected void addOneGIFImg(int index) {
		if (index > 0) {
			imgAddList.remove(index-1);
			imgAddList.remove(index-1);
		}
	}
	/**
	 * 功 能：添加后的图片列表
	 */
	protected List<GIFPreviewObj> getAddedGIFList() {
		// With no images loaded yet, the list is filled from the extract folder through FileUtils,
		// without the selection pass that initImageSource runs.
		if (previewImgList == null ||previewImgList.size() == 0) {
			if (previewImgList == null) {
				previewImgList = new ArrayList<GIFPreviewObj>();
			}
			List<String> imageSource = FileUtils.getImageSource(Environment.getExternalStorageDirectory().getAbsolutePath()+"/MoveText/extract", new String[]{"jpg", "png"});
			for (int i = 0; i < imageSource.size(); i++) {
				GIFPreviewObj gifPreviewObj = new GIFPreviewObj();
				gifPreviewObj.path = imageSource.get(i);
				previewImgList.add(gifPreviewObj);
			}
		}
		// If any entry is already a placeholder, previewImgList itself is treated as the
		// interleaved list and returned unchanged.
		for (int i = 0; i < previewImgList.size(); i++) {
			if (previewImgList.get(i).isAdd) {
				return previewImgList;
			}
		}
		// With 3 images this appends add, img0, add, img1, add, img2, add, which is 2n+1 entries.
		// Within one iteration the same placeholder object is added twice.
		for (int i = 0; i < previewImgList.size(); i++) {
			GIFPreviewObj add = new GIFPreviewObj();
			add.isAdd = true;
			imgAddList.add(add);
			imgAddList.add(previewImgList.get(i));
			if (i == previewImgList.size()-1) {
				imgAddList.add(add);
			}
		}
		return imgAddList;
	}
	/**
	 * 功 能：清空预览列表
	 */
	public void clearPreviewList() {
		// The adapter shares this list object, so it must be told about the change; the preview
		// loop sees the empty list and stops on its next tick.
		previewImgList.clear();
		myAdapter.notifyDataSetChanged();
	}
	
	/*初始化预览参数*/
	private void startPreview() {
		// The handler is created before the empty check so that onDestroy always has one to clear.
		handler = new Handler();
		if (previewImgList.size() == 0) {
			return;
		}
		gapTime = GIFUtils.getCreateGifGapTime(this);
		currentPrePos = 0;
		handler.postDelayed(new Runnable() {

			@Override
			public void run() {
				//每执行一次，获取一张图片
				if (previewImgList.size() == 0) {
					return;
				}
				// After the last image currentPrePos equals the size, so it wraps to the first
				// image.
				if (currentPrePos == previewImgList.size()) {
					currentPrePos = 0;
				}
				// Clamps an index left beyond the end when the list has shrunk since the last
				// tick.
				if (currentPrePos > (previewImgList.size()-1)) {
					currentPrePos = previewImgList.size()-1;
				}
				cycleSize = 0;
				// Skips unchosen entries, wrapping around. With 4 entries and none chosen, all 4
				// are examined, cycleSize reaches 3, which is greater than 2, and the tick returns
				// without re-posting, so the preview stops.
				while (!previewImgList.get(currentPrePos).isChoosed) {
					if (cycleSize > previewImgList.size() -2) {
						return;
					}
					currentPrePos++;
					if (currentPrePos == previewImgList.size()) {
						currentPrePos = 0;
					}
					cycleSize++;
				}
						Bitmap adjustImage = Bimp.adjustImage(CreateGIFBaseActivity.this, previewImgList.get(currentPrePos).path, 1);
						previewIv.setImageBitmap(adjustImage);
						
				currentPrePos++;
				// Re-posting with the current gapTime makes a change on the speed ruler take
				// effect on the next frame.
				if (!isBack) {
					handler.postDelayed(this, gapTime);
				}
			}
		}, gapTime);

	}
	
	
	@Override
	protected void onDestroy() {
		// Ends the preview loop however the screen closes.
		if (handler != null) {
			handler.removeCallbacksAndMessages(null);
		}
		super.onDestroy();
	}

	/*返回操作*/
	public void backGIF() {
		// isBack is set before finish so that a tick already queued does not schedule another.
		isBack = true;
		finish();
	}
	
	public void shareGIF() {
		ShareUtils.getInstance(this).shareGIF(this, "好玩的动态文字", "这是一幅来自美图动态文字秀秀的动态文字图", this.currentGIFPath);
	}
	
	public void startGIF() {
		File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath()+"/MoveText/extract");
		// The delay is read again here so that the latest ruler value is used.
		gapTime = GIFUtils.getCreateGifGapTime(this);
		unitText.setVisibility(View.VISIBLE);
		unitText.setText("正在生成GIF,请稍后...");
		showPromptorHide(true);
		startgif_btn.setVisibility(View.INVISIBLE);
		backgif_btn.setVisibility(View.INVISIBLE);
		sharegif_btn.setVisibility(View.INVISIBLE);
		speator_share_t_v.setVisibility(View.INVISIBLE);
		speator_share_b_v.setVisibility(View.INVISIBLE);
		speator_start_b_v.setVisibility(View.INVISIBLE);
		speator_back_b_v.setVisibility(View.INVISIBLE);
		// Blocks a second start while the worker thread is encoding; gifFinish makes the button
		// clickable again.
		startgif_btn.setClickable(false);
		handleSendMultipleImages(file, gapTime);
	}
	
	//gif生成完毕后，恢复原状态
	public void gifFinish(boolean isSuccess) {
        startgif_btn.setVisibility(View.VISIBLE);
		// Share and its separator appear only after a successful build, since currentGIFPath names
		// a complete file only then.
		sharegif_btn.setVisibility(isSuccess ? View.VISIBLE : View.GONE);
		backgif_btn.setVisibility(View.VISIBLE);
		showPromptorHide(false);
		speator_share_t_v.setVisibility(isSuccess ? View.VISIBLE : View.GONE);
		speator_share_b_v.setVisibility(View.VISIBLE);
		speator_start_b_v.setVisibility(View.VISIBLE);
		speator_back_b_v.setVisibility(View.VISIBLE);
		startgif_btn.setText("重新生成GIF");
		startgif_btn.setClickable(true);
		unitText.setVisibility(View.GONE);
		preview_tv.setVisibility(View.INVISIBLE);
		// On failure the saved path and the gallery copy are skipped.
		if (!isSuccess) {
			return;
		}
		PreferenceUtil.getInstance(this).putString("currentImgName", currentGIFPath);
		//创建成功保存至相册
		ScreenShot.saveToCameraByFile(this, new File(currentGIFPath));
	}
	
	//gif完成百分比显示
	private void GIFFinshPercent(final int totalsize, final int currentpos) {
		// Called from the encoding thread, so the label update is posted to the UI thread.
		runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				int total = totalsize;
				// A total below 2 is raised to 2 to avoid dividing by zero. With 5 frames, frame
				// index 4 gives 4*100/4 = 100%; with 1 frame, index 0 gives 0%.
				if (total <2) {
					total = 2;
				}
				unitText.setText("正在生成GIF,已完成 "+currentpos*100/(total-1)+"% 请稍后...");
				
			}
		});
		
	}
	
	/**
	 * 初始化GIF生成界面：速度刻度尺及按钮
	 */
	protected void setGIFInitView() {
		// A fresh list is created on each call, so the folder is scanned again.
		previewImgList = new ArrayList<GIFPreviewObj>();
		initImageSource();
		// The last speed set on the ruler is restored from preferences, with 50 as the default.
		gifSpeed = PreferenceUtil.getInstance(this).getInt("createGifSpeed", 50);
		gif_speed_ds.setParam( PixelUtil.dp2PixelINT(30, this), PixelUtil.dp2PixelINT(26,this), PixelUtil.dp2PixelINT(16, this),
                PixelUtil.dp2PixelINT(8, this), PixelUtil.dp2PixelINT(9, this), PixelUtil.dp2PixelINT(18, this));
		gif_speed_ds.initViewParam(50, 2, 100, 10);
		gif_speed_ds.setValueChangeListener(new DecimalScaleRulerView.OnValueChangeListener() {
			@Override
			public void onValueChange(float orginalValue) {
				// The speed is persisted first because getCreateGifGapTime derives the delay from
				// the stored setting. Share is then hidden until a GIF is built at the new speed.
				PreferenceUtil.getInstance(CreateGIFBaseActivity.this).putInt("createGifSpeed", (int)orginalValue);
				gapTime = GIFUtils.getCreateGifGapTime(CreateGIFBaseActivity.this);
				preview_tv.setVisibility(View.VISIBLE);
				sharegif_btn.setVisibility(View.GONE);
				speator_share_t_v.setVisibility(View.GONE);
			}
		});
		gif_speed_ds.setValue(gifSpeed);
		startgif_btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				startGIF();
			}
		});
		sharegif_btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				shareGIF();
			}
		});
		backgif_btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				//重新制作
				backGIF();
			}
		});
	}
    
    @Override
    public void onBackPressed() {
    	// The superclass handles back first, then backGIF sets isBack so the preview loop ends.
    	super.onBackPressed();
    	backGIF();
    }
    
	/*初始化图片资源*/
	protected void initImageSource() {
		// 取得sdcard文件路径
		String path = "";
		// If storage is not mounted, the list stays empty and the sort and selection below do
		// nothing.
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			path = Environment.getExternalStorageDirectory().getAbsolutePath();
			File file = new File(path+"/MoveText/extract");
			//若目录不存在则创建目录
			if (!file.exists()) {
				file.mkdirs();
			}
			// 将所有的文件存入ArrayList中
			File[] displayFiles = file.listFiles();
			// listFiles returns null when the path is not a readable directory.
			if (displayFiles == null) {
				return;
			}
			for (int i = displayFiles.length - 1; i > -1; i--) {
				String name = displayFiles[i].getAbsolutePath();
				// 判断是否为png或jpg结尾
				if (name.endsWith("png") || name.endsWith("jpg")) {
					GIFPreviewObj gifPreviewObj = new GIFPreviewObj();
					gifPreviewObj.path = (displayFiles[i].getAbsolutePath());
					previewImgList.add(gifPreviewObj);
				}
			}
		}
		// The order after this sort is the order shown, previewed and encoded.
		Collections.sort(previewImgList, new FileComparator());
		//默认选择最近改动的文件
		setRecentImgChoose();
	}
	
	/**
	 * Pre-selects images modified in the last hour. If there are none, it selects those modified
	 * in the last day, and if there are still none, it selects all. It then keeps at most
	 * MAX_CHOOSE_IMAGESIZE selected.
	 */
	private void setRecentImgChoose() {
		int count = 0;
		for (int i = 0; i < previewImgList.size(); i++) {
			long lastModified = new File(previewImgList.get(i).path).lastModified();
			//最近一小时修改的文件，默认选择
			if (System.currentTimeMillis()-lastModified < 3600*1000) {
				previewImgList.get(i).isChoosed = true;
				count += 1;
			}else{
				previewImgList.get(i).isChoosed = false;
			}
		}
		//若不满足一个
		if (count < 1) {
			for (int i = 0; i < previewImgList.size(); i++) {
				long lastModified = new File(previewImgList.get(i).path).lastModified();
				//最近一天修改的文件，默认选择
				if (System.currentTimeMillis()-lastModified < 24*3600*1000) {
					previewImgList.get(i).isChoosed = true;
					count += 1;
				}else{
					previewImgList.get(i).isChoosed = false;
				}
			}
		}
		//若最近一天不满足一个，选择全部
		if (count < 1) {
			for (int i = 0; i < previewImgList.size(); i++) {
				previewImgList.get(i).isChoosed = true;
			}
		}
		// Chosen entries are numbered from 1, and any whose number exceeds the maximum is cleared,
		// so the first MAX_CHOOSE_IMAGESIZE chosen entries in list order stay selected.
		int filtedCount = 1;  //从1开始计数，超过120张的取消选择
		for (int i = 0; i < previewImgList.size(); i++) {
			if (previewImgList.get(i).isChoosed) {
				if (filtedCount > ConventValues.MAX_CHOOSE_IMAGESIZE) {
					previewImgList.get(i).isChoosed = false;
				}
				filtedCount++;
			}
		}
	}

	/**
	 * Counting starts at 1, so the result is the number of chosen entries plus one, capped at
	 * MAX_CHOOSE_IMAGESIZE; for example, 3 chosen gives 4.
	 */
	protected int getChooseImgSize() {
		int count = 1;
		for (int i = 0; i < previewImgList.size(); i++) {
			if (previewImgList.get(i).isChoosed) {
				count++;
			}
		}
		if (count > ConventValues.MAX_CHOOSE_IMAGESIZE) {
			count = ConventValues.MAX_CHOOSE_IMAGESIZE;
		}
		return count;
	}
	
	/**
	 * 功 能：将选中的多张图片生成GIF
	 */
	protected void handleSendMultipleImages(File file, final int delay) {
		// The chosen URIs are collected on the calling thread, so later changes to the selection
		// do not affect a build already running.
		ArrayList<Uri> imageUris = new ArrayList<Uri>();
		for (int i = 0; i < previewImgList.size(); i++) {
			if (previewImgList.get(i).isChoosed) {
				Uri fromFile = Uri.fromFile(new File(previewImgList.get(i).path));
				imageUris.add(fromFile);
			}
		}
		final int size = imageUris.size() ;
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				OutputStream outputStream = null;
				try {
					File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath()+"/MoveText/extract");
					if (!file.exists()) {
						file.mkdirs();
					}
					runOnUiThread(new Runnable() {
						
						@Override
						public void run() {
						}
					});
					// The GIF is written beside the extract folder, not inside it, so it is not
					// picked up as a source image.
					currentGIFPath = Environment.getExternalStorageDirectory().getAbsolutePath()+"/MoveText/"+System.currentTimeMillis()+".gif";
					outputStream = new BufferedOutputStream(new FileOutputStream(currentGIFPath));
					AnimatedGifEncoder e = new AnimatedGifEncoder(); 
					//是否开启透明模式
					if (isHaveTransparent()) {
						e.setTransparent(Color.BLACK);   //image 透明部分替换为Color  
					}
					e.start(outputStream); 
					e.setRepeat(0); //repeat 0=无限循环  
					int delayTime = delay;   //图片间隔 
					e.setDelay(delayTime);  
					System.out.println(delayTime);
					// Frames are decoded and added one at a time in list order, and progress is
					// reported after each one.
					for (int i = 0; i < size; i++) { 
						Bitmap bitmap = decodeUri(imageUris.get(i));
						e.addFrame(bitmap);
						GIFFinshPercent(size, i); 
					} 
					e.finish(); 
					outputStream.close();	
					runOnUiThread(new Runnable() {
						
						@Override
						public void run() {
							gifFinish(true);
						}
					});
					System.out.println("haias");
				} catch (FileNotFoundException e) {
					// A missing output location or source image leads here; the UI is restored
					// through gifFinish(false) on the UI thread.
					runOnUiThread(new Runnable() {
						
						@Override
						public void run() {
							ToolUtils.showToast(CreateGIFBaseActivity.this, "未发现需要制作的文件，制作失败");	
							gifFinish(false);
						}
					});
					e.printStackTrace();
				} catch (IOException e) {
					runOnUiThread(new Runnable() {
						
						@Override
						public void run() {
							ToolUtils.showToast(CreateGIFBaseActivity.this, "发现未知错误，制作失败");	
							gifFinish(false);
						}
					});
					e.printStackTrace();
				} finally {
					// Runs on every path, so the stream is closed even when encoding throws.
					FileUtils.closeQuietly(outputStream);
				}
				
			}
		}).start();
	}
	
	//是否有透明度图片
	private boolean isHaveTransparent() {
		// A null list counts as having transparency.
		if (previewImgList == null) {
			return true;
		}
		for (int i = 0; i < previewImgList.size(); i++) {
			// Checks every entry, chosen or not, and compares the lowercased path so that .PNG
			// also matches.
			if (previewImgList.get(i).path.toLowerCase(Locale.ENGLISH).endsWith("png")) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Deletes depth-first: the files and subdirectories go before the directory itself, which must
	 * be empty before it can be removed.
	 */
	public static void deleteDirWihtFile(File dir) {  
        if (dir == null || !dir.exists() || !dir.isDirectory())  
            return;  
        for (File file : dir.listFiles()) {  
            if (file.isFile())  
                file.delete();  
            else if (file.isDirectory())   
                deleteDirWihtFile(file);  
        }  
        dir.delete();  
    }  
	
	private Bitmap decodeUri(Uri selectedImage) throws IOException {  
        // try-with-resources closes the stream after decoding, including when decoding throws.
        try (InputStream in = getContentResolver().openInputStream(selectedImage)) {
            return BitmapFactory.decodeStream(in);
        }
    } 
	
	/**
	 * Returns the first entry marked for a position swap, or -1 if none is marked.
	 */
	protected int isNeedChangePos() {
		for (int i = 0; i < previewImgList.size(); i++) {
			if (previewImgList.get(i).isCanChangePos) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * Clears only the first marked entry; the swap logic keeps at most one marked at a time.
	 */
	protected void removeChangeImg() {
		for (int i = 0; i < previewImgList.size(); i++) {
			if (previewImgList.get(i).isCanChangePos) {
				previewImgList.get(i).isCanChangePos = false;
				break;
			}
		}
	}

	/**
	 * Long-press menu for the thumbnail at postion: swap position, select all, select this image
	 * and its neighbour, or cancel.
	 */
	protected void showPreviewGalleryS(final int postion) {
		final CoolDialogView dialog = new CoolDialogView();
        dialog.addNormalButton("变换位置",new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Two-step swap. The first use marks postion; a later use on another item swaps
                // the two and clears the mark; a second use on the same item only clears it.
                int needChangePos = isNeedChangePos();
                if (needChangePos > -1) {
                    if (needChangePos != postion) {
                        previewImgList.get(needChangePos).isCanChangePos = false;
                        Collections.swap(previewImgList, needChangePos, postion);
                    }else{
                        previewImgList.get(needChangePos).isCanChangePos = false;
                    }
                }else{
                    previewImgList.get(postion).isCanChangePos = true;
                }

                myAdapter.notifyDataSetChanged();
                dialog.dismiss();
            }
        },2);
		dialog.addNormalButton("选取全部素材", new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				removeChangeImg();
				for (int i = 0; i < previewImgList.size(); i++) {
							// Selects the first 120 entries and clears the rest.
							if (i > 119) {
								previewImgList.get(i).isChoosed = false;
							}else{
								previewImgList.get(i).isChoosed = true;
							}
				}
				
				myAdapter.notifyDataSetChanged();
				dialog.dismiss();
			}
		},3);
		dialog.addNormalButton("选取当前两张", new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				removeChangeImg();
				for (int i = 0; i < previewImgList.size(); i++) {
					previewImgList.get(i).isChoosed = false;
				}
				// Selects the tapped entry and the one before it, or entries 0 and 1 when the
				// first thumbnail is tapped.
				if (postion == 0) {
					previewImgList.get(0).isChoosed = true;
					if (previewImgList.size() > 1) {
						previewImgList.get(1).isChoosed = true;
					}
				}else{
					previewImgList.get(postion).isChoosed = true;
					previewImgList.get(postion-1).isChoosed = true;
				}
				
				myAdapter.notifyDataSetChanged();
				dialog.dismiss();
			}
		},4);
		dialog.addNormalButton("取消", new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		},5);
		dialog.show(this);
	}
	
	/*显示提示语或者隐藏提示语*/
	public void showPromptorHide(boolean isShow) {
		if (isShow) {
			// Shows one entry from the promptlist array, picked by ToolUtils.getRandom, while the
			// GIF is being built.
			String[] stringArray = getResources().getStringArray(R.array.promptlist);
			promptLayout.setVisibility(View.VISIBLE);
			promptTextV.setText(stringArray[ToolUtils.getRandom(0, stringArray.length)]);
		}else{
			promptLayout.setVisibility(View.INVISIBLE);
		}
	}
}
