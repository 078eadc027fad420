/*
 * Plain mutable record for one font entry: a name, a resource id, an optional File and several
 * display flags.
 */
package com.talviria.app.beautifulwords.obj;

import java.io.File;

public class FontItemObj {
    public String fontName;
    public int resourceId;
    public boolean isVip;
    public boolean isTopFont;
    public boolean isChoosed;
    public boolean isEngLishFont;
    public boolean isCustomer;
    public File customFile;
}
