/*
 * Plain holder for one selectable file, with picked and video flags both starting false.
 */
package com.talviria.app.beautifulwords.fragments;

import java.io.File;

public class EditImageObj {

    public EditImageObj(){
        isVideo = false;
        isChoosed = false;
    }

    public File imgFile;

    public boolean isChoosed;

    public boolean isVideo;

}
