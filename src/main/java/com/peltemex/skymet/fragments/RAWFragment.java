/*
 * Shows the raw METAR and TAF text and station details for the airport name held by globalAccess.
 * onCreateView binds the views and starts an AsyTaskGlobal station-details load, and a swipe in
 * onRefresh starts the same load again. With this fragment as the callback, the result arrives in
 * onCompleteResponseLoading. A StationWeather result goes to the parent stationDetailsFragment;
 * anything else leads to updateView(null), which only stops the loading indicators. The
 * is_pullto_refresh_on flag links the start of a load to updateView, which uses it to choose
 * whether to stop the swipe spinner or the progress container.
 */
package com.peltemex.skymet.fragments;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.peltemex.skymet.Decoder.TafDecoder;
import com.peltemex.skymet.R;
import com.peltemex.skymet.activity.BaseActivity;
import com.peltemex.skymet.businessobjects.StationWeather;
import com.peltemex.skymet.businessobjects.WeatherSummary;
import com.peltemex.skymet.commonfunctions.CommonFunctions;
import com.peltemex.skymet.commonfunctions.DecodedViewCreator;
import com.peltemex.skymet.commonfunctions.StaticValues;
import com.peltemex.skymet.interfaces.UIUpdaterService;
import com.peltemex.skymet.utils.Enums;
import com.peltemex.skymet.utils.SearchCriteria;
import com.peltemex.skymet.utils.Utils;
import com.peltemex.skymet.weatherloaders.AsyTaskGlobal;

public class RAWFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, UIUpdaterService
{
    private TextView                            txtLocalTime, txtElevation, txtVariation, txtTimeZone,txtDensityAltitude,txtPressureAltitude;
    private TextView txtSunrise,txtSunset,txtMoonrise,txtMoonset,txtMoonPhase;
    private AsyTaskGlobal               weatherLoaderTask;
    public TextView                    tv_airport_name, tv_country, tv_issued_at, tv_metar_raw, tv_issued_at_taf, tv_taf_raw;
    private ImageView                  iv_flight_rule_metar_raw;
    private SwipeRefreshLayout         swipeContainer;
    /**
     * True only from a swipe refresh until the next updateView; it decides which loading indicator
     * updateView turns off.
     */
    private boolean                    is_pullto_refresh_on;
    private SearchCriteria searchCriteria;

    @Override
    public void loadData()
    {
    }

    @Override
    public void onCompleteResponseLoadingWidget(Object responseType, int appWidgetId)
    {
    }



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Inflate the layout for this fragment
        View rootView = initView(inflater);

        // The single airport name becomes the whole comma-separated station list for the search.
        station_title = globalAccess.getAirportName();

        searchCriteria = new SearchCriteria();
        searchCriteria.setCommaSeparatedStations(station_title);

        // The flag is false on a fresh view because initView resets it, so a first load shows the
        // progress container.
        if (!is_pullto_refresh_on)
        {
            showProgress();
        }

