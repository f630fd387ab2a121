package com.peltemex.skymet.loaders;

import android.text.format.DateUtils;

import com.google.gson.Gson;
import com.peltemex.skymet.application.MyApplication;
import com.peltemex.skymet.businessobjects.FAANotamsResponse;
import com.peltemex.skymet.businessobjects.Notam;
import com.peltemex.skymet.service_handler.ServiceHandler;
import com.peltemex.skymet.utils.UrlUtilClass;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.TimeZone;

/**
 * Loads the NOTAMs of a station from the data server, on the caller's worker thread, and keeps
 * those in force within the stored period (All, 24hrs or 48hrs from now).
 */
public class FAANotamsLoader {

	/**
	 * Hands each kept NOTAM to the listener as it goes and returns them all with the server's
	 * update time; null when the server can't be read. report asks for the report form, whose
	 * texts hold the NOTAM message alone. isPullToRefresh changes nothing here: the caller decides
	 * what to do with the NOTAMs handed on.
	 */
	public FAANotamsResponse getNotams(String station, NotamItemListener listener, boolean isPullToRefresh, boolean report) {
		String response = ServiceHandler.getResponseFor(UrlUtilClass.getBaseUrl() + "notams?C=" + station + "&report=" + (report ? 1 : 0));
		try {
			FAANotamsResponse faaNotamsResponse = new Gson().fromJson(response, FAANotamsResponse.class);
			if (faaNotamsResponse == null)
				return null;
			String period = new PreferenceLoader(MyApplication.context).getNotamsPeriodPreference();
			long limit = System.currentTimeMillis() + (period.equals("24hrs") ? 24 : 48) * DateUtils.HOUR_IN_MILLIS;
			SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm 'UTC'");
			format.setTimeZone(TimeZone.getTimeZone("UTC"));
			ArrayList<Notam> notams = new ArrayList<Notam>();
			for (Notam notam : faaNotamsResponse.notamsList) {
				// a NOTAM starting after the period is left out
				if (period.equals("All") || format.parse(notam.startTimeString).getTime() < limit) {
					notams.add(notam);
					listener.onNotamsItemFound(notam);
				}
			}
			faaNotamsResponse.notamsList = notams;
			faaNotamsResponse.responseString = response;
			return faaNotamsResponse;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
