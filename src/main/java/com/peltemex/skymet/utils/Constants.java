/*
 * Holds shared compile-time constants: intent action strings and extra keys, license and Parse
 * credential strings, purchase SKU identifiers, notification and request codes, and two texts for
 * values that are missing.
 */
package com.peltemex.skymet.utils;

public class Constants {

	public static final String ACTION = "skymetfree";
	public static final String ACTION_SEARCH = "action_search";
	public static final String ACTION_SEARCH_RESULT = "action_search_result";
	public static final String ACTION_REFRESH = "action_refresh";
	public static final String ACTION_FLIP_VIEW = "action_flip_view";

	public static final String KEY_ICAO = "key_icao";
	public static final String KEY_POSITION = "key_position";
	public static final String KEY_WEBCAM_LAT_LNG = "key_webcam_lat_lng";
	public static final String KEY_LAT = "key_lat";
	public static final String KEY_LNG = "key_lng";

	public static final String PUBLIC_LICENSE_KEY = "YOUR_PUBLIC_LICENSE_KEY";

	// PARSE Credentials
	public static final String PARSE_APPLICATION_ID = "YOUR_PARSE_APPLICATION_ID";
	public static final String PARSE_CLIENT_KEY = "YOUR_PARSE_CLIENT_KEY";
	public static final String SKU_PRICE_KEY = "sku_price_key";
	public static final String SKYMET_SKU = "skymetpro";
	public static final String TRIGGER = "trigger";
	public static final int NOTIFICATION_ID = 999;

	/**
	 * The two request codes differ, so a result handler can tell a purchase flow from an upgrade
	 * flow by the code it receives.
	 */
	public static final int RC_REQUEST = 1001;
	public static final int UPGRADE_REQUEST_CODE = 1673;

	/**
	 * A long form and a short form of the same "missing value" text.
	 */
	public final static String NOT_AVAILABLE = "Not Available";
	public final static String NA = "NA";
}
