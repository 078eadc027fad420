/*
 * Groups the app's file helpers around two storage areas: the MoveText folder on external storage,
 * with hidden marker files under .sys, and the app's own external files folders. Marker files are
 * written and read whole as UTF-8. The media checks ask the content resolver for a MIME type and
 * fall back to the extension of the path that ContentUriUtil resolves. queryFiles searches
 * MediaStore first and walks external storage only when MediaStore yields nothing; both routes go
 * through addFound, which keeps non-empty regular files and reports each to the listener. Most IO
 * failures are printed and become null, an empty result or -1 instead of being thrown.
 */
package com.talviria.app.beautifulwords.util;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import com.talviria.app.beautifulwords.obj.DocBean;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

/**
 * File helpers: marker files on external storage, folders and paths the app writes to, moving
 * files, sizes, and finding pictures and GIFs.
 */
public class FileUtils {

    /**
     * Used only when the resolver gives no MIME type; entries are lower case because getExtension
     * lowercases what it returns.
     */
    private static final List<String> VIDEO_EXTS = Arrays.asList(
            "mp4", "3gp", "3g2", "mkv", "webm", "avi", "mov", "m4v", "flv", "ts", "wmv", "mpg", "mpeg");

    /**
     * With queryFiles both callbacks run on the worker thread it starts, so an implementation has
     * to move UI work to the main thread itself.
     */
    public interface OnGIFFileUpdateListener {
        /** The whole list found, newest first; called once at the end. */
        void onGIFUpdate(List<DocBean> gifFiles);

        /** One file, as soon as it is found. */
        void onGIFAdded(DocBean docBean);
    }

    // ---- marker files (kept on external storage, so they outlive a clear of the app data) ----

    private static File getMarkerFile(String fileName) {
        // Resolves to <external storage>/MoveText/.sys/fileName; walk skips names starting with a
        // dot, so the GIF search never enters this folder.
        return new File(Environment.getExternalStorageDirectory() + "/MoveText/.sys", fileName);
    }

    /**
     * Writes content as the whole of the marker file fileName (replacing it).
     */
    public static void writeSDcard(String content, String fileName, Context context) {
        File file = getMarkerFile(fileName);
        // The mkdirs result is not checked; if the folder still cannot be made, FileOutputStream
        // throws and the IOException is only printed.
        if (!file.getParentFile().exists()) {
            file.getParentFile().mkdirs();
        }
        OutputStream out = null;
        try {
            out = new FileOutputStream(file);
            // UTF-8 matches the decoding in readSDcard.
            out.write(content.getBytes("UTF-8"));
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            closeQuietly(out);
        }
    }

    /**
     * The content of the marker file fileName, or null when it does not exist or cannot be read.
     */
    public static String readSDcard(Context context, String fileName) {
        File file = getMarkerFile(fileName);
        // False both for a missing file and for a directory of that name.
        if (!file.isFile()) {
            return null;
        }
        InputStream in = null;
        try {
            in = new FileInputStream(file);
            // The buffer is sized to the file's current length. The loop is needed because read
            // may return fewer bytes than asked; if the file shrinks, it stops at end of stream
            // and only the bytes read are decoded.
            byte[] data = new byte[(int) file.length()];
            int read = 0;
            while (read < data.length) {
                int n = in.read(data, read, data.length - read);
                if (n < 0) {
                    break;
                }
                read += n;
            }
            return new String(data, 0, read, "UTF-8");
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            closeQuietly(in);
        }
    }

    public static boolean isFileExit(Context context, String fileName) {
        // Only checks for a regular file; the content is not read.
        return getMarkerFile(fileName).isFile();
    }

    // ---- what a picked Uri holds ----

    public static boolean isContentVideoFile(Context context, Uri uri) {
        String type = getType(context, uri);
        if (type != null) {
            return type.startsWith("video/");
        }
        return VIDEO_EXTS.contains(getExtension(context, uri));
    }

    public static boolean isContentGifFile(Context context, Uri uri) {
        String type = getType(context, uri);
        if (type != null) {
            return type.equals("image/gif");
        }
        return "gif".equals(getExtension(context, uri));
    }

    private static String getType(Context context, Uri uri) {
        // Only content Uris have a resolver type; a file Uri or null gives null here.
        if (uri == null || !"content".equalsIgnoreCase(uri.getScheme())) {
            return null;
        }
        return context.getContentResolver().getType(uri);
    }

