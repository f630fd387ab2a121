package com.peltemex.skymet.weatherloaders;

import android.net.Uri;
import android.util.Log;

import com.peltemex.skymet.interfaces.UIUpdaterService;
import com.peltemex.skymet.utils.Enums;
import com.peltemex.skymet.utils.JsonResponseParser;
import com.peltemex.skymet.utils.SearchCriteria;
import com.peltemex.skymet.utils.UrlUtilClass;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * A loader that fetches weather information from the server and parses it.
 * Each {@link WeatherLoader}'s {@code getWeatherDetails} would be invoked from {@link AsyTaskGlobal}
 */
public abstract class WeatherLoader {
    private static final String TAG = "WeatherLoader";

    SearchCriteria searchCriteria;
    Enums.TaskType taskType;

    /**
     * @see SearchCriteria
     */
    public SearchCriteria getSearchCriteria() {
        return searchCriteria;
    }

    /**
     * @param searchCriteria
     * @see SearchCriteria
     */
    public void setSearchCriteria(SearchCriteria searchCriteria) {
        this.searchCriteria = searchCriteria;
    }

    /**
     * Fetches the response for the query built by {@link #buildSearchQuery(SearchCriteria)} and parses it
     * according to {@link #getTaskType()}. Returns null for task types that are not handled here.
     */
    public Object getWeatherDetails(SearchCriteria searchCriteria, UIUpdaterService uiUpdater) {

        JsonResponseParser jsonResponseParser = new JsonResponseParser();

        // The request runs before the task type is checked. A failed request gives the parser
        // null, which it returns as null.
        String response = getResponseFor(buildSearchQuery(searchCriteria));

        if (getTaskType() == Enums.TaskType.LOAD_INITIAL_CONDITIONS
                || getTaskType() == Enums.TaskType.LOAD_METAR_AND_TAF
                || getTaskType() == Enums.TaskType.LOAD_NOTAM) {
        } else if (getTaskType() == Enums.TaskType.LOAD_STATION_DETAILS) {
            return jsonResponseParser.createWeatherObject(response);
        } else if (getTaskType() == Enums.TaskType.LOAD_RADAR) {
            return jsonResponseParser.createRadarObject(response);
        }

        return null;
    }

    /**
     * Each implementation class would implement it to identify the task type, which decides how {@link #getWeatherDetails} parses the response
     */
    protected abstract Enums.TaskType getTaskType();

    /***
     * Each implementation of this method would prepare the query relevant for the product they would like to fetch from the server.
     * @see RadarLoader
     * @see StationDetailsLoader
     */
    protected abstract Uri.Builder buildSearchQuery(SearchCriteria searchCriteria);

    /**
     * Performs a GET on the base URL plus the built path and query, and returns the body with a
     * newline after every line. Failures are caught and return null, not what was read so far.
     */
    private String getResponseFor(Uri.Builder builder) {
        StringBuilder response = new StringBuilder();
        InputStream inputStream = null;
        HttpURLConnection conn = null;
        try {

            String urlStr = builder.build().toString();
            // This restores literal commas in the comma-separated station list. It also replaces
            // any other %2C in the path or query.
            urlStr = urlStr.replace("%2C", ",");
            // The builder has no scheme or host and the paths have no leading slash, so the base
            // URL must end with the separator.
            URL url = new URL(UrlUtilClass.getBaseUrl() + urlStr);
            Log.e(TAG, "getResponseFor : " + url);
            conn = (HttpURLConnection) url.openConnection();

            conn.addRequestProperty("User-Agent", "Mozilla/5.0 (Windows NT 6.1; WOW64; rv:25.0) Gecko/20100101 Firefox/25.0");

            conn.setDefaultUseCaches(true);
            // Both timeouts are in milliseconds: 40 s to connect and 20 s between reads.
            conn.setConnectTimeout(40000);
            conn.setReadTimeout(20000);
            conn.setRequestMethod("GET");
            conn.setDoInput(true);
            conn.connect();

            // The message itself is discarded. An error status makes getInputStream throw, and the
            // catch below then returns null.
            conn.getResponseMessage();
            inputStream = conn.getInputStream();
            BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"), 8);
            String line = null;
            while ((line = reader.readLine()) != null) {
                // The last line also gets a trailing newline.
                response.append(line+"\n");
            }

        } catch (MalformedURLException e) {
            e.printStackTrace();
            return null;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
            } catch (IOException e) {
                ;
            }
            // Also releases the socket when an error status left the input stream unopened.
            if (conn != null)
                conn.disconnect();
        }

        return response.toString();
    }

}
