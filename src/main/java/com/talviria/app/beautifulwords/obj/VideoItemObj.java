/*
 * Plain mutable record linking a video's Uri, path and id to its VideoPlayer.
 */
package com.talviria.app.beautifulwords.obj;

import android.net.Uri;

import net.vrgsoft.videcrop.player.VideoPlayer;

public class VideoItemObj {
    public Uri videoUri;
    public String videoPath;
    public long videoItemID;
    public VideoPlayer videoPlayer;
}
