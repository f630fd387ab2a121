/*
 * Lets the user turn alerts for five PIREP kinds (icing, turbulence, urgent, other and AIREP) on
 * or off, each through a pair of on and off buttons. onCreate finds the buttons and registers this
 * activity as their click listener. It then reads the saved flags from the app's private
 * SharedPreferences to mark one button of each pair. A click is routed by view id to
 * Utils.changeSelectionOnOff, which gets the pressed button, its partner, the preferences object,
 * and the key and value for that alert.
 */
package com.peltemex.skymet.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;

import com.peltemex.skymet.R;
import com.peltemex.skymet.commonfunctions.StaticValues;
import com.peltemex.skymet.utils.Utils;

/**
 * The class <b>PirepSettings</b> is used to switch alerts for the different types of PIREPs on and off.
 */
public class PirepSettings extends BaseActivity implements OnClickListener{
	/**
	 * Assigned in checkToggleSettings during onCreate; onClick passes it to Utils, so it is null
	 * until then.
	 */
	private SharedPreferences settings = null;
	/**
	 * One off and one on button per alert type; every Utils call below passes both buttons of the
	 * same pair.
	 */
	private Button btn_icing_off,btn_icing_on,btn_turbulance_off,btn_turbulance_on,
	btn_urgent_off,btn_urgent_on,btn_other_off,btn_other_on,btn_airrep_off,btn_airrep_on;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_pirep_settings);
		initToolbar(R.string.pirep_settings, true);
		// initView must run first, because checkToggleSettings and onClick use the button fields
		// it fills.
		initView();
		checkToggleSettings();
	}
	/**
	 * This method is used to initialize toggle buttons used in the screen.
	 */
	public void initView(){
		// findViewById returns null if the layout lacks this id, and the setOnClickListener call
		// would then throw.
		btn_icing_off = (Button) findViewById(R.id.btn_icing_off);
		btn_icing_off.setOnClickListener(this);
		btn_icing_on = (Button) findViewById(R.id.btn_icing_on);
		btn_icing_on.setOnClickListener(this);
		btn_turbulance_off = (Button) findViewById(R.id.btn_turbulance_off);
		btn_turbulance_off.setOnClickListener(this);
		btn_turbulance_on = (Button) findViewById(R.id.btn_turbulance_on);
		btn_turbulance_on.setOnClickListener(this);
		btn_urgent_off = (Button) findViewById(R.id.btn_urgent_off);
		btn_urgent_off.setOnClickListener(this);
		btn_urgent_on = (Button) findViewById(R.id.btn_urgent_on);
		btn_urgent_on.setOnClickListener(this);
		btn_other_off = (Button) findViewById(R.id.btn_other_off);
		btn_other_off.setOnClickListener(this);
		btn_other_on = (Button) findViewById(R.id.btn_other_on);
		btn_other_on.setOnClickListener(this);
		btn_airrep_off = (Button) findViewById(R.id.btn_airrep_off);
		btn_airrep_off.setOnClickListener(this);
		btn_airrep_on = (Button) findViewById(R.id.btn_airrep_on);
		btn_airrep_on.setOnClickListener(this);
		
	}
	/**
	 * This method is used to fetch the shared preferenced values from the sharedpreferences.
	 */
	private void checkToggleSettings() {
		settings = getSharedPreferences(StaticValues.getApplicationSettingsName(), Context.MODE_PRIVATE);
		// Every flag defaults to true when it has not been stored, so on first launch all five
		// alert types show as on.
		if(settings.getBoolean(StaticValues.IS_ICE_PIREP_ON, true)){
			// The button that matches the stored value goes first and its opposite second, the
			// same order onClick uses.
			Utils.changeSelection(this, btn_icing_on, btn_icing_off);
		}else{
			Utils.changeSelection(this, btn_icing_off, btn_icing_on);
		}
		if(settings.getBoolean(StaticValues.IS_TURB_PIREP_ON, true)){
			Utils.changeSelection(this, btn_turbulance_on, btn_turbulance_off);
		}else{
			Utils.changeSelection(this, btn_turbulance_off, btn_turbulance_on);
		}
		if(settings.getBoolean(StaticValues.IS_URGENT_PIREP_ON, true)){
			Utils.changeSelection(this, btn_urgent_on, btn_urgent_off);
		}else{
			Utils.changeSelection(this, btn_urgent_off, btn_urgent_on);
		}
		if(settings.getBoolean(StaticValues.IS_OTHER_PIREP_ON, true)){
			Utils.changeSelection(this, btn_other_on, btn_other_off);
		}else{
			Utils.changeSelection(this, btn_other_off, btn_other_on);
		}
		if(settings.getBoolean(StaticValues.IS_AIREP_ON, true)){
			Utils.changeSelection(this, btn_airrep_on, btn_airrep_off);
		}else{
			Utils.changeSelection(this, btn_airrep_off, btn_airrep_on);
		}
	}
	@Override
	public void onClick(View v) {
		// Each branch passes the pressed button first, its opposite second, and the value the
		// pressed button stands for: false for an off button and true for an on button. For
		// example, tapping btn_turbulance_off sends IS_TURB_PIREP_ON with false. Clicks from any
		// other id do nothing.
		if (v.getId() == R.id.btn_icing_off) {
			Utils.changeSelectionOnOff(this, btn_icing_off, btn_icing_on, settings, StaticValues.IS_ICE_PIREP_ON, false);
		} else if (v.getId() == R.id.btn_icing_on) {
			Utils.changeSelectionOnOff(this, btn_icing_on, btn_icing_off, settings, StaticValues.IS_ICE_PIREP_ON, true);
		} else if (v.getId() == R.id.btn_turbulance_off) {
			Utils.changeSelectionOnOff(this, btn_turbulance_off, btn_turbulance_on, settings, StaticValues.IS_TURB_PIREP_ON, false);
		} else if (v.getId() == R.id.btn_turbulance_on) {
			Utils.changeSelectionOnOff(this, btn_turbulance_on, btn_turbulance_off, settings, StaticValues.IS_TURB_PIREP_ON,
					true);
		} else if (v.getId() == R.id.btn_urgent_off) {
			Utils.changeSelectionOnOff(this, btn_urgent_off, btn_urgent_on, settings, StaticValues.IS_URGENT_PIREP_ON, false);
		} else if (v.getId() == R.id.btn_urgent_on) {
			Utils.changeSelectionOnOff(this, btn_urgent_on, btn_urgent_off, settings, StaticValues.IS_URGENT_PIREP_ON, true);
		} else if (v.getId() == R.id.btn_other_off) {
			Utils.changeSelectionOnOff(this, btn_other_off, btn_other_on, settings, StaticValues.IS_OTHER_PIREP_ON, false);
		} else if (v.getId() == R.id.btn_other_on) {
			Utils.changeSelectionOnOff(this, btn_other_on, btn_other_off, settings, StaticValues.IS_OTHER_PIREP_ON, true);
		} else if (v.getId() == R.id.btn_airrep_off) {
			Utils.changeSelectionOnOff(this, btn_airrep_off, btn_airrep_on, settings, StaticValues.IS_AIREP_ON, false);
		} else if (v.getId() == R.id.btn_airrep_on) {
			Utils.changeSelectionOnOff(this, btn_airrep_on, btn_airrep_off, settings, StaticValues.IS_AIREP_ON, true);
		}
		
	}
}
