/*
 * Shows the static help layout; it reads no extras and keeps no state.
 */
package com.talviria.app.beautifulwords;

import android.app.Activity;
import android.os.Bundle;

import com.talviria.app.movetext.R;

/**
 * How to use the editor: the start tiles, touch gestures, the tabs and saving.
 */
public class HelpActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_help);
    }
}
