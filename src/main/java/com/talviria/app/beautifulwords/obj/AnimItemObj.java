/*
 * Mutable record that AnimUtils.getListByItems fills for each image, GIF or text item.
 */
package com.talviria.app.beautifulwords.obj;

public class AnimItemObj {
    public int type;
    public int resourceId;
    public boolean isChoosed;
    public long id;
    public String text = "";
    public String path;
}
