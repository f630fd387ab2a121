/*
 * Reads and writes NOTAM settings in the private shared-preferences file named by
 * SHARED_PREF_NAME. One editor is created in the constructor and reused, and each setter puts one
 * value and commits it at once. Each getter falls back to the first entry of the matching
 * string-array resource when its key is unset.
 */
package com.peltemex.skymet.loaders;

import android.content.Context;
import android.content.SharedPreferences;

import com.peltemex.skymet.R;

public class PreferenceLoader {
	private Context context = null;

	private SharedPreferences preferences = null;
	private SharedPreferences.Editor settings;
	public static final String SHARED_PREF_NAME = "aero_weather_prefs";

	public static final String NOTAMS_PERIOD_PREF_KEY = "notams_period_preference";
	public static final String NOTAMS_FORMAT_PREF_KEY = "notams_format_preference";
	public static final String NOTAMS_TRAFFIC_PREF_KEY = "notams_traffic_preference";

	public PreferenceLoader(Context context) {
		this.context = context;
		preferences = context.getSharedPreferences(SHARED_PREF_NAME,
				Context.MODE_PRIVATE);
		// One editor serves both setters for the lifetime of this object. Because each setter
		// commits right after its put, no change waits on a later call.
		settings = preferences.edit();
	}

	public void setPreference(String key, String value) {
		settings.putString(key, value);
		// commit writes synchronously on the calling thread and returns a success flag that this
		// method discards.
		settings.commit();
	}

	public void setPreference(String key, boolean value) {
		settings.putBoolean(key, value);
		settings.commit();
	}

	public String getNotamsPeriodPreference() {
		// The array is loaded from resources on every call. An empty array would throw
		// ArrayIndexOutOfBoundsException before the stored value is looked up.
		String[] notamPeriodPreferences = context.getResources()
				.getStringArray(R.array.notams_period_preference_items);
		return preferences.getString(NOTAMS_PERIOD_PREF_KEY,
				notamPeriodPreferences[0]);
	}

	public String getNotamsFormatPreference() {
		String[] notamsFormatPreferences = context.getResources()
				.getStringArray(R.array.notams_format_preference_items);
		return preferences.getString(NOTAMS_FORMAT_PREF_KEY,
				notamsFormatPreferences[0]);
	}

	public String getNotamsTrafficPreference() {
		String[] notamsTrafficPreferences = context.getResources()
				.getStringArray(R.array.notams_traffic_preference_items);
		return preferences.getString(NOTAMS_TRAFFIC_PREF_KEY,
				notamsTrafficPreferences[0]);
	}
}
