/*
 * Shows a station's decoded weather as a fixed list of four rows: station info, METAR, TAF and
 * runways. Each row is inflated anew from its own layout on every getView call. One private method
 * fills each row from the shared StationWeather and SharedPreferences. Unit and time conversions
 * are done by CommonFunctions, and the decoded tables are built by DecodedViewCreator.
 */
package com.peltemex.skymet.adapters;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.peltemex.skymet.Decoder.TafDecoder;
import com.peltemex.skymet.R;
import com.peltemex.skymet.businessobjects.StationWeather;
import com.peltemex.skymet.businessobjects.metar.Metar;
import com.peltemex.skymet.commonfunctions.CommonFunctions;
import com.peltemex.skymet.commonfunctions.DecodedViewCreator;
import com.peltemex.skymet.commonfunctions.StaticValues;
import com.peltemex.skymet.utils.Utils;

public class ListAdapterDecodedDetails extends BaseAdapter {


	LayoutInflater inflater ;
	/**
	 * Unicode degree sign, appended to the wind direction in the runway row.
	 */
	String degree_symbol = "\u00b0";

	public Context context;
	StationWeather stationWeather;
	private SharedPreferences sharedPreferences;

	public ListAdapterDecodedDetails(Context context, StationWeather stationWeather
			, SharedPreferences sharedPreferences) {

		this.context = context;
		this.stationWeather = stationWeather;

		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.sharedPreferences = sharedPreferences;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// convertView is ignored, so every call inflates a fresh row. A position past 3 would
		// return null.
		View infView = null;
		switch (position) {

		case 0:
			infView = inflater.inflate(R.layout.station_weather_info_layout,
					null);

			setStationInfo(infView, stationWeather);

			break;
		case 1:
			infView = inflater.inflate(R.layout.metar_info_layout,
					null);
			setMetarValues(context, infView, stationWeather, sharedPreferences);
			break;
		case 2:
			infView = inflater.inflate(R.layout.taf_info_layout,
					null);
			setTafValues(context, infView, stationWeather,sharedPreferences);

			break;
		case 3:
			infView = inflater.inflate(R.layout.runway_layout,
					null);

			setRunwayInfo(context,infView, stationWeather, sharedPreferences);

			break;

		default:
			break;
		}
		return infView;
	}

	@Override
	public int getCount() {

		// Always four rows, matching the four cases in getView.
		return 4;
	}

