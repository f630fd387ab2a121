/*
 * Shows the NOTAMs for one station in a pull-to-refresh list, loaded in the background and
 * narrowed by format and traffic preferences. setArguments supplies the station code and name,
 * onCreateView builds the views and a first adapter over notamsList, and loadData starts a
 * NotamsLoader once per created view when the purchase check passes. The loader relays items found
 * on its worker thread to the UI thread. When it finishes, setFilteredNotamsList rebuilds
 * filteredNotamList and a new adapter from the preferences that the settings drawer writes. The
 * raw and report tabs re-run the loader in the chosen mode, and share() packs the listed items
 * into an email intent.
 */
package com.peltemex.skymet.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.markupartist.android.widget.PullToRefreshListView;
import com.peltemex.skymet.R;
import com.peltemex.skymet.adapters.NotamListAdapter;
import com.peltemex.skymet.businessobjects.FAANotamsResponse;
import com.peltemex.skymet.businessobjects.Notam;
import com.peltemex.skymet.commonfunctions.CommonFunctions;
import com.peltemex.skymet.loaders.FAANotamsLoader;
import com.peltemex.skymet.loaders.NotamItemListener;
import com.peltemex.skymet.loaders.PreferenceLoader;

import java.util.ArrayList;
import java.util.Date;

public class NotamsFragment extends BaseFragment implements View.OnClickListener,PullToRefreshListView.OnRefreshListener
{
	/**
	 * Prefix for the Log calls in checkInternetConnection and share.
	 */
	private static String LOG_TAG = "NotamsFragment : ";
	
	private TextView notamClearButton;
	private View bottomPanel, notamShareButton;
	private Button notamRawButton, notamReportButton;
	private ListView notamsListView;
	private ImageView notamFilterButton;
	private RelativeLayout drawer;
	/**
	 * Set in onAttach and used for the connectivity service and the share dialogs, so those calls
	 * need the fragment to be attached.
	 */
	Activity parenActivity;
	private View periodAllButton,period24hrsButton,period48hrsButton;
	private View formatBothButton,formatICAOButton,formatUSButton;
	private View trafficBothButton,trafficIfrButton,trafficVfrButton;
	/**
	 * The traffic filter group; it is made INVISIBLE when the US format is chosen and VISIBLE for
	 * Both or ICAO.
	 */
	private View trafficSetttingsView;
	private TextView notamsTitle, notamNotAvailable;
	PreferenceLoader preferenceLoader;
	private NotamsLoader notamsLoader;
	/**
	 * notamsList holds the full result of the last load; filteredNotamList holds the subset that
	 * passes the format and traffic preferences and backs the adapter after each filter pass.
	 */
	ArrayList<Notam> notamsList = new ArrayList<Notam>(),filteredNotamList = new ArrayList<Notam>();
	/**
	 * Filled by setArguments; StationCode is sent to the loader and both values go into the email
	 * subject.
	 */
	String StationCode = "",stationName = "";
	/**
	 * Set true in onCreateView and cleared by the first loadData, so repeated loadData calls on
	 * the same view do not start another load.
	 */
	boolean firstTimeLoading;
	private NotamListAdapter notamListAdapter;
	private TextView notamsNotAvailable;
	
	ProgressDialog progressDialog;
	private Intent emailIntent;
	
	/**
	 * Read by NotamsLoader on both threads; while true, the list is not cleared in onPreExecute
	 * and streamed items are not appended, so old rows stay until the new list replaces them.
	 */
	boolean isPullToRefresh = false;
	
	/**
	 * The last tab chosen (false for raw, true for report), handed to every new NotamsLoader.
	 */
	boolean showReport = false;
	
	/**
	 * Inline spinner that replaces the title during loads that are not pull-to-refresh.
	 */
	ProgressBar progress = null;
	
	@Override
	public void onAttach(Activity activity)
	{
		super.onAttach(activity);

		parenActivity=activity;
	}
	
