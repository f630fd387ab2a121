/*
 * Shows seven on/off pairs of buttons for the sigmet and airmet display settings and keeps each
 * pair in step with a boolean in the application's shared preferences. onCreate inflates the
 * layout and toolbar, initView looks up every button and registers this activity as its click
 * listener, and checkToggleSettings then opens the preferences and marks the selected button of
 * each pair from the stored value. A click is routed by view id in onClick to
 * Utils.changeSelectionOnOff with the pressed button, its opposite, the preferences and the key's
 * new value. The preferences field is shared by these steps, so checkToggleSettings must run
 * before any click is handled.
 */
package com.peltemex.skymet.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.peltemex.skymet.R;
import com.peltemex.skymet.commonfunctions.StaticValues;
import com.peltemex.skymet.utils.Utils;

/**
 * Class to provide all toggle settings which occur in airmetsigmet popup
 */
public class SigmetSettings extends BaseActivity implements android.view.View.OnClickListener{
	/**
	 * Each line holds one pair; the off and on buttons of a pair always go to the same preference
	 * key, off with false and on with true.
	 */
	private Button btn_sigmet_off, btn_sigmet_on;
	private Button btn_outlook_off, btn_outlook_on;
	private Button btn_turb_off, btn_turb_on;
	private Button btn_connective_off, btn_connective_on;
	private Button btn_ice_off, btn_ice_on;
	private Button btn_ifr_off, btn_ifr_on;
	private Button btn_mtn_off, btn_mtn_on;

