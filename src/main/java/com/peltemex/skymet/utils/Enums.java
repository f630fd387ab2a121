/*
 * Groups four nested enums naming task kinds, display views, flight-rule categories and info
 * sections. Callers refer to them as Enums.TaskType and so on.
 */
package com.peltemex.skymet.utils;

public class Enums {

	public static enum TaskType {
		LOAD_INITIAL_CONDITIONS, LOAD_METAR_AND_TAF, LOAD_STATION_DETAILS, LOAD_RADAR, LOAD_NOTAM, LOAD_WIND, LOAD_PIREP_DETAILS, LOAD_SIMET_DETAILS, LOAD_ALTTIME_SLIDERS
	}

	public static enum ViewType {
		RAW_DATA_VIEW, DECODED_DATA_VIEW, RADAR_VIEW, NOTAM_VIEW, WEBCAM_VIEW, PIREP_DETAILS_VIEW, SIGMET_DETAILS_VIEW, SLIDER_VIEW
	}

	/**
	 * ordinal() and values() follow declaration order, so NO_DATA is 0 and VFR is 4. Reordering
	 * these changes any stored or compared ordinals.
	 */
	public static enum FlightRules {
		NO_DATA, LIFR, IFR, MVFR, VFR
	};
	
	public static enum InfoType{
		STATION_INFO,
		METAR_INFO,
		TAF_INFO,
		RUNWAY_INFO
	};
}
