/*
 * Shows SIGMET details in a list. loadData hides the previous list and the no-data text, shows the
 * progress view and starts AsyTaskGlobal with LOAD_SIMET_DETAILS, passing this fragment as the
 * UIUpdaterService. The result comes back in onCompleteResponseLoading, which either fills the
 * list through ListAdapterSigmetDetails or shows the no-data text, and then closes the progress
 * view.
 */
package com.peltemex.skymet.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.peltemex.skymet.R;
import com.peltemex.skymet.adapters.ListAdapterSigmetDetails;
import com.peltemex.skymet.application.MyApplication;
import com.peltemex.skymet.businessobjects.AirsigmetDetailObj;
import com.peltemex.skymet.businessobjects.SigmetDetailObj;
import com.peltemex.skymet.businessobjects.WeatherSummary;
import com.peltemex.skymet.interfaces.UIUpdaterService;
import com.peltemex.skymet.persistance.PreferenceManager;
import com.peltemex.skymet.utils.Enums;
import com.peltemex.skymet.weatherloaders.AsyTaskGlobal;

import java.util.ArrayList;

public class SigmetDetailsFragment extends Fragment implements UIUpdaterService {
	public ListView list_sigmet_details;
	TextView txt_no_data;
	PreferenceManager preferenceManager;
	RelativeLayout progressContainer;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View view = inflater.inflate(R.layout.fragment_sigmet_details,
				container, false);
		initView(view);
		// Created after initView, so it is null while the views are being set up.
		preferenceManager = new PreferenceManager(getActivity());
		return view;
	}

	/**
	 * The earlier result is hidden, and the progress view stays up until onCompleteResponseLoading
	 * runs.
	 */
	public void loadData() {
		txt_no_data.setVisibility(View.GONE);
		list_sigmet_details.setVisibility(View.GONE);
		showProgress();
		new AsyTaskGlobal(null, SigmetDetailsFragment.this).execute(Enums.TaskType.LOAD_SIMET_DETAILS);
	}

	private void showProgress() {
		if (progressContainer != null)
			progressContainer.setVisibility(View.VISIBLE);
	}

	private void dismissProgress() {
		if (progressContainer != null)
			progressContainer.setVisibility(View.GONE);
	}

	public void initView(View view) {
		// Tablets get the rounded-corner background on the root layout.
		if(MyApplication.isTablet)
		{
			view.findViewById(R.id.root_layout).setBackground(getResources().getDrawable(R.drawable.station_details_round_corner));
		}
		txt_no_data = view.findViewById(R.id.txt_no_data);
		list_sigmet_details = view
				.findViewById(R.id.list_sigmet_details);
		progressContainer = view.findViewById(R.id.progress_container);
		// Both result views start hidden until a load completes.
		txt_no_data.setVisibility(View.GONE);
		list_sigmet_details.setVisibility(View.GONE);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		// The home item is consumed here and does nothing else.
		case android.R.id.home:
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onCompleteResponseLoading(Object result) {
		// A null result, or any object that isn't an AirsigmetDetailObj, counts as no data.
		if (result != null && result instanceof AirsigmetDetailObj) {
			updateView(result);
			list_sigmet_details.setVisibility(View.VISIBLE);
		} else {
			txt_no_data.setVisibility(View.VISIBLE);
		}
		dismissProgress();
	}

	private void updateView(Object result) {
		// When the fragment is detached, no adapter is set.
		if (getActivity() != null) {
			ArrayList<SigmetDetailObj> sigmets = ((AirsigmetDetailObj) result).AIRSIGMET;
			ListAdapterSigmetDetails adapterSigmetDetails = new ListAdapterSigmetDetails(
					getActivity(), sigmets);
			list_sigmet_details.setAdapter(adapterSigmetDetails);
		}
	}

	@Override
	public void onCompleteResponseLoadingWidget(Object result, int appWidgetId) {
	}

	@Override
	public void showStation(WeatherSummary ws) {
	}

	@Override
	public void positionMap() {

	}
}
