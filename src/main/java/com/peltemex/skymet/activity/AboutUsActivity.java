package com.peltemex.skymet.activity;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.TextView;

import com.peltemex.skymet.R;

/**
 * Shows a short text about the app and its version under a title bar with the app's name.
 */
public class AboutUsActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);
        initToolbar(R.string.app_name, true);

        String text = getString(R.string.about_us_text);
        try {
            text += "\n\nVersion " + getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        ((TextView) findViewById(R.id.txt_about_us)).setText(text);
    }
}
