/*
 * Shows a scrollable disclaimer with agree and disagree buttons that share one click listener.
 * Disagree just closes the screen. Agree stores agreeDisclaimer as true in the app's private
 * settings file and opens MapActivity. The preferences editor is created in onCreate, so the
 * listener depends on onCreate having run first.
 */
package com.peltemex.skymet.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.peltemex.skymet.MapActivity;
import com.peltemex.skymet.R;
import com.peltemex.skymet.commonfunctions.StaticValues;

public class DisclaimerActivity extends BaseActivity {

	private TextView disclaimerText;
	SharedPreferences settings = null;
	SharedPreferences.Editor settingsEditor = null;
	private Button disagreeButton, agreeButton;
	private View.OnClickListener buttonClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btnDisagree:
				finish();
				break;
			case R.id.btnAgree:
				settingsEditor.putBoolean("agreeDisclaimer", true);
				Intent intent = new Intent(DisclaimerActivity.this, MapActivity.class);
				startActivity(intent);
				// commit writes synchronously and runs before finish, so the flag is saved before
				// this screen closes.
				settingsEditor.commit();
				finish();
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.disclaimer_activity);

		settings = getSharedPreferences(StaticValues.getApplicationSettingsName(), MODE_PRIVATE);
		settingsEditor = settings.edit();

		disclaimerText = (TextView) findViewById(R.id.txtDisclaimer);

		// Lets the TextView scroll long disclaimer text within its own bounds.
		disclaimerText.setMovementMethod(new ScrollingMovementMethod());

		disagreeButton = (Button) findViewById(R.id.btnDisagree);
		disagreeButton.setOnClickListener(buttonClick);
		agreeButton = (Button) findViewById(R.id.btnAgree);
		agreeButton.setOnClickListener(buttonClick);
	}

}
