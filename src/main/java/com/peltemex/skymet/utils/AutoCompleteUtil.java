package com.peltemex.skymet.utils;

import com.peltemex.skymet.businessobjects.SearchDetails;

import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AutoCompleteUtil {
	/**
	 * input must not be null. Returns null for inputs of 2 characters or fewer, on network errors
	 * or for a body that is not a JSON object, without touching GlobalAccess.
	 */
	public static ArrayList<SearchDetails> autocomplete(String input) {
		ArrayList<SearchDetails> resultList = null;

		HttpURLConnection conn = null;
		StringBuilder jsonResults = new StringBuilder();
		if (input.length() > 2) {
			try {
				String url = UrlUtilClass.getUrlForSearchStations(input);
				conn = (HttpURLConnection) new URL(url).openConnection();
				// Reads with the platform default charset.
				InputStreamReader in = new InputStreamReader(conn
						.getInputStream());
				// Load the results into a StringBuilder
				int read;
				char[] buff = new char[1024];
				while ((read = in.read(buff)) != -1) {
					jsonResults.append(buff, 0, read);
				}
			} catch (MalformedURLException e) {
				e.printStackTrace();

				// Network failures leave the shared autocomplete list unchanged.
				return null;
			} catch (IOException e) {
				e.printStackTrace();

				return null;
			} finally {
				if (conn != null) {
					conn.disconnect();
				}
			}

			// If the top-level parse fails, resultList stays null and null is returned.
			try {
				// Create a JSON object hierarchy from the results
				JSONObject jsonObj = new JSONObject(jsonResults.toString());
				// Created before extraction, so an array that fails partway keeps the entries
				// added before the failure.
				resultList = new ArrayList<SearchDetails>();
				try {
					// Extract the stations from the results
					JSONArray searchStationArray = jsonObj
							.getJSONArray("searchStation");
					for (int i = 0; i < searchStationArray.length(); i++) {

						String stationCode = searchStationArray.getJSONObject(i)
								.getString("c");
						String cityName = searchStationArray.getJSONObject(i)
								.getString("n");
						String countryName = searchStationArray.getJSONObject(i)
								.getString("ctry");
						String lat = searchStationArray.getJSONObject(i)
								.getString("lat");
						String lng = searchStationArray.getJSONObject(i)
								.getString("lon");
						// Constructor order is country before city.
						resultList.add(new SearchDetails(stationCode,
								countryName, cityName, lat, lng));
					}
				} catch (Exception e) {
					// A single result comes as an object instead of an array
					JSONObject searchStationObject = jsonObj
							.getJSONObject("searchStation");
					String stationCode = searchStationObject.getString("c");
					String cityName = searchStationObject.getString("n");
					String countryName = searchStationObject.getString("ctry");
					String lat = searchStationObject.getString("lat");
					String lng = searchStationObject.getString("lon");
					resultList.add(new SearchDetails(stationCode, countryName,
							cityName, lat, lng));
				}
			} catch (JSONException e) {
				e.printStackTrace();
				if (resultList == null)
					return null;
			}

			// Runs after every parse that got past the top level, so the shared list may be set
			// to a partial list.
			GlobalAccess.getInstance().setAutoArrList(resultList);

		}
		return resultList;
	}
}
