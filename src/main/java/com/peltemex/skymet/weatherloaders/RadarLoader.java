package com.peltemex.skymet.weatherloaders;

import android.net.Uri;

import com.peltemex.skymet.utils.Enums;
import com.peltemex.skymet.utils.SearchCriteria;

/**
 * An implementation of {@link WeatherLoader}, which fetches radar information for the given stations
 */
public class RadarLoader extends WeatherLoader {

	/**
	 * LOAD_RADAR makes getWeatherDetails parse the response with createRadarObject.
	 */
	protected Enums.TaskType getTaskType() {
		taskType = Enums.TaskType.LOAD_RADAR;
		return taskType;
	}

	protected Uri.Builder buildSearchQuery(SearchCriteria searchCriteria) {
		Uri.Builder builder = new Uri.Builder();
		builder.path("radar/urls");
		// Uri.Builder encodes the commas in the station list as %2C. WeatherLoader turns them back
		// into commas before sending.
		builder.appendQueryParameter("C", searchCriteria.getCommaSeparatedStations());
		System.out.println("uri:: " + builder);
		return builder;
	}

}
