/*
 * Public-field holder for one item; each constructor sets only the path or the resource id,
 * leaving every other field zero or null.
 */
package com.talviria.app.beautifulwords.widgt;

public class ItemSource {
    public int viewShowType;
    public int resourceId;
    public String imgPath;
    public int compareSize;
    public int itemType;
    public int colorShowSize;
    public int lightSize;
    public int mGravity;
    public ItemSource(String filePath){
        imgPath = filePath;
    }
    public ItemSource(int imgRes){
        resourceId = imgRes;
    }
}