        // Passing this as the callback routes the result into onCompleteResponseLoading.
        weatherLoaderTask = new AsyTaskGlobal(searchCriteria,this);
        weatherLoaderTask.execute(Enums.TaskType.LOAD_STATION_DETAILS);
        return rootView;
    }

    @Override
    public View initView(LayoutInflater inflater)
    {
        View v = inflater.inflate(R.layout.fragment_raw, null);

        // Every view is bound here, before onCreateView starts the load, so updateView has fields
        // to write to.
        progressContainer = (RelativeLayout) v.findViewById(R.id.progress_container);
        tv_airport_name = (TextView) v.findViewById(R.id.tv_airport_name);
        tv_country = (TextView) v.findViewById(R.id.tv_country);
        tv_issued_at = (TextView) v.findViewById(R.id.tv_issued_at);
        tv_metar_raw = (TextView) v.findViewById(R.id.tv_metar_raw);
        tv_issued_at_taf = (TextView) v.findViewById(R.id.tv_issued_at_taf);
        tv_taf_raw = (TextView) v.findViewById(R.id.tv_taf_raw);
        iv_flight_rule_metar_raw = (ImageView) v.findViewById(R.id.iv_flight_rule_metar_raw);
        txtVariation = (TextView) v.findViewById(R.id.txtVariation);
        txtTimeZone = (TextView) v.findViewById(R.id.txtTimezone);
        txtLocalTime = (TextView) v.findViewById(R.id.txtLocalTime);
        txtElevation = (TextView) v.findViewById(R.id.txtElevation);
        txtDensityAltitude = (TextView) v.findViewById(R.id.txtDensityAltitude);
        txtPressureAltitude = (TextView) v.findViewById(R.id.txtPressureAltitude);
        txtSunrise = (TextView) v.findViewById(R.id.txtSunrise);
        txtSunset = (TextView) v.findViewById(R.id.txtSunset);
        txtMoonrise = (TextView) v.findViewById(R.id.txtMoonrise);
        txtMoonset = (TextView) v.findViewById(R.id.txtMoonset);
        txtMoonPhase= (TextView) v.findViewById(R.id.txtMoonPhase);

        initPullToRefresh(v);

        return v;
    }

    private void initPullToRefresh(View v)
    {
        // Resetting the flag whenever a view is built keeps a recreated view from waiting on a
        // swipe spinner that never started.
        is_pullto_refresh_on = false;
        swipeContainer = (SwipeRefreshLayout) v.findViewById(R.id.swipe_layout);
        swipeContainer.setOnRefreshListener(this);
    }

    @Override
    public void onRefresh()
    {
        // Set before the load so that updateView stops the swipe spinner rather than the progress
        // container. showProgress is not called here, because the swipe layout already shows its
        // own spinner.
        is_pullto_refresh_on = true;
        weatherLoaderTask = new AsyTaskGlobal(searchCriteria, this);
        weatherLoaderTask.execute(Enums.TaskType.LOAD_STATION_DETAILS);

    }

    @Override
    public void onCompleteResponseLoading(Object responseType)
    {
        // Results are handed to the parent fragment rather than drawn here. Null results and other
        // types only end the loading indicators, this page's and the Decoded page's, which waits
        // for this load.
        if (stationDetailsFragment != null && responseType != null && responseType instanceof StationWeather)
        {
            // Only the parent receives the data, and nothing in this branch stops this page's
            // loading indicator.
            stationDetailsFragment.setStationWeather((StationWeather) responseType);
        }
        else
        {
            updateView(null);
            // isAdded is checked first because getChildFragmentManager throws when the fragment is
            // not attached.
            if (stationDetailsFragment != null && stationDetailsFragment.isAdded())
                for (Fragment page : stationDetailsFragment.getChildFragmentManager().getFragments())
                    if (page instanceof DecodedFragment)
                        ((DecodedFragment) page).updateView(null);
        }
    }

    @Override
    public void positionMap()
    {

    }

    @Override
    public void showStation(WeatherSummary ws)
    {

    }

    // Fills the station info fields from the given weather object
    private void setStationInfo(StationWeather stationWeather, SharedPreferences sp)
    {
        // Each field goes through setData, so a missing or dashed value shows as ": NA" instead of
        // being left blank.
        setData(txtVariation, stationWeather.variation);
        setData(txtTimeZone, stationWeather.timeZone);
        setData(txtLocalTime, stationWeather.locTime);
        // Each converter is given the preferences and a key naming the setting to consult, so the
        // shown text can depend on that setting.
        setData(txtElevation, CommonFunctions.getMeterToFeet(stationWeather.elevation, sp, StaticValues.IS_ELEVATION_IN_FEET));
        // The int cast drops any fraction of the altitude before conversion.
        setData(txtDensityAltitude, CommonFunctions.getFeetToMeeter((int) stationWeather.dAlt, sp, StaticValues.IS_ALTITUDE_IN_FEET));
        setData(txtPressureAltitude, CommonFunctions.getFeetToMeeter((int) stationWeather.pAlt, sp, StaticValues.IS_ALTITUDE_IN_FEET));
        setData(txtSunrise, CommonFunctions.getSunrise(stationWeather, sp,StaticValues.IS_LOCAL_TIME));
        setData(txtSunset,  CommonFunctions.getSunset(stationWeather, sp, StaticValues.IS_LOCAL_TIME));
        setData(txtMoonrise, CommonFunctions.getMoonrise(stationWeather, sp, StaticValues.IS_LOCAL_TIME));
        setData(txtMoonset, CommonFunctions.getMoonset(stationWeather, sp, StaticValues.IS_LOCAL_TIME));
        // Because " days" is appended, this text is never empty, and setData shows NA only when
        // the value contains "--".
        setData(txtMoonPhase, stationWeather.mPhaseD+" days");
    }

    private void setData(TextView txt, String data)
    {
        // Unbound views are skipped, so a missing layout id does not throw.
        if(txt == null)
            return;
        // Null, empty or any text containing "--" gives ": NA", while "12" gives ": 12", so a
        // placeholder such as "--:--" is treated as missing.
        txt.setText((data == null || data.equals("") || data.contains("--")) ? ": NA" : ": " + data);
    }

    /**
     * Draws a StationWeather into the views and then sets the parent's title. A null argument
     * still stops the active indicator and then returns.
     */
    public void updateView(StationWeather stationWeather)
    {
        try
        {
            // The indicator is stopped before the early returns below, so it never stays on when
            // the fragment, preferences or station are missing.
            if (is_pullto_refresh_on)
            {
                // The indicator is stopped before the early returns below, so it never stays on
                // when the fragment, preferences or station are missing.
                swipeContainer.setRefreshing(false);
                is_pullto_refresh_on = false;
            }
            else
            {
                dismissProgress();
            }

            // The null result from onCompleteResponseLoading ends here, after only the indicator
            // was stopped.
            if(stationDetailsFragment==null || stationWeather==null)
                return;

            if (preferenceManager == null)

                return;

            // The same preferences object drives every unit and time-format choice below.
            SharedPreferences sharedPreferences = preferenceManager.getPreferences();
            setStationInfo(stationWeather, sharedPreferences);

            tv_airport_name.setText((stationWeather.stationName));
            tv_country.setText(stationWeather.country);
            // The METAR line is the formatted observation time if there is one, otherwise the raw
            // METAR text, and "No Data Available" only when there is no METAR.
            String zuluTime= "No Data Available";
            if (stationWeather.metar != null){
                if(stationWeather.metar.observationTime != null){
                    zuluTime = "issued at "+CommonFunctions.formatDTZ(stationWeather.metar.observationTime,sharedPreferences, StaticValues.IS_LOCAL_TIME, stationWeather.timeZone, stationWeather.dst);
                }
                else{
                    zuluTime = stationWeather.metar.rawText;
                }
            }
            tv_issued_at.setText(zuluTime);

            // Unlike the METAR line, a missing TAF leaves this line empty.
            String zulutimetaf = "";

            if (stationWeather.taf != null){
                if(stationWeather.taf.issueTime != null){
                     // NEW_LINE is passed as the separator used when the issue time is built.
                     zulutimetaf = TafDecoder.getTafIssuedAt(stationWeather, sharedPreferences,DecodedViewCreator.NEW_LINE);
                }
                else{
                    zulutimetaf = stationWeather.taf.rawText;
                }
            }
            tv_issued_at_taf.setText(zulutimetaf);

            // The station location is pushed only while globalAccess reports that the map should
            // move to a new location.
            if(globalAccess.getShouldMapBePointedToNewLocation())
                globalAccess.setStationLocation(stationWeather.getLocation());

            // Without a METAR or TAF, the raw text views keep whatever they showed before.
            if (stationWeather.metar != null)
                tv_metar_raw.setText(stationWeather.metar.rawText);

            if (stationWeather.taf != null)
                tv_taf_raw.setText(stationWeather.taf.rawText);

            // The flight-rule icon changes only when there is a category and the parent's activity
            // is a BaseActivity; otherwise the old image stays.
            if(stationWeather.metar !=null&& stationWeather.metar.flightCategory !=null)
                if (stationDetailsFragment.getActivity() != null && stationDetailsFragment.getActivity() instanceof BaseActivity)
                    iv_flight_rule_metar_raw.setImageResource(Utils.getFlightRule(stationWeather.metar.flightCategory));

            // This inner try means a failure while setting the title is logged without affecting
            // the fields already set.
            try
            {

                if(stationDetailsFragment!=null&&stationWeather.icao!=null) {
                    String stationName = stationWeather.icao;
                    // With an ICAO code of "ABCD" and an IATA code of "ABC", the title becomes
                    // "ABCD-ABC"; a null or empty IATA code leaves just "ABCD".
                    if(stationWeather.iata != null && !stationWeather.iata.equals("")){
                        stationName += "-"+stationWeather.iata;
                    }
                    stationDetailsFragment.setTitle(stationName);
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
        catch (Exception e)
        {
            // Any failure above is only logged, which leaves later fields unset but the indicator
            // already stopped.
            e.printStackTrace();
        }
    }
}
