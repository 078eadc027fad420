/*
 * Picks title and text strings from an intent flag and shows them in one layout.
 */
package com.talviria.app.beautifulwords;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.talviria.app.movetext.R;

/**
 * Shows the user agreement when the boolean extra "userPravicy" is true, else the privacy policy.
 */
public class ShowPravicyActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_privacy);
        TextView titleText = (TextView) findViewById(R.id.privacy_title_tv);
        TextView contentText = (TextView) findViewById(R.id.privacy_text_tv);
        // Without the extra, the default false shows the privacy policy.
        if (getIntent().getBooleanExtra("userPravicy", false)) {
            titleText.setText(R.string.user_agreement_title);
            contentText.setText(R.string.user_agreement_text);
        } else {
            titleText.setText(R.string.privacy_policy_title);
            contentText.setText(R.string.privacy_policy_text);
        }
    }
}
