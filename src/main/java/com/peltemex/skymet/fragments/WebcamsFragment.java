/*
 * Lists webcams near the current station for users who have bought the upgrade. The station
 * details pager calls loadData when this tab is selected. The first call for a freshly created
 * view fetches the list in the background, and later calls do nothing until a pull-to-refresh
 * fetches again. The JSON reply fills a ListAdapterWebcam, and tapping a row opens WebcamDetail.
 * Inherited fields supply the preferences, airport name, progress view and host fragment.
 */
package com.peltemex.skymet.fragments;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.peltemex.skymet.R;
import com.peltemex.skymet.activity.WebcamDetail;
import com.peltemex.skymet.adapters.ListAdapterWebcam;
import com.peltemex.skymet.service_handler.ServiceHandler;
import com.peltemex.skymet.utils.UrlUtilClass;

import org.json.JSONObject;

public class WebcamsFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {

	private ListView listView;
	private TextView tv_radar_not_available;

	private SwipeRefreshLayout swipeContainer;
	private boolean is_pullto_refresh_on = false;

	/**
	 * Set true in onCreateView, so each new view fetches once from loadData.
	 */
	boolean firstTimeLoading;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = initView(inflater);
		station_title = globalAccess.getAirportName();
		firstTimeLoading = true;
		return view;
	}

	@Override
	public View initView(LayoutInflater inflater) {
		View view = inflater.inflate(R.layout.fragment_webcam, null);
		progressContainer = (RelativeLayout) view.findViewById(R.id.progress_container);
		tv_radar_not_available = (TextView) view.findViewById(R.id.tv_radar_not_available);
		listView = (ListView) view.findViewById(R.id.list);
		initPullToRefresh(view);
		return view;
	}

	@Override
	public void loadData() {
		// Without a purchase the host fragment opens the upgrade screen instead of fetching.
		if (preferenceManager != null && preferenceManager.isSkyMetPurchased()) {
			if (firstTimeLoading) {
				firstTimeLoading = false;
				new AsyncCallService().execute(UrlUtilClass.getUrlForWebcam());
			}
		} else if (stationDetailsFragment != null) {
			stationDetailsFragment.showUpgradeActivity();
		}
	}

	private void initPullToRefresh(View view) {
		swipeContainer = (SwipeRefreshLayout) view.findViewById(R.id.swipe_layout);
		swipeContainer.setOnRefreshListener(this);
	}

	@Override
	public void onRefresh() {
		// A refresh skips both the purchase and first-load checks; the flag tells onPostExecute to
		// stop the spinner.
		is_pullto_refresh_on = true;
		new AsyncCallService().execute(UrlUtilClass.getUrlForWebcam());
	}

	private class AsyncCallService extends AsyncTask<String, String, String> {

		JSONObject jsonObject;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(String... urls) {
			// Runs off the main thread and returns the raw response text.
			return ServiceHandler.getResponseFor(urls[0]);

		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// The fragment may have been detached while the request ran; no views are touched
			// then.
			if (getActivity() == null) {
				return;
			}
			dismissProgress();
			if (is_pullto_refresh_on) {
				is_pullto_refresh_on = false;
				swipeContainer.setRefreshing(false);
			}
			// A null response leaves the list as it was; an unreadable one tells the user.
			if (result != null) {
				try {
					jsonObject = new JSONObject(result);
					if (jsonObject.getString("status").toString().equals("ok")) {
						// Expects "status" to be "ok" and "webcams.count" to be a numeric string.
						// For example, "3" shows the list and "0" shows the not-available label;
						// any other status or parse error shows a toast.
						int count = Integer.valueOf(jsonObject.getJSONObject("webcams").getString("count"));
						if (count > 0) {
							tv_radar_not_available.setVisibility(View.GONE);
							ListAdapterWebcam listAdapter = new ListAdapterWebcam(getActivity(), jsonObject);
							listView.setAdapter(listAdapter);
							listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
								@Override
								public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
									Intent intent = new Intent(getActivity(), WebcamDetail.class);
									// The listener reads the task's jsonObject at click time and
									// passes the whole response with the tapped row index.
									intent.putExtra("from", jsonObject.toString());
									intent.putExtra("list_row_clicked", pos);
									intent.putExtra("staion_title", station_title);
									startActivity(intent);
								}
							});
						} else {
							tv_radar_not_available.setVisibility(View.VISIBLE);
						}
					} else {
						Toast.makeText(getActivity(), "Sorry, Sky MET servers can't be reached now.", Toast.LENGTH_LONG).show();
					}
				} catch (Exception e) {
					e.printStackTrace();
					Toast.makeText(getActivity(), "Sorry, Sky MET servers can't be reached now.", Toast.LENGTH_LONG).show();
				}
			}
		}
	}
}
