package com.peltemex.skymet.utils;

import android.content.SharedPreferences;
import android.net.Uri;

import com.peltemex.skymet.commonfunctions.CommonFunctions;

/**
 * Builds the data server's URLs. Map areas go as n, w, e, s in degrees, the altitude slider as
 * fl (flight level) and the time slider as t (UTC, "yyyy-MM-dd HH:mm:ss").
 */
public class UrlUtilClass {

	/**
	 * Set at start from the string resource base_url; ends with "/".
	 */
	public static String baseUrl;

	public static String getBaseUrl() {
		return baseUrl;
	}

	private static String area(double north, double west, double east, double south) {
		return "n=" + north + "&w=" + west + "&e=" + east + "&s=" + south;
	}

	private static String sliderTime() {
		return "&t=" + Uri.encode(CommonFunctions.getUTCTimeForTimeSliderUrl());
	}

	/**
	 * Station summaries in the area, from their METARs.
	 */
	public static String getUrlForInitial(double east, double west, double north, double south) {
		return baseUrl + "stations/summary?" + area(north, west, east, south);
	}

	/**
	 * Station summaries in the area at the time slider's time, from their TAFs.
	 */
	public static String getUrlForInitialTimeSlider(double east, double west, double north, double south) {
		return getUrlForInitial(east, west, north, south) + sliderTime();
	}

	public static String getUrlForSigmets(double north, double west, double east, double south, int altitude) {
		return baseUrl + "airsigmets?" + area(north, west, east, south) + "&fl=" + altitude + sliderTime();
	}

	/**
	 * The outline of a FIR.
	 */
	public static String getUrlForSigmetsWitFirCode(String firCode) {
		return baseUrl + "fir?id=" + Uri.encode(firCode);
	}

	/**
	 * PIREPs in the area; AIREPs too while the setting under airepKey is on.
	 */
	public static String getUrlForPireps(SharedPreferences settings, String airepKey, double north, double west, double east, double south) {
		return baseUrl + "pireps?" + area(north, west, east, south) + "&airep=" + settings.getBoolean(airepKey, true);
	}

	public static String getUrlForCloudsNIce(double north, double west, double east, double south, int altitude) {
		return baseUrl + "cloudice?" + area(north, west, east, south) + "&fl=" + altitude + sliderTime();
	}

	public static String getUrlForWind(double north, double west, double east, double south, int altitude) {
		return baseUrl + "wind?" + area(north, west, east, south) + "&fl=" + altitude + sliderTime();
	}

	/**
	 * Wind, temperature and humidity at the position, at the sliders' altitude and time.
	 */
	public static String getUrlForAltTimeSliders(double lat, double lon) {
		return baseUrl + "slider?lat=" + lat + "&lon=" + lon + "&fl=" + GlobalAccess.getInstance().getSliderAltitudeLevel() + sliderTime();
	}

	public static String getUrlForPirepDetail(String id) {
		return baseUrl + "pireps/detail?id=" + Uri.encode(id);
	}

	/**
	 * The SIGMETs and AIRMETs at the position in force between from and to.
	 */
	public static String getUrlForSigmetDetail(double lat, double lon, String from, String to) {
		return baseUrl + "airsigmets/detail?lat=" + lat + "&lon=" + lon + "&from=" + Uri.encode(from) + "&to=" + Uri.encode(to);
	}

	/**
	 * The radar pictures of the stations; the same URL RadarLoader builds.
	 */
	public static String getUrlForRadar(String commaSeparatedStations) {
		return baseUrl + "radar/urls?C=" + commaSeparatedStations;
	}

	/**
	 * Webcams near the station picked last ("lat,,lon" in GlobalAccess).
	 */
	public static String getUrlForWebcam() {
		String[] latLng = GlobalAccess.getInstance().getStationLatLngForWebcam().split(",,");
		return baseUrl + "webcams?lat=" + latLng[0] + "&lon=" + latLng[1];
	}

	/**
	 * Stations whose code or name starts with the text.
	 */
	public static String getUrlForSearchStations(String text) {
		return baseUrl + "stations/search?q=" + Uri.encode(text);
	}

	/**
	 * The map tile pattern; String.format fills in zoom, x and y.
	 */
	public static String getMapTileUrl() {
		return baseUrl + "tiles/%d/%d/%d.png";
	}
}
