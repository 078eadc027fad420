// Stand-in for the freefont text library (com.lltvcn.freefont.core): the per-character animation chosen for a text.
package com.lltvcn.freefont.core.data;

public class TextAnimData {
    public boolean isChoosed;
    /** SingleTextAnim type, -1 for none. */
    public Integer aniType = -1;
    public String animName;
}