    /** Lower-case extension of the file behind uri, "" when unknown. */
    private static String getExtension(Context context, Uri uri) {
        if (uri == null) {
            return "";
        }
        // Prefers the resolved file path and falls back to the Uri's own path.
        String path = ContentUriUtil.getPath(context, uri);
        if (path == null) {
            path = uri.getPath();
        }
        if (path == null || path.lastIndexOf('.') < 0) {
            return "";
        }
        // Takes the text after the last dot in the path, lower-cased with an English locale so
        // results do not vary with the device language.
        return path.substring(path.lastIndexOf('.') + 1).toLowerCase(Locale.ENGLISH);
    }

    // ---- folders and paths ----

    /**
     * The folder sub inside the app's external files folder of type dirType (for example
     * Environment.DIRECTORY_DOWNLOADS). It is not created.
     */
    public static File getFilesDir(Context context, String dirType, String sub) {
        // When getExternalFilesDir returns null, the File(File, String) constructor treats the
        // parent as absent and the result is just sub as a relative path.
        return new File(context.getExternalFilesDir(dirType), sub);
    }

    /**
     * Path of the file name in getFilesDir(context, dirType, sub); the folder is created, as the
     * path is written to.
     */
    public static String getFilesPath(Context context, String dirType, String sub, String name) {
        File dir = getFilesDir(context, dirType, sub);
        // The mkdirs result is not checked; callers find a failure only when they write to the
        // path.
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return new File(dir, name).getAbsolutePath();
    }

    public static File getFileForFile(Context context, String dirType, String sub, String name) {
        // Same path as getFilesPath, but returned as a File and the folder is not created.
        return new File(getFilesDir(context, dirType, sub), name);
    }

    /**
     * The file name in the folder <ext>/MoveText/folder. External storage ignores the case of
     * names, so an existing folder that differs only in case (e.g. "cache" for "Cache") is used.
     */
    public static File getFileForFile(Context context, String folder, String name) {
        File root = new File(Environment.getExternalStorageDirectory(), "MoveText");
        File dir = new File(root, folder);
        File[] children = root.listFiles();
        // The case-insensitive scan runs only when the exact folder is missing and MoveText can be
        // listed.
        if (!dir.exists() && children != null) {
            for (File child : children) {
                if (child.isDirectory() && child.getName().equalsIgnoreCase(folder)) {
                    // The first match in listFiles order wins; with no match, the path stays under
                    // the folder as spelled, which does not exist.
                    dir = child;
                    break;
                }
            }
        }
        return new File(dir, name);
    }

    /**
     * The video a cover picture stands for: "works/a12.jpg" gives "works/a12.mp4".
     */
    public static String getVideoPath(String imgPath) {
        int dot = imgPath.lastIndexOf('.');
        // The dot counts only if it comes after the last slash, so "a.b/c" gives "a.b/c.mp4"
        // rather than "a.mp4".
        return (dot > imgPath.lastIndexOf('/') ? imgPath.substring(0, dot) : imgPath) + ".mp4";
    }

    /**
     * The last part of path: "/a/b/Font.ttf" gives "Font.ttf".
     */
    public static String getFileName(String path) {
        // With no slash, lastIndexOf gives -1, and -1 + 1 = 0 returns the whole string.
        return path.substring(path.lastIndexOf('/') + 1);
    }

    /**
     * Moves the file from to the path to, in an existing folder of the same storage (the font
     * folders of getFilesDir). 0 on success, -1 otherwise.
     */
    public static int CuttingSdcardFile(Context context, String from, String to) {
        // File.renameTo only moves within one filesystem, which is why the target has to be on the
        // same storage; no copy is attempted.
        return new File(from).renameTo(new File(to)) ? 0 : -1;
    }

    // ---- sizes ----

    /**
     * size bytes in the unit sizeType (1 B, 2 KB, 3 MB, 4 GB), rounded to two decimals.
     */
    public static double FormetFileSize(long size, int sizeType) {
        double value;
        switch (sizeType) {
            case 2:
                value = size / 1024.0;
                break;
            case 3:
                value = size / (1024.0 * 1024);
                break;
            case 4:
                value = size / (1024.0 * 1024 * 1024);
                break;
            default:
                value = size;
                break;
        }
        // Rounds to two decimals. For example, 1536 bytes with type 2 gives 1.5, and 1000000 bytes
        // with type 3 gives 0.95367… → round(95.37) / 100 = 0.95. An unknown type returns plain
        // bytes.
        return Math.round(value * 100) / 100.0;
    }

    /** Bytes in file, 0 when it does not exist. */
    public static long getFileSize(File file) {
        return file.exists() ? file.length() : 0;
    }