	@Override
	View initView(LayoutInflater inflater) 
	{
		// Inflated with no parent, so layout params of the root view come only from the layout
		// itself.
		View mainView = inflater.inflate(R.layout.notams_screen, null);

		notamFilterButton = (ImageView) mainView.findViewById(R.id.notam_filter_button);

		notamsListView = (ListView) mainView.findViewById(R.id.notams_listview);

		notamRawButton = (Button) mainView.findViewById(R.id.notam_raw_button);
		notamReportButton = (Button) mainView.findViewById(R.id.notam_report_button);

		drawer = (RelativeLayout) mainView.findViewById(R.id.slidingDrawer1);
		// The settings drawer starts hidden; the filter button or a tap on the drawer closes it
		// and applies the filters.
		drawer.setVisibility(View.GONE);

		notamClearButton = (TextView) mainView.findViewById(R.id.notam_clear_button);

		notamClearButton.setText("Cleared(0)");

		// Multiple choice lets rows be checked; checked rows are what the "Cleared(n)" label
		// counts.
		notamsListView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
		
		notamsListView.setDividerHeight(0);

		((PullToRefreshListView) notamsListView).setOnRefreshListener(this);
		
		bottomPanel = mainView.findViewById(R.id.notams_screen_bottom_panel);

		notamsTitle = (TextView) mainView.findViewById(R.id.notams_list_header_label);
		notamShareButton = mainView.findViewById(R.id.notam_share_button);
		notamRawButton.setOnClickListener(this);
		// The raw tab starts selected, matching showReport's initial false.
		setTabButtonState(notamRawButton);
		notamReportButton.setOnClickListener(this);
		notamShareButton.setOnClickListener(this);
		trafficSetttingsView  = mainView.findViewById(R.id.notams_settings_traffic_group);
		notamsNotAvailable = (TextView) mainView.findViewById(R.id.notam_not_available_textView);
		progress = (ProgressBar) mainView.findViewById(R.id.notams_list_loading_progress);
		// Stays hidden until a loader's onPreExecute shows it.
		CommonFunctions.setVisibility(progress , View.GONE);
		
		periodAllButton = mainView.findViewById(R.id.notam_period_button_all);
		period24hrsButton = mainView.findViewById(R.id.notam_period_button_24hrs);
		period48hrsButton = mainView.findViewById(R.id.notam_period_button_48hrs);
		formatBothButton = mainView.findViewById(R.id.notam_format_button_both);
		formatICAOButton = mainView.findViewById(R.id.notam_format_button_icao);
		formatUSButton = mainView.findViewById(R.id.notam_format_button_us);
		
		trafficBothButton = mainView.findViewById(R.id.notam_traffic_button_both);
		trafficIfrButton = mainView.findViewById(R.id.notam_traffic_button_ifr);
		trafficVfrButton = mainView.findViewById(R.id.notam_traffic_button_vfr);
		notamNotAvailable = (TextView) mainView.findViewById(R.id.notam_not_available_textView);
		
		notamClearButton.setOnClickListener(this);
		notamFilterButton.setOnClickListener(this);
		periodAllButton.setOnClickListener(this);
		period24hrsButton.setOnClickListener(this);
		period48hrsButton.setOnClickListener(this);
		formatBothButton.setOnClickListener(this);
		formatICAOButton.setOnClickListener(this);
		formatUSButton.setOnClickListener(this);
		
		trafficBothButton.setOnClickListener(this);
		trafficIfrButton.setOnClickListener(this);
		trafficVfrButton.setOnClickListener(this);
		
		// Tapping the drawer does the same as closing it through toggleDrawer: the new preferences
		// take effect and the drawer hides.
		drawer.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View clickedView)
			{
				setFilteredNotamsList();
				drawer.setVisibility(View.GONE);
			}
		});
		
		return mainView;
	}
	
	@Override
	public void loadData() 
	{
		// The result is not used here; the call only logs when there is no connection.
		checkInternetConnection();
		// Restyles the drawer buttons from the saved preferences before any load starts.
		setNotamPreferenceButtons();
		// Without the purchase, no loader runs and the upgrade screen is requested instead, if
		// stationDetailsFragment is set.
		if(preferenceManager!=null && preferenceManager.isSkyMetPurchased())
		{
			if (firstTimeLoading)
			{
				firstTimeLoading = false;
				// showReport carries the last raw/report choice, so the reload keeps the current mode.
				(notamsLoader = new NotamsLoader(showReport)).execute();
			}
		}
		
		else
		{
			if(stationDetailsFragment!=null)
				stationDetailsFragment.showUpgradeActivity();	
		}
	}
	

	
	@Override
	public void setArguments(Bundle args)
	{
		// args must not be null, since both keys are read from it directly.
		super.setArguments(args);
		
		// getString gives null for a missing key; the subject in share() then reads "NOTAM null:".
		StationCode = args.getString("stationcode");
		
		stationName = args.getString("stationname");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) 
	{
		View v=initView(inflater);

		// Reset on every view creation, so each new view gets exactly one load from loadData.
		firstTimeLoading = true;
		// Created here, so setNotamPreferenceButtons, onClick and setFilteredNotamsList all need
		// onCreateView to have run first.
		preferenceLoader= new PreferenceLoader(getActivity());	

		// Adapter over notamsList so rows streamed by the loader show at once;
		// setFilteredNotamsList later swaps in an adapter over the filtered list.
		notamListAdapter = new NotamListAdapter(this,android.R.layout.simple_list_item_multiple_choice, notamsList);

		notamsListView.setAdapter(notamListAdapter);
		
		return v;
	}
	
	/**
	 * Closing the drawer runs the filter pass, so preference taps made inside it change the list
	 * only when it closes.
	 */
	private void toggleDrawer()
	{
		if (drawer.getVisibility() == View.VISIBLE)
		{
			setFilteredNotamsList();
			drawer.setVisibility(View.GONE);
		}
		else
			drawer.setVisibility(View.VISIBLE);
	}
	
	/**
	 * Keeps the label in the same "Cleared(n)" form used at start and after the clear button.
	 */
	public void updateCleared(int noOfCleared)
	{
		notamClearButton.setText("Cleared(" + noOfCleared + ")");
	}
	
	/**
	 * Background load of one station's NOTAMs. It passes itself as the NotamItemListener to
	 * FAANotamsLoader.getNotams, so item callbacks arrive on the worker thread and are handed to
	 * the UI thread through publishProgress. The report mode is fixed when the loader is built.
	 */
	private class NotamsLoader extends AsyncTask<Void, Notam, Void> implements NotamItemListener
	{
		FAANotamsResponse faaNotamsResponse = null;
		boolean report = false;
		
		public NotamsLoader(boolean report) 
		{
			this.report = report;
		}
		
		@Override
		protected void onPreExecute() 
		{
			super.onPreExecute();
			
			// A modal dialog covers the screen for every load and is dismissed in onPostExecute.
			progressDialog = ProgressDialog.show(getActivity(), "", "Loading...");
			
			// The inline spinner replaces the title only on a normal load; a pull-to-refresh load
			// leaves the title showing.
			if(progress!=null && !isPullToRefresh)
			{
				CommonFunctions.setVisibility(progress, View.VISIBLE);
				CommonFunctions.setVisibility(notamsTitle, View.INVISIBLE);
			}
			
			// A normal load empties the list first so streamed items fill it from scratch; a
			// refresh keeps the old rows.
			if(!isPullToRefresh)
				notamsList.clear();
			notamListAdapter.notifyDataSetChanged();
		}
		
		@Override
		protected Void doInBackground(Void... params) 
		{
			FAANotamsLoader faaNotamsLoader = new FAANotamsLoader();
			// Runs on the worker thread; the listener may also flip isPullToRefresh through
			// onImitatePullToRefresh while this call is in progress.
			faaNotamsResponse = faaNotamsLoader.getNotams(StationCode, this, isPullToRefresh, report);
			
			return null;
		}
		
		@Override
		protected void onPostExecute(Void result) 
		{
			super.onPostExecute(result);
			
			if(faaNotamsResponse!=null)
			{
				// notamsList now points at the response's list, so the adapter built in
				// onCreateView no longer tracks it; the filter pass below builds an adapter over
				// the new data.
				notamsList = faaNotamsResponse.getNotams();
				if(isPullToRefresh)
				{
					notamsList = faaNotamsResponse.getNotams();
				}
				((PullToRefreshListView) notamsListView).onRefreshComplete(faaNotamsResponse.updateTime);
			}
			
			else
				((PullToRefreshListView) notamsListView).onRefreshComplete();
			
			// Runs even when the response is null, filtering whatever notamsList holds at that
			// point.
			setFilteredNotamsList();
			
			if(progressDialog!=null)
				progressDialog.dismiss();
			if(progress!=null)
			{
				CommonFunctions.setVisibility(progress, View.INVISIBLE);
				CommonFunctions.setVisibility(notamsTitle, View.VISIBLE);
			}
		}
		
		@Override
		protected void onProgressUpdate(Notam... values) {
			super.onProgressUpdate(values);
			
			// notamsList can be null if a previous response returned no list, so a new one is made
			// before adding.
			if(notamsList == null)
				notamsList = new ArrayList<Notam>();
			
			// During a refresh the streamed item is not added; the whole list is replaced in
			// onPostExecute instead.
			if(!isPullToRefresh)
				notamsList.add(values[0]);
			
			notamListAdapter.notifyDataSetChanged();
		}

		@Override
		public void onNotamsItemFound(Notam notam) 
		{
			// Called on the worker thread from inside getNotams; publishProgress delivers the item
			// to onProgressUpdate on the UI thread.
			publishProgress(notam);
		}

		@Override
		public void onImitatePullToRefresh(boolean value)
		{
			// Lets FAANotamsLoader switch the refresh mode mid-load, which changes how
			// onProgressUpdate and onPostExecute treat the list.
			isPullToRefresh = value;
		}
	}
	
	/**
	 * Returns true only when an active network exists and reports both available and connected;
	 * every other case logs and returns false.
	 */
	private boolean checkInternetConnection() 
	{
		ConnectivityManager cm =(ConnectivityManager)parenActivity.getSystemService(Context.CONNECTIVITY_SERVICE); 
		NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
		if(activeNetwork != null)
		{
			if(activeNetwork.isAvailable() && activeNetwork.isConnected())
			{
				return true;
			}
		}
		Log.v(LOG_TAG, "Internet Connection Not Present");
		return false;
	}
	
	@Override
	public void onClick(View v)
	{
		switch (v.getId()) 
		{
		case R.id.notam_clear_button:
			// clearChoices resets the list's check marks, and the loop resets each item's own
			// ischecked flag, which the filter pass counts.
			notamsListView.clearChoices();
			for (int i = 0; i < notamListAdapter.getCount(); i++)
			{
				notamListAdapter.getItem(i).ischecked = false;
				notamListAdapter.clearClearedCount();
			}
			notamClearButton.setText("Cleared(0)");
			notamListAdapter.notifyDataSetChanged();
			
			break;
		
		case R.id.notam_filter_button:
			toggleDrawer();	
			break;
					
		// Each format case highlights one of three segmented buttons and saves the matching array
		// entry in the order Both, ICAO, US; the list is not refiltered until the drawer closes.
		case R.id.notam_format_button_both:
			formatBothButton.setBackgroundResource(R.drawable.curved_left_button_selected_background);
			formatICAOButton.setBackgroundResource(R.drawable.rectangular_button_unselected_background);
			formatUSButton.setBackgroundResource(R.drawable.curved_right_button_unselected_background);
			// The saved entry is compared with the literals "Both", "ICAO" and "US" in
			// setNotamPreferenceButtons and setFilteredNotamsList, so the array entries must match
			// those strings.
			preferenceLoader.setPreference("notams_format_preference", 
					this.getResources().getStringArray(R.array.notams_format_preference_items)[0]); 
			trafficSetttingsView.setVisibility(View.VISIBLE);
			break;
			
		case R.id.notam_format_button_icao:
			formatBothButton.setBackgroundResource(R.drawable.curved_left_button_unselected_background);
			formatICAOButton.setBackgroundResource(R.drawable.rectangular_button_selected_background);
			formatUSButton.setBackgroundResource(R.drawable.curved_right_button_unselected_background);
			preferenceLoader.setPreference("notams_format_preference", 
					this.getResources().getStringArray(R.array.notams_format_preference_items)[1]); 
			trafficSetttingsView.setVisibility(View.VISIBLE);
			break;
			
		case R.id.notam_format_button_us:
			formatBothButton.setBackgroundResource(R.drawable.curved_left_button_unselected_background);
			formatICAOButton.setBackgroundResource(R.drawable.rectangular_button_unselected_background);
			formatUSButton.setBackgroundResource(R.drawable.curved_right_button_selected_background);
			preferenceLoader.setPreference("notams_format_preference", 
					this.getResources().getStringArray(R.array.notams_format_preference_items)[2]); 
			trafficSetttingsView.setVisibility(View.INVISIBLE);
			break;
		
		// Period cases only restyle and save; setFilteredNotamsList does not read the period
		// preference.
		case R.id.notam_period_button_all:
			periodAllButton.setBackgroundResource(R.drawable.curved_left_button_selected_background);
			period24hrsButton.setBackgroundResource(R.drawable.rectangular_button_unselected_background);
			period48hrsButton.setBackgroundResource(R.drawable.curved_right_button_unselected_background);
			preferenceLoader.setPreference("notams_period_preference", 
					this.getResources().getStringArray(R.array.notams_period_preference_items)[0]); 
			break;
			
		case R.id.notam_period_button_24hrs:
			periodAllButton.setBackgroundResource(R.drawable.curved_left_button_unselected_background);
			period24hrsButton.setBackgroundResource(R.drawable.rectangular_button_selected_background);
			period48hrsButton.setBackgroundResource(R.drawable.curved_right_button_unselected_background);
			preferenceLoader.setPreference("notams_period_preference", 
					this.getResources().getStringArray(R.array.notams_period_preference_items)[1]); 
			break;
			
		case R.id.notam_period_button_48hrs:
			periodAllButton.setBackgroundResource(R.drawable.curved_left_button_unselected_background);
			period24hrsButton.setBackgroundResource(R.drawable.rectangular_button_unselected_background);
			period48hrsButton.setBackgroundResource(R.drawable.curved_right_button_selected_background);
			preferenceLoader.setPreference("notams_period_preference", 
					this.getResources().getStringArray(R.array.notams_period_preference_items)[2]);
			break;
		
		// Traffic cases save entries in the order Both, IFR, VFR, compared later with "Both" and
		// "IFR".
		case R.id.notam_traffic_button_both:
			trafficBothButton.setBackgroundResource(R.drawable.curved_left_button_selected_background);
			trafficIfrButton.setBackgroundResource(R.drawable.rectangular_button_unselected_background);
			trafficVfrButton.setBackgroundResource(R.drawable.curved_right_button_unselected_background);
			preferenceLoader.setPreference("notams_traffic_preference", 
					this.getResources().getStringArray(R.array.notams_traffic_preference_items)[0]);
			break;
			
		case R.id.notam_traffic_button_ifr:
			trafficBothButton.setBackgroundResource(R.drawable.curved_left_button_unselected_background);
			trafficIfrButton.setBackgroundResource(R.drawable.rectangular_button_selected_background);
			trafficVfrButton.setBackgroundResource(R.drawable.curved_right_button_unselected_background);
			preferenceLoader.setPreference("notams_traffic_preference", 
					this.getResources().getStringArray(R.array.notams_traffic_preference_items)[1]);
			break;
			
		case R.id.notam_traffic_button_vfr:
			trafficBothButton.setBackgroundResource(R.drawable.curved_left_button_unselected_background);
			trafficIfrButton.setBackgroundResource(R.drawable.rectangular_button_unselected_background);
			trafficVfrButton.setBackgroundResource(R.drawable.curved_right_button_selected_background);
			preferenceLoader.setPreference("notams_traffic_preference", 
					this.getResources().getStringArray(R.array.notams_traffic_preference_items)[2]);
			break;
		
		// Switches to raw mode; the reload happens only when the adapter is in report mode, so
		// tapping the active tab just reselects it.
		case R.id.notam_raw_button:
			setTabButtonState(v);
			
			showReport = false;
			
			// The adapter flag is set before the load, and the filter pass copies it onto the
			// adapter it builds next.
			if (notamListAdapter.showNotamReport)
			{
				notamListAdapter.showNotamReport=false;

				(notamsLoader = new NotamsLoader(showReport)).execute();
				
				notamListAdapter.notifyDataSetChanged();
	
				notamRawButton.setBackgroundResource(R.drawable.curved_left_button_selected_background);
				notamReportButton.setBackgroundResource(R.drawable.curved_right_button_unselected_background);
			}
			
			break;
		
		// Same as the raw tab in reverse: a reload in report mode happens only when the adapter is
		// in raw mode.
		case R.id.notam_report_button:
			setTabButtonState(v);
			
			showReport = true;
			
			if (!notamListAdapter.showNotamReport)
			{
				notamListAdapter.showNotamReport=true;
					
					(notamsLoader = new NotamsLoader(showReport)).execute();
					
					notamListAdapter.notifyDataSetChanged();
				
				notamRawButton.setBackgroundResource(R.drawable.curved_left_button_unselected_background);
				notamReportButton.setBackgroundResource(R.drawable.curved_right_button_selected_background);
			}
			
			break;
			
		case R.id.notam_share_button:
			share();		
			
		break;
		}
	}
	
	/**
	 * Marks v selected and deselects the other tab; for any other view only v changes.
	 */
	private void setTabButtonState(View v)
	{
		v.setSelected(true);
		switch (v.getId())
		{
		case R.id.notam_raw_button:
			notamReportButton.setSelected(false);
			break;
			
		case R.id.notam_report_button:
			notamRawButton.setSelected(false);
			break;
		}
	}
	
	/**
	 * Only values other than the defaults ("All" or "Both") restyle buttons, using the night-mode
	 * backgrounds; any value that is not "24hrs", "ICAO" or "IFR" is treated as the third option,
	 * for example "48hrs". All three preferences must be non-null.
	 */
	private void setNotamPreferenceButtons()
	{
		String periodPreference = preferenceLoader.getNotamsPeriodPreference();
		String formatPreference = preferenceLoader.getNotamsFormatPreference();
		String trafficPreference = preferenceLoader.getNotamsTrafficPreference();

		if(!periodPreference.equals("All"))
		{
			if (periodPreference.equals("24hrs"))
			{
				periodAllButton.setBackgroundResource(R.drawable.curved_left_button_unselected_nightmode_background);
				period24hrsButton.setBackgroundResource(R.drawable.rectangular_button_selected_nightmode_background);
				period48hrsButton.setBackgroundResource(R.drawable.curved_right_button_unselected_nightmode_background);
			}
			else
			{
				periodAllButton.setBackgroundResource(R.drawable.curved_left_button_unselected_nightmode_background);
				period24hrsButton.setBackgroundResource(R.drawable.rectangular_button_unselected_nightmode_background);
				period48hrsButton.setBackgroundResource(R.drawable.curved_right_button_selected_nightmode_background);
			}
		}
		
		if(!formatPreference.equals("Both"))
		{
			if (formatPreference.equals("ICAO"))
			{
				formatBothButton.setBackgroundResource(R.drawable.curved_left_button_unselected_nightmode_background);
				formatICAOButton.setBackgroundResource(R.drawable.rectangular_button_selected_nightmode_background);
				formatUSButton.setBackgroundResource(R.drawable.curved_right_button_unselected_nightmode_background);
			}
			else
			{
				formatBothButton.setBackgroundResource(R.drawable.curved_left_button_unselected_nightmode_background);
				formatICAOButton.setBackgroundResource(R.drawable.rectangular_button_unselected_nightmode_background);
				formatUSButton.setBackgroundResource(R.drawable.curved_right_button_selected_nightmode_background);
				// US format hides the traffic group, as the US button does in onClick.
				trafficSetttingsView.setVisibility(View.INVISIBLE);
			}
		}
		
		if(!trafficPreference.equals("Both"))
		{
			if (trafficPreference.equals("IFR"))
			{
				trafficBothButton.setBackgroundResource(R.drawable.curved_left_button_unselected_nightmode_background);
				trafficIfrButton.setBackgroundResource(R.drawable.rectangular_button_selected_nightmode_background);
				trafficVfrButton.setBackgroundResource(R.drawable.curved_right_button_unselected_nightmode_background);
			}
			else
			{
				trafficBothButton.setBackgroundResource(R.drawable.curved_left_button_unselected_nightmode_background);
				trafficIfrButton.setBackgroundResource(R.drawable.rectangular_button_unselected_nightmode_background);
				trafficVfrButton.setBackgroundResource(R.drawable.curved_right_button_selected_nightmode_background);
			}
		}
	}


	/**
	 * Builds one message body from every row of the current adapter, which after a filter pass is
	 * the filtered list. In report mode each row adds its notamId line; for two raw rows with
	 * texts A and B the body starts "\nA\n\nB\n".
	 */
	private void share()
	{
		
		if (notamListAdapter != null)
		{
			Notam notam = new Notam();
			
			String draftMessage = "";
			
			for(int i = 0; i < notamListAdapter.getCount(); i++)
			{
				notam = notamListAdapter.getItem(i);
				
				if(notamListAdapter.showNotamReport)
				{
					draftMessage += "\n" + notam.notamId + "\n" + notam.text + "\n";
				}
				else
				{
					draftMessage += "\n" + notam.text + "\n";
				}
			}
			
			try
			{
				emailIntent = new Intent(android.content.Intent.ACTION_SEND);
				
				// Empty recipient list, leaving the address to the user in the mail app.
				emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[] { });
				
				// With code ABCD and no name, the subject is "NOTAM ABCD:".
				String emailSubject = "NOTAM "+StationCode+":";

				if (stationName != null)
					emailSubject += stationName;

				emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, emailSubject);
		        
		        // The timestamp uses the device's locale format.
		        draftMessage = draftMessage + "\n\nPrinted at:" + new Date().toLocaleString();

                draftMessage = draftMessage + "\nThis data is provided as is. Do not rely on this data for flight planning.";
				
				emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, draftMessage);
				
				emailIntent.setType("text/html");
				
				// When offline, sending waits behind a Continue or Close dialog; when online, the
				// intent starts at once. Both paths catch the failure when no activity can handle
				// the intent and show an alert.
				if(!checkInternetConnection())
				{
					AlertDialog.Builder alertDialog = new AlertDialog.Builder(parenActivity);

					alertDialog.setPositiveButton("Continue", new DialogInterface.OnClickListener() 
					{

						@Override
						public void onClick(DialogInterface dialog, int which) 
						{
							dialog.dismiss();

							try
							{
								startActivity(emailIntent);
							}
							catch(Exception e)
							{
								Log.e(LOG_TAG, "Email Share : No Activity found "+e.getMessage());
								CommonFunctions.showAlert(getActivity(), "Sorry !! There is no email client installed !");
							}

						}
					});

					alertDialog.setNegativeButton("Close", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});

					alertDialog.setMessage("Internet Connection Not Present,\nDo you want to continue?");

					alertDialog.show();

				}	
				else
				{
					try
					{
						startActivity(emailIntent);
					}
					catch (Exception e)
					{
						Log.e(LOG_TAG, "Email Share : No Activity found "+e.getMessage());
						CommonFunctions.showAlert(getActivity(), "Sorry !! There is no email client installed !");
					}
				}
				
				Intent sendIntent = new Intent();  
				sendIntent.setAction(Intent.ACTION_SEND);  
				
			}
			catch (Exception e)
			{
				e.printStackTrace();
				
				new AlertDialog.Builder(parenActivity)
				.setMessage("");
			}
		}
	}

	/**
	 * Rebuilds filteredNotamList from notamsList and puts a new adapter on the list. A NOTAM is
	 * dropped when the format is not Both and its type differs from the format. The traffic rule
	 * skips type "US": IFR keeps traffic containing "I", anything else keeps "V". Example: with
	 * format Both and traffic IFR, a US item passes, an ICAO item with traffic "V" is dropped, and
	 * one with "IV" passes.
	 */
	private void setFilteredNotamsList()
	{
		filteredNotamList.clear();
		
		boolean tobeFiltered;
		
		String formatPreference = preferenceLoader.getNotamsFormatPreference();
		String trafficPreference = preferenceLoader.getNotamsTrafficPreference();
		
		int clearedCount = 0;
		
		if (notamsList!=null)
		{
			for (Notam notam : notamsList) 
			{
				tobeFiltered = false;
				
				if (!formatPreference.equals("Both") && !notam.type.equals(formatPreference))
					tobeFiltered = true;
				
				if (!trafficPreference.equals("Both") && !notam.type.equals("US"))
				{
					if (trafficPreference.equals("IFR"))
					{
						if (!notam.traffic.contains("I"))
							tobeFiltered = true;
					}
					else if (!notam.traffic.contains("V"))
						tobeFiltered = true;
				}
				
				if (!tobeFiltered) 
				{
					filteredNotamList.add(notam);
					
					//getting cleared count from 'notams list'
					if (notam.ischecked)
						clearedCount++;
				}
			}
		}
		
		// The report flag is read from the outgoing adapter so the display mode survives the
		// adapter swap.
		boolean showNotamType = false;
		
		try
		{
			if (notamListAdapter!= null)
				showNotamType = notamListAdapter.showNotamReport;
		}
		catch(Exception e)
		{
			showNotamType = false;
		}
		
		try
		{
			// A fresh adapter per pass; its cleared count comes from the kept items counted above.
			notamListAdapter = new NotamListAdapter(this,android.R.layout.simple_list_item_multiple_choice, filteredNotamList);

			if (showNotamType)
				notamListAdapter.showNotamReport = true;
			
			notamsListView.setAdapter(notamListAdapter);

			// For example, 3 kept out of 10 loaded reads "3 of 10".
			notamsTitle.setText(filteredNotamList.size()+" "+"of"+" "+notamsList.size());
			
			notamListAdapter.setClearedCount(clearedCount);
			updateCleared(clearedCount);
			

			// An empty full list shows the not-available message and hides the tabs, clear and
			// share; a non-empty list whose filter kept nothing hides only clear and share.
			if(notamsList != null)
			{
				if(notamsList.size() == 0)
				{
					notamsNotAvailable.setVisibility(View.VISIBLE);
					notamsNotAvailable.setTextColor(Color.BLACK);
					((View)notamRawButton.getParent()).setVisibility(View.INVISIBLE);
					notamClearButton.setVisibility(View.INVISIBLE);
					notamShareButton.setVisibility(View.INVISIBLE);
				}
				else
				{
					notamsNotAvailable.setVisibility(View.GONE);
					((View)notamRawButton.getParent()).setVisibility(View.VISIBLE);
					if(filteredNotamList.size() == 0)
					{
						notamShareButton.setVisibility(View.INVISIBLE);
						notamClearButton.setVisibility(View.INVISIBLE);
					}
					else
					{
						notamShareButton.setVisibility(View.VISIBLE);
						notamClearButton.setVisibility(View.VISIBLE);
					}
				}
			}
		}
		catch(Exception e)
		{
			
		}
	}
	
	/**
	 * Adds up the measured height of every adapter row, each built fresh with no recycled view and
	 * measured with no size limit; three rows of 40 pixels give 120. The list must already have an
	 * adapter.
	 */
	public int getItemHightofListView(ListView listView, int padding) 
	{

		ListAdapter adapter = listView.getAdapter();
		int totalHeight = 0;

		int itemCount = adapter.getCount();
		for (int i = 0; i < itemCount; i++) {
			View listItem = adapter.getView(i, null, listView);
			listItem.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec
					.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));

			totalHeight += listItem.getMeasuredHeight();
		}
		return totalHeight;
	}

	@Override
	public void onRefresh(boolean value) 
	{
		// The flag is stored before the check, so the loader sees the refresh mode from its first
		// callback.
		isPullToRefresh = value;
		
		// A load runs only with the purchase and value true; every other case goes to the upgrade
		// path when stationDetailsFragment is set.
		if (preferenceManager != null && preferenceManager.isSkyMetPurchased() && isPullToRefresh) 
		{
			// showReport is the raw/report mode. The parameter value only sets isPullToRefresh.
			(notamsLoader = new NotamsLoader(showReport)).execute();
		} 
		else {
			if (stationDetailsFragment != null) 
			{
				stationDetailsFragment.showUpgradeActivity();
			}
		}
	}
	
	@Override
	public void onDestroy()
	{
		// Cancels the last loader started, if any, before the fragment is destroyed.
		if (notamsLoader != null)
		{
			try
			{
				// cancel(true) may interrupt the worker thread, and a cancelled AsyncTask does not
				// run onPostExecute, so no UI is touched after destruction.
				notamsLoader.cancel(true);
			}
			catch(Exception e)
			{
				
			}
		}
		super.onDestroy();
	}
}
