/*
 * Turns JSON response text into Gson-built maps and model objects. Each method creates its own
 * Gson or JsonParser, and no instance state is kept. The list-based parsers expect a top-level
 * object whose entry holds an array. When there are several keys, the value kept is whichever
 * comes last in HashMap iteration order, which need not be document order. Exceptions are caught
 * and null returned in parseSummaryJsonString and parseMetarTafJsonString. parseJsonArrayString
 * and the top-level parse in the two create methods let exceptions propagate.
 */
package com.peltemex.skymet.utils;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.peltemex.skymet.businessobjects.Notam;
import com.peltemex.skymet.businessobjects.StationWeather;
import com.peltemex.skymet.businessobjects.radar.Radars;
import com.peltemex.skymet.commonfunctions.CommonFunctions;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;

public class JsonResponseParser {

	public JsonResponseParser() {
	}

	/**
	 * Reads a flat object into string pairs. A nested object or array as a value makes Gson throw
	 * JsonSyntaxException.
	 */
	private HashMap<String, String> parseJsonString(String jsonString) {
		HashMap<String, String> responseMap = null;
		Type mapType = new TypeToken<HashMap<String, String>>() {
		}.getType();
		Gson gson = new Gson();
		responseMap = gson.fromJson(jsonString, mapType);
		return responseMap;
	}

	/**
	 * {"metar":[{"a":"1"}]} yields a one-element list holding {"a":"1"}. An empty object yields
	 * null. Malformed text throws out of this method uncaught.
	 */
	public ArrayList<HashMap<String, String>> parseJsonArrayString(
			String jsonStr) {
		ArrayList<HashMap<String, String>> ret = null;
		HashMap<String, ArrayList<HashMap<String, String>>> responseMap = null;
		Type mapType = new TypeToken<HashMap<String, ArrayList<HashMap<String, String>>>>() {
		}.getType();
		Gson gson = new Gson();
		responseMap = gson.fromJson(jsonStr, mapType);

		if (responseMap != null) {
			// Each key overwrites ret, so with several keys only the one iterated last survives.
			for (String key : responseMap.keySet()) {
				ret = responseMap.get(key);
			}
		}
		return ret;
	}

	public ArrayList<HashMap<String, String>> parseSummaryJsonString(
			String jsonString) {
		// Writes the whole input to standard output before parsing.
		System.out.println("json" + jsonString);
		ArrayList<HashMap<String, String>> ret = null;
		HashMap<String, ArrayList<HashMap<String, String>>> responseMap = null;
		Type mapType = new TypeToken<HashMap<String, ArrayList<HashMap<String, String>>>>() {
		}.getType();
		Gson gson = new Gson();
		// Same result as parseJsonArrayString, except that any parse failure is printed and null
		// is returned.
		try {
			responseMap = gson.fromJson(jsonString, mapType);
			if (responseMap != null) {
				for (String key : responseMap.keySet()) {
					ret = responseMap.get(key);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return ret;
	}

	/**
	 * Returns the first element of the array under the key iterated last:
	 * {"data":[{"metar":{"raw":"x"}}]} gives {"metar":{"raw":"x"}}. An empty array makes get(0)
	 * throw IndexOutOfBoundsException, which is caught, and the result is null.
	 */
	public HashMap<String, HashMap<String, String>> parseMetarTafJsonString(
			String jsonString) {
		HashMap<String, HashMap<String, String>> responseMap = null;
		ArrayList<HashMap<String, HashMap<String, String>>> listData = null;
		Type mapType = new TypeToken<HashMap<String, ArrayList<HashMap<String, HashMap<String, String>>>>>() {
		}.getType();
		Gson gson = new Gson();
		try {
			HashMap<String, ArrayList<HashMap<String, HashMap<String, String>>>> dataMap = gson
					.fromJson(jsonString, mapType);
			if (dataMap != null) {
				for (String key : dataMap.keySet()) {
					listData = dataMap.get(key);
				}
			}
			if (listData != null) {
				responseMap = listData.get(0);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return responseMap;
	}

	public HashMap<Integer, Notam> parseNotamJsonString(String jsonString) {
		HashMap<String, String> responseMap = parseJsonString(jsonString);
		HashMap<Integer, Notam> notamMap = new HashMap<Integer, Notam>();

		return notamMap;
	}

	/**
	 * Returns null for null input or when "stationWeather" is absent. The top-level parse sits
	 * outside the try, so text that is not a JSON object throws out of this method, while failures
	 * in building StationWeather are only printed.
	 */
	public StationWeather createWeatherObject(String weatherString) {
		StationWeather weatherObj = null;
		JsonParser jsonParser = new JsonParser();
		if (weatherString != null) {
			JsonObject jsonObject = jsonParser.parse(weatherString)
					.getAsJsonObject();
			JsonObject wObject = null;
			try {
				if (jsonObject.get("stationWeather") != null) {
					wObject = jsonObject.get("stationWeather")
							.getAsJsonObject();
					weatherObj = new StationWeather(wObject);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return weatherObj;
	}

	/**
	 * Follows the same pattern as createWeatherObject for the "radarUrls" object. That object is
	 * mapped onto Radars through the converter that CommonFunctions supplies, and a top-level
	 * parse failure is not caught.
	 */
	public Radars createRadarObject(String radarString) {
		Radars radar = null;
		JsonParser jsonParser = new JsonParser();
		if (radarString != null) {
			JsonObject jsonObject = jsonParser.parse(radarString)
					.getAsJsonObject();
			JsonObject jsonObjElement = null;
			try {
				if (jsonObject.get("radarUrls") != null) {
					jsonObjElement = jsonObject.get("radarUrls")
							.getAsJsonObject();
					radar = CommonFunctions.getJsonToObjectCreater().fromJson(
							jsonObjElement, Radars.class);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return radar;
	}
}
