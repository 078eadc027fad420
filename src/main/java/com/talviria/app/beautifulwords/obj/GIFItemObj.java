/*
 * Plain mutable record linking a GIF's Uri, path and id to its ShowGIfView.
 */
package com.talviria.app.beautifulwords.obj;

import android.net.Uri;

import com.talviria.app.beautifulwords.widgt.ShowGIfView;

public class GIFItemObj {
    public Uri gifUri;
    public String gifPath;
    public long gifItemID;
    public ShowGIfView showGIfView;
}
