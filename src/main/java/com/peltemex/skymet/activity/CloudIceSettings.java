/*
 * Shows the activity_cloud_ice_settings layout under a toolbar titled by the cloud_ice_settings
 * string, with no further logic.
 */
package com.peltemex.skymet.activity;

import android.os.Bundle;

import com.peltemex.skymet.R;

public class CloudIceSettings extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cloud_ice_settings);
        initToolbar(R.string.cloud_ice_settings, true);
    }
}
