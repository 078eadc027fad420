// Stand-in for the freefont text library (com.lltvcn.freefont.core): font styles, in the order of the Typeface style constants.
package com.lltvcn.freefont.core.layer;

public enum FontStyle {
    Normal, Bold, Italic, Bold_Italic
}
