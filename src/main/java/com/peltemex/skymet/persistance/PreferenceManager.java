/*
 * Wraps the app's private shared preferences, whose file name comes from StaticValues, with typed
 * getters and setters for display, unit and state settings. A single editor is made in the
 * constructor and shared by every setter, and each setter puts one value and commits at once.
 * Getters supply hard-coded defaults when a key is unset, and -1 marks an unset time or altitude
 * position. ICAO names are stored under keys suffixed by a position index, while a separate key
 * holds one name without an index.
 */
package com.peltemex.skymet.persistance;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.Html;

import com.peltemex.skymet.commonfunctions.StaticValues;

public class PreferenceManager {
	private Context context = null;

	private SharedPreferences preferences = null;
	private SharedPreferences.Editor settings;

	public static final String ORIGINAL_STATION_UNITS_PREF_KEY = "original_station_unit_preference";
	public static final String SHOW_LOCAL_TIME_PREF_KEY = "show_local_time_preference";
	public static final String SHOW_CIVIL_TWILIGHT_PREF_KEY = "show_civil_twilight_preference";
	public static final String SHOW_MIL_CODE_PREF_KEY = "show_milcode_preference";
	public static final String FLIGHT_RULES_PREF_KEY = "flight_rules_list_preference";
	public static final String SHOW_MOON_DATA_PREF_KEY = "show_moon_data_preference";
	public static final String SHOW_REMARKS_PREF_KEY = "show_remarks_preference";
	private static final String ICAO_NAME = "icao_name";
	/**
	 * Spelled differently from ICAO_NAME. It is the exact key that getIcaoNameOld and
	 * setIcaoNameOld use, so changing this text would lose values already stored under it.
	 */
	private static final String ICAO_NAME_OLD = "icoa_name";
	public static final String WIND_DIRECTION_PREF_KEY = "wind_direction_list_preference";
	public static final String SHOW_RUNWAYS_PREF_KEY = "show_runways_preference";
	public static final String SHOW_PREV_METARS_PREF_KEY = "show_previous_metar_preference";

	public static final String WIND_UNIT_PREF_KEY = "wind_unit_list_preference";
	public static final String TEMPERATURE_PREF_KEY = "temperature_unit_list_preference";
	public static final String ALTITUDE_UNIT_PREF_KEY = "altitude_unit_list_preference";
	public static final String VISIBILITY_UNIT_PREF_KEY = "visibility_unit_list_preference";
	public static final String RUNWAY_UNIT_PREF_KEY = "runway_unit_list_preference";
	public static final String COORDINATES_UNIT_PREF_KEY = "coordinates_unit_list_preference";
	public static final String DISTANCE_UNIT_PREF_KEY = "distance_unit_list_preference";
	public static final String PRESSURE_UNIT_PREF_KEY = "pressure_unit_list_preference";

	/**
	 * Boolean flag key. Only setSkyMetPurchased writes it, always with true, and nothing here
	 * clears it.
	 */
	public static final String SKYMET_KEY = "skymet_purchase";
	public static final String TIME_POSITION = "time_position";
	public static final String ALTITUDE_POSITION = "altitude_position";
	public static final String LAST_SELECTED_TAB = "last_selected_tab";
	private String TAG = PreferenceManager.class.getName();

	public PreferenceManager(Context context) {
		this.context = context;
		preferences = context.getSharedPreferences(
				StaticValues.getApplicationSettingsName(),
				Context.MODE_PRIVATE);
		// Editor shared by all setters. Each setter commits right after its put, so no change
		// waits for another call.
		settings = preferences.edit();
	}

	/**
	 * Returns the same instance the getters read, so callers can read any key directly or observe
	 * changes.
	 */
	public SharedPreferences getPreferences() {
		return preferences;
	}

	public boolean showLocalTimes() {
		return preferences.getBoolean(SHOW_LOCAL_TIME_PREF_KEY, true);
	}

	public boolean showCivilTwilight() {
		return preferences.getBoolean(SHOW_CIVIL_TWILIGHT_PREF_KEY, false);
	}

	public boolean showRemarks() {
		return preferences.getBoolean(SHOW_REMARKS_PREF_KEY, false);
	}

	public String getFlightRule() {
		return preferences.getString(FLIGHT_RULES_PREF_KEY, "NOAA");
	}

