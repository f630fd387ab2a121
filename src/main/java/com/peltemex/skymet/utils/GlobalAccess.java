/*
 * Process-wide singleton that holds state shared between screens: METAR and TAF texts, airport
 * name, station and map coordinates, slider levels, a pirep id, weather details and autocomplete
 * search results. Callers use getInstance and plain setters and getters, none of them
 * synchronized, so the last write wins. Fields keep Java defaults until set: strings and LatLngs
 * are null, time_level is 0 and the boolean is false. resultList is the one exception and starts
 * as an empty list.
 */
package com.peltemex.skymet.utils;

import com.google.android.gms.maps.model.LatLng;
import com.peltemex.skymet.businessobjects.SearchDetails;

import java.util.ArrayList;
import java.util.HashMap;

public class GlobalAccess {

	/**
	 * Created eagerly during class initialization, which the JVM runs once, so every caller of
	 * getInstance receives the same object.
	 */
	private static GlobalAccess instance = new GlobalAccess();
	private boolean should_it_be_pointed_to_newlocation;
	private String id_pirep;
	private String altitude_level;
	private String issued_metar;
	private String metar_raw;
	private String issued_taf;
	private String raw_taf;
	private String airport_name;
	private String service_call;
	private String lat;
	private String lng;
	private String latlon_webcam;
	/**
	 * weatherDetails, time_level, latLng, latLngMapCenter and resultList are package-private, so
	 * classes in this package can read or write them without going through the accessors.
	 */
	ArrayList<HashMap<String, String>> weatherDetails;
	private String other_info_left;
	private String other_info_right;

	int time_level;

	LatLng latLng;
	LatLng latLngMapCenter;

	/**
	 * Starts empty rather than null and is replaced wholesale by setAutoArrList.
	 */
	ArrayList<SearchDetails> resultList = new ArrayList<SearchDetails>();

	private GlobalAccess() {
	}

	public static GlobalAccess getInstance() {
		return instance;
	}

	public void setSliderTimeLevel(int level) {
		time_level = level;
	}

	public int getSliderTimeLevel() {
		return time_level;
	}

	/**
	 * Kept as decimal text: 3000 is stored as "3000", and the getter returns null until this is
	 * called.
	 */
	public void setSliderAltitudeLevel(int altitude) {
		altitude_level = Integer.toString(altitude);
	}

	public String getSliderAltitudeLevel() {
		return altitude_level;
	}

	public void setPirepId(String id) {
		id_pirep = id;
	}

	/**
	 * setPirepId must have been called first, otherwise split is invoked on null. Returns the text
	 * before the first comma: "123,abc" gives "123", and a string with no comma comes back whole.
	 */
	public String getPirepId() {
		return id_pirep.split(",")[0];
	}

	public void setWeatherDetails(ArrayList<HashMap<String, String>> weatherDetails) {
		this.weatherDetails = weatherDetails;
	}

	public ArrayList<HashMap<String, String>> getWeatherDetails() {
		return weatherDetails;
	}

	public String getOtherInfoLeft() {
		return other_info_left;
	}

	public void setOtherInfoLeft(String otherInfo) {
		other_info_left = otherInfo;
	}

	public void setOtherInfoRight(String otherInfo) {
		other_info_right = otherInfo;
	}

	public String getOtherInfoRight() {
		return other_info_right;
	}

	public void setIssuedMetar(String metar) {
		issued_metar = metar;
	}

	public String getIssuedMetar() {
		return issued_metar;
	}

	public void setMetarRaw(String metarRaw) {
		metar_raw = metarRaw;
	}

	public String getMetarRaw() {
		return metar_raw;
	}

	public void setIssuedTaf(String taf) {
		issued_taf = taf;
	}

	public String getIssuedTaf() {
		return issued_taf;
	}

	public void setTafRaw(String raw) {
		raw_taf = raw;
	}

	public String getTafRaw() {
		return raw_taf;
	}

	public void setAirportName(String airport) {
		airport_name = airport;
	}

	public String getAirportName() {
		return airport_name;
	}

	public void setShouldMapBePointedToNewLocation(boolean booleanValue) {
		should_it_be_pointed_to_newlocation = booleanValue;
	}

	public boolean getShouldMapBePointedToNewLocation() {
		return should_it_be_pointed_to_newlocation;
	}

	/**
	 * "12.5" and "-80" give LatLng(12.5, -80). Non-numeric text throws NumberFormatException and
	 * null throws NullPointerException. LatLng clamps latitude to [-90, 90] and wraps longitude
	 * into [-180, 180).
	 */
	public void setStationLatLng(String latitude, String longitude) {
		latLng = new LatLng(Double.parseDouble(latitude),
				Double.parseDouble(longitude));
	}

	/**
	 * Writes the same field as setStationLatLng, so whichever was called last decides
	 * getStationLatLng.
	 */
	public void setStationLocation(LatLng locationLatLng) {
		latLng = locationLatLng;
	}

	public LatLng getStationLatLng() {
		return latLng;
	}

	public void setMapCenter(LatLng mapCenter) {
		latLngMapCenter = mapCenter;
	}

	public LatLng getMapCenter() {
		return latLngMapCenter;
	}

	public void setShouldAnyServiceBeCalledOnRestart(String serviceID) {
		service_call = serviceID;
	}

	public String getShouldAnyServiceBeCalledOnRestart() {
		return service_call;
	}

	public void setStationLatLngForWebcam(String latlon) {
		latlon_webcam = latlon;
	}

	/**
	 * Prints the value to standard output on every call.
	 */
	public String getStationLatLngForWebcam() {
		System.out.println("webcam " + latlon_webcam);
		return latlon_webcam;
	}

	/**
	 * Stores the given reference as is, so later changes to that list are visible through
	 * getAutoArrList.
	 */
	public void setAutoArrList(ArrayList<SearchDetails> searchResults) {
		resultList = searchResults;
	}

	public ArrayList<SearchDetails> getAutoArrList() {
		return resultList;
	}
}
