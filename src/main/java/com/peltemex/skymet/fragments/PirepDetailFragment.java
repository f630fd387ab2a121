/*
 * Fetches and shows a single PIREP. loadData hides the content and no-data views, shows the
 * progress overlay, blanks every text and starts an AsyTaskGlobal load. onCompleteResponseLoading
 * then either fills the views through updateView and shows the data container, or shows the
 * no-data text, and hides the overlay in both cases. updateView turns each part of the report into
 * display text and hides any row whose data is missing. initView must run before loadData, since
 * loadData uses the views it looks up.
 */
package com.peltemex.skymet.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.peltemex.skymet.R;
import com.peltemex.skymet.application.MyApplication;
import com.peltemex.skymet.businessobjects.IcingCondition;
import com.peltemex.skymet.businessobjects.PirepDetailsObj;
import com.peltemex.skymet.businessobjects.SkyCondition;
import com.peltemex.skymet.businessobjects.TurbulenceCondition;
import com.peltemex.skymet.businessobjects.WeatherSummary;
import com.peltemex.skymet.commonfunctions.CommonFunctions;
import com.peltemex.skymet.commonfunctions.StaticValues;
import com.peltemex.skymet.interfaces.UIUpdaterService;
import com.peltemex.skymet.persistance.PreferenceManager;
import com.peltemex.skymet.utils.Enums;
import com.peltemex.skymet.weatherloaders.AsyTaskGlobal;

/**
 * Fragment for Pirep details View
 *
 */
public class PirepDetailFragment extends Fragment implements UIUpdaterService {

    /**
     * Created in onCreateView after initView, and read by updateView to format a temperature
     * according to stored preferences.
     */
    PreferenceManager preferenceManager;

    // View objects
    RelativeLayout progressContainer;
    /**
     * Holds every report field; it stays hidden until a PirepDetailsObj arrives, and txt_no_data
     * is shown instead when the load yields anything else.
     */
    public LinearLayout data_container;
    public TextView txt_no_data;
    public TextView tv_report_type,tv_observed,tv_raw_text,tv_wind_data,tv_altitude,tv_temperature_data,tv_sky,
            tv_turbulance,tv_icing;
    public LinearLayout lyt_turbulance_container, lyt_icing_condition,lyt_altitude_container,lyt_sky_container;
    public TextView tv_wind_view,tv_temperature_view;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        View responseView = inflater.inflate(R.layout.fragment_pirep_detail, container, false);
        initView(responseView);
        preferenceManager = new PreferenceManager(getActivity());

