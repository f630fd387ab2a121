/*
 * Lets the user pick the display unit or time zone for seven station detail values, each as a pair
 * of buttons tied to one boolean preference. onCreate removes the title, inflates the layout, and
 * initView opens the application preferences, finds all fourteen buttons and registers this
 * activity as their click listener. veryfyToggleSettings then asks
 * CommonFunctions.checkToggleStatus to mark each pair from its stored value. Later taps reach
 * onClick, which picks the pair by view id and calls Utils.changeSelectionOnOff with the pressed
 * button, its partner, the preferences and the new value.
 */
package com.peltemex.skymet.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import com.peltemex.skymet.R;
import com.peltemex.skymet.commonfunctions.CommonFunctions;
import com.peltemex.skymet.commonfunctions.StaticValues;
import com.peltemex.skymet.utils.Utils;

/**
 * Class to provide all toggle settings which occur in stationdetails popup
 */
public class StationDetailSettingsActivity extends BaseActivity implements android.view.View.OnClickListener{
	
	/**
	 * Buttons come in pairs that share one key: meters and feet for altitude, elevation and
	 * runway, Fahrenheit and Celsius for temperature, hg and pascal for pressure, UTC and local
	 * for time, kilometres and miles for visibility.
	 */
	private Button btn_altitude_meters,btn_altitude_feet,
	btn_elevation_meters,btn_elevation_feet,
	btn_runway_meters,btn_runway_feet,
	btn_temperature_f,btn_temperature_c,
	btn_pressure_hg,btn_pressure_pascal,
	btn_time_utc,btn_time_local,
	btn_visibility_km,btn_visibility_miles;
	
