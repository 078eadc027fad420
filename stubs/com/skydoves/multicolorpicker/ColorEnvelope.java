// Stand-in for the com.skydoves.multicolorpicker library: the colour envelope type ColorListener names.
package com.skydoves.multicolorpicker;

/**
 * Empty here, unlike the library's, which carries the picked colour.
 */
public class ColorEnvelope {
}
