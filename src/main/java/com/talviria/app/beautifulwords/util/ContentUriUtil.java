/*
 * Resolves a Uri to a filesystem path, trying in order: file Uris, three known document providers,
 * then any other content Uri through its DATA column. A document Uri is decoded from its document
 * id, either straight into a path or into a MediaStore row that getDataColumn reads. Every failure
 * returns null instead of throwing, and FileUtils then falls back to uri.getPath().
 */
package com.talviria.app.beautifulwords.util;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

/**
 * Turns a picked Uri (file://, content:// of MediaStore or a documents provider) into a file path.
 */
public class ContentUriUtil {

    /**
     * The file path behind uri, or null when it cannot be found.
     */
    public static String getPath(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        // This check must come before the generic content check, because document Uris also use
        // the content scheme.
        if (DocumentsContract.isDocumentUri(context, uri)) {
            String docId = DocumentsContract.getDocumentId(uri);
            String authority = uri.getAuthority();
            if ("com.android.externalstorage.documents".equals(authority)) {
                // "primary:DCIM/a.gif"
                String[] split = docId.split(":", 2);
                // split[0] always exists; an id on any volume other than primary, or "primary"
                // with no colon, gives null.
                if ("primary".equalsIgnoreCase(split[0]) && split.length > 1) {
                    return Environment.getExternalStorageDirectory() + "/" + split[1];
                }
                return null;
            }
            if ("com.android.providers.downloads.documents".equals(authority)) {
                // "raw:/storage/..." or a download id
                if (docId.startsWith("raw:")) {
                    // "raw:/storage/emulated/0/Download/a.gif" gives
                    // "/storage/emulated/0/Download/a.gif".
                    return docId.substring(4);
                }
                try {
                    // The id is read as a download row number; an id that is not all digits fails
                    // parseLong and gives null.
                    Uri contentUri = ContentUris.withAppendedId(
                            Uri.parse("content://downloads/public_downloads"), Long.parseLong(docId));
                    return getDataColumn(context, contentUri, null, null);
                } catch (NumberFormatException e) {
                    return null;
                }
            }
            if ("com.android.providers.media.documents".equals(authority)) {
                // "image:12", "video:12", "audio:12"
                String[] split = docId.split(":", 2);
                Uri contentUri;
                if ("image".equals(split[0])) {
                    contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                } else if ("video".equals(split[0])) {
                    contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                } else if ("audio".equals(split[0])) {
                    contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                } else {
                    // An unknown type prefix falls back to the Files table, which covers every
                    // media kind.
                    contentUri = MediaStore.Files.getContentUri("external");
                }
                // Checked only after the table is chosen; an id with no colon gives null.
                if (split.length < 2) {
                    return null;
                }
                // For example, "image:12" queries the Images table for the row whose _id is 12.
                return getDataColumn(context, contentUri, MediaStore.MediaColumns._ID + "=?", new String[]{split[1]});
            }
            // Any other document authority is not resolved.
            return null;
        }
        if ("content".equalsIgnoreCase(uri.getScheme())) {
            return getDataColumn(context, uri, null, null);
        }
        return null;
    }

    /**
     * The MediaStore DATA column of the first row uri and selection give, or null.
     */
    private static String getDataColumn(Context context, Uri uri, String selection, String[] selectionArgs) {
        Cursor cursor = null;
        try {
            // Only the DATA column is requested. Any exception, such as a missing permission or a
            // provider without that column, is printed and ends in null.
            cursor = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA},
                    selection, selectionArgs, null);
            if (cursor != null && cursor.moveToFirst()) {
                int index = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
                // getColumnIndex returns -1 when the provider left the column out of the result.
                if (index > -1) {
                    return cursor.getString(index);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }
}
