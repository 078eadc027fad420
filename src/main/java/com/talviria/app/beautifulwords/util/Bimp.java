/*
 * Static bitmap helpers that decode images from files or app resources, usually with a bounds-only
 * pass first to pick a downsampling factor. They also round corners, apply colour-matrix
 * adjustments, fit images to part of the screen, and squeeze encoded bytes under a size limit. The
 * crop helpers map an on-screen view's position and size into video pixel coordinates. They return
 * Rects whose right and bottom hold a width and height, not edges, and getRemoveWaterRect reads
 * and writes that same form. Several methods cast the Context to Activity or read the static
 * MainFragment.editContentLayout, so they must run with an Activity and, for that field, after the
 * fragment has set it.
 */
package com.talviria.app.beautifulwords.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.Display;
import android.view.View;

import com.share.cool.PixelUtil;
import com.talviria.app.beautifulwords.fragments.MainFragment;
import com.talviria.app.beautifulwords.widgt.ItemSource;
import com.talviria.app.beautifulwords.widgt.SingleTouchView;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class Bimp {
	public static List<Bitmap> bmp = new ArrayList<Bitmap>();// 将要传送的图片
	public static List<String> drr = new ArrayList<String>();// 存放要发送图片的文件夹地址

	public static int max = 0;

	public static boolean act_bool = true;

	/**
	 * 根据路径获得图片，并实现等比例压缩
	 * @return
	 */
	public static Bitmap revitionImageSize(String path) throws IOException {
		BufferedInputStream in = new BufferedInputStream(
				new FileInputStream(new File(path)));


		// With inJustDecodeBounds set, decodeStream returns no bitmap and only fills outWidth and
		// outHeight. The stream is then closed and a new one is opened below, because this pass
		// has already consumed it.
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeStream(in, null, options);
		in.close();
		int i=0;
		Bitmap bitmap;
		// Looks for the smallest shift i at which both sides, halved i times, are at most 800. For
		// example, 3000x2000 fails at i=0 (3000) and i=1 (1500), then passes at i=2 (750x500),
		// which gives inSampleSize 4.
		while (true) {
			if ((options.outWidth >> i <= 800)
					&& (options.outHeight >> i <= 800)) {
				in = new BufferedInputStream(
						new FileInputStream(new File(path)));


				// 2^i matches the shift used in the test, so the decoded bitmap fits within 800
				// pixels on each side.
				options.inSampleSize = (int) Math.pow(2.0D, i);

				options.inJustDecodeBounds = false;
				bitmap = BitmapFactory.decodeStream(in, null, options);
				in.close();
				break;
			}
			i += 1;
		}
		return bitmap;
	}

	/**
	 * 由绝对路径转成bitmap
	 * @param url
	 * @return
	 */
	public static Bitmap getLoacalBitmap(String url) {
		// try-with-resources closes the stream on every path. A missing file ends in the catch and
		// returns null, and undecodable bytes make decodeStream itself return null.
		try (FileInputStream fis = new FileInputStream(url)) {

			return BitmapFactory.decodeStream(fis); // /把流转化为Bitmap图片

		}catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * The photo is stretched to width x height and clipped to a rounded rectangle with corner
	 * radius round. The rounded rectangle is drawn first as an opaque mask.
	 */
	public static Bitmap createFramedPhoto(int width, int height, Bitmap photo, float round) {
		Drawable outerFrame = new BitmapDrawable(photo);
		Bitmap output = Bitmap.createBitmap(width, height,
				Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		RectF outerRect = new RectF(0, 0, width, height);
		float roundPx = round;
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		// Only the alpha of this fill matters; under SRC_IN the colour is replaced by the photo's
		// pixels.
		paint.setColor(Color.RED);
		canvas.drawRoundRect(outerRect, roundPx, roundPx, paint);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		outerFrame.setBounds(0, 0, width, height);
		// saveLayer comes after the mask so the photo is drawn into a separate layer. On restore
		// that layer is composited with the paint's SRC_IN mode, which keeps photo pixels only
		// where the mask is opaque.
		canvas.saveLayer(outerRect, paint, Canvas.ALL_SAVE_FLAG);

		outerFrame.draw(canvas);
		canvas.restore();
		return output;
	}
	public static Bitmap adjustImage(Context context, String path) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// The decoder may round a sample size that is not a power of two down to one, so 3 can
		// behave like 2.
		options.inSampleSize = 3;// 小图片是被缩小3倍
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(path, options);
	}

	public static Bitmap adjustImage(Context context, String path, int sample) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// A sample of 1 or less decodes at full size.
		options.inSampleSize = sample;// 小图片是被缩小sample倍
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(path, options);
	}

	/**
	 * 按屏幕尺寸和抽样倍数读取资源图片
	 * 
	 * @param context
	 * @param resourceId
	 * @param samp
	 * @return
	 */
	public static Bitmap getLittleImgById(Context context, int resourceId, int samp) {
		ItemSource source = new ItemSource(resourceId);
		return getLittleImgBySource(context, source, samp);
	}
	/**
	 * 按屏幕尺寸和抽样倍数读取sd卡中的图片
	 * 
	 * @param context
	 * @param imgPath 图片在sd卡中的路径
	 * @param samp
	 * @return
	 */
	public static Bitmap getLittleImgByPath(Context context, String imgPath, int samp) {
		ItemSource source = new ItemSource(imgPath);
		return getLittleImgBySource(context, source, samp);
	}
	/**
	 * Two decode passes: the first reads the bounds to compute the sample size, and the second
	 * decodes with it. A positive resourceId selects the resource; otherwise imgPath is decoded.
	 */
	public static Bitmap getLittleImgBySource(Context context, ItemSource source, int samp) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		// 只读取尺寸，不读到内存中
		Bitmap bitmap = null;
		if(source == null){
			ToolUtils.showToast(context, "itemSource 为null");
			return null;
		}
		if(source.resourceId > 0){
			bitmap = BitmapFactory.decodeResource(context.getResources(), source.resourceId, options);
		}else{
			bitmap = BitmapFactory.decodeFile(source.imgPath, options);
		}

		float outWidth = options.outWidth;
		float outHeight = options.outHeight;
		// outWidth stays below 1 when the bounds pass could not read the image, so nothing is
		// decoded.
		if (outWidth < 1)
			return null;

		// A Context that is not an Activity fails this cast.
		Activity act = (Activity) context;
		Display display = act.getWindowManager().getDefaultDisplay();

		// The reference size is the display only when it is wider than 500 and taller than 800
		// pixels; otherwise 720x1280 dp converted to pixels is used. For example, a 2160x3840
		// image on a 1080x1920 display gives max(2, 2) = 2, and samp then multiplies this.
		float scale = Math.max(outWidth / (display.getWidth()> 500 ? display.getWidth():(int)PixelUtil.dp2Pixel(720, context)), outHeight
				/ (display.getHeight()> 800 ? display.getHeight():(int)PixelUtil.dp2Pixel(1280, context)));
		scale = scale * samp;
		// The cast truncates, so a combined ratio of 1.9 still decodes at full size.
		options.inSampleSize = scale > 1 ? (int) scale : 1;
		options.inJustDecodeBounds = false;

		if(source.resourceId > 0){
			bitmap = BitmapFactory.decodeResource(context.getResources(), source.resourceId,
					options);
		}else{
			bitmap = BitmapFactory.decodeFile(source.imgPath, options);
		}
		return bitmap;
	}

	//按屏幕宽度和固定高度的4/5计算抽样倍数
	public static Bitmap getTargetImgBySource(Context context, String imgPath) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		// 只读取尺寸，不读到内存中
		Bitmap bitmap = BitmapFactory.decodeFile(imgPath, options);
		float outWidth = options.outWidth;
		float outHeight = options.outHeight;
		if (outWidth < 1)
			return null;

		// The display is not read below, but the cast still requires an Activity.
		Activity act = (Activity) context;
		Display display = act.getWindowManager().getDefaultDisplay();
		int screenWidth = PixelUtil.getScreenWH(context)[0];
		int screenHeight = PixelUtil.dp2PixelINT(313, context);
		// The target box is four fifths of the screen width by four fifths of 313 dp, using
		// integer division. On a 1080-wide screen at density 3 that is 864x751, so a 4000x3000
		// image gives max(4.63, 3.99), which becomes inSampleSize 4.
		float scale = Math.max(outWidth / (screenWidth * 4 / 5) , outHeight/ (screenHeight * 4 / 5));
		options.inSampleSize = scale > 1 ? (int) scale : 1;
		options.inJustDecodeBounds = false;

		bitmap = BitmapFactory.decodeFile(imgPath, options);
		return bitmap;
	}

	/**
	 * Midpoint of the 0 to 255 channel range, used to turn the saturation value into a hue angle.
	 */
	private static float MID_VALUE = 127;
	/**
	 * Returns a new ARGB_8888 copy drawn through a combined colour filter; the source bitmap is
	 * left as is.
	 */
	public static Bitmap setImageShuxing(Bitmap source, int saturation, int lum, int cont){
		if(source == null)
			return null;

		Bitmap bmp = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);

		//设置饱和度
		ColorMatrix saturationMatrix = new ColorMatrix();
		// The value is treated as a percentage: 100 keeps colours, 0 is grey, and 200 doubles the
		// saturation.
		saturationMatrix.setSaturation((float) (saturation * 1.0 / 100));

		// 127 gives 0 degrees, 0 gives -180 and 254 gives +180. For example, saturation 100 gives
		// about -38.3 degrees.
		float degree = (saturation - MID_VALUE) * 1 / MID_VALUE * 180;//转化为角度
		ColorMatrix tempHue = new ColorMatrix();

		tempHue.setRotate(0, degree);//修改红色
		tempHue.setRotate(1, degree);//修改绿色
		tempHue.setRotate(2, degree);//修改蓝色

		// The contrast factor scales R, G and B with no offset: cont 64 gives 1.0 (unchanged), 0
		// gives 0.5 and 192 gives 2.0.
		float cont1 = (cont + 64) / 128f;
		ColorMatrix contrastMatrix = new ColorMatrix();
		contrastMatrix.set(new float[]{
				cont1, 0, 0, 0, 0,
				0, cont1, 0, 0, 0,
				0, 0, cont1, 0, 0,
				0, 0, 0, 1, 0
		});

		ColorMatrix brihtnessMatrix = new ColorMatrix();
		// Adds lum - 127 to each colour channel, so 127 leaves brightness as is and 200 adds 73.
		brihtnessMatrix.set(new float[] { 1, 0, 0, 0, lum - 127,
				0, 1, 0, 0, lum - 127,
				0, 0, 1, 0, lum - 127,
				0, 0, 0, 1, 0 });

		Paint paint = new Paint();
		ColorMatrix colorMatrix = new ColorMatrix();
		// Each step joins only for values above 1, so 0 or 1 skips that adjustment rather than
		// applying it. postConcat applies later matrices after earlier ones: hue, then saturation,
		// then contrast, then brightness.
		if(saturation > 1){
			colorMatrix.postConcat(tempHue);
			colorMatrix.postConcat(saturationMatrix);
		}
		if(cont > 1){
			colorMatrix.postConcat(contrastMatrix);
		}
		if(lum > 1){
			colorMatrix.postConcat(brihtnessMatrix);
		}

		paint.setColorFilter(new ColorMatrixColorFilter(colorMatrix));
		Canvas canvas = new Canvas(bmp);
		canvas.drawBitmap(source, 0, 0, paint);

		return bmp;
	}

	/**
	 * 计算inSampleSize，用于压缩图片
	 *
	 * @param options
	 * @param reqWidth
	 * @param reqHeight
	 * @return
	 */
	public static int caculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
		// 源图片的宽度
		int width = options.outWidth;
		int height = options.outHeight;
		int inSampleSize = 1;

		// ratio is 1 unless either side reaches the requested size. The ratios are rounded, so
		// 1000x600 against 300x300 gives max(round(3.33), round(2.0)) = 3.
		if (width >= reqWidth || height >= reqHeight) {
			// 计算出实际宽度和目标宽度的比率
			int widthRatio = Math.round((float) width / (float) reqWidth);
			int heightRatio = Math.round((float) height / (float) reqHeight);
			inSampleSize = Math.max(widthRatio, heightRatio);
		}
		return inSampleSize;
	}
	public static Bitmap decodeSampledBitmapFromPath(String path, int width, int height) {
		// 获得图片的宽、高
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		Bitmap bitmap = BitmapFactory.decodeFile(path, options);

		// The scale comes from the width alone, which keeps the aspect ratio; a 1080x1920 image
		// with width 540 gives 0.5 and ends up 540x960.
		float scale = (1.0f * width) / options.outWidth;
		Matrix matrix = new Matrix();
		// inSampleSize is never set here, so this second pass decodes at full resolution before
		// the matrix scaling.
		options.inJustDecodeBounds = false;
		bitmap = BitmapFactory.decodeFile(path, options);
		if (bitmap != null) {
			matrix.postScale(scale, scale); // 长和宽放大缩小的比例
			bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
		}
		return bitmap;
	}

	public static Bitmap getImgBySource(Context context, ItemSource source){
		if(context == null)
			return null;
		Bitmap bitmap1 = null, bitmap2 = null;
		// The resource is decoded whenever resourceId is positive, even when a path below takes
		// precedence.
		if(source.resourceId > 0){
			bitmap1 = BitmapFactory.decodeResource(context.getResources(), source.resourceId);
		}
		// 有图片路径时以路径读取的结果为准
		if(!ToolUtils.isNullOrEmpty(source.imgPath)){
			bitmap2 = BitmapFactory.decodeFile(source.imgPath);
			// A non-empty path always wins, even if its decode returns null.
			return bitmap2;
		}

		return bitmap1;
	}

	/**
	 * Priority order: the view's in-memory bitmap, then its path, then its resource id.
	 */
	public static Bitmap getImgBySingleTouchView(Context context, SingleTouchView singleTouchView){
		if(context == null || singleTouchView == null)
			return null;
		Bitmap bitmap1 = null, bitmap2 = null;
		bitmap2 = singleTouchView.getImageBitmap();
		if(bitmap2 != null)
			return bitmap2;

		if(singleTouchView.getResourceImgId().resourceId > 0){
			bitmap1 = BitmapFactory.decodeResource(context.getResources(), singleTouchView.getResourceImgId().resourceId);
		}
		// 有图片路径时以路径读取的结果为准
		if(!ToolUtils.isNullOrEmpty(singleTouchView.getResourceImgId().imgPath)){
			bitmap2 = BitmapFactory.decodeFile(singleTouchView.getResourceImgId().imgPath);
			return bitmap2;
		}

		return bitmap1;
	}

	/**
	 * Applies the same filter as the other overload, then shrinks the result to fit within half
	 * the screen in each dimension, and recycles the source.
	 */
	public static Bitmap setImageShuxing(Context context, Bitmap source, int saturation, int lum, int cont){
		if(source == null)
			return null;

		Bitmap bmp = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);

		//设置饱和度
		ColorMatrix saturationMatrix = new ColorMatrix();
		saturationMatrix.setSaturation((float) (saturation * 1.0 / 100));

		float degree = (saturation - MID_VALUE) * 1 / MID_VALUE * 180;//转化为角度
		ColorMatrix tempHue = new ColorMatrix();

		tempHue.setRotate(0, degree);//修改红色
		tempHue.setRotate(1, degree);//修改绿色
		tempHue.setRotate(2, degree);//修改蓝色

		float cont1 = (cont + 64) / 128f;
		ColorMatrix contrastMatrix = new ColorMatrix();
		contrastMatrix.set(new float[]{
				cont1, 0, 0, 0, 0,
				0, cont1, 0, 0, 0,
				0, 0, cont1, 0, 0,
				0, 0, 0, 1, 0
		});

		ColorMatrix brihtnessMatrix = new ColorMatrix();
		brihtnessMatrix.set(new float[] { 1, 0, 0, 0, lum - 127,
				0, 1, 0, 0, lum - 127,
				0, 0, 1, 0, lum - 127,
				0, 0, 0, 1, 0 });

		Paint paint = new Paint();
		ColorMatrix colorMatrix = new ColorMatrix();
		if(saturation > 1){
			colorMatrix.postConcat(tempHue);
			colorMatrix.postConcat(saturationMatrix);
		}
		if(cont > 1){
			colorMatrix.postConcat(contrastMatrix);
		}
		if(lum > 1){
			colorMatrix.postConcat(brihtnessMatrix);
		}

		paint.setColorFilter(new ColorMatrixColorFilter(colorMatrix));
		Canvas canvas = new Canvas(bmp);
		canvas.drawBitmap(source, 0, 0, paint);

		int bmpHeight = bmp.getHeight();
		int bmpWidth = bmp.getWidth();
		int screenWidth = PixelUtil.getScreenWH(context)[0];
		int screenHeight = PixelUtil.getScreenWH(context)[1];
		// 超过半屏时缩小到半屏以内
		float scale = 1.0f;
		// Uses the smaller of the two half-screen ratios. On a 1080x1920 screen, a 1000x800 bitmap
		// gives 540/1000 = 0.54 and 960/800 = 1.2, so it becomes 540x432.
		if(bmpWidth > screenWidth/2 || bmpHeight > screenHeight/2){
			float scale1 = screenWidth/2 * 1.0f / bmpWidth;
			float scale2 = screenHeight/2 * 1.0f / bmpHeight;
			//取较小的缩放倍数
			if(scale1 < scale2){
				scale = scale1;
			}
			else scale = scale2;
		}

		// A zero scale only arises when the half-screen size rounds down to 0; 0.2 avoids asking
		// createBitmap for an empty bitmap.
		if(scale == 0)
			scale = .2f;

		Matrix matrix = new Matrix();
		matrix.postScale(scale, scale);
		Bitmap resultBmp = Bitmap.createBitmap(bmp, 0, 0, bmpWidth, bmpHeight, matrix, true);
		// The caller's source bitmap is unusable after this returns; only the returned bitmap may
		// be drawn.
		source.recycle();//回收原来的bitmap
		return resultBmp;
	}

	/**
	 *   * 逐步降低压缩质量，使bitmap压缩后不超过maxBytes
	 *   
	 * @param bitmap
	 */
	public static byte[] bitmap2Bytes(Bitmap bitmap, int maxBytes) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		int quality = 100;
		bitmap.compress(Bitmap.CompressFormat.PNG, quality, baos);
		// The loop runs until the output fits or quality reaches 10. Because the decrement follows
		// each compress, the qualities tried are 100, 90 and so on down to 20.
		while (baos.toByteArray().length > maxBytes && quality != 10) {
			baos.reset(); // 重置baos即清空baos
			bitmap.compress(Bitmap.CompressFormat.PNG, quality, baos);
			quality -= 10;// 每次都减少10
		}

		if(baos.toByteArray().length > maxBytes){
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
			quality = 100;
			// Each retry resets the buffer and re-encodes as JPEG at 100 down to 20. If nothing
			// fits, the last, too-large encoding is still returned.
			while (baos.toByteArray().length > maxBytes && quality != 10) {
				baos.reset(); // 重置baos即清空baos
				bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
				quality -= 10;// 每次都减少10
			}
		}
		return baos.toByteArray();
	}

	/**
	 * 获取根据屏幕大小设置的缩放倍数
	 *
	 * @param context
	 * @param resourceId
	 * @param samp
	 * @return
	 */
	public static int getLittleSampSizeById(Context context, int resourceId, int samp) {
		// Gives the same sample factor getLittleImgBySource would compute, but from PixelUtil's
		// screen size, so no Activity cast is needed.
		ItemSource source = new ItemSource(resourceId);
		return getLittleSampSizeBySource(context, source, samp);
	}

	/**
	 * 获取根据屏幕大小设置的缩放倍数
	 *
	 * @param context
	 * @param source
	 * @param samp
	 * @return
	 */
	private static int getLittleSampSizeBySource(Context context, ItemSource source, int samp) {
		float scaleRet =1.0f;
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		// 只读取尺寸，不读到内存中
		if(source == null){
			// A null source or an unreadable image yields 1, meaning full size.
			return (int)scaleRet;
		}
		if(source.resourceId > 0){
			BitmapFactory.decodeResource(context.getResources(), source.resourceId, options);
		}
		else
		{
			BitmapFactory.decodeFile(source.imgPath, options);
		}
		float outWidth = options.outWidth;
		float outHeight = options.outHeight;
		if (outWidth < 1)
			return (int)scaleRet;

		// Uses the same reference-size rule as getLittleImgBySource, with 720x1280 dp replacing
		// screens no larger than 500x800 pixels.
		float scale = Math.max(outWidth
				/ (PixelUtil.getScreenWH(context)[0] > 500 ? PixelUtil.getScreenWH(context)[0]
								: (int) PixelUtil.dp2Pixel(720, context)),
				outHeight
						/ (PixelUtil.getScreenWH(context)[1] > 800 ? PixelUtil
								.getScreenWH(context)[1] : (int) PixelUtil.dp2Pixel(1280,
								context)));
		scale = scale * samp;

		return scale > 1 ? (int) scale : 1;
	}

	/**
	 * 根据目标图像的尺寸创建视频剪切框的尺寸信息Array[]{x, y, width, height}，单位为像素
	 *
	 * @param mContext
	 * @param width
	 *            目标图像的像素宽度
	 * @param height
	 *            目标图像的像素高度
	 * @return 设置的剪切框的尺寸信息：起点坐标、宽度和高度
	 */
	public static int[] getCropVideoLocation(Context mContext, int width,
											 int height) {
		int rectInfo[] = new int[4];
		// 得到屏幕的实际尺寸
		int[] screenWH = PixelUtil.getRealScreenWH(mContext);
		// 得到原视频的尺寸比例
		int[] loca = new int[2];
		// editContentLayout is dereferenced without a null check, so the fragment must have set it
		// first.
		MainFragment.editContentLayout.getLocationOnScreen(loca);
		float videoWidthProp = width * 1.0f / screenWH[0];
		float videoHeightProp = height * 1.0f / screenWH[1];
		// The branch depends on which side of the video is relatively larger than the screen. For
		// a 1920x1080 video on a 1080x1920 screen, 1.78 > 0.56, so the crop keeps the screen's
		// aspect at the full video height: 1080*1080/1920 = 607.5 wide, centred at x =
		// (1920-607.5)/2 rounded = 656.
		if (videoWidthProp > videoHeightProp) {
			float cropWidth = screenWH[0] * height * 1.0f / screenWH[1];
			// 用视频原始宽度减去剪切宽度为0，说明真实的剪切框宽度肯定是超过视频宽度，也就是达到视频的原始宽度
			if ((width - cropWidth) / 2 < 0) {
				rectInfo[0] = 0;
			} else {
				rectInfo[0] = (int) ((width - cropWidth) / 2 + 0.5f);
			}
			// The layout's screen y and height are scaled into video pixels by the same height
			// ratio.
			rectInfo[1] = (int) (loca[1] * videoHeightProp);
			rectInfo[2] = (int) (cropWidth);
			rectInfo[3] = (int) (MainFragment.editContentLayout
					.getHeight() * videoHeightProp);
		} else {
			// When the video is relatively taller, the crop spans the full video width, and x
			// comes from the layout's screen x scaled by the width ratio.
			float cropHeight = screenWH[1] * width * 1.0f / screenWH[0];
			rectInfo[0] = (int) (loca[0] * videoWidthProp);
			// 用视频原始宽度减去剪切宽度为0，说明真实的剪切框宽度肯定是超过视频宽度，也就是达到视频的原始宽度
			if ((height - cropHeight) / 2 < 0) {
				rectInfo[1] = (int) (loca[1] * videoWidthProp);
			} else {
				rectInfo[1] = (int) ((height - cropHeight) / 2 + loca[1]
						* videoWidthProp);
			}
			rectInfo[2] = width;
			rectInfo[3] = (int) (MainFragment.editContentLayout
					.getHeight() * videoWidthProp);
		}
		return rectInfo;
	}

	/**
	 * 根据目标图像的尺寸和视频的创建视频剪切框的尺寸信息Array[]{startX, starty, width, height}
	 * 类似于getCropVideoLocation(), 只是计算了数据的精度，提升机型的适配
	 *
	 * @param mContext
	 * @param width
	 *            目标图像的像素宽度
	 * @param height
	 *            目标图像的像素高度
	 * @return 设置的剪切框的尺寸信息：起点坐标、宽度和高度的区域边长
	 */
	public static Rect getCropVideoRectLocation(Context mContext, int width,
												int height) {
		float rectInfo[] = new float[4];
		// 得到屏幕的实际尺寸
		int[] screenWH = PixelUtil.getRealScreenWH(mContext);
		// 得到原视频的尺寸比例
		int[] loca = new int[2];
		// Without the layout, its location stays at 0,0 and the height falls back to 200 dp below.
		if (MainFragment.editContentLayout != null) {
			MainFragment.editContentLayout.getLocationOnScreen(loca);
		}
		float videoWidthProp = width * 1.0f / screenWH[0];
		float videoHeightProp = height * 1.0f / screenWH[1];
		if (videoWidthProp > videoHeightProp) {
			float cropWidth = screenWH[0] * height * 1.0f / screenWH[1];
			// 用视频原始宽度减去剪切宽度为0，说明真实的剪切框宽度肯定是超过视频宽度，也就是达到视频的原始宽度
			if ((width - cropWidth) / 2 < 0) {
				rectInfo[0] = 0;
			} else {
				rectInfo[0] = (width - cropWidth) / 2;
			}
			rectInfo[1] = loca[1] * height * 1.0f / screenWH[1];
			rectInfo[2] = (cropWidth);
			if (MainFragment.editContentLayout != null
					&& MainFragment.editContentLayout.getHeight() > 0) {
				rectInfo[3] = MainFragment.editContentLayout
						.getHeight() * height * 1.0f / screenWH[1];
			} else {
				rectInfo[3] = PixelUtil.dp2PixelINT(200, mContext);//设置默认高度值
			}
		} else {
			float cropHeight = screenWH[1] * width * 1.0f / screenWH[0];
			rectInfo[0] = loca[0] * width * 1.0f / screenWH[0];
			// 用视频原始宽度减去剪切宽度为0，说明真实的剪切框宽度肯定是超过视频宽度，也就是达到视频的原始宽度
			if ((height - cropHeight) / 2 < 0) {
				rectInfo[1] = loca[1] * width * 1.0f / screenWH[0];
			} else {
				rectInfo[1] = (height - cropHeight) / 2 + loca[1] * width * 1.0f / screenWH[0];
			}
			rectInfo[2] = (width);
			if (MainFragment.editContentLayout == null) {
				rectInfo[3] = PixelUtil.dp2PixelINT(200, mContext);//设置默认高度值
			} else {
				rectInfo[3] = (MainFragment.editContentLayout.
						getHeight() * width * 1.0f / screenWH[0]);
			}
		}
		// right and bottom carry the crop width and height, not edge coordinates.
		Rect rect = new Rect();
		// Each value is rounded to the nearest pixel; then left and top move in by one and the
		// width and height shrink by one.
		rect.left = (int) (rectInfo[0] + 0.5f) + 1;
		rect.top = (int) (rectInfo[1] + 0.5f) + 1;
		rect.right = (int) (rectInfo[2] + 0.5f) - 1;
		rect.bottom = (int) (rectInfo[3] + 0.5f) - 1;
		return rect;
	}

	/**
	 * 根据目标View的信息去获得当视频去除指定区域后的新矩形框信息
	 *
	 * @param mContext
	 * @param tarView
	 * @param width    原始视频的宽度
	 * @param height   原始视频的高度
	 * @return 设置的剪切框的尺寸信息：起点坐标、宽度和高度的区域边长
	 */
	public static Rect getCropViewVideoRectLocation(Context mContext, View tarView, int width, int height) {
		float rectInfo[] = new float[4];
		// 得到屏幕的实际尺寸
		int[] screenWH = PixelUtil.getRealScreenWH(mContext);
		// 得到原视频的尺寸比例
		int[] loca = new int[2];
		// Without a view the area is the whole screen.
		int viewWidth = screenWH[0], viewHeight = screenWH[1];
		if (tarView != null) {
			tarView.getLocationOnScreen(loca);
			viewWidth = tarView.getWidth();
			viewHeight = tarView.getHeight();
		}
		float videoWidthProp = width * 1.0f / screenWH[0];
		float videoHeightProp = height * 1.0f / screenWH[1];
		// Same branch rule as getCropVideoRectLocation, but the view's own width and height are
		// scaled and its x offset is added in both branches.
		if (videoWidthProp > videoHeightProp) {
			float cropWidth = screenWH[0] * height * 1.0f / screenWH[1];
			// 用视频原始宽度减去剪切宽度为0，说明真实的剪切框宽度肯定是超过视频宽度，也就是达到视频的原始宽度
			if ((width - cropWidth) / 2 < 0) {
				rectInfo[0] = loca[0] * height * 1.0f / screenWH[1];
			} else {
				rectInfo[0] = (width - cropWidth) / 2 + loca[0] * height * 1.0f / screenWH[1];
			}
			rectInfo[1] = loca[1] * height * 1.0f / screenWH[1];
			rectInfo[2] = viewWidth * height * 1.0f / screenWH[1];
			rectInfo[3] = viewHeight * height * 1.0f / screenWH[1];
		} else {
			float cropHeight = screenWH[1] * width * 1.0f / screenWH[0];
			rectInfo[0] = loca[0] * width * 1.0f / screenWH[0];
			// 用视频原始宽度减去剪切宽度为0，说明真实的剪切框宽度肯定是超过视频宽度，也就是达到视频的原始宽度
			if ((height - cropHeight) / 2 < 0) {
				rectInfo[1] = loca[1] * width * 1.0f / screenWH[0];
			} else {
				rectInfo[1] = (height - cropHeight) / 2 + loca[1] * width * 1.0f / screenWH[0];
			}
			rectInfo[2] = viewWidth * width * 1.0f / screenWH[0];
			rectInfo[3] = viewHeight * width * 1.0f / screenWH[0];
		}
		Rect rect = new Rect();
		rect.left = (int) (rectInfo[0] + 0.5f) + 1;
		rect.top = (int) (rectInfo[1] + 0.5f) + 1;
		rect.right = (int) (rectInfo[2] + 0.5f) - 1;
		rect.bottom = (int) (rectInfo[3] + 0.5f) - 1;
		return rect;
	}

	/**
	 * 根据水印位置计算可用于去除水印的区域
	 *
	 * @param ctx         上下文
	 * @param waterRect   视频中的水印的位置和矩形属性
	 * @param videoWidth  视频宽度
	 * @param videoHeight 视频高度
	 * @return 计算出来的可去除水印区域
	 */
	public static Rect getRemoveWaterRect(Context ctx, Rect waterRect, int videoWidth, int videoHeight) {
		// The incoming Rect stores its width and height in right and bottom; this converts them to
		// real edges.
		Rect varRect = new Rect(waterRect.left, waterRect.top, waterRect.left + waterRect.right, waterRect.top + waterRect.bottom);
		Rect destRect = new Rect();
		// Rejects areas larger than half the frame; for 1280x720 that limit is 460800 square
		// pixels.
		if (waterRect.right * waterRect.bottom > videoWidth * videoHeight / 2) {
			ToolUtils.showToast(ctx, "当前水印区域太大，请缩小水印区域再试");
			return null;
		}
		// 当水印区域包括视频的中部区域的时候提示无法去除
		Rect center = new Rect(videoWidth / 3, videoHeight / 3, videoWidth * 2 / 3, videoHeight * 2 / 3);
		if (center.intersect(varRect)) {
			ToolUtils.showToast(ctx, "水印区域包含视频中部区域，无法去除。");
			return null;
		}

		// Works out which side of the frame the watermark is nearer to. It then compares the
		// fractional room on the far side horizontally and vertically, and returns the larger
		// full-width or full-height strip in x, y, width, height form. For example, in 1280x720 a
		// watermark at 1100,20 sized 150x60 goes to the inner else branch, where 1100/1280 = 0.86
		// is not greater than 640/720 = 0.89, so the result is 0,80 sized 1280x640.
		if (varRect.left > videoWidth - varRect.right) {
			if (varRect.top > videoHeight - varRect.bottom) {
				if (1.0f * varRect.left / videoWidth > 1.0f
						* varRect.top / videoHeight) {
					destRect.left = 0;
					destRect.top = 0;
					destRect.right = varRect.left;
					destRect.bottom = videoHeight;
				} else {
					destRect.left = 0;
					destRect.top = 0;
					destRect.right = videoWidth;
					destRect.bottom = varRect.top;
				}
			} else {
				if (1.0f * varRect.left / videoWidth > 1.0f
						* (videoHeight - varRect.bottom) / videoHeight) {
					destRect.left = 0;
					destRect.top = 0;
					destRect.right = varRect.left;
					destRect.bottom = videoHeight;
				} else {
					destRect.left = 0;
					destRect.top = varRect.bottom;
					destRect.right = videoWidth;
					destRect.bottom = videoHeight - varRect.bottom;
				}
			}
		} else {
			if (varRect.top > videoHeight - varRect.bottom) {
				if (1.0f * (videoWidth - varRect.right) / videoWidth > 1.0f
						* varRect.top / videoHeight) {
					destRect.left = varRect.right;
					destRect.top = 0;
					destRect.right = videoWidth - varRect.right;
					destRect.bottom = videoHeight;
				} else {
					destRect.left = 0;
					destRect.top = 0;
					destRect.right = videoWidth;
					destRect.bottom = varRect.top;
				}
			} else {
				if (1.0f * (videoWidth - varRect.right) / videoWidth > 1.0f
						* (videoHeight - varRect.bottom) / videoHeight) {
					destRect.left = varRect.right;
					destRect.top = 0;
					destRect.right = videoWidth - varRect.right;
					destRect.bottom = videoHeight;
				} else {
					destRect.left = 0;
					destRect.top = varRect.bottom;
					destRect.right = videoWidth;
					destRect.bottom = videoHeight - varRect.bottom;
				}
			}
		}
		return destRect;
	}

	/**
	 * Returns a new bitmap scaled by the same factor on both axes with filtering; unlike the
	 * half-screen overload, the source is not recycled.
	 */
	public static Bitmap zoomImg(Bitmap source, float scale) {
		if(source == null)
			return null;

		int bmpWidth = source.getWidth();
		int bmpHeight = source.getHeight();

		Matrix matrix = new Matrix();// 创建操作图片用的matrix对象
		matrix.postScale(scale, scale);
		Bitmap resultBmp = Bitmap.createBitmap(source, 0, 0, bmpWidth, bmpHeight, matrix, true);
		return resultBmp;
	}
}