	/**
	 * Stays null until checkToggleSettings assigns it in onCreate; onClick passes it on, so clicks
	 * rely on that order.
	 */
	private SharedPreferences settings = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sigmet_settings);
		initToolbar(R.string.sigmet_settings, true);
		// initView has to come before checkToggleSettings, since the latter passes the button
		// fields to Utils.changeSelection and they are null until found here.
		initView();
		// check and set toggle status
		checkToggleSettings();
	}

	/**
	 * Each button id must exist in activity_sigmet_settings, or findViewById returns null and the
	 * following setOnClickListener call throws.
	 */
	public void initView() {
		btn_sigmet_off = (Button) findViewById(R.id.btn_sigmet_off);
		btn_sigmet_off.setOnClickListener(this);

		btn_sigmet_on = (Button) findViewById(R.id.btn_sigmet_on);
		btn_sigmet_on.setOnClickListener(this);

		btn_outlook_off = (Button) findViewById(R.id.btn_outlook_off);
		btn_outlook_off.setOnClickListener(this);

		btn_outlook_on = (Button) findViewById(R.id.btn_outlook_on);
		btn_outlook_on.setOnClickListener(this);

		btn_turb_off = (Button) findViewById(R.id.btn_turb_off);
		btn_turb_off.setOnClickListener(this);

		btn_turb_on = (Button) findViewById(R.id.btn_turb_on);
		btn_turb_on.setOnClickListener(this);

		btn_connective_off = (Button) findViewById(R.id.btn_connective_off);
		btn_connective_off.setOnClickListener(this);

		btn_connective_on = (Button) findViewById(R.id.btn_connective_on);
		btn_connective_on.setOnClickListener(this);

		btn_ice_off = (Button) findViewById(R.id.btn_ice_off);
		btn_ice_off.setOnClickListener(this);

		btn_ice_on = (Button) findViewById(R.id.btn_ice_on);
		btn_ice_on.setOnClickListener(this);

		btn_ifr_off = (Button) findViewById(R.id.btn_ifr_off);
		btn_ifr_off.setOnClickListener(this);

		btn_ifr_on = (Button) findViewById(R.id.btn_ifr_on);
		btn_ifr_on.setOnClickListener(this);

		btn_mtn_off = (Button) findViewById(R.id.btn_mtn_off);
		btn_mtn_off.setOnClickListener(this);

		btn_mtn_on = (Button) findViewById(R.id.btn_mtn_on);
		btn_mtn_on.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// The pressed button goes first and its partner second, with true for an on button and
		// false for an off button; for example a tap on btn_turb_off passes the key
		// IS_TURB_AIRMET_ON with false. Ids that match no branch are ignored.
		if (v.getId() == R.id.btn_sigmet_off) {
			Utils.changeSelectionOnOff(this, btn_sigmet_off, btn_sigmet_on, settings, StaticValues.IS_SIGMET_ON, false);
		} else if (v.getId() == R.id.btn_sigmet_on) {
			Utils.changeSelectionOnOff(this, btn_sigmet_on, btn_sigmet_off, settings, StaticValues.IS_SIGMET_ON, true);
		} else if (v.getId() == R.id.btn_outlook_off) {
			Utils.changeSelectionOnOff(this, btn_outlook_off, btn_outlook_on, settings, StaticValues.IS_OUTLOOK_ON,
					false);
		} else if (v.getId() == R.id.btn_outlook_on) {
			Utils.changeSelectionOnOff(this, btn_outlook_on, btn_outlook_off, settings, StaticValues.IS_OUTLOOK_ON,
					true);
		} else if (v.getId() == R.id.btn_turb_off) {
			Utils.changeSelectionOnOff(this, btn_turb_off, btn_turb_on, settings, StaticValues.IS_TURB_AIRMET_ON, false);
		} else if (v.getId() == R.id.btn_turb_on) {
			Utils.changeSelectionOnOff(this, btn_turb_on, btn_turb_off, settings, StaticValues.IS_TURB_AIRMET_ON, true);
		} else if (v.getId() == R.id.btn_connective_off) {
			Utils.changeSelectionOnOff(this, btn_connective_off, btn_connective_on, settings,
					StaticValues.IS_CONNECTIVE_AIRMET_ON, false);
		} else if (v.getId() == R.id.btn_connective_on) {
			Utils.changeSelectionOnOff(this, btn_connective_on, btn_connective_off, settings,
					StaticValues.IS_CONNECTIVE_AIRMET_ON, true);
		} else if (v.getId() == R.id.btn_ice_off) {
			Utils.changeSelectionOnOff(this, btn_ice_off, btn_ice_on, settings, StaticValues.IS_ICE_AIRMET_ON, false);
		} else if (v.getId() == R.id.btn_ice_on) {
			Utils.changeSelectionOnOff(this, btn_ice_on, btn_ice_off, settings, StaticValues.IS_ICE_AIRMET_ON, true);
		} else if (v.getId() == R.id.btn_ifr_off) {
			Utils.changeSelectionOnOff(this, btn_ifr_off, btn_ifr_on, settings, StaticValues.IS_IFR_AIRMET_ON, false);
		} else if (v.getId() == R.id.btn_ifr_on) {
			Utils.changeSelectionOnOff(this, btn_ifr_on, btn_ifr_off, settings, StaticValues.IS_IFR_AIRMET_ON, true);
		} else if (v.getId() == R.id.btn_mtn_off) {
			Utils.changeSelectionOnOff(this, btn_mtn_off, btn_mtn_on, settings, StaticValues.IS_MTN_AIRMET_ON, false);
		} else if (v.getId() == R.id.btn_mtn_on) {
			Utils.changeSelectionOnOff(this, btn_mtn_on, btn_mtn_off, settings, StaticValues.IS_MTN_AIRMET_ON, true);
		}
	}

	/**
	 * method to check and set toggle buttons status
	 */
	private void checkToggleSettings() {
		// The file name comes from StaticValues, the same source the other settings screens use,
		// so they all read one set of preferences.
		settings = getSharedPreferences(StaticValues.getApplicationSettingsName(), MODE_PRIVATE);
		// Every key defaults to true, so when nothing is stored each on button is marked selected.
		// The selected button is passed first to Utils.changeSelection and the other second, the
		// same order onClick uses.
		if (settings.getBoolean(StaticValues.IS_SIGMET_ON, true)) {
			Utils.changeSelection(this, btn_sigmet_on, btn_sigmet_off);
		} else {
			Utils.changeSelection(this, btn_sigmet_off, btn_sigmet_on);
		}

		if (settings.getBoolean(StaticValues.IS_OUTLOOK_ON, true)) {
			Utils.changeSelection(this, btn_outlook_on, btn_outlook_off);
		} else {
			Utils.changeSelection(this, btn_outlook_off, btn_outlook_on);
		}

		if (settings.getBoolean(StaticValues.IS_TURB_AIRMET_ON, true)) {
			Utils.changeSelection(this, btn_turb_on, btn_turb_off);
		} else {
			Utils.changeSelection(this, btn_turb_off, btn_turb_on);
		}

		if (settings.getBoolean(StaticValues.IS_CONNECTIVE_AIRMET_ON, true)) {
			Utils.changeSelection(this, btn_connective_on, btn_connective_off);
		} else {
			Utils.changeSelection(this, btn_connective_off, btn_connective_on);
		}

		if (settings.getBoolean(StaticValues.IS_ICE_AIRMET_ON, true)) {
			Utils.changeSelection(this, btn_ice_on, btn_ice_off);
		} else {
			Utils.changeSelection(this, btn_ice_off, btn_ice_on);
		}

		if (settings.getBoolean(StaticValues.IS_IFR_AIRMET_ON, true)) {
			Utils.changeSelection(this, btn_ifr_on, btn_ifr_off);
		} else {
			Utils.changeSelection(this, btn_ifr_off, btn_ifr_on);
		}

		if (settings.getBoolean(StaticValues.IS_MTN_AIRMET_ON, true)) {
			Utils.changeSelection(this, btn_mtn_on, btn_mtn_off);
		} else {
			Utils.changeSelection(this, btn_mtn_off, btn_mtn_on);
		}
	}

}