	@Override
	public Object getItem(int position) {
		// No backing item objects; rows are built straight from stationWeather.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	/**
	 * Most values go through setData, so missing ones read ": NA". Elevation is converted by
	 * getMeterToFeet, and density and pressure altitude, cast to int, by getFeetToMeeter, each
	 * according to its unit preference. Sun and moon times follow the IS_LOCAL_TIME preference.
	 */
	private void setStationInfo(View infView, StationWeather stationWeather) {

		TextView txtStationName = (TextView) infView
				.findViewById(R.id.txtStationName);
		// Station name and country are set directly, without the ": " prefix or the NA fallback.
		txtStationName.setText(stationWeather.stationName);

		TextView txnCountryName = (TextView) infView
				.findViewById(R.id.txtCountryName);
		txnCountryName.setText(stationWeather.country);

		TextView txtVariation = (TextView) infView
				.findViewById(R.id.txtVariation);
		setData(txtVariation, stationWeather.variation);

		TextView txtTimezone = (TextView) infView
				.findViewById(R.id.txtTimezone);
		setData(txtTimezone, stationWeather.timeZone);

		TextView txtLocalTime = (TextView) infView
				.findViewById(R.id.txtLocalTime);
		setData(txtLocalTime, stationWeather.locTime);

		TextView txtElevation = (TextView) infView
				.findViewById(R.id.txtElevation);
		String elevation = CommonFunctions.getMeterToFeet(
				stationWeather.elevation, sharedPreferences,
				StaticValues.IS_ELEVATION_IN_FEET);
		setData(txtElevation, elevation);

		TextView txtDensityAltitude = (TextView) infView
				.findViewById(R.id.txtDensityAltitude);
		String dAlt = CommonFunctions.getFeetToMeeter(
				(int) stationWeather.dAlt, sharedPreferences,
				StaticValues.IS_ALTITUDE_IN_FEET);
		setData(txtDensityAltitude, dAlt);

		TextView txtPressureAltitude = (TextView) infView
				.findViewById(R.id.txtPressureAltitude);
		String pAlt = CommonFunctions.getFeetToMeeter(
				(int) stationWeather.pAlt, sharedPreferences,
				StaticValues.IS_ALTITUDE_IN_FEET);
		setData(txtPressureAltitude, pAlt);

		TextView txtSunrise = (TextView) infView.findViewById(R.id.txtSunrise);
		String sunrise = CommonFunctions.getSunrise(stationWeather,
				sharedPreferences, StaticValues.IS_LOCAL_TIME);
		setData(txtSunrise, sunrise);

		TextView txtSunset = (TextView) infView.findViewById(R.id.txtSunset);
		String sunset = CommonFunctions.getSunset(stationWeather,
				sharedPreferences, StaticValues.IS_LOCAL_TIME);
		setData(txtSunset, sunset);

		TextView txtMoonrise = (TextView) infView.findViewById(R.id.txtMoonrise);
		String moonrise = CommonFunctions.getMoonrise(stationWeather,
				sharedPreferences, StaticValues.IS_LOCAL_TIME);
		setData(txtMoonrise, moonrise);

		TextView txtMoonset = (TextView) infView.findViewById(R.id.txtMoonset);
		String moonset = CommonFunctions.getMoonset(stationWeather,
				sharedPreferences, StaticValues.IS_LOCAL_TIME);
		setData(txtMoonset, moonset);

		TextView txtMoonPhase = (TextView) infView
				.findViewById(R.id.txtMoonPhase);
		// The " days" suffix means this value is never empty, so it reads NA only if it contains
		// "--".
		setData(txtMoonPhase, stationWeather.mPhaseD + " days");
	}

	private void setData(TextView tv, String value) {
		if (tv == null) {
			return;
		}

		// Null, empty, or any text containing "--" shows ": NA". For example, "1200" becomes ":
		// 1200" and "-- ft" becomes ": NA".
		if (value == null || value.equals("") || value.contains("--")) {
			tv.setText(": NA");
		} else {
			tv.setText(": " + value);
		}
	}

	private void setMetarValues(Context context, View infView,
			StationWeather stationWeather, SharedPreferences sharedPreferences) {
		if (stationWeather == null || stationWeather.metar == null
				|| stationWeather.metar.observationTime == null) {

		} else {
			// Reached only when a METAR with an observation time exists. Otherwise the row keeps
			// its layout as inflated.
			Metar metar = stationWeather.metar;

			// Any failure while filling the row is printed, and the row may stay partly filled.
			try {
				TextView txtIssuedTime = (TextView) infView
						.findViewById(R.id.txtIssuedTime);
				// The observation time is formatted using the station time zone and dst, shown as
				// local time or not according to IS_LOCAL_TIME.
				String issuedTime = CommonFunctions.formatDTZ(
						metar.observationTime, sharedPreferences,
						StaticValues.IS_LOCAL_TIME, stationWeather.timeZone,
						stationWeather.dst);
				txtIssuedTime.setText("issued at " + issuedTime);

                ImageView flightRuleView = (ImageView) infView.findViewById(R.id.iv_flight_rule);

                // The flight rule icon is shown only when a category is known, and removed from
                // the layout otherwise.
                if (metar.flightCategory != null) {
                    flightRuleView.setVisibility(View.VISIBLE);
                    flightRuleView.setImageResource(Utils.getFlightRule(metar.flightCategory));
                } else {
                    flightRuleView.setVisibility(View.GONE);
                }

				LinearLayout tblDecoded = (LinearLayout) infView
						.findViewById(R.id.tblDecodedMetar);

				DecodedViewCreator.createMetarDecodedView(context, tblDecoded,
						metar, sharedPreferences);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	private void setTafValues(Context context, View infView,
			StationWeather stationWeather, SharedPreferences sharedPreferences) {
		if (stationWeather == null || stationWeather.taf == null
				|| stationWeather.taf.issueTime == null) {

		} else {
			// Reached only when a TAF with an issue time exists.
			TextView txtIssuedTime = (TextView) infView
					.findViewById(R.id.txtTafIssuedTime);

			// The issued-at text comes from TafDecoder, with DecodedViewCreator.NEW_LINE as its
			// line separator.
			String issuedTime = TafDecoder.getTafIssuedAt(stationWeather,
					sharedPreferences, DecodedViewCreator.NEW_LINE);
			txtIssuedTime.setText(issuedTime);

			LinearLayout tblDecoded = (LinearLayout) infView
					.findViewById(R.id.tblDecodedTaf);

			DecodedViewCreator.createTafDecodedView(context, tblDecoded,
					stationWeather, sharedPreferences);
		}
	}

	private void setRunwayInfo(Context context, View infView,
			StationWeather stationWeather, SharedPreferences sharedPreferences) {
		TextView tvRunwayWind = (TextView) infView
				.findViewById(R.id.txtRunwayWind);
		// Runway data is checked first. With no runways the row says so, whatever the METAR wind
		// is.
		if (stationWeather.runwayList == null
				|| stationWeather.runwayList.size() <= 0) {
			tvRunwayWind.setText("No runway data available");
		} else {
			if (stationWeather.metar == null
					|| stationWeather.metar.windSpeedKt == null) {
				tvRunwayWind.setText("No wind data available");
			} else {
				String wind = "";
				// For example, direction 270 and speed 15 with no gust give "270° / 15 kts". With
				// gust 25 the text is "270° / 15 kts gusting 25 kts".
				if (stationWeather.metar.windGustKt == null) {
					wind = stationWeather.metar.windDirDegrees + degree_symbol + " / "
							+ stationWeather.metar.windSpeedKt + " kts";
				} else {
					wind = stationWeather.metar.windDirDegrees + degree_symbol + " / "
							+ stationWeather.metar.windSpeedKt + " kts gusting "
							+ stationWeather.metar.windGustKt + " kts";
				}

				tvRunwayWind.setText(wind);
			}
		}
		// The runway table is built in every case, even when the wind line reports missing data.
		LinearLayout runwayLayout = (LinearLayout) infView
				.findViewById(R.id.tblRunwayLinear);
		DecodedViewCreator.createRunwayView(context, runwayLayout,
				stationWeather, sharedPreferences);
	}

}