        return responseView;
    }


    public void loadData() {
        // Both outcome views are hidden first, so neither a previous result nor an old no-data
        // message stays on screen while the new load runs.
        txt_no_data.setVisibility(View.GONE);
        data_container.setVisibility(View.GONE);
        // Start Progressbar
        showProgress();
        // Texts are blanked so values from an earlier report cannot appear if the container is
        // shown again.
        clearTexts();
        // Start Task to get data
        AsyTaskGlobal weatherLoader = new AsyTaskGlobal(null,this);
        weatherLoader.execute(Enums.TaskType.LOAD_PIREP_DETAILS);

    }

    /**
     * function to show loading progress
     */
    private void showProgress(){
        if(progressContainer != null)
            progressContainer.setVisibility(View.VISIBLE);
    }

    /**
     * function to dismiss loading progress
     */
    private void dismissProgress(){
        if(progressContainer != null)
            progressContainer.setVisibility(View.GONE);
    }


    public void initView(View rootView) {
        // Initializations
        if (MyApplication.isTablet) {
            // On tablets the root gets a rounded-corner background; otherwise the layout's own
            // background is kept.
            rootView.findViewById(R.id.root_layout).setBackground(getResources().getDrawable(R.drawable.station_details_round_corner));
        }

        txt_no_data = (TextView) rootView.findViewById(R.id.txt_no_data);
        tv_report_type = (TextView) rootView.findViewById(R.id.tv_report_type);
        tv_observed = (TextView) rootView.findViewById(R.id.tv_observed);
        tv_raw_text = (TextView) rootView.findViewById(R.id.tv_raw_text);
        tv_wind_data = (TextView) rootView.findViewById(R.id.tv_wind_data);
        tv_wind_view = (TextView) rootView.findViewById(R.id.tv_wind_view);
        tv_altitude = (TextView) rootView.findViewById(R.id.tv_altitude);
        tv_temperature_data = (TextView) rootView.findViewById(R.id.tv_temperature_data);
        tv_temperature_view = (TextView) rootView.findViewById(R.id.tv_temperature_view);
        tv_turbulance = (TextView) rootView.findViewById(R.id.tv_turbulance);
        tv_icing = (TextView) rootView.findViewById(R.id.tv_icing);
        tv_sky = (TextView) rootView.findViewById(R.id.tv_sky);

        lyt_turbulance_container = (LinearLayout) rootView.findViewById(R.id.lyt_turbulance_container);
        lyt_icing_condition = (LinearLayout) rootView.findViewById(R.id.lyt_icing_condition);
        lyt_sky_container = (LinearLayout) rootView.findViewById(R.id.lyt_sky_container);
        lyt_altitude_container = (LinearLayout) rootView.findViewById(R.id.lyt_altitude_container);
        data_container = (LinearLayout) rootView.findViewById(R.id.data_container);

        progressContainer = (RelativeLayout) rootView.findViewById(R.id.progress_container);

        // Both outcome views start hidden until onCompleteResponseLoading picks one.
        txt_no_data.setVisibility(View.GONE);
        data_container.setVisibility(View.GONE);

    }


    /**
     * Any result that is null or not a PirepDetailsObj is treated as no data.
     */
    @Override
    public void onCompleteResponseLoading(Object dataObject) {
        // Data from webservice loaded successfully
        if(dataObject != null && dataObject instanceof PirepDetailsObj){
            // Update details to UI
            updateView((PirepDetailsObj) dataObject);
            data_container.setVisibility(View.VISIBLE);
        } else {
            // No data available
            txt_no_data.setVisibility(View.VISIBLE);
        }
        // The overlay is hidden on both branches, so an empty load still ends the progress
        // display.
        dismissProgress();
    }

    @Override
    public void onCompleteResponseLoadingWidget(Object o, int appWidgetId) {

    }

    /**
     * Only the value texts are blanked; tv_wind_view, tv_temperature_view and row visibility are
     * left to updateView.
     */
    private void clearTexts(){

        tv_report_type.setText("");
        tv_observed.setText("");
        tv_raw_text.setText("");
        tv_wind_data.setText("");
        tv_altitude.setText("");
        tv_temperature_data.setText("");
        tv_sky.setText("");
        tv_turbulance.setText("");
        tv_icing.setText("");
    }

    /**
     * Each optional row is shown or hidden on every call, so a reused view reflects only the
     * latest report.
     */
    private void updateView(PirepDetailsObj data){

        String strConditions = "";

        tv_report_type.setText(data.report_type);

        /**
         * Setting observed time
         */
        tv_observed.setText("Observed at " + CommonFunctions.formatDTZ(data.observation_time));

        tv_raw_text.setText(data.raw_text);

        // Only the direction decides visibility; the text joins direction and speed, for example
        // 270 / 15 knots.
        if(data.wind_dir_degrees != null) {
            tv_wind_view.setVisibility(View.VISIBLE);
            tv_wind_data.setVisibility(View.VISIBLE);
            tv_wind_data.setText(data.wind_dir_degrees + " / " + data.wind_speed_kt + " knots");
        } else {
            tv_wind_view.setVisibility(View.GONE);
            tv_wind_data.setVisibility(View.GONE);
        }

        // Feet above sea level become a flight level by integer division by 100, so both 12500 and
        // 12550 show as FL 125.
        try {
            if (data.altitude_ft_msl != null) {
                int altitude = Integer.parseInt(data.altitude_ft_msl);
                tv_altitude.setText("FL " + altitude / 100);
                lyt_altitude_container.setVisibility(View.VISIBLE);
            } else {
                lyt_altitude_container.setVisibility(View.GONE);
            }
        }catch (Exception e){
            // A value that is not a whole number, such as 12500.5, makes parseInt throw
            // NumberFormatException, and the altitude row is hidden instead.
            e.printStackTrace();
            if(lyt_altitude_container != null)
                lyt_altitude_container.setVisibility(View.GONE);
        }

        if(data.temp_c != null) {
            // The raw value is read as degrees Celsius and formatted by CommonFunctions with the
            // stored preferences.
            Float tempInCelsius = Float.parseFloat(data.temp_c);
            tv_temperature_view.setVisibility(View.VISIBLE);
            tv_temperature_data.setVisibility(View.VISIBLE);
            tv_temperature_data.setText(CommonFunctions.getTemperatureWithUnit(tempInCelsius,
                    preferenceManager.getPreferences(), StaticValues.IS_TEMP_IN_CELCIUS));
        } else {
            tv_temperature_data.setVisibility(View.GONE);
            tv_temperature_view.setVisibility(View.GONE);
        }

        // A null or empty list hides the whole sky row.
        if(data.sky_conditions != null && data.sky_conditions.size() > 0){
            lyt_sky_container.setVisibility(View.VISIBLE);
            // Each condition block resets the shared string, so text from the block before is not
            // carried over.
            strConditions = "";
            for(int i = 0; i < data.sky_conditions.size() ;i++){
                SkyCondition sky = data.sky_conditions.get(i);
                // Only if data exists
                if(sky != null){
                    // The newline is chosen by index, so a null first entry still leaves a newline
                    // before the second line.
                    if(i>0)
                        strConditions += "\n";
                    // Only present fields are added; cover BKN with base 3000 and top 5000 gives
                    // BKN, then the base label with 3000ft, then the tops label with 5000ft.
                    if(sky.sky_cover != null)
                        strConditions += sky.sky_cover + ", ";
                    if(sky.cloud_base_ft_msl != null)
                        strConditions += getResources().getString(R.string.base) + " " + sky.cloud_base_ft_msl + "ft ";
                    if(sky.cloud_top_ft_msl != null)
                        strConditions += getResources().getString(R.string.tops) + " " + sky.cloud_top_ft_msl + "ft ";
                }
            }
            tv_sky.setText(strConditions);

        } else {
            // hide the container
            lyt_sky_container.setVisibility(View.GONE);
        }


        if(data.turbulence_conditions != null && data.turbulence_conditions.size() > 0){
            lyt_turbulance_container.setVisibility(View.VISIBLE);
            strConditions = "";
            for(int i = 0; i < data.turbulence_conditions.size() ;i++){
                TurbulenceCondition turbulence = data.turbulence_conditions.get(i);
                // Only if data exists
                if(turbulence != null){
                    if(i>0)
                        strConditions += "\n";
                    // Frequency, intensity and type are appended in that order, each followed by a
                    // space, when present.
                    if(turbulence.turbulence_freq != null)
                        strConditions += turbulence.turbulence_freq + " ";
                    if(turbulence.turbulence_intensity != null)
                        strConditions += turbulence.turbulence_intensity + " ";
                    if(turbulence.turbulence_type != null)
                        strConditions += turbulence.turbulence_type + " ";
                    // The height range takes one of three forms: both bounds give the between
                    // label, only a base gives above, only a top gives below, and neither adds
                    // nothing; base 8000 with top 12000 reads as the between label, 8000 ft and
                    // 12000 ft.
                    if(turbulence.turbulence_base_ft_msl != null && turbulence.turbulence_top_ft_msl != null)
                        strConditions += getResources().getString(R.string.between) + " " + turbulence.turbulence_base_ft_msl + " ft and " + turbulence.turbulence_top_ft_msl + " ft ";
                    else if(turbulence.turbulence_base_ft_msl != null)
                        strConditions += getResources().getString(R.string.above ) + " " + turbulence.turbulence_base_ft_msl + " ft ";
                    else if(turbulence.turbulence_top_ft_msl != null)
                        strConditions += getResources().getString(R.string.below) + " " + turbulence.turbulence_top_ft_msl + " ft ";
                }
            }
            tv_turbulance.setText(strConditions);

        } else {
            // hide the container
            lyt_turbulance_container.setVisibility(View.GONE);
        }


        strConditions = "";
        if(data.icing_conditions != null && data.icing_conditions.size() > 0){
            lyt_icing_condition.setVisibility(View.VISIBLE);
            for(int i = 0; i < data.icing_conditions.size() ;i++){
                IcingCondition icing = data.icing_conditions.get(i);
                // Only if data exists
                if(icing != null){
                    if(i>0)
                        strConditions += "\n";
                    // Icing lines use the intensity followed by the same between, above or below
                    // height forms as turbulence.
                    if(icing.icing_intensity != null)
                        strConditions += icing.icing_intensity + " ";
                    if(icing.icing_base_ft_msl != null && icing.icing_top_ft_msl != null)
                        strConditions += getResources().getString(R.string.between) + " " + icing.icing_base_ft_msl + " ft and " + icing.icing_top_ft_msl + " ft ";
                    else if(icing.icing_base_ft_msl != null)
                        strConditions += getResources().getString(R.string.above) + " " + icing.icing_base_ft_msl + " ft ";
                    else if(icing.icing_top_ft_msl != null)
                        strConditions += getResources().getString(R.string.below) + " " + icing.icing_top_ft_msl + " ft ";
                }
            }
            tv_icing.setText(strConditions);

        } else {
            // hide the container
            lyt_icing_condition.setVisibility(View.GONE);
        }
    }

    @Override
    public void showStation(WeatherSummary data) {

    }

    @Override
    public void positionMap() {

    }
}
