/*
 * Plain holder pairing an EditText with a typeface file name, two boolean style flags and a text
 * size, all public fields filled by its constructor.
 */
package com.talviria.app.beautifulwords.fragments;

import android.widget.EditText;

public class CustomerEditObj {
    public EditText edit;
    public String ttf;
    public boolean isBlod;
    public boolean isXieTi;
    public int textSize;
    public CustomerEditObj(EditText edit, String ttf, boolean isBlod, boolean isXieTi, int textSize) {
        this.edit = edit;
        this.ttf = ttf;
        this.isBlod = isBlod;
        this.isXieTi = isXieTi;
        this.textSize = textSize;
    }
}
