/*
 * Shows a decoded station report in a list with pull-to-refresh. onCreateView takes the airport
 * name from GlobalAccess as the station to search and shows the progress overlay. A swipe starts
 * an AsyTaskGlobal station-details load whose result is handed to the parent
 * StationDetailsFragment, and updateView ends whichever loading indicator is active and fills the
 * list.
 */
package com.peltemex.skymet.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.peltemex.skymet.R;
import com.peltemex.skymet.adapters.ListAdapterDecodedDetails;
import com.peltemex.skymet.businessobjects.StationWeather;
import com.peltemex.skymet.businessobjects.WeatherSummary;
import com.peltemex.skymet.interfaces.UIUpdaterService;
import com.peltemex.skymet.utils.Enums;
import com.peltemex.skymet.utils.SearchCriteria;
import com.peltemex.skymet.weatherloaders.AsyTaskGlobal;

public class DecodedFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener , UIUpdaterService {

    private ListView lstDecodedView;

    private SwipeRefreshLayout swipeContainer;
    /**
     * True only between a swipe and the next updateView; it tells updateView to stop the swipe
     * spinner instead of hiding the overlay.
     */
    private boolean is_pullto_refresh_on;
    private SearchCriteria searchCriteria;
    private AsyTaskGlobal weatherLoaderTask;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = initView(inflater);
        station_title = globalAccess.getAirportName();
        searchCriteria = new SearchCriteria();
        // The one airport name serves as a comma separated list with a single station.
        searchCriteria.setCommaSeparatedStations(station_title);

        // initView has just reset the flag to false, so the overlay is shown on every view
        // creation.
        if(!is_pullto_refresh_on)
            showProgress();
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public View initView(LayoutInflater inflater) {
        View rootView = inflater.inflate(R.layout.fragment_decoded,null);

        progressContainer = (RelativeLayout) rootView.findViewById(R.id.progress_container);
        lstDecodedView = (ListView) rootView.findViewById(R.id.lstDecodedView);

        initPullToRefresh(rootView);
        return rootView;
    }

    private void initPullToRefresh(View rootView){

        is_pullto_refresh_on = false;
        swipeContainer = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe_layout);
        swipeContainer.setOnRefreshListener(this);
    }

    @Override
    public void onRefresh() {

        is_pullto_refresh_on = true;
        weatherLoaderTask = new AsyTaskGlobal(searchCriteria,this);
        // The task reports back through onCompleteResponseLoading on this fragment.
        weatherLoaderTask.execute(new Enums.TaskType[]{Enums.TaskType.LOAD_STATION_DETAILS});
    }

    @Override
    public void loadData() {

    }

    @Override
    public void onCompleteResponseLoading(Object o) {

        // The result goes to the parent rather than to this view. Without a StationDetailsFragment
        // parent, or without a station, it only ends the loading indicator.
        if(stationDetailsFragment != null && o != null && o instanceof StationWeather){
            stationDetailsFragment.setStationWeather((StationWeather) o);
        } else {
            updateView(null);
        }
    }

    @Override
    public void onCompleteResponseLoadingWidget(Object o, int appWidgetId) {

    }

    public void updateView(StationWeather data) {

        // Exactly one indicator is ended, chosen by the flag, and the flag is cleared so the next
        // call hides the overlay.
        if(is_pullto_refresh_on) {
            swipeContainer.setRefreshing(false);
            is_pullto_refresh_on = false;
        } else {
            dismissProgress();
        }

        if(data != null) {
            if(getActivity() != null){
                // The preferences come from the manager that BaseFragment creates only when a
                // StationDetailsFragment parent exists; the getActivity check skips building the
                // adapter once the fragment is detached.
                ListAdapterDecodedDetails adapter = new ListAdapterDecodedDetails(getActivity(), data, preferenceManager.getPreferences());
                lstDecodedView.setAdapter(adapter);
            }
        }
    }

    @Override
    public void showStation(WeatherSummary data) {

    }

    @Override
    public void positionMap() {
    }
}
