// Stand-in for the com.skydoves.multicolorpicker library: the selector type SelectorListener names.
package com.skydoves.multicolorpicker;

public class Selector {
}
