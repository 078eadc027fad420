/*
 * Fills the version label from the package's version name when the screen is created.
 */
package com.talviria.app.beautifulwords;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.TextView;

import com.talviria.app.movetext.R;

/**
 * Shows the app name and its version.
 */
public class AboutActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_about);
        TextView versionText = (TextView) findViewById(R.id.about_version_tv);
        try {
            // If the package lookup fails, the version label stays empty.
            String versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            // The version name fills the about_version string's format argument.
            versionText.setText(getResources().getString(R.string.about_version, versionName));
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }
}
