package com.peltemex.skymet.utils;

/**
 * What a station load asks for: the stations, comma separated, and the app widget that asked (0
 * when the request does not come from a widget).
 */
public class SearchCriteria {

	private String commaSeparatedStations;
	private int appWidgetId;

	public String getCommaSeparatedStations() {
		return commaSeparatedStations;
	}

	public void setCommaSeparatedStations(String commaSeparatedStations) {
		this.commaSeparatedStations = commaSeparatedStations;
	}

	public int getAppWidgetId() {
		return appWidgetId;
	}

	public void setAppWidgetId(int appWidgetId) {
		this.appWidgetId = appWidgetId;
	}
}
