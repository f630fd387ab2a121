/*
 * Base for fragment-hosting screens: on creation it locks orientation to landscape when
 * MyApplication.isTablet is set and to portrait otherwise. It then builds a PreferenceManager,
 * which subclasses reach through the protected field once super.onCreate has run.
 */
package com.peltemex.skymet.activity;

import android.content.pm.ActivityInfo;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.peltemex.skymet.application.MyApplication;
import com.peltemex.skymet.persistance.PreferenceManager;

public class BaseFragmentActivity extends FragmentActivity {

    private String TAG = BaseFragmentActivity.class.getName();

    protected PreferenceManager preferenceManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Orientation checking
        if (MyApplication.isTablet) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        preferenceManager = new PreferenceManager(this);
    }

}
