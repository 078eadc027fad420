/*
 * Shows the single-frame help layout and nothing else.
 */
package com.talviria.app.beautifulwords;

import android.app.Activity;
import android.os.Bundle;

import com.talviria.app.movetext.R;

/**
 * How to extract single frames from the editor and make a GIF from them.
 */
public class HelpCreateOneImgActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_help_one_img);
    }
}