    // ---- finding files ----

    /**
     * Paths of the files in dir (not its sub-folders) whose extension is one of exts, oldest
     * first.
     */
    public static List<String> getImageSource(String dir, String[] exts) {
        List<String> paths = new ArrayList<>();
        File[] files = new File(dir).listFiles();
        // listFiles returns null when dir is missing or is not a folder, which gives an empty
        // list.
        if (files == null) {
            return paths;
        }
        Arrays.sort(files, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                int byTime = Long.compare(a.lastModified(), b.lastModified());
                // Files with equal times are ordered by name, so the order is stable between
                // calls.
                return byTime != 0 ? byTime : a.getName().compareTo(b.getName());
            }
        });
        for (File file : files) {
            if (file.isFile() && hasExtension(file.getName(), exts)) {
                paths.add(file.getAbsolutePath());
            }
        }
        return paths;
    }

    private static boolean hasExtension(String name, String... exts) {
        // Case-insensitive on both sides, so "A.GIF" matches "gif".
        String lower = name.toLowerCase(Locale.ENGLISH);
        for (String ext : exts) {
            if (lower.endsWith("." + ext.toLowerCase(Locale.ENGLISH))) {
                return true;
            }
        }
        return false;
    }

    /**
     * The device's files with the extension ext, newest first: from MediaStore, or by walking
     * external storage when MediaStore knows none (no media provider, or files not scanned). With a listener the search runs on a
     * new thread, reports each file to onGIFAdded and the sorted whole to onGIFUpdate, and an
     * empty list is returned; without one the list is returned.
     */
    public static List<DocBean> queryFiles(final Context context, final String ext,
                                           final OnGIFFileUpdateListener listener) {
        if (listener == null) {
            // With no listener the whole search, including any storage walk, runs on the calling
            // thread.
            return findFiles(context, ext, null);
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                listener.onGIFUpdate(findFiles(context, ext, listener));
            }
        }).start();
        // This new list is not the one being filled; results reach the caller only through the
        // callbacks.
        return new ArrayList<>();
    }

    private static List<DocBean> findFiles(Context context, String ext, OnGIFFileUpdateListener listener) {
        List<DocBean> list = new ArrayList<>();
        Cursor cursor = null;
        try {
            // LIKE '%.gif' matches DATA paths ending in ".gif". An exception leaves cursor null,
            // and the code then goes on to the storage walk.
            cursor = context.getContentResolver().query(MediaStore.Files.getContentUri("external"),
                    new String[]{MediaStore.MediaColumns.DATA},
                    MediaStore.MediaColumns.DATA + " LIKE ?", new String[]{"%." + ext}, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (cursor != null) {
            try {
                while (cursor.moveToNext()) {
                    String path = cursor.getString(0);
                    // Rows with a null DATA value are skipped.
                    if (path != null) {
                        // addFound checks the file on disk again, so rows pointing to deleted or
                        // empty files are dropped.
                        addFound(new File(path), list, listener);
                    }
                }
            } finally {
                cursor.close();
            }
        }
        // The walk runs only when MediaStore gave nothing usable, so the two sources never both
        // feed one list.
        if (list.isEmpty()) {
            walk(Environment.getExternalStorageDirectory(), ext, list, listener);
        }
        // Sorting happens after every onGIFAdded call, so those calls arrive in discovery order,
        // not in the final order.
        Collections.sort(list, new GIFComparator());
        return list;
    }

    private static void walk(File dir, String ext, List<DocBean> list, OnGIFFileUpdateListener listener) {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            // Skips hidden files and folders, including the .sys marker folder.
            if (file.getName().startsWith(".")) {
                continue;
            }
            if (file.isDirectory()) {
                // Recurses into every visible subfolder, so the depth follows the folder tree.
                walk(file, ext, list, listener);
            } else if (hasExtension(file.getName(), ext)) {
                addFound(file, list, listener);
            }
        }
    }

    private static void addFound(File file, List<DocBean> list, OnGIFFileUpdateListener listener) {
        // Missing, non-regular and zero-byte files are neither listed nor reported.
        if (!file.isFile() || file.length() == 0) {
            return;
        }
        DocBean docBean = new DocBean(file.getAbsolutePath());
        list.add(docBean);
        if (listener != null) {
            listener.onGIFAdded(docBean);
        }
    }

    public static void closeQuietly(java.io.Closeable closeable) {
        // Accepts null, and an IOException from close is dropped so it cannot replace the caller's
        // result.
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }
}
