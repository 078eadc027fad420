/*
 * Comparator that sorts files newest first by lastModified(), returning 0 for equal times.
 */
package com.talviria.app.beautifulwords.util;

import java.io.File;
import java.util.Comparator;

public class OnlyFileComparator implements Comparator<File> {

    @Override
    public int compare(File fileA, File fileB) {

        // Missing files report a lastModified() of 0, so they sort after existing files.
        if (fileA.lastModified() < fileB.lastModified()) {

            return 1;
        } else if (fileA.lastModified() > fileB.lastModified()) {

            return -1;
        } else {

            return 0;
        }
    }
}
