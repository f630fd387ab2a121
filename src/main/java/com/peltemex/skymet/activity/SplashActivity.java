/*
 * Opening screen that gates entry to MapActivity behind the fine location permission and the
 * disclaimer. onCreate either starts the one-second delay straight away or asks for the
 * permission, and onRequestPermissionsResult then starts the delay or closes the screen with a
 * toast. When the delay ends, the runnable forwards the launch extras and either opens the map or
 * shows the disclaimer dialog.
 */
package com.peltemex.skymet.activity;

import android.Manifest;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Toast;

import com.peltemex.skymet.MapActivity;
import com.peltemex.skymet.R;
import com.peltemex.skymet.commonfunctions.StaticValues;
import com.peltemex.skymet.utils.AlertDialogsOnly;
import com.peltemex.utilities.Utils.PermissionUtils;

// SplashActivity fetch application settings
public class SplashActivity extends BaseActivity {

	/**
	 * Delay in milliseconds before the runnable runs.
	 */
	private final int SPLASH_DISPLAY_LENGHT = 1000;

	SharedPreferences settings = null;
	/**
	 * Request code matched in onRequestPermissionsResult; any other code goes to the superclass.
	 */
	private final int READ_PERMISSIONS = 1001;

	String[] permissions = new String[] {
			Manifest.permission.ACCESS_FINE_LOCATION
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splash);

		if (PermissionUtils.checkPermissions(SplashActivity.this, permissions))
			startSplashAnimation();
		else
			PermissionUtils.requestPermissions(SplashActivity.this, READ_PERMISSIONS, permissions);
	}

	private void startSplashAnimation() {
		new Handler().postDelayed(new Runnable() {
			public void run() {
				// Left by Back or a rotation during the delay: that splash goes no further.
				if (isFinishing() || isDestroyed())
					return;
				settings = getSharedPreferences(StaticValues.getApplicationSettingsName(), MODE_PRIVATE);
				Intent mapActivityIntent = new Intent(SplashActivity.this, MapActivity.class);

				// Extras are copied only for a fresh launch, not one from recent tasks, so an old
				// launch does not pass its extras on again.
				if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY) == 0) {
					if (getIntent() != null) {
						if (getIntent().getExtras() != null) {
							mapActivityIntent.putExtras(getIntent().getExtras());
						}
					}
				}

				// A missing agreeDisclaimer reads as false, so on first run the dialog receives
				// the map intent instead of this screen opening it.
				if (settings.getBoolean("agreeDisclaimer", false)) {
					finish();
					startActivity(mapActivityIntent);
				} else {
					new AlertDialogsOnly().disclaimerAlert(SplashActivity.this, mapActivityIntent);
				}
			}
		}, SPLASH_DISPLAY_LENGHT);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode,
										   String[] permissions,
										   int[] grantResults) {
		if (requestCode == READ_PERMISSIONS) {
			if (PermissionUtils.verifyPermissions(grantResults)) {
				startSplashAnimation();
			} else {
				Toast.makeText(SplashActivity.this, "Permissions denied", Toast.LENGTH_LONG).show();
				finish();
			}
		} else {
			super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		}
	}
}
