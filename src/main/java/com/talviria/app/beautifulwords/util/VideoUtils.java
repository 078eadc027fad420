/*
 * Copies a video into the device's public DCIM area and registers it with the media store so
 * gallery apps can list it. saveToCameraByFile picks the target: the first DCIM subfolder whose
 * name contains "camera", otherwise DCIM itself. It copies with CopySdcardFile and, depending on
 * the copy result, calls addVideoToCamera, which inserts the row built by getVideoContentValues
 * and sends a scan broadcast. Each copy is named with the current time in milliseconds followed by
 * the source file name.
 */
package com.talviria.app.beautifulwords.util;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.Toast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;

public class VideoUtils {
    public VideoUtils() {
    }

    public static void saveToCameraByFile(Context context, File file) {
        // "mounted" is the value of Environment.MEDIA_MOUNTED; for any other storage state the
        // method only shows a toast.
        if(!Environment.getExternalStorageState().equals("mounted")) {
            ToolUtils.showToast(context, "请检查手机内存是否可用");
        } else {
            File dcimFile = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
            // When DCIM is missing or not a directory, nothing is copied and the source path
            // itself is registered in the media store.
            if(dcimFile.exists() && dcimFile.isDirectory()) {
                File[] fs = dcimFile.listFiles();

                int i;
                // Only the first matching camera folder is used, and the loop returns right after
                // it whatever the copy result.
                for(i = 0; i < fs.length; ++i) {
                    if(fs[i].getName().toLowerCase().contains("camera") && fs[i].isDirectory()) {
                        // Putting the millisecond time in front of the name keeps repeated saves
                        // of the same file from overwriting each other.
                        if(CopySdcardFile(context, file.getPath(), fs[i] + "/" + System.currentTimeMillis() + file.getName()) != 0) {
                            addVideoToCamera(context, file.getPath());
                            context.sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", Uri.fromFile(file)));
                        }

                        return;
                    }
                }

                // Adds a separator only when the DCIM path lacks one, so the new name is not glued
                // onto the folder name.
                String filePath = dcimFile.getPath().endsWith("/")?dcimFile.getPath():dcimFile.getPath() + "/";
                if(CopySdcardFile(context, file.getPath(), filePath + System.currentTimeMillis() + file.getName()) != 0) {
                    addVideoToCamera(context, file.getPath());
                    context.sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", Uri.fromFile(file)));
                }
            } else {
                addVideoToCamera(context, file.getAbsolutePath());
                context.sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", Uri.fromFile(file)));
            }

        }
    }

    /**
     * Copies in 1024-byte chunks, then broadcasts a media scan for the new file. Returns 0 when
     * the copy finishes and -1 on any exception.
     */
    private static int CopySdcardFile(Context context, String fromFile, String toFile) {
        try {
            FileInputStream inputStream = new FileInputStream(fromFile);
            FileOutputStream outputStream = new FileOutputStream(toFile);
            byte[] buff = new byte[1024];

            int c;
            while((c = inputStream.read(buff)) > 0) {
                outputStream.write(buff, 0, c);
            }

            inputStream.close();
            outputStream.close();
            Intent intent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE");
            intent.setData(Uri.fromFile(new File(toFile)));
            context.sendBroadcast(intent);
            return 0;
        } catch (Exception e) {
            return -1;
        }
    }

    private static void saveVideoToCameraByFile(Context context, File file) {
        if(file.exists()) {
            try {
                MediaStore.Images.Media.insertImage(context.getContentResolver(), file.getAbsolutePath(), "moveText", null);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                Toast.makeText(context, "所选动态图片保存到系统相册失败~~~~~", Toast.LENGTH_LONG).show();
            }

            context.sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", Uri.fromFile(file)));
        }

    }

    /**
     * Inserts a video row for videoPath into the external video collection, then broadcasts a scan
     * for the content URI that the insert returns.
     */
    private static void addVideoToCamera(Context context, String videoPath) {
        ContentResolver mContentResolver = context.getContentResolver();
        ContentValues mValues = getVideoContentValues(context, new File(videoPath), System.currentTimeMillis());
        Uri mUri = mContentResolver.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, mValues);
        context.sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", mUri));
    }

    /**
     * Builds the media-store row from the file's name, absolute path and length. The taken,
     * modified and added fields all get the same time, and the MIME type is always video/3gp
     * whatever the file holds.
     */
    private static ContentValues getVideoContentValues(Context context, File file, long time) {
        ContentValues values = new ContentValues();

        values.put("title", file.getName());
        values.put("_display_name", file.getName());
        values.put("mime_type", "video/3gp");
        values.put("datetaken", Long.valueOf(time));
        values.put("date_modified", Long.valueOf(time));
        values.put("date_added", Long.valueOf(time));
        values.put("_data", file.getAbsolutePath());
        values.put("_size", Long.valueOf(file.length()));
        return values;
    }

    public static void saveVideoToCamera() {
    }
}
