/*
 * Runs one weather fetch off the UI thread, chosen by the task type passed to execute, and hands
 * the parsed result to a UIUpdaterService when it finishes. doInBackground stores the result in
 * the field for its type. Station details and radar go through the WeatherLoader subclasses, while
 * PIREP, SIGMET and slider data are fetched with ServiceHandler and parsed with Gson.
 * onPostExecute reads taskType and that same field back, so the two methods share state through
 * the fields. Failures are printed and swallowed, leaving the field null, and the callback still
 * fires with that null.
 */
package com.peltemex.skymet.weatherloaders;

import android.os.AsyncTask;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.peltemex.skymet.businessobjects.AirsigmetDetailObj;
import com.peltemex.skymet.businessobjects.PirepDetailsObj;
import com.peltemex.skymet.businessobjects.SigmetDetailObj;
import com.peltemex.skymet.businessobjects.SliderObj;
import com.peltemex.skymet.businessobjects.StationWeather;
import com.peltemex.skymet.businessobjects.WeatherSummary;
import com.peltemex.skymet.businessobjects.deserializer.PirepDetailsDeserializer;
import com.peltemex.skymet.businessobjects.radar.Radars;
import com.peltemex.skymet.interfaces.UIUpdaterService;
import com.peltemex.skymet.service_handler.ServiceHandler;
import com.peltemex.skymet.utils.Enums;
import com.peltemex.skymet.utils.GlobalAccess;
import com.peltemex.skymet.utils.SearchCriteria;
import com.peltemex.skymet.utils.UrlUtilClass;
import com.peltemex.skymet.utils.Utils;

public class AsyTaskGlobal extends AsyncTask<Enums.TaskType, WeatherSummary, Void> {

	SearchCriteria searchCriteria;
	UIUpdaterService uiUpdater;
	StationWeather stationWeather;
	Radars radars;
	Enums.TaskType taskType;
	PirepDetailsObj pirepDetailsObj;
	SigmetDetailObj sigmetDetailObj;
	AirsigmetDetailObj airsigmetDetailObj;
	SliderObj sliderObj;
	private GlobalAccess globalAccess = GlobalAccess.getInstance();
	/**
	 * True from onPreExecute until onPostExecute, which both run on the UI thread, so callers can
	 * check whether this task is still in flight.
	 */
	public boolean isRunning = false;

	public AsyTaskGlobal(SearchCriteria searchCriteria, UIUpdaterService uiUpdater) {
		this.searchCriteria = searchCriteria;
		this.uiUpdater = uiUpdater;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		isRunning = true;
	}

