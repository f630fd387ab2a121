/*
 * Mutable holder for one wind data set: the date, deltaLat, deltaLon and level strings as public
 * fields, plus a list of WindForecast entries that starts out empty.
 */
package com.peltemex.skymet.service_handler;

import com.peltemex.skymet.businessobjects.taf.WindForecast;

import java.util.ArrayList;

public class Wind {
	public String date;
	public String deltaLat;
	public String deltaLon;
	public String level;
	
	public ArrayList<WindForecast> forecasts = new ArrayList<WindForecast>();
	
	public Wind(){}
}
