/*
 * Comparator that orders GIFPreviewObj entries by the modification time of the file at each
 * entry's path.
 */
package com.talviria.app.beautifulwords.util;

import com.talviria.app.beautifulwords.obj.GIFPreviewObj;

import java.io.File;
import java.util.Comparator;

/**
 * Newest first by lastModified. Equal times give 0.
 */
public class FileComparator implements Comparator<GIFPreviewObj> {

    @Override
    public int compare(GIFPreviewObj gifPreviewObjOne, GIFPreviewObj gifPreviewObjTwo) {

        // File.lastModified() returns 0 for a missing file, so entries whose paths do not exist
        // sort after all existing ones.
        long one = new File(gifPreviewObjOne.path).lastModified();
        long two = new File(gifPreviewObjTwo.path).lastModified();
        int result = -1;
        if (one < two) {
            result = 1;
        } else if (one == two) {
            result = 0;
        }
        return result;
    }
}