	@Override
	protected Void doInBackground(Enums.TaskType... type) {

		// Only the first argument is used. A null one falls back to LOAD_INITIAL_CONDITIONS, which
		// loads nothing and gets no callback.
		taskType = type[0];
		if (taskType == null)
			taskType = Enums.TaskType.LOAD_INITIAL_CONDITIONS;

		if (taskType == Enums.TaskType.LOAD_INITIAL_CONDITIONS
				|| taskType == Enums.TaskType.LOAD_METAR_AND_TAF
				|| taskType == Enums.TaskType.LOAD_NOTAM) {
			// nothing is loaded for these task types
		} else if (taskType == Enums.TaskType.LOAD_STATION_DETAILS) {
			try {
				// The loader returns an Object, and its task type makes it parse the response as a
				// weather object, hence this cast.
				stationWeather = (StationWeather) new StationDetailsLoader().getWeatherDetails(searchCriteria, uiUpdater);
			} catch (Exception e) {
				e.printStackTrace();
			}

		} else if (taskType == Enums.TaskType.LOAD_RADAR) {
			try {
				radars = (Radars) new RadarLoader().getWeatherDetails(searchCriteria, uiUpdater);
			} catch (Exception e) {
				e.printStackTrace();
			}

		} else if (taskType == Enums.TaskType.LOAD_WIND) {
			// nothing is loaded for wind
		} else if (taskType == Enums.TaskType.LOAD_PIREP_DETAILS) {
			try {
				// The PIREP id is read from the GlobalAccess singleton, so it must be set before
				// this task runs. A null response skips parsing and leaves pirepDetailsObj null.
				String response = ServiceHandler.getResponseFor(UrlUtilClass.getUrlForPirepDetail(globalAccess.getPirepId()));
				if (response != null) {
					GsonBuilder builder = new GsonBuilder();
					// Dates in the JSON must read as month/day/two-digit year with a 12-hour clock
					// and an AM/PM marker. Any other layout makes parsing throw, and the catch
					// below swallows it.
					builder.setDateFormat("M/d/yy hh:mm a");
					builder.registerTypeAdapter(PirepDetailsObj.class, new PirepDetailsDeserializer());

					Gson gson = builder.create();
					pirepDetailsObj = gson.fromJson(response, PirepDetailsObj.class);

				}

			} catch (Exception e) {
				e.printStackTrace();
			}

		} else if (taskType == Enums.TaskType.LOAD_SIMET_DETAILS) {
			try {
				// The current date and time is passed for both time arguments, and the position is
				// the station location held in GlobalAccess.
				String response = ServiceHandler.getResponseFor(UrlUtilClass.getUrlForSigmetDetail(globalAccess.getStationLatLng().latitude, globalAccess.getStationLatLng().longitude, Utils.getCurrentDateAndTime(), Utils.getCurrentDateAndTime()));
				if (response != null) {
					GsonBuilder builder = new GsonBuilder();
					builder.setDateFormat("M/d/yy hh:mm a");

					builder.registerTypeAdapter(AirsigmetDetailObj.class, new AirsigmetDetailObj.AirsigmetDetailObjDeserializer());

					Gson gson = builder.create();
					airsigmetDetailObj = gson.fromJson(response, AirsigmetDetailObj.class);

				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if (taskType == Enums.TaskType.LOAD_ALTTIME_SLIDERS) {
			try {
				// Queries at the map center held in GlobalAccess, not at the station location.
				String response = ServiceHandler.getResponseFor(UrlUtilClass.getUrlForAltTimeSliders(globalAccess.getMapCenter().latitude, globalAccess.getMapCenter().longitude));
				if (response != null) {
					GsonBuilder builder = new GsonBuilder();
					builder.setDateFormat("M/d/yy hh:mm a");

					Gson gson = builder.create();
					sliderObj = gson.fromJson(response, SliderObj.class);

				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return null;
	}

	@Override
	protected void onProgressUpdate(WeatherSummary... values) {
		super.onProgressUpdate(values);
	}

	@Override
	protected void onPostExecute(Void result) {
		super.onPostExecute(result);
		isRunning = false;
		// Without an updater the results are dropped, and task types that load nothing get no
		// callback either.
		if (uiUpdater != null)
			if (taskType == Enums.TaskType.LOAD_STATION_DETAILS) {
				// A nonzero app widget id routes the station result to the widget callback with
				// that id. A zero id or null criteria means the ordinary callback.
				if (searchCriteria != null && searchCriteria.getAppWidgetId() != 0) {
					uiUpdater.onCompleteResponseLoadingWidget(stationWeather, searchCriteria.getAppWidgetId());
				} else {
					uiUpdater.onCompleteResponseLoading(stationWeather);
				}

			} else if (taskType == Enums.TaskType.LOAD_RADAR) {
				uiUpdater.onCompleteResponseLoading(radars);
			} else if (taskType == Enums.TaskType.LOAD_PIREP_DETAILS) {
				uiUpdater.onCompleteResponseLoading(pirepDetailsObj);
			} else if (taskType == Enums.TaskType.LOAD_SIMET_DETAILS) {
				uiUpdater.onCompleteResponseLoading(airsigmetDetailObj);
			} else if (taskType == Enums.TaskType.LOAD_ALTTIME_SLIDERS) {
				uiUpdater.onCompleteResponseLoading(sliderObj);
			}
	}

}
