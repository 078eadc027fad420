/*
 * Orders DocBean items newest first by the modification time of the file at getPath(). Null beans
 * go after non-null ones, and beans whose files do not exist go after beans whose files exist.
 */
package com.talviria.app.beautifulwords.util;

import com.talviria.app.beautifulwords.obj.DocBean;

import java.io.File;
import java.util.Comparator;

public class GIFComparator implements Comparator<DocBean> {

    @Override
    public int compare(DocBean docA, DocBean docB) {

        if ((docA == null) && (docB == null)) {

            return 0;
        } else if (docA == null) {

            return 1;
        } else if (docB == null) {

            return -1;
        } else if (!new File(docA.getPath()).exists()) {

            // A missing file for docA compares as 0 when docB's file is also missing, so two
            // missing entries count as equal.
            return new File(docB.getPath()).exists() ? 1 : 0;
        } else if (!new File(docB.getPath()).exists()) {

            return -1;
        } else if (new File(docA.getPath()).lastModified() < new File(docB.getPath()).lastModified()) {

            return 1;
        } else if (new File(docA.getPath()).lastModified() > new File(docB.getPath()).lastModified()) {

            return -1;
        } else {

            return 0;
        }
    }
}
