/*
 * Runs the weather widget for each widget id. A full update builds the layout, wires its clicks,
 * and sets the TAF header and list visibility. It then either fills the METAR fields from a given
 * station or, given none and online, searches the widget's saved ICAO code with progress shown.
 * The loader reports to onCompleteResponseLoadingWidget, which stores the station in the static
 * field ListProvider reads and runs the full update again with it. Refresh, search-result and
 * arrow clicks come back as broadcasts that onReceive routes by action; progress and page flips
 * use partial updates, so the other views stay as they are.
 */
package com.peltemex.skymet.widget;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.peltemex.skymet.Decoder.TafDecoder;
import com.peltemex.skymet.R;
import com.peltemex.skymet.businessobjects.StationWeather;
import com.peltemex.skymet.businessobjects.WeatherSummary;
import com.peltemex.skymet.businessobjects.metar.SkyCondition;
import com.peltemex.skymet.commonfunctions.CommonFunctions;
import com.peltemex.skymet.commonfunctions.DecodedViewCreator;
import com.peltemex.skymet.commonfunctions.StaticValues;
import com.peltemex.skymet.interfaces.UIUpdaterService;
import com.peltemex.skymet.persistance.PreferenceManager;
import com.peltemex.skymet.utils.Enums;
import com.peltemex.skymet.utils.MyLocation;
import com.peltemex.skymet.utils.SearchCriteria;
import com.peltemex.skymet.weatherloaders.AsyTaskGlobal;

public class WidgetProvider extends AppWidgetProvider implements UIUpdaterService {

    private static String TAG = WidgetProvider.class.getName();
    /**
     * Static, so there is one value for every widget id, and ListProvider reads it on each list
     * refresh; it holds the last station passed to onCompleteResponseLoadingWidget.
     */
    public static StationWeather stationWeather;
    /**
     * Saved in onReceive so the loader callback, which gets no context parameter, can run another
     * update.
     */
    private Context context;
    private AsyTaskGlobal weatherLoaderTask;

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        final int N = appWidgetIds.length;

        PreferenceManager preferenceManager = new PreferenceManager(context);

        // Runs before the loop, so a station code saved without a widget id is copied to these ids
        // before each update reads its own code.
        Utils.restoreOldWidgets(preferenceManager, appWidgetIds);

