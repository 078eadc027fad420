/*
 * Plain mutable text style record with defaults of size 12, white text, white background, empty
 * text and both color positions at -1.
 */
package com.talviria.app.beautifulwords.obj;

import android.graphics.Color;

public class OneTextObj {
    public int textSize = 12;
    public int textColor = Color.WHITE;
    public int textColorPos = -1;
    public int backgroundColorPos = -1;
    public int backgroundColor = Color.WHITE;
    public String text = "";
    public boolean isQinXie;

}
