/*
 * Captures views or the activity window into bitmaps, scales them and saves them as JPEG or PNG
 * files under folders in external storage, with a fallback that writes into the system photo
 * album. For an animated capture, shootGreat clears the continuous folder, resets the static frame
 * counter and starts shoot, which alternates between capturing a frame on the calling thread and
 * encoding it on a worker thread. Each successful save either schedules the next frame on the UI
 * thread or, once the requested duration has passed, ends the run through the caller's listener.
 * The run's timing and frame numbering live in static fields, so only one capture sequence can run
 * at a time.
 */
package com.share.cool;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Toast;

import com.talviria.app.beautifulwords.fragments.MainFragment;
import com.talviria.app.beautifulwords.util.GIFUtils;
import com.talviria.app.beautifulwords.util.ConventValues;
import com.talviria.app.beautifulwords.util.ToolUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

public class ScreenShot {

    /**
     * Wall-clock time in milliseconds when shootGreat began the current run; each saved frame
     * compares elapsed time against timeSize using this value.
     */
    static long startTimeStamp;
    /**
     * Time the most recent frame capture began in shoot; delayTime measures how much of the frame
     * gap that capture and its save have already used.
     */
    private static long lastTimeStamp;
    /**
     * Folder names under the external storage root; the capture methods write multi-frame captures
     * to "/MoveText/continuous", single images to "/MoveText/extract" and create
     * "/MoveText/works".
     */
    public static final String FLOD = "/MoveText";
    public static final String OLDFLOD = "MoveText";
    public static final String CUSTOMER_SHIPING_FLOD = "Accessories";
    public static final String CUSTOMER_FONTS_FLOD = "/MoveText/Fonts";
    public static final String CUSTOMER_TOPFONTS_FLOD = "/MoveText/.TopFonts";
    public static final String CACHE_FLOD = "Cache";
    public static final String CONTINUOUS_FLOD = "continuous";
    public static final String WORKSFLOD = "works";
    public static final String SOFT_FLOD = "SoftUse";
    public static final String EXTRACTFLOD = "extract";
    /**
     * Frame counter for a multi-frame run: shootGreat sets it to 0 and shoot increments it before
     * each save, so the first frame is numbered 1.
     */
    private static int imgPos;
    /**
     * Reset to 0 by TakeScreenShotByView after each successful capture.
     */
    static int reScreenCount;

    /**
     * Renders the window's decor view through its drawing cache and returns a copy with the status
     * bar rows cut off the top, or null when the cache could not be built.
     */
    private static Bitmap takeScreenShot(Activity activity) {
        View v = activity.getWindow().getDecorView();
        // The drawing cache must be enabled and built before getDrawingCache returns a bitmap of
        // the whole window.
        v.setDrawingCacheEnabled(true);
        v.buildDrawingCache();
        Bitmap b1 = v.getDrawingCache();
        System.out.println("b1-----------" + b1);
        Rect frame = new Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        // The top of the visible display frame is taken as the status bar height; for example a
        // frame top of 72 drops the first 72 pixel rows.
        int statusBarHeight = frame.top;
        System.out.println(statusBarHeight);
        int width = activity.getWindowManager().getDefaultDisplay().getWidth();
        int height = activity.getWindowManager().getDefaultDisplay().getHeight();

        // 去掉标题栏
        if (b1 == null) {
            return null;
        }
        // The crop uses the display size, so with a 1080x2400 display and a 72-pixel status bar
        // the result is 1080x2328 starting at row 72.
        Bitmap b = Bitmap.createBitmap(b1, 0, statusBarHeight, width, height
                - statusBarHeight);
        b1.recycle();

        v.setDrawingCacheEnabled(false);
        v.destroyDrawingCache(); // 不推荐使用
        return b;
    }