        // Perform this loop procedure for each App Widget that belongs to this provider
        for (int i = 0; i < N; i++) {
            int appWidgetId = appWidgetIds[i];
            // The station is null, so each id starts a load of its saved code; reload is true only
            // for the first id, so the no-internet toast appears at most once per batch.
            onUpdate(context, appWidgetManager, appWidgetId, null, i == 0);
        }
    }

    /**
     * Full update for one widget id. It is called with a null station to start a load, then again
     * from the loader callback with the loaded station; reload only decides whether the
     * no-internet toast shows.
     */
    private void onUpdate(Context context, AppWidgetManager appWidgetManager, int appWidgetId, StationWeather stationWeather, boolean reload) {

        if (context == null)
            return;

        RemoteViews rv = new RemoteViews(context.getPackageName(), R.layout.widget_details);
        addClickListeners(context, rv, appWidgetId, stationWeather);
        PreferenceManager preferenceManager = new PreferenceManager(context);
        // Runs in both branches, so while no station is given the list is hidden and the no-TAF
        // text is shown.
        updateListView(appWidgetManager, rv, appWidgetId, stationWeather, preferenceManager);

        if (stationWeather != null) { // station loaded successfully

            // Specify the service to provide data for the collection widget.  Note that we need to
            // embed the appWidgetId via the data otherwise it will be ignored.
            Intent intent = new Intent(context, WidgetService.class);
            intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
            // toUri writes the extras into the string, so the data, and with it intent equality,
            // differs for each widget id.
            intent.setData(Uri.parse(intent.toUri(Intent.URI_INTENT_SCHEME)));
            rv.setRemoteAdapter(R.id.listViewWidget, intent);


            // Hides the progress container that searchStation showed while the load ran.
            showProgress(context, appWidgetId, false);


            if (!TextUtils.isEmpty(stationWeather.icao))
                rv.setTextViewText(R.id.txt_icoa, stationWeather.icao);
            else
                rv.setTextViewText(R.id.txt_icoa, context.getResources().getString(R.string.app_name));

            String elevation = CommonFunctions.getMeterToFeet(stationWeather.elevation,
                    preferenceManager.getPreferences(), StaticValues.IS_ELEVATION_IN_FEET);

            // The two-argument getData labels the field and shows "Not Available" when the
            // converted value is null, empty or contains "--".
            CharSequence data = Utils.getData(context.getString(R.string.elevation), elevation);
            rv.setTextViewText(R.id.txt_elevation, data);

            data = Utils.getData(context.getString(R.string.variation), stationWeather.variation);
            rv.setTextViewText(R.id.txt_variation, data);


            // The cast truncates toward zero before conversion; for example 1234.9 becomes 1234.
            int densityAltFt = (int) stationWeather.dAlt;
            data = Utils.getData(context.getString(R.string.density_alt), CommonFunctions.getFeetToMeeter(densityAltFt,
                    preferenceManager.getPreferences(), StaticValues.IS_ALTITUDE_IN_FEET));
            rv.setTextViewText(R.id.txt_density, data);


            int pressureAltFt = (int) stationWeather.pAlt;
            data = Utils.getData(context.getString(R.string.pressure_alt), CommonFunctions.getFeetToMeeter(pressureAltFt,
                    preferenceManager.getPreferences(), StaticValues.IS_ALTITUDE_IN_FEET));
            rv.setTextViewText(R.id.txt_pressure, data);


            if (stationWeather.metar != null) {


                String flightCategory = stationWeather.metar.flightCategory;


                // A null or empty category gets resource 0, which shows no icon.
                if (!TextUtils.isEmpty(flightCategory))
                    rv.setImageViewResource(R.id.iv_flight_rule,
                            com.peltemex.skymet.utils.Utils.getFlightRule(flightCategory));
                else
                    rv.setImageViewResource(R.id.iv_flight_rule, 0);


                // With no observation time, the field falls back to the labelled "Not Available"
                // text through a null value.
                if (!TextUtils.isEmpty(stationWeather.metar.observationTime)) {


                    String issuedAt = CommonFunctions.formatDTZ(stationWeather.metar.observationTime,
                            preferenceManager.getPreferences(),
                            StaticValues.IS_LOCAL_TIME, stationWeather.timeZone, stationWeather.dst);


                    data = Utils.getData(context.getString(R.string.issued_at), issuedAt);

                    rv.setTextViewText(R.id.txt_issued_at, data);
                } else {
                    rv.setTextViewText(R.id.txt_issued_at, Utils.getData(context.getString(R.string.issued_at), null));
                }


                String wind = null;
                // With direction 50 and speed 12 the text is "050° / 12 knots". With only a
                // direction it is "050". With only a speed, wind stays null and shows as Not
                // Available.
                if (stationWeather.metar.windDirDegrees != null || stationWeather.metar.windSpeedKt != null


                        ) {


                    if (stationWeather.metar.windDirDegrees != null && stationWeather.metar.windSpeedKt != null


                            )


                        wind = String.format("%03d", stationWeather.metar.windDirDegrees) + "\u00b0 / " + stationWeather.metar.windSpeedKt + " knots";


                    else if (stationWeather.metar.windDirDegrees != null)
                        wind = String.format("%03d", stationWeather.metar.windDirDegrees);

                }

                data = Utils.getData(wind);
                rv.setTextViewText(R.id.txt_wind, data);


                String visibility = null;
                if (stationWeather.metar.visibilityStatuteMi != null) {
                    // Miles are the default when the preference is unset.
                    boolean isVisibilityInStatuteMile = preferenceManager.getPreferences().getBoolean(StaticValues.IS_VISIBILITY_IN_MILES, true);
                    if (isVisibilityInStatuteMile) {
                        // Above 6.21 miles, about 10 km, either unit shows a capped phrase. For
                        // example, 3.0 miles shows "3.0 miles", or 3.0 × 1.609344 = 4.83, rounded
                        // to "5 km".
                        if (stationWeather.metar.visibilityStatuteMi.floatValue() > 6.21)
                            visibility = "6 miles or more";
                        else
                            visibility = stationWeather.metar.visibilityStatuteMi + " miles";
                    } else {
                        if (stationWeather.metar.visibilityStatuteMi.floatValue() > 6.21)
                            visibility = "10 km or more";
                        else
                            visibility = Math.round(stationWeather.metar.visibilityStatuteMi.floatValue() * 1.609344F) + " km";
                    }
                }

                data = Utils.getData(visibility);
                rv.setTextViewText(R.id.txt_visibility, data);


                String temperatureC = null;
                // The dew point is added only when a temperature is present; a dew point alone
                // leaves the field Not Available.
                if (stationWeather.metar.tempC != null && stationWeather.metar.dewpointC != null) {
                    temperatureC = CommonFunctions.getTemperatureWithUnit(stationWeather.metar.tempC, preferenceManager.getPreferences(), StaticValues.IS_TEMP_IN_CELCIUS) +
                            ", dew point " + CommonFunctions.getTemperatureWithUnit(stationWeather.metar.dewpointC, preferenceManager.getPreferences(), StaticValues.IS_TEMP_IN_CELCIUS);
                } else if (stationWeather.metar.tempC != null) {
                    temperatureC = CommonFunctions.getTemperatureWithUnit(stationWeather.metar.tempC, preferenceManager.getPreferences(), StaticValues.IS_TEMP_IN_CELCIUS);
                }

                data = Utils.getData(temperatureC);
                rv.setTextViewText(R.id.txt_temp, data);


                // Starts as "" rather than null; an empty result still becomes Not Available
                // through getData.
                String weather = "";
                if (stationWeather.metar.wxString != null) {

                    for (String inidividual : stationWeather.metar.decodeWeatherString()) {
                        // Once some text exists, a newline goes in before the next part, so the
                        // decoded parts appear one per line.
                        if (weather.trim().length() > 0)
                            weather = weather + "\n";
                        if (inidividual.trim().length() > 0)
                            weather = weather + inidividual;
                    }
                }

                // CAVOK in the raw report adds its phrase as the last line, after the decoded
                // weather.
                if (stationWeather.metar.rawText.toUpperCase().contains("CAVOK")) {
                    if (weather.trim().length() > 0)
                        weather = weather + "\n";
                    weather = weather + "clouds and visibility ok";
                }

                data = Utils.getData(weather);
                rv.setTextViewText(R.id.txt_weather, data);


                String clouds = "";
                // An NSC anywhere in the raw text is listed first, and the layers after it are
                // joined with ", ".
                if (stationWeather.metar.rawText.toUpperCase().contains("NSC")) {
                    clouds = clouds + "No Significant Clouds";
                }
                if (stationWeather.metar.skyConditions.size() > 0) {
                    for (SkyCondition skyCondition : stationWeather.metar.skyConditions) {
                        if (clouds.trim().length() > 0)
                            clouds = clouds + ", ";

                        if (skyCondition.skyCover.toUpperCase().contains("CLR"))
                            clouds = clouds + "Clear skies";
                        else if (skyCondition.skyCover.toUpperCase().contains("SKC"))
                            clouds = clouds + "Clear skies";
                        else if (skyCondition.skyCover.toUpperCase().contains("NCD"))
                            clouds = clouds + "No clouds detected";
                        else if (skyCondition.skyCover.toUpperCase().contains("OVX"))
                            clouds = clouds + "Sky Obscured";
                        else if (skyCondition.skyCover.toUpperCase().contains("NSC"))
                            clouds = clouds + "No Significant Clouds";
                        else if (skyCondition.skyCover.toUpperCase().contains("CAVOK"))
                            clouds = clouds + "CAVOK";
                        else {
                            // Other covers read as their decodeClouds text, then " at ", the base
                            // height and " feet", and only when a base height is present.
                            if (skyCondition.cloudBaseFtAgl != null)
                                clouds = clouds + skyCondition.decodeClouds() + " at " + skyCondition.cloudBaseFtAgl + " feet";
                        }
                    }
                }
                data = Utils.getData(clouds);
                rv.setTextViewText(R.id.txt_cloud, data);


            } else {


                // The station has no METAR: the icon is cleared and every METAR field shows Not
                // Available.
                rv.setImageViewResource(R.id.iv_flight_rule, 0);
                data = Utils.getData(context.getString(R.string.issued_at), null);
                rv.setTextViewText(R.id.txt_issued_at, data);


                // getData returns the literal "Not Available" unchanged, and that one string fills
                // all five fields.
                data = Utils.getData("Not Available");
                rv.setTextViewText(R.id.txt_wind, data);
                rv.setTextViewText(R.id.txt_visibility, data);
                rv.setTextViewText(R.id.txt_temp, data);
                rv.setTextViewText(R.id.txt_weather, data);
                rv.setTextViewText(R.id.txt_cloud, data);


            }

        } else {  // load the station in worker thread

            if (context != null) {
                // Offline, no load starts: the progress is hidden, and the toast shows only for a
                // reload call.
                MyLocation myLocation = new MyLocation(context, null);

                if (!myLocation.isInternetAvailable()) {
                    if (reload)
                        Toast.makeText(context, "No internet connection", Toast.LENGTH_SHORT).show();
                    showProgress(context, appWidgetId, false);
                } else {
                    // An empty saved ICAO makes searchStation just hide the progress view. The full
                    // update below keeps the progress view that a started search shows.
                    String icao = preferenceManager.getIcaoName(appWidgetId);
                    rv.setViewVisibility(R.id.container_progress, TextUtils.isEmpty(icao) ? View.GONE : View.VISIBLE);
                    // searchStation either hides progress for an empty code, runs this update
                    // again on its own failed internet check, or shows progress and starts the
                    // loader.
                    searchStation(context, icao, appWidgetId);
                }
            }

        }

        // Instruct the widget manager to update the widget
        appWidgetManager.updateAppWidget(appWidgetId, rv);

    }


    /**
     * Sets the TAF header and picks between the list and the no-TAF text, using the same checks
     * ListProvider applies to its own data.
     */
    protected void updateListView(AppWidgetManager appWidgetManager, RemoteViews rv, int appWidgetId, StationWeather stationWeather, PreferenceManager preferenceManager) {

        if (appWidgetManager == null)
            return;

        if (stationWeather != null && stationWeather.taf != null && stationWeather.taf.forecast.size() > 0) { // station loaded successfully

            String issuedAt = TafDecoder.getTafIssuedAt(stationWeather, preferenceManager.getPreferences(), DecodedViewCreator.COMA);

            rv.setTextViewText(R.id.txt_taf_issue_at, Html.fromHtml("<b>TAF</b> " + issuedAt));
            rv.setViewVisibility(R.id.listViewWidget, View.VISIBLE);
            rv.setViewVisibility(R.id.txt_no_taf, View.GONE);
        } else {

            rv.setTextViewText(R.id.txt_taf_issue_at, "");
            rv.setViewVisibility(R.id.listViewWidget, View.GONE);
            rv.setViewVisibility(R.id.txt_no_taf, View.VISIBLE);
        }


        // Issued on every call, even with the list hidden, so the list factory reads
        // WidgetProvider.stationWeather again through onDataSetChanged.
        appWidgetManager.notifyAppWidgetViewDataChanged(appWidgetId, R.id.listViewWidget);


    }


    /**
     * Refresh and both arrows broadcast back to this provider class, and search opens
     * SearchActivity. The station-view targets are set only once a station is loaded, because the
     * map intent reads its icao and location.
     */
    protected void addClickListeners(Context context, RemoteViews rv, int appWidgetId, StationWeather stationWeather) {

        // button refresh
        rv.setOnClickPendingIntent(R.id.iv_refresh,
                Utils.getPendingSelfIntent(context, appWidgetId, "action_refresh", getClass()));


        // button search
        rv.setOnClickPendingIntent(R.id.iv_search, Utils.getPendingSearchIntent(context, appWidgetId));


        // take to previous view
        rv.setOnClickPendingIntent(R.id.arrow_left, Utils.getNavigationIntent(context, appWidgetId, R.id.arrow_left, getClass()));


        // move to next view
        rv.setOnClickPendingIntent(R.id.arrow_right, Utils.getNavigationIntent(context, appWidgetId, R.id.arrow_right, getClass()));


        // The same map intent also serves as the list's click template; a row's fill-in adds only
        // key_position.
        if (stationWeather != null) {
            // for all view but list body
            rv.setOnClickPendingIntent(R.id.root_layout, Utils.getPendingMapIntent(context, appWidgetId, stationWeather));


            // clicking on the list items
            rv.setPendingIntentTemplate(R.id.listViewWidget, Utils.getPendingMapIntent(context, appWidgetId, stationWeather));
        }

    }


    @Override
    public void onReceive(Context context, Intent intent) {


        if (context == null)
            return;

        // Saved for onCompleteResponseLoadingWidget, which has no context parameter of its own.
        this.context = context;

        // super runs first, so standard widget broadcasts reach onUpdate, onDeleted and
        // onAppWidgetOptionsChanged before the custom actions are checked.
        super.onReceive(context, intent);


        int appWidgetId = Utils.getAppWidgetId(intent);

        // Refresh acts only when the widget has a saved station code; otherwise the click does
        // nothing.
        if ("action_refresh".equals(intent.getAction()) && appWidgetId != AppWidgetManager.INVALID_APPWIDGET_ID && !TextUtils.isEmpty(new PreferenceManager(context).getIcaoName(appWidgetId))) {

            onUpdate(context, AppWidgetManager.getInstance(context), appWidgetId, null, true);

        }


        // A search result runs the full update, which loads the code now saved for this widget id.
        if ("action_search_result".equals(intent.getAction()) && appWidgetId != AppWidgetManager.INVALID_APPWIDGET_ID) {


            PreferenceManager preferenceManager = new PreferenceManager(context);

            onUpdate(context, AppWidgetManager.getInstance(context), appWidgetId, null, true);


        }


        if ("action_flip_view".equals(intent.getAction()) && appWidgetId != AppWidgetManager.INVALID_APPWIDGET_ID) {


            Bundle extras = intent.getExtras();
            // The extra is read as an object, so a missing trigger skips the flip instead of
            // defaulting to 0.
            Integer trigger = (Integer) (extras == null ? null : extras.get("trigger"));
            if (trigger != null)
                onNavigate(context, appWidgetId, trigger);


        }


    }

    /**
     * Also scrolls the list back to the top on every call. A partial update, so the widget's other
     * views stay as the last full update set them.
     */
    protected void showProgress(Context context, Integer appWidgetId, boolean status) {
        AppWidgetManager manager = AppWidgetManager.getInstance(context);
        RemoteViews rv = new RemoteViews(context.getPackageName(), R.layout.widget_details);

        int visibility = (status) ? View.VISIBLE : View.GONE;

        rv.setViewVisibility(R.id.container_progress, visibility);

        rv.setScrollPosition(R.id.listViewWidget, 0);
        manager.partiallyUpdateAppWidget(appWidgetId, rv);

    }

    /**
     * Any trigger other than the left arrow's id moves forward, so the right arrow needs no test
     * of its own.
     */
    protected void onNavigate(Context context, Integer appWidgetId, Integer trigger) {

        AppWidgetManager manager = AppWidgetManager.getInstance(context);
        RemoteViews rv = new RemoteViews(context.getPackageName(), R.layout.widget_details);


        if (trigger == R.id.arrow_left)
            rv.showPrevious(R.id.flipper_widget);
        else
            rv.showNext(R.id.flipper_widget);


        // A partial update, so the flipper moves from its current page instead of being reset by a
        // full layout.
        manager.partiallyUpdateAppWidget(appWidgetId, rv);

    }


    /**
     * Left empty; the widget handles loader results only in onCompleteResponseLoadingWidget.
     */
    @Override
    public void positionMap() {

    }

    @Override
    public void onCompleteResponseLoading(Object obj) {

    }


    /**
     * Loader callback for one widget id. A StationWeather result goes into the static field, where
     * ListProvider sees it, and into a full update that fills every field and hides the progress.
     * Any other result, null included, only hides the progress. Both steps need the context saved
     * by onReceive.
     */
    @Override
    public void onCompleteResponseLoadingWidget(Object obj, int appWidgetId) {

        if (obj != null && obj instanceof StationWeather) {
            this.stationWeather = (StationWeather) obj;


            if (context != null)
                onUpdate(context, AppWidgetManager.getInstance(context), appWidgetId, stationWeather, true);


        } else if (context != null) {
            // A failed load hides the progress view again.
            showProgress(context, appWidgetId, false);
        }
    }

    @Override
    public void showStation(WeatherSummary weatherSummary) {

    }

    /**
     * Checks in order. An empty code only hides progress. No internet runs the full update with
     * null, which shows the toast and hides progress instead of searching. Otherwise progress
     * shows and the loader starts.
     */
    private void searchStation(Context context, String icao, int appWidgetId) {
        if (TextUtils.isEmpty(icao)) {
            showProgress(context, appWidgetId, false);
            return;
        }


        if (context != null) {
            MyLocation myLocation = new MyLocation(context, null);

            if (!myLocation.isInternetAvailable()) {
                onUpdate(context, AppWidgetManager.getInstance(context), appWidgetId, null, true);
                return;
            }
        }

        showProgress(context, appWidgetId, true);


        // The single code is passed as the comma-separated station list, with the widget id
        // alongside.
        SearchCriteria searchCriteria = new SearchCriteria();
        searchCriteria.setCommaSeparatedStations(icao);
        searchCriteria.setAppWidgetId(appWidgetId);
        weatherLoaderTask = new AsyTaskGlobal(searchCriteria, this);
        // Progress stays visible until the callback hides it, either through the full update or
        // through showProgress.
        weatherLoaderTask.execute(Enums.TaskType.LOAD_STATION_DETAILS);


    }


    /**
     * A resize or options change reloads the station from scratch, with reload true so a missing
     * connection is reported.
     */
    @Override
    public void onAppWidgetOptionsChanged(Context context, AppWidgetManager appWidgetManager,
                                          int appWidgetId, Bundle newOptions) {


        super.onAppWidgetOptionsChanged(context, appWidgetManager, appWidgetId, newOptions);

        PreferenceManager preferenceManager = new PreferenceManager(context);
        if (context != null) {
            onUpdate(context, AppWidgetManager.getInstance(context), appWidgetId, null, true);
        }
    }

    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {
        super.onDeleted(context, appWidgetIds);
        PreferenceManager preferenceManager = new PreferenceManager(context);
        // Clearing the saved code for each deleted id means a later refresh broadcast for that id
        // finds an empty code and is ignored.
        for (int appWidgetId : appWidgetIds) {
            preferenceManager.setIcaoName(appWidgetId, "");
        }
    }
}