	/**
	 * Assigned in initView, before any click can arrive, and read by both onClick and
	 * veryfyToggleSettings.
	 */
	private SharedPreferences settings = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_station_details_settings);
		// Order matters: initView fills the preferences and button fields that
		// veryfyToggleSettings reads.
		initView();
		// check and set toggle status
		veryfyToggleSettings();
	}

	/*
	 * initialize view elements and click listeners
	 */
	public void initView(){
		// Uses the same file name from StaticValues as SigmetSettings does, so both screens work
		// on one set of preferences.
		settings = getSharedPreferences(StaticValues.getApplicationSettingsName(), MODE_PRIVATE);
		btn_altitude_meters = (Button) findViewById(R.id.btn_altitude_meters);
		btn_altitude_meters.setOnClickListener(this);		
		btn_altitude_feet = (Button) findViewById(R.id.btn_altitude_feet);
		btn_altitude_feet.setOnClickListener(this);
		btn_elevation_meters = (Button) findViewById(R.id.btn_elevation_meters);
		btn_elevation_meters.setOnClickListener(this);
		btn_elevation_feet = (Button) findViewById(R.id.btn_elevation_feet);
		btn_elevation_feet.setOnClickListener(this);
		btn_runway_meters = (Button) findViewById(R.id.btn_runway_meters);
		btn_runway_meters.setOnClickListener(this);
		btn_runway_feet = (Button) findViewById(R.id.btn_runway_feet);
		btn_runway_feet.setOnClickListener(this);
		btn_temperature_f = (Button) findViewById(R.id.btn_temperature_f);
		btn_temperature_f.setOnClickListener(this);
		btn_temperature_c = (Button) findViewById(R.id.btn_temperature_c);
		btn_temperature_c.setOnClickListener(this);
		btn_pressure_hg = (Button) findViewById(R.id.btn_pressure_hg);
		btn_pressure_hg.setOnClickListener(this);
		btn_pressure_pascal = (Button) findViewById(R.id.btn_pressure_pascal);
		btn_pressure_pascal.setOnClickListener(this);
		btn_time_utc = (Button) findViewById(R.id.btn_time_utc);
		btn_time_utc.setOnClickListener(this);
		btn_time_local = (Button) findViewById(R.id.btn_time_local);
		btn_time_local.setOnClickListener(this);
		btn_visibility_km = (Button) findViewById(R.id.btn_visibility_km);
		btn_visibility_km.setOnClickListener(this);
		btn_visibility_miles = (Button) findViewById(R.id.btn_visibility_miles);
		btn_visibility_miles.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		// Each key stores true for the button named in it and false for its partner; for example
		// btn_temperature_c writes IS_TEMP_IN_CELCIUS as true and btn_temperature_f as false. By
		// the same rule btn_pressure_pascal gives true for IS_PRESSURE_IN_HPa and btn_pressure_hg
		// gives false. Unmatched ids fall through with no effect.
		if (v.getId() == R.id.btn_altitude_meters) {
			Utils.changeSelectionOnOff(this, btn_altitude_meters, btn_altitude_feet, settings, StaticValues.IS_ALTITUDE_IN_FEET, false);
		} else if (v.getId() == R.id.btn_altitude_feet) {
			Utils.changeSelectionOnOff(this, btn_altitude_feet, btn_altitude_meters, settings, StaticValues.IS_ALTITUDE_IN_FEET, true);
		} else if (v.getId() == R.id.btn_elevation_meters) {
			Utils.changeSelectionOnOff(this, btn_elevation_meters, btn_elevation_feet, settings, StaticValues.IS_ELEVATION_IN_FEET, false);
		} else if (v.getId() == R.id.btn_elevation_feet) {
			Utils.changeSelectionOnOff(this, btn_elevation_feet, btn_elevation_meters, settings, StaticValues.IS_ELEVATION_IN_FEET, true);
		} else if (v.getId() == R.id.btn_runway_meters) {
			Utils.changeSelectionOnOff(this, btn_runway_meters, btn_runway_feet, settings, StaticValues.IS_RUNWAY_IN_FEET, false);
		} else if (v.getId() == R.id.btn_runway_feet) {
			Utils.changeSelectionOnOff(this, btn_runway_feet, btn_runway_meters, settings, StaticValues.IS_RUNWAY_IN_FEET, true);
		} else if (v.getId() == R.id.btn_temperature_f) {
			Utils.changeSelectionOnOff(this, btn_temperature_f, btn_temperature_c, settings, StaticValues.IS_TEMP_IN_CELCIUS, false);
		} else if (v.getId() == R.id.btn_temperature_c) {
			Utils.changeSelectionOnOff(this, btn_temperature_c, btn_temperature_f, settings, StaticValues.IS_TEMP_IN_CELCIUS, true);
		} else if (v.getId() == R.id.btn_pressure_hg) {
			Utils.changeSelectionOnOff(this, btn_pressure_hg, btn_pressure_pascal, settings, StaticValues.IS_PRESSURE_IN_HPa, false);
		} else if (v.getId() == R.id.btn_pressure_pascal) {
			Utils.changeSelectionOnOff(this, btn_pressure_pascal, btn_pressure_hg, settings, StaticValues.IS_PRESSURE_IN_HPa, true);
		} else if (v.getId() == R.id.btn_time_utc) {
			Utils.changeSelectionOnOff(this, btn_time_utc, btn_time_local, settings, StaticValues.IS_LOCAL_TIME, false);
		} else if (v.getId() == R.id.btn_time_local) {
			// Time zone follows the same pattern: the local button stores true for IS_LOCAL_TIME
			// and the UTC button false.
			Utils.changeSelectionOnOff(this, btn_time_local, btn_time_utc, settings, StaticValues.IS_LOCAL_TIME, true);
		}else if (v.getId() == R.id.btn_visibility_km) {
			Utils.changeSelectionOnOff(this, btn_visibility_km, btn_visibility_miles, settings, StaticValues.IS_VISIBILITY_IN_MILES, false);
		}else if (v.getId() == R.id.btn_visibility_miles) {
			Utils.changeSelectionOnOff(this, btn_visibility_miles, btn_visibility_km, settings, StaticValues.IS_VISIBILITY_IN_MILES, true);
		}
		
	}

	/**
	 * method to check and set toggle buttons status
	 */
	private void veryfyToggleSettings(){
		// check altitude unit setting and set toggle 
		CommonFunctions.checkToggleStatus(StaticValues.IS_ALTITUDE_IN_FEET, settings, StationDetailSettingsActivity.this, btn_altitude_feet, btn_altitude_meters);
		// check elevation unit setting and set toggle 
		CommonFunctions.checkToggleStatus(StaticValues.IS_ELEVATION_IN_FEET, settings, StationDetailSettingsActivity.this, btn_elevation_feet, btn_elevation_meters);
		// check runway unit setting and set toggle 
		CommonFunctions.checkToggleStatus(StaticValues.IS_RUNWAY_IN_FEET, settings, StationDetailSettingsActivity.this, btn_runway_feet,btn_runway_meters);
		// check temperature unit setting and set toggle 
		CommonFunctions.checkToggleStatus(StaticValues.IS_TEMP_IN_CELCIUS, settings, StationDetailSettingsActivity.this, btn_temperature_c, btn_temperature_f);
		// check pressure unit setting and set toggle 
		CommonFunctions.checkToggleStatus(StaticValues.IS_PRESSURE_IN_HPa, settings, StationDetailSettingsActivity.this, btn_pressure_pascal,btn_pressure_hg);
		// check time zone setting and set toggle 
		CommonFunctions.checkToggleStatus(StaticValues.IS_LOCAL_TIME, settings, StationDetailSettingsActivity.this, btn_time_local, btn_time_utc);
		// check visibility unit setting and set toggle 
		CommonFunctions.checkToggleStatus(StaticValues.IS_VISIBILITY_IN_MILES, settings, StationDetailSettingsActivity.this, btn_visibility_miles, btn_visibility_km);
		
	}

}
