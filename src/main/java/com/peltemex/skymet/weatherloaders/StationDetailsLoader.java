package com.peltemex.skymet.weatherloaders;

import android.net.Uri;

import com.peltemex.skymet.utils.Enums;
import com.peltemex.skymet.utils.SearchCriteria;

/**
 * An implementation of {@link WeatherLoader}, which fetches detailed weather information for the given stations
 */
public class StationDetailsLoader extends WeatherLoader {

    /**
     * LOAD_STATION_DETAILS makes getWeatherDetails parse the response with createWeatherObject.
     */
    protected Enums.TaskType getTaskType(){
        taskType = Enums.TaskType.LOAD_STATION_DETAILS;
        return taskType;
    }

    protected Uri.Builder buildSearchQuery(SearchCriteria searchCriteria){
        Uri.Builder builder = new Uri.Builder();
        builder.path("weather/detail");
        // The path is relative. WeatherLoader prefixes the base URL before the request.
        builder.appendQueryParameter("C", searchCriteria.getCommaSeparatedStations());
        return builder;
    }

}