    /**
     * Encodes the bitmap into memory, shrinking JPEG quality until it fits a size budget, writes
     * it into path under a timestamped name and reports the written path through the listener. The
     * bitmap is recycled in every case once encoding starts, so the caller must not use it
     * afterwards.
     */
    private static void savePic(Context context, Bitmap b, String path, boolean isPng, boolean isSmalll, OnShootResultListener listener) {
        if (b == null) {
            ToolUtils.showToasta(context, "图片素材为空");
            listener.errorResult();
            return;
        }

        SimpleDateFormat df = new SimpleDateFormat("yyyyMMddHHmmssSSS");
        // The name is the prefix plus a millisecond timestamp such as 20240101120000123, with the
        // extension chosen by isPng.
        String shotPath = path + "/DTWZXX" + df.format(new Date()) + (isPng ? ".png" : ".jpg");
        File destinationFile = new File(path, "DTWZXX" + df.format(new Date()) + (isPng ? ".png" : ".jpg"));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            FileOutputStream fos = new FileOutputStream(destinationFile);
            int qualityValue = 100;
            // The first encode is always at quality 100; PNG ignores the quality value, so PNG
            // output keeps this encode.
            b.compress(isPng ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 100, out);
            if (!isPng) {
                // Byte budget for JPEG output: 51200 by default, 512000 when isSmalll is set,
                // otherwise 30720 or 10240 when the stored quality preference is the medium or low
                // level.
                int qualitySize = 51200;
                if (isSmalll) {
                    qualitySize = 512000;
                } else {
                    int quaLevel = PreferenceUtil.getInstance(context).getInt("quality", ConventValues.GIF_QUALITY_H);
                    if (quaLevel == ConventValues.GIF_QUALITY_M) {
                        qualitySize = 30720;
                    } else if (quaLevel == ConventValues.GIF_QUALITY_L) {
                        qualitySize = 10240;
                    }
                }
                // Each pass re-encodes 10 points lower, from 100 down to 10, so at most nine extra
                // encodes run; at quality 10 the result is kept even if it is still over budget.
                while (out.toByteArray().length > qualitySize && qualityValue != 10) {
                    out.reset();
                    qualityValue = qualityValue - 10;
                    b.compress(Bitmap.CompressFormat.JPEG, qualityValue, out);
                }
            }
            try {
                fos.write(out.toByteArray());
                fos.flush();
                fos.close();
            } catch (IOException e2) {
                e2.printStackTrace();
            }

            out.flush();
            out.close();
            // The listener hears success only after the bytes have been handed to the file stream.
            listener.shotResult(shotPath);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            listener.errorResult();
        } catch (IOException e) {
            listener.errorResult();
            e.printStackTrace();
        } catch (Exception e) {
            //出错的时候尝试找个相册进入
            savePicToCamera(context, b, "DTWZXX" + df.format(new Date()) + ".jpg", (path));
            // Any other exception first writes the bitmap as a JPEG into the same folder through
            // the album fallback, and the caller is still told the shot failed.
            listener.errorResult();
            e.printStackTrace();
        } finally {
            // Recycling here frees the pixel memory on success and failure alike.
            b.recycle();
        }
    }

    /**
     * Draws the view into a new bitmap the size of its layout bounds, offset by its scroll
     * position, and returns a copy scaled by the factor GIFUtils gives for the stored size
     * preference.
     */
    public static Bitmap TakeScreenShotByView2Fuction(Context context, View view, boolean isPng, boolean isSmall) {
        final int w = view.getRight() - view.getLeft();
        final int h = view.getBottom() - view.getTop();

        // 如果设置了背景颜色，就指定一个颜色
        final int b = view.getDrawingCacheBackgroundColor();
        final boolean compressImage;
        // A view that paints its own background color or is opaque has no transparent pixels, so
        // the bitmap is marked as having no alpha.
        if (b != 0 || view.isOpaque()) {
            compressImage = true;
        } else {
            compressImage = false;
        }

        // 动态调整背景质量
        Bitmap bmp;

        Bitmap.Config config;
        // ARGB_8888 keeps transparency for PNG output; RGB_565 uses half the memory and has no
        // alpha channel, which JPEG cannot store anyway.
        if (isPng) {
            config = Bitmap.Config.ARGB_8888;
        } else {
            config = Bitmap.Config.RGB_565;
        }
        bmp = Bitmap.createBitmap(context.getResources().getDisplayMetrics(),
                w, h, config);
        // Matching the bitmap density to the screen keeps the view's drawing at the same pixel
        // size as on screen.
        bmp.setDensity(context.getResources().getDisplayMetrics().densityDpi);

        if (compressImage) {
            bmp.setHasAlpha(false);
        }
        // When a cache background color is set, the bitmap is filled with it first so areas the
        // view leaves undrawn take that color.
        final boolean copyold = (view.getDrawingCacheBackgroundColor() != 0);
        Canvas canvas = new Canvas(bmp);
        if (copyold) {
            bmp.eraseColor(view.getDrawingCacheBackgroundColor());
        }

        view.computeScroll();
        final int restoreCount = canvas.save();
        // Translating by the negative scroll offsets puts the view's visible content at the bitmap
        // origin.
        canvas.translate(-view.getScrollX(), -view.getScrollY());
        view.draw(canvas);
        // Restoring the saved state undoes the translation and setBitmap(null) detaches the canvas
        // from the bitmap before it is scaled.
        canvas.restoreToCount(restoreCount);
        canvas.setBitmap(null);
        float scaleSize;
        // Single-image captures read the one-image size preference; animation frames read the GIF
        // size preference, each defaulting to its medium level.
        if (isSmall) {
            scaleSize = GIFUtils.getOneImgScaleSizeByType(context, PreferenceUtil.getInstance(context).getInt("oneimggifsize", ConventValues.GIF_ONEIMG_SIZE_M));
        } else {
            scaleSize = GIFUtils.getScaleSizeByType(context, PreferenceUtil.getInstance(context).getInt("gifsize", ConventValues.GIF_SIZE_M));
        }
        Matrix matrx = new Matrix();
        matrx.postScale(scaleSize, scaleSize);
        // With filtering enabled, a 1080x1920 view and a scale of 0.5 gives a 540x960 result.
        Bitmap resbp = Bitmap.createBitmap(bmp, 0, 0, w, h, matrx, true);

        return resbp;
    }

    /**
     * Draws the view at its current width and height into a fresh bitmap and scales it by the
     * factor GIFUtils returns for gifSize, using the one-image table when isSmall is set. The
     * caller passes the size type directly instead of it being read from preferences.
     */
    public static Bitmap TakeScreenShotByView(Context context, View view,
                                              boolean isPng, boolean isSmall, int gifSize) {
        Bitmap bitmap = null;
        try {
            int width = view.getWidth();
            int height = view.getHeight();

            // PNG output needs ARGB_8888 to keep transparency; JPEG frames use the smaller RGB_565
            // format.
            if (isPng) {
                bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            } else {
                bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
            }
            Canvas canvas = new Canvas(bitmap);
            // Without an alpha channel, transparent parts of the view would keep the bitmap's
            // initial pixels, so JPEG frames are filled white before drawing.
            if (!isPng) {
                canvas.drawColor(Color.WHITE);
            }
            // Laying the view out at the origin with its own size makes it draw at the bitmap's
            // top-left corner.
            view.layout(0, 0, width, height);
            view.draw(canvas);
            // A scale below 1 shrinks each frame, reducing encoding time and file size; for
            // example 0.6 turns a 1000x1000 view into 600x600.
            float scaleSize;
            if (isSmall) {
                scaleSize = GIFUtils.getOneImgScaleSizeByType(context, gifSize);
            } else {
                scaleSize = GIFUtils.getScaleSizeByType(context, gifSize);
            }

            Matrix matrx = new Matrix();
            if (null != bitmap) {
                matrx.postScale(scaleSize, scaleSize);
                Bitmap resbp = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
                        bitmap.getHeight(), matrx, true);
                bitmap = resbp;
                reScreenCount = 0;
                return bitmap;
            } else {
                Bitmap resbp = TakeScreenShotByView2Fuction(context, view, isPng, isSmall);
                reScreenCount = 0;
                return resbp;
            }

        } catch (Exception e) {
            throw e;
        }
    }


    //扫描系统文件夹生成图片到列表中
    public static void scanFile(Context context, File file) {
        // Asks the media scanner to index the file so it appears in gallery apps.
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        Uri uri = Uri.fromFile(file);
        intent.setData(uri);
        context.sendBroadcast(intent);
    }


    /**
     * Writes the bitmap as a full-quality JPEG to the exact path; failures are only printed and
     * the bitmap is not recycled here.
     */
    private static void savePic(Bitmap b, String path) {
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(path);
            if (null != fos) {
                b.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                fos.flush();
                fos.close();
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same encoding, size budget and fallback as the timestamped savePic, except the file is named
     * after the frame index pos, so frames land as DTWZXX1.jpg, DTWZXX2.jpg and so on in capture
     * order.
     */
    private static void savePic(Context context, Bitmap b, String path, boolean isPng, boolean isSmall, int pos, OnShootResultListener listener) {
        if (b == null) {
            ToolUtils.showToasta(context, "图片素材为空");
            listener.errorResult();
            return;
        }

        String s = pos + "";
        // Reusing an index overwrites the earlier frame with that number, which is why shootGreat
        // clears the folder and resets imgPos before a run.
        String shotPath = path + "/DTWZXX" + s + (isPng ? ".png" : ".jpg");
        File destinationFile = new File(path, "DTWZXX" + s + (isPng ? ".png" : ".jpg"));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            FileOutputStream fos = new FileOutputStream(destinationFile);
            int qualityValue = 100;
            b.compress(isPng ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 100, out);
            if (!isPng) {
                int qualitySize = 51200;
                if (isSmall) {
                    qualitySize = 512000;
                } else {
                    int quaLevel = PreferenceUtil.getInstance(context).getInt("quality", ConventValues.GIF_QUALITY_H);
                    if (quaLevel == ConventValues.GIF_QUALITY_M) {
                        qualitySize = 30720;
                    } else if (quaLevel == ConventValues.GIF_QUALITY_L) {
                        qualitySize = 10240;
                    }
                }
                // Same quality ladder as the other savePic overloads: 100, 90, down to 10,
                // stopping at the first encode within budget.
                while (out.toByteArray().length > qualitySize && qualityValue != 10) {
                    out.reset();
                    qualityValue = qualityValue - 10;
                    b.compress(Bitmap.CompressFormat.JPEG, qualityValue, out);
                }
            }
            try {
                fos.write(out.toByteArray());
                fos.flush();
                fos.close();
            } catch (IOException e2) {
                e2.printStackTrace();
            }

            out.flush();
            out.close();

            listener.shotResult(shotPath);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            listener.errorResult();
        } catch (IOException e) {
            listener.errorResult();
            e.printStackTrace();
        } catch (Exception e) {
            //出错的时候尝试找个相册进入
            savePicToCamera(context, b, "DTWZXX" + pos + (isPng ? ".png" : ".jpg"), (path));
            // The fallback copy keeps the frame's name and extension, but the run still ends
            // through errorResult.
            listener.errorResult();
            e.printStackTrace();
        } finally {
            b.recycle();
        }
    }

    /**
     * Same as the timestamped savePic, but the name comes from the caller's date, so the caller
     * fixes the timestamp used in the file name.
     */
    private static void savePic(Context context, Bitmap b, String path, boolean isPng, boolean isSmall, Date date, OnShootResultListener listener) {
        if (b == null) {
            ToolUtils.showToasta(context, "图片素材为空");
            listener.errorResult();
            return;
        }

        SimpleDateFormat df = new SimpleDateFormat("yyyyMMddHHmmssSSS");
        // For example a date formatted as 20240101120000123 with isPng false gives path +
        // "/DTWZXX20240101120000123.jpg".
        String shotPath = path + "/DTWZXX" + df.format(date) + (isPng ? ".png" : ".jpg");
        File destinationFile = new File(path, "DTWZXX" + df.format(date) + (isPng ? ".png" : ".jpg"));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            FileOutputStream fos = new FileOutputStream(destinationFile);
            int qualityValue = 100;
            b.compress(isPng ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 100, out);
            if (!isPng) {
                int qualitySize = 51200;
                if (isSmall) {
                    qualitySize = 512000;
                } else {
                    int quaLevel = PreferenceUtil.getInstance(context).getInt("quality", ConventValues.GIF_QUALITY_H);
                    if (quaLevel == ConventValues.GIF_QUALITY_M) {
                        qualitySize = 30720;
                    } else if (quaLevel == ConventValues.GIF_QUALITY_L) {
                        qualitySize = 10240;
                    }
                }
                while (out.toByteArray().length > qualitySize && qualityValue != 10) {
                    out.reset();
                    qualityValue = qualityValue - 10;
                    b.compress(Bitmap.CompressFormat.JPEG, qualityValue, out);
                }
            }
            try {
                fos.write(out.toByteArray());
                fos.flush();
                fos.close();
            } catch (IOException e2) {
                e2.printStackTrace();
            }

            out.flush();
            out.close();
            listener.shotResult(shotPath);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            listener.errorResult();
        } catch (IOException e) {
            listener.errorResult();
            e.printStackTrace();
        } catch (Exception e) {
            //出错的时候尝试找个相册进入
            savePicToCamera(context, b, "DTWZXX" + df.format(new Date()) + ".jpg", (path));
            listener.errorResult();
            e.printStackTrace();
        } finally {
            b.recycle();
        }
    }

    /**
     * Saves the bitmap as a JPEG to the exact file path, lowering quality until it fits 51200
     * bytes or reaches 10, and reports that same path. The bitmap is recycled afterwards.
     */
    private static void savePicByPath(Context context, Bitmap b, String path, OnShootResultListener listener) {
        if (b == null) {
            listener.errorResult();
            return;
        }
        File destinationFile = new File(path);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            FileOutputStream fos = new FileOutputStream(destinationFile);
            int qualityValue = 100;
            b.compress(Bitmap.CompressFormat.JPEG, 100, out);
            // Unlike savePic there is no preference or small-image case here; the budget is fixed.
            int qualitySize = 51200;
            while (out.toByteArray().length > qualitySize && qualityValue != 10) {
                out.reset();
                qualityValue = qualityValue - 10;
                b.compress(Bitmap.CompressFormat.JPEG, qualityValue, out);
            }
            try {
                fos.write(out.toByteArray());
                fos.flush();
                fos.close();
            } catch (IOException e2) {
                e2.printStackTrace();
            }
            out.flush();
            out.close();
            listener.shotResult(path);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            listener.errorResult();
        } catch (IOException e) {
            listener.errorResult();
            e.printStackTrace();
        } catch (Exception e) {
            listener.errorResult();
            e.printStackTrace();
        } finally {
            b.recycle();
        }
    }

    /**
     * Looks in the app's external DCIM folder for the first subdirectory whose name contains
     * "camera" in any letter case and writes the bitmap there. Returns that file's path on
     * success; otherwise shows a toast on the UI thread and returns the given folder path, so
     * context must be an Activity.
     */
    private static String saveToCamera(final Context context, Bitmap bitmap, String name, String path) {
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            // A missing or unmounted folder skips the search and goes straight to the failure
            // toast.
            File sdCardDir = context.getExternalFilesDir(Environment.DIRECTORY_DCIM);
            if (sdCardDir != null && sdCardDir.exists() && sdCardDir.isDirectory()) {
                File files[] = sdCardDir.listFiles();
                for (int i = 0; i < files.length; i++) {
                    if (files[i].getName().toLowerCase().contains("camera") && files[i].isDirectory()) {
                        // CopySdcardFile returns 0 only when the write and the scan broadcast both
                        // finished.
                        int result = CopySdcardFile(context, bitmap, files[i].getAbsolutePath() + "/" + name);
                        if (result == 0) {
                            return files[i].getAbsolutePath() + "/" + name;
                        }
                        ((Activity) context).runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                                Toast.makeText(context, "所选图片保存到系统相册失败~~~~~", Toast.LENGTH_LONG).show();
                            }
                        });
                        break;
                    }
                }
            }
        }
        ((Activity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context, "所选图片保存到系统相册失败~~~~~", Toast.LENGTH_LONG).show();
            }
        });
        // The returned value is the folder path, not a file path, when no album copy was written.
        return path;
    }

    /**
     * Writes the bitmap as a full-quality JPEG named name inside path, registers it with
     * MediaStore and broadcasts a scan, returning the file's absolute path. Any write or
     * registration failure hands the bitmap to saveToCamera instead.
     */
    private static String savePicToCamera(Context context, Bitmap bitmap, String name, String path) {
        File descDir = new File(path);
        // Creating the folder first lets the FileOutputStream open a file in a folder that did not
        // yet exist.
        if (!descDir.exists()) {
            descDir.mkdirs();
        }
        File f = new File(descDir, name);

        FileOutputStream fos;
        try {
            fos = new FileOutputStream(f);
            // A null bitmap yields an empty string after the output file has been opened.
            if (bitmap == null) {
                return "";
            }
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            fos.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            // Failing to open or write the file falls back to the app's camera folder search.
            return saveToCamera(context, bitmap, name, path);

        } catch (IOException e) {
            e.printStackTrace();
            return saveToCamera(context, bitmap, name, path);

        }

        // 通知系统相册刷新
        try {
            // insertImage copies the file into the system image store under the given title so it
            // shows up in the album.
            MediaStore.Images.Media.insertImage(context.getContentResolver(), f.getAbsolutePath(), name, null);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return saveToCamera(context, bitmap, name, path);

        }
        // 发送广播，更新相册

        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(f));
        // The scan broadcast indexes the file at its original location as well.
        context.sendBroadcast(intent);
        return f.getAbsolutePath();
    }

    /**
     * Registers an existing file with MediaStore under the title "moveText" and broadcasts a scan
     * for it; a missing file is ignored.
     */
    private static void savePicToCameraByFile(Context context, File f) {
        if (!f.exists()) {
            return;
        }

        // 通知系统相册刷新
        try {
            // On failure a toast is shown directly, so this must run on a thread that can show
            // toasts.
            MediaStore.Images.Media.insertImage(context.getContentResolver(), f.getAbsolutePath(), "moveText", null);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            Toast.makeText(context, "所选动态图片保存到系统相册失败~~~~~", Toast.LENGTH_LONG).show();
        }
        // 发送广播，更新相册

        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(f));
        context.sendBroadcast(intent);
    }


    /**
     * Copies a finished file into the first subdirectory of the public DCIM folder whose name
     * contains "camera". If the copy fails, the original file is registered with the album
     * instead; if no such folder exists nothing is copied.
     */
    public static void saveToCameraByFile(Context context, File file) {
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            // Unlike saveToCamera, this uses the shared public DCIM folder rather than the app's
            // own external folder.
            File sdCardDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
            if (sdCardDir.exists() && sdCardDir.isDirectory()) {
                File files[] = sdCardDir.listFiles();
                for (int i = 0; i < files.length; i++) {
                    if (files[i].getName().toLowerCase().contains("camera") && files[i].isDirectory()) {
                        int result = CopySdcardFile(context, file.getPath(), files[i] + "/" + file.getName());
                        // Only the first matching folder is tried; the method returns after it
                        // whether or not the copy worked.
                        if (result != 0) {
                            savePicToCameraByFile(context, file);
                        }
                        return;
                    }
                }
            }
        } else {
            ToolUtils.showToast(context, "请检查手机内存是否可用");
        }
    }


    /**
     * Writes the bitmap as a full-quality JPEG to path and broadcasts a scan for it; returns 0 on
     * success and -1 on any exception.
     */
    private static int CopySdcardFile(Context context, Bitmap bitmap, String path) {
        try {

            OutputStream fos;

            fos = new FileOutputStream(path);

            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            System.out.println("savePic------" + bitmap);
            fos.flush();
            fos.close();
            // 最后通知图库更新
            Intent it = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            it.setData(Uri.fromFile(new File(path)));
            context.sendBroadcast(it);
            // Callers test for 0 to decide whether the album copy exists.
            return 0;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return -1;
        } catch (IOException e) {
            e.printStackTrace();
            return -1;
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }
    }

    /**
     * Copies fromFile to toFile byte for byte, then broadcasts a scan for the copy; returns 0 on
     * success and -1 on any exception.
     */
    private static int CopySdcardFile(Context context, String fromFile, String toFile) {
        try {
            InputStream fosfrom = new FileInputStream(fromFile);
            OutputStream fosto = new FileOutputStream(toFile);
            // A 1024-byte buffer is reused; each pass writes only the c bytes actually read.
            byte bt[] = new byte[1024];
            int c;
            // read returns -1 at end of file, which ends the loop.
            while ((c = fosfrom.read(bt)) > 0) {
                fosto.write(bt, 0, c);
            }
            fosfrom.close();
            fosto.close();
            // 最后通知图库更新
            Intent it = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            it.setData(Uri.fromFile(new File(toFile)));
            context.sendBroadcast(it);
            return 0;
        } catch (Exception ex) {
            return -1;
        }
    }


    /**
     * Callback for capture results; shoot's worker thread calls it off the UI thread and then
     * forwards to the caller's listener on the UI thread.
     */
    public interface OnShootResultListener {
        /**
         * Receives the path of the saved image.
         */
        void shotResult(String path);

        /**
         * Called when nothing could be saved, including a null bitmap.
         */
        void errorResult();
    }

    /**
     * Captures the whole window 500 ms after the call and saves it as a timestamped JPEG in the
     * continuous folder.
     */
    public static void shootByDelay(final Activity activity) {
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            String root = Environment.getExternalStorageDirectory()
                    .getAbsolutePath();
            File flod = new File(root + "/MoveText/continuous");
            if (!flod.exists()) {
                flod.mkdirs();
            }
            final File file = flod;
            // new Handler() binds to the calling thread's looper, so this must be called from a
            // thread with a looper such as the main thread.
            final Handler handler = new Handler();
            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    // handler自带方法实现定时器
                    Bitmap bitmap = takeScreenShot(activity);
                    savePic(bitmap, new File(file, "DTWZXX" + System.currentTimeMillis() + ".jpg").getPath());
                }
            };
            handler.postDelayed(runnable, 500);
        }
    }

    /**
     * Immediate version of shootByDelay: captures the window now and saves it to the continuous
     * folder, doing nothing if storage is not mounted.
     */
    public static void shoot(Activity activity) {
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            String root = Environment.getExternalStorageDirectory()
                    .getAbsolutePath();
            File flod = new File(root + "/MoveText/continuous");
            if (!flod.exists()) {
                flod.mkdirs();
            }
            Bitmap bitmap = takeScreenShot(activity);
            savePic(bitmap, new File(flod, "DTWZXX" + System.currentTimeMillis() + ".jpg").getPath());

        }
    }

    /**
     * Starts a timed multi-frame capture of view into the continuous folder. It records the start
     * time used to stop after timeSize milliseconds, clears earlier frames and the fragment's
     * preview list, then hands off to the frame loop in shoot.
     */
    public static void shootGreat(final Activity activity, View view, final OnShootResultListener listener,
                                  final long timeSize, final boolean isTransparent, MainFragment gifFragment, final boolean isOneShot, int frameGap) {
        startTimeStamp = System.currentTimeMillis();
        String root = Environment.getExternalStorageDirectory().getAbsolutePath();
        File flod = new File(root + "/MoveText/continuous");
        // Old frames are deleted before the run so files numbered from 1 are not mixed with files
        // from a previous run; GIF files are kept.
        deleteDirWihtFile(flod);
        gifFragment.clearPreviewList();
        // The GIF size preference is read once here and reused for every frame of the run.
        final int gifSize = PreferenceUtil.getInstance(activity).getInt("gifsize", ConventValues.GIF_SIZE_M);
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            root = Environment.getExternalStorageDirectory()
                    .getAbsolutePath();
            flod = new File(root + "/MoveText/continuous");
            if (!flod.exists()) {
                flod.mkdirs();
            }
            // Resetting the counter makes the first saved frame DTWZXX1.
            imgPos = 0;
            shoot(activity, flod.getPath(), view, listener, timeSize, isTransparent, gifFragment, isOneShot, gifSize, frameGap);
        } else {
            ToolUtils.showToast(activity, "本地存储校验失败请稍后再试");
        }
    }


    /**
     * Recursively deletes every file in dir whose path does not end in "gif"; the folders
     * themselves remain. For example a.jpg is removed and b.gif is kept.
     */
    public static void deleteDirWihtFile(File dir) {
        if (dir == null || !dir.exists() || !dir.isDirectory())
            return;
        for (File file : dir.listFiles()) {
            if (file.isFile()) {
                if (!file.getAbsolutePath().endsWith("gif")) {
                    file.delete(); // 删除非gif文件
                }
            } else if (file.isDirectory()) {
                // Each subfolder is emptied the same way.
                deleteDirWihtFile(file); // 递规的方式删除文件夹
            }
        }

    }


    /**
     * One step of the frame loop: captures targetView now, then encodes and writes the frame on a
     * new thread. After a successful save it either finishes the run or schedules the next step on
     * the UI thread, so at most one frame is in flight at a time.
     */
    public static void shoot(final Activity activity, final String filePath, final View targetView, final OnShootResultListener listener, final long timeSize,
                             final boolean isTransparent, final MainFragment gifFragment, final boolean isOneShot, final int gifSize, final int frameGap) {
        lastTimeStamp = System.currentTimeMillis();
        // Capturing happens on the calling thread before the worker starts; later calls come from
        // the UI thread through the Handler.
        final Bitmap imgBitmap = TakeScreenShotByView(activity, targetView, isTransparent, isOneShot, gifSize);
        // The worker reads imgPos when it saves, but the next step is only scheduled after this
        // save reports, so the counter still holds this frame's number.
        imgPos++;
        Runnable run = new Runnable() {
            @Override
            public void run() {
                // The save recycles imgBitmap, so each frame's bitmap is used only once.
                savePic(activity, imgBitmap, filePath, isTransparent, isOneShot, imgPos, new OnShootResultListener() {
                    @Override
                    public void shotResult(String path) {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (gifFragment != null) {
                                    gifFragment.updatePreviewImg(path);
                                }
                            }
                        });

                        long nowStamp = System.currentTimeMillis();
                        // Once more than timeSize milliseconds have passed since shootGreat
                        // started, no further frame is scheduled; for example with timeSize 3000 a
                        // frame saved at 3001 ms ends the run.
                        if (nowStamp - startTimeStamp > timeSize) {
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    //展示图片和预览的时候异步的操作去实现动画
                                    listener.shotResult(path);
                                    if (gifFragment != null) {
                                        gifFragment.previewListOver();
                                    }
                                }
                            });
                        } else {
                            //做个延迟截屏的处理
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // The Handler is created inside runOnUiThread so it binds to
                                    // the main looper rather than the worker thread, which has
                                    // none.
                                    final Handler handler = new Handler();
                                    Runnable runnable = new Runnable() {
                                        @Override
                                        public void run() {
                                            // handler自带方法实现定时器
                                            shoot(activity, filePath, targetView, listener, timeSize, isTransparent, gifFragment, isOneShot, gifSize, frameGap);
                                        }
                                    };
                                    // The delay tops up the time since this frame's capture began
                                    // to frameGap, keeping frames roughly frameGap apart.
                                    int delayTime = delayTime(activity, frameGap);
                                    handler.postDelayed(runnable, delayTime);

                                }
                            });

                        }
                    }

                    @Override
                    public void errorResult() {
                        // A frame that cannot be saved ends the run: the caller is told at once.
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                listener.errorResult();
                            }
                        });
                    }
                });
            }
        };

        // Encoding and file writing run off the UI thread so the screen keeps updating between
        // frames.
        new Thread(run).start();

    }

    /**
     * Returns how many milliseconds remain until frameGap has passed since the last capture began,
     * or 0 if it already has.
     */
    private static int delayTime(Context context, int frameGap) {
        long nowStamp = System.currentTimeMillis();
        long spaceTime = nowStamp - lastTimeStamp;
        // For example with frameGap 100 and 60 ms spent since the capture began, the next frame
        // waits 40 ms; after 130 ms it is taken at once.
        if (spaceTime < frameGap) {
            return (int) (frameGap - spaceTime);
        }
        return 0;
    }

    /**
     * Captures view once, scales it by the one-image size preference and saves it in the extract
     * folder under the current timestamp, forwarding the result to listener. If storage is not
     * mounted the listener is never called.
     */
    public static void shootOneImg(final Activity activity, View view, final OnShootResultListener listener, final boolean isPng, final boolean isSmall) {
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            String root = Environment.getExternalStorageDirectory().getAbsolutePath();
            final File flod = new File(root + "/MoveText/extract");
            if (!flod.exists()) {
                flod.mkdirs();
            }
            // isSmall selects which scale table TakeScreenShotByView applies to this size value.
            int oneImgFigSize = PreferenceUtil.getInstance(activity).getInt("oneimggifsize", ConventValues.GIF_ONEIMG_SIZE_M);
            Bitmap shootImg = TakeScreenShotByView(activity, view, isPng, isSmall, oneImgFigSize);
            // The wrapper only forwards, so the caller's listener runs on whatever thread this
            // method was called from.
            savePic(activity, shootImg, flod.getPath(), isPng, isSmall, new Date(), new OnShootResultListener() {
                @Override
                public void shotResult(String path) {
                    listener.shotResult(path);
                }

                @Override
                public void errorResult() {
                    listener.errorResult();
                }
            });
        }
    }

    /**
     * Captures view as a JPEG scaled through the one-image table and saves it to the exact
     * filePath with the fixed 51200-byte budget; the works folder is created but the file goes
     * wherever filePath points.
     */
    public static void shootImgToPath(final Activity activity, final String filePath, View view, final OnShootResultListener listener) {
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            String root = Environment.getExternalStorageDirectory().getAbsolutePath();
            File flod = new File(root + "/MoveText/works");
            if (!flod.exists()) {
                flod.mkdirs();
            }
            // isPng false gives an opaque white-backed JPEG frame, and isSmall true picks the
            // one-image scale table for size type 2.
            Bitmap shootImg = TakeScreenShotByView(activity, view, false, true, 2);
            // A null listener is allowed; results are then dropped.
            savePicByPath(activity, shootImg, filePath, new OnShootResultListener() {
                @Override
                public void shotResult(String path) {
                    if (listener != null) {
                        listener.shotResult(path);
                    }
                }

                @Override
                public void errorResult() {
                    if (listener != null) {
                        listener.errorResult();
                    }
                }
            });
        }
    }


}