	public String getWindDirectionIndicator() {
		return preferences.getString(WIND_DIRECTION_PREF_KEY, "From");
	}

	public boolean showOriginalStationUnits() {
		return preferences.getBoolean(ORIGINAL_STATION_UNITS_PREF_KEY, false);
	}

	public String getWindUnit() {
		return preferences.getString(WIND_UNIT_PREF_KEY, "kts");
	}

	public String getTemperatureUnit() {
		// The default is built by decoding the HTML entity for the degree sign, giving the degree
		// sign followed by C. It is rebuilt on every call.
		return preferences.getString(TEMPERATURE_PREF_KEY, Html
				.fromHtml("&#176;C").toString());
	}

	public String getAltitudeUnit() {
		return preferences.getString(ALTITUDE_UNIT_PREF_KEY, "feet");
	}

	public String getVisibilityUnit() {
		return preferences.getString(VISIBILITY_UNIT_PREF_KEY, "meter");
	}

	public String getPressureUnit() {
		return preferences.getString(PRESSURE_UNIT_PREF_KEY, "hPa");
	}

	public String getCoordinatesUnit() {
		// The only unit getter here whose default is an empty string rather than a unit name.
		return preferences.getString(COORDINATES_UNIT_PREF_KEY, "");
	}

	public String getDistanceUnit() {
		return preferences.getString(DISTANCE_UNIT_PREF_KEY, "NM");
	}

	public String getRunwayUnit() {
		return preferences.getString(RUNWAY_UNIT_PREF_KEY, "feet");
	}

	/**
	 * Boxes the stored int into an Integer and returns 0 when nothing was saved.
	 */
	public Integer getLastSelectedTab() {
		return preferences.getInt(LAST_SELECTED_TAB, 0);
	}

	public void setLastSelectedTab(int pos) {
		settings.putInt(LAST_SELECTED_TAB, pos);
		settings.commit();
	}

	/**
	 * Returns -1 when no altitude position is stored. setAltitude accepts any int, so a stored -1
	 * reads back the same as unset.
	 */
	public Integer getAltitude() {
		return preferences.getInt(ALTITUDE_POSITION, -1);
	}

	public void setAltitude(int pos) {
		settings.putInt(ALTITUDE_POSITION, pos);
		settings.commit();
	}

	/**
	 * Same -1 convention as getAltitude, under TIME_POSITION.
	 */
	public Integer getTime() {
		return preferences.getInt(TIME_POSITION, -1);
	}

	public void setTime(int pos) {
		settings.putInt(TIME_POSITION, pos);
		settings.commit();
	}

	/**
	 * Generic setters accept any key. If a key was written with one type, reading it through a
	 * getter of another type throws ClassCastException.
	 */
	public void setPreference(String key, String value) {
		settings.putString(key, value);
		settings.commit();
	}

	public void setPreference(String key, boolean value) {
		settings.putBoolean(key, value);
		settings.commit();
	}

	/**
	 * False until setSkyMetPurchased has committed true under SKYMET_KEY.
	 */
	public boolean isSkyMetPurchased() {
		return preferences.getBoolean(SKYMET_KEY, false);
	}

	public void setSkyMetPurchased() {
		settings.putBoolean(SKYMET_KEY, true);
		settings.commit();
	}

	/**
	 * The key is ICAO_NAME followed by the decimal index, so position 3 reads icao_name3. An unset
	 * slot returns an empty string.
	 */
	public String getIcaoName(int pos) {
		return preferences.getString(ICAO_NAME + String.valueOf(pos), "");
	}

	/**
	 * Writes the slot under the same composed key that getIcaoName reads. pos has no bound, so a
	 * negative value gives a key such as icao_name-1.
	 */
	public void setIcaoName(int pos, String value) {
		settings.putString(ICAO_NAME + String.valueOf(pos), value);
		settings.commit();
	}

	/**
	 * A single slot with no position index, kept apart from the indexed icao_name slots.
	 */
	public String getIcaoNameOld() {
		return preferences.getString(ICAO_NAME_OLD, "");
	}

	public void setIcaoNameOld(String value) {
		settings.putString(ICAO_NAME_OLD, value);
		settings.commit();
	}
}
