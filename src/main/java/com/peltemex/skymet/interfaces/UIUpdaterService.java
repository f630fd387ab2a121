/*
 * UI callbacks for loaded responses, passed untyped, with one variant tagged by an app widget id,
 * plus showing a station and positioning a map.
 */
package com.peltemex.skymet.interfaces;

import com.peltemex.skymet.businessobjects.WeatherSummary;

public interface UIUpdaterService {
	void onCompleteResponseLoading(Object response);
	void onCompleteResponseLoadingWidget(Object response, int appWidgetId);
	void showStation(WeatherSummary stationData);
	void positionMap();
}
