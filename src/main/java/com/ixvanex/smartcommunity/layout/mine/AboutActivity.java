/*
 * Fills the about screen with the app name and the installed versionName, formatted into
 * R.string.version.
 */
package com.ixvanex.smartcommunity.layout.mine;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.TextView;

import com.ixvanex.smartcommunity.R;

/**
 * 关于: the app's name and version.
 */
public class AboutActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        ((TextView) findViewById(R.id.name)).setText(R.string.app_name);
        try {
            // Flag 0 asks for no extra package data, since only versionName is needed. If the
            // lookup throws, the version view keeps its layout text and only the stack trace is
            // printed.
            String versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            ((TextView) findViewById(R.id.version)).setText(getString(R.string.version, versionName));
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }
}
