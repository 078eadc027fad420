/*
 * Plain mutable preview record; path defaults to empty and isChoosed to true.
 */
package com.talviria.app.beautifulwords.obj;

public class GIFPreviewObj {
    public String path = "";
    public boolean isChoosed = true;
    public boolean isCanChangePos;
    public boolean isAdd;
}
