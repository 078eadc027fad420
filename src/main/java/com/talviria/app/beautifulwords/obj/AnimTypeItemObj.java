/*
 * Mutable record for one animation type row; AnimUtils sets its type, isChoosed and isAnimSetting.
 */
package com.talviria.app.beautifulwords.obj;

public class AnimTypeItemObj {
    public int type;
    public int resourceId;
    public long id;
    public String animText = "";
    public boolean isChoosed;
    public boolean isAnimSetting;
}
