package com.talviria.app.beautifulwords;

import android.app.Activity;

/**
 * Common parent of the GIF making screens (CreateGIFBaseActivity). It adds nothing to Activity.
 */
public class BaseActivity extends Activity {
}
