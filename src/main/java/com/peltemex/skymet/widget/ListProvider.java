/*
 * Feeds the widget's TAF forecast list. WidgetService builds one factory, and each time the host
 * calls onDataSetChanged it takes the forecast list, time zone and DST from the static station in
 * WidgetProvider. getCount and getViewAt then read that data and turn each forecast into a row
 * with a period, a flight-rule icon, wind, visibility, clouds, weather and temperature. A station
 * without a TAF, or with an empty forecast list, gives zero rows. Each row carries a fill-in
 * intent with its position, which the host merges into the click template that WidgetProvider sets
 * on the list.
 */
package com.peltemex.skymet.widget;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;

import com.peltemex.skymet.Decoder.TafDecoder;
import com.peltemex.skymet.R;
import com.peltemex.skymet.businessobjects.taf.Forecast;
import com.peltemex.skymet.commonfunctions.DecodedViewCreator;
import com.peltemex.skymet.persistance.PreferenceManager;
import com.peltemex.skymet.utils.Enums;

import java.util.ArrayList;

public class ListProvider implements RemoteViewsService.RemoteViewsFactory
{
    private static String TAG = ListProvider.class.getName();
    /**
     * Starts empty, so getCount returns 0 until onDataSetChanged first runs.
     */
    private ArrayList<Forecast> forecasts = new ArrayList<Forecast>();

    private Context context = null;
    private PreferenceManager preferenceManager;

    /**
     * Set in populateListItem and passed on to period and temperature formatting; both keep their
     * last values when the station has no forecasts.
     */
    public String timeZone;
    public String dst;


    public ListProvider(Context context, Intent intent) {
        this.context = context;
        preferenceManager = new PreferenceManager(context);
    }


    private void populateListItem() {

        Log.e(TAG, "populateListItem");
        // Any of three cases (no station, a station without a TAF, or an empty forecast list)
        // resets the rows to an empty list.
        if (WidgetProvider.stationWeather != null && WidgetProvider.stationWeather.taf != null && WidgetProvider.stationWeather.taf.forecast.size() > 0) {

            dst = WidgetProvider.stationWeather.dst;
            timeZone = WidgetProvider.stationWeather.timeZone;

            // Plain reference assignment, so the rows are the same list object the station holds,
            // not a copy.
            this.forecasts = WidgetProvider.stationWeather.taf.forecast;
        } else {
            this.forecasts = new ArrayList<Forecast>();
        }
    }

    @Override
    public int getCount() {
        return forecasts.size();
    }

    @Override
    public RemoteViews getViewAt(int position) {
        RemoteViews remoteView = new RemoteViews(
                context.getPackageName(), R.layout.widget_list_row);


        Forecast forecast = null;
        // A position at or past the end leaves forecast null, and the row is still built with null
        // passed on to the decoders.
        if (position < forecasts.size())
            forecast = forecasts.get(position);

        if (forecast == null) {
            Log.e(TAG, "forecast null****** " +
                    "\nposition : " + position +
                    "\nsize : " + forecasts.size());
        }

        String issuedAt = DecodedViewCreator.createPeriod(forecast,
                preferenceManager.getPreferences(), timeZone, dst);

        remoteView.setTextViewText(R.id.txt_issued_at, issuedAt);

        // Resource 0 means no image; it stays 0 for a null forecast or a NO_DATA rule.
        int flightRuleDrawableResId = 0;
        if (forecast != null) {

            Enums.FlightRules flightRules = forecast.getFlightRule();
            if (flightRules != Enums.FlightRules.NO_DATA)
                flightRuleDrawableResId = DecodedViewCreator.getFlightRule(flightRules);
        }

        remoteView.setImageViewResource(R.id.iv_flight_rule,
                flightRuleDrawableResId);


        // Utils.getData turns a decoder result that is null, empty or contains "--" into "Not
        // Available".
        String wind = Utils.getData(TafDecoder.getTafWind(forecast, DecodedViewCreator.COMA));
        remoteView.setTextViewText(R.id.txt_wind, wind);

        String visibility = Utils.getData(TafDecoder.getTafVisibility(forecast, preferenceManager.getPreferences(), DecodedViewCreator.COMA));
        remoteView.setTextViewText(R.id.txt_visibility, visibility);

        String clouds = Utils.getData(TafDecoder.getTafClouds(forecast, DecodedViewCreator.COMA));
        remoteView.setTextViewText(R.id.txt_cloud, clouds);

        String weather = Utils.getData(TafDecoder.getTafWeather(forecast, DecodedViewCreator.COMA));
        remoteView.setTextViewText(R.id.txt_weather, weather);


        String temperature = Utils.getData(TafDecoder.getTafTemp(forecast, preferenceManager.getPreferences(), timeZone, dst, DecodedViewCreator.COMA));
        remoteView.setTextViewText(R.id.txt_temp, temperature);


        // Only the position goes into the fill-in; the host merges it with the list's
        // PendingIntent template, which opens the station view.
        Bundle extras = new Bundle();
        extras.putInt("key_position", position);
        Intent fillInIntent = new Intent();
        fillInIntent.putExtras(extras);
        remoteView.setOnClickFillInIntent(R.id.root_layout, fillInIntent);

        return remoteView;
    }

    @Override
    public void onCreate() {
    }

    @Override
    public RemoteViews getLoadingView() {
        // Null lets the host show its default loading view.
        return null;
    }

    @Override
    public int getViewTypeCount() {
        return 1;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public void onDataSetChanged() {
        // The host calls this when the factory is first set up and after
        // notifyAppWidgetViewDataChanged, which WidgetProvider.updateListView issues, so this is
        // where the rows are refreshed.
        populateListItem();
    }

    @Override
    public void onDestroy() {
    }

}
