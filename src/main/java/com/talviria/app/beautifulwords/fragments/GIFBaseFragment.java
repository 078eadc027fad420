/*
 * Holds the fields GIFFragment fills, plus handleSendMultipleImages, which turns preview images
 * into one looping GIF. It keeps the paths from previewImgList, in order, whose folder equals the
 * given one, encodes them on a new thread and shows the outcome as a toast on the UI thread.
 */
package com.talviria.app.beautifulwords.fragments;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.RadioGroup;

import androidx.fragment.app.Fragment;

import com.daldevo.photif.AnimatedGifEncoder;
import com.lost.zou.scaleruler.view.DecimalScaleRulerView;
import com.talviria.app.beautifulwords.util.ToolUtils;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;

/**
 * GIFFragment's parent: the views and preview state it sets up, and the GIF made from the frames
 * of a folder.
 */
public class GIFBaseFragment extends Fragment {

	/**
	 * Static, so one value is shared by every instance of this class and its subclasses.
	 */
	protected static MainFragment mainFragment;
	protected EditText customEdit;
	protected Gallery material_g;
	protected ImageView previewIv;
	protected RadioGroup gif_quality_rg, gifbl_rg;
	protected DecimalScaleRulerView gif_speed_ds;
	protected Button startgif_btn;
	protected ArrayList<String> previewImgList = new ArrayList<String>();
	protected int gapTime;
	protected int currentPrePos;
	protected int gifSpeed;

	/**
	 * 功 能：将文件夹中的预览图片（previewImgList 的顺序）生成GIF，保存到 MoveText 下
	 */
	protected void handleSendMultipleImages(final File file, final int delay) {
		// The activity is captured before the thread starts, because the toast after the work
		// still needs it.
		final Activity activity = getActivity();
		final ArrayList<String> paths = new ArrayList<String>();
		for (String path : previewImgList) {
			// File.equals compares path names, so the folder must be given in the same form as the
			// previews' parent folders for any frame to match.
			if (new File(path).getParentFile().equals(file)) {
				paths.add(path);
			}
		}
		new Thread(new Runnable() {

			@Override
			public void run() {
				String message;
				// The millisecond timestamp gives each run its own file name.
				String gifPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/MoveText/"
						+ System.currentTimeMillis() + ".gif";
				try {
					OutputStream outputStream = new BufferedOutputStream(new FileOutputStream(gifPath));
					AnimatedGifEncoder e = new AnimatedGifEncoder();
					e.start(outputStream);
					// Repeat 0 makes the GIF loop forever, and delay is the time each frame is
					// shown, in milliseconds.
					e.setRepeat(0);
					e.setDelay(delay);
					for (String path : paths) {
						e.addFrame(BitmapFactory.decodeFile(path));
					}
					e.finish();
					outputStream.close();
					message = "GIF已保存：" + gifPath;
				} catch (IOException e) {
					e.printStackTrace();
					message = "发现未知错误，制作失败";
				}
				final String result = message;
				activity.runOnUiThread(new Runnable() {

					@Override
					public void run() {
						ToolUtils.showToast(activity, result);
					}
				});
			}
		}).start();
	}
}
