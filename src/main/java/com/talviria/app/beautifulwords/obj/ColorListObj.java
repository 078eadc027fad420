/*
 * Plain mutable record pairing a list of color ints with a string and a flag.
 */
package com.talviria.app.beautifulwords.obj;

import java.util.List;

public class ColorListObj {
    public List<Integer> listColor;
    public String data;
    public boolean isHint;
}
