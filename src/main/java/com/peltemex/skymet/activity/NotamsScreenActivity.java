/*
 * Shows the NOTAMs for the station named in the launching intent. It loads them on a background
 * task, filters them by the stored format and traffic preferences, and lets the user mark, clear
 * and share them. onCreate wires the views and starts a NotamsLoader. Each item the fetch reports
 * is passed through publishProgress to the UI thread, and onPostExecute takes the response's list
 * as notamsList and calls setFilteredNotamsList. setFilteredNotamsList rebuilds the list given to
 * the adapter and updates the header, the cleared counter and which controls are visible. The
 * preference buttons write their choice at once, but the list is only filtered again when the
 * settings drawer closes. isPullToRefresh and showReport are shared between the activity and each
 * loader and decide how a reload behaves.
 */
package com.peltemex.skymet.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.markupartist.android.widget.PullToRefreshListView;
import com.markupartist.android.widget.PullToRefreshListView.OnRefreshListener;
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

/**
 * Acts as click listener for every button and as refresh listener for the pull-to-refresh list, so
 * one onClick switch handles all taps.
 */
public class NotamsScreenActivity extends Activity implements OnClickListener,OnRefreshListener
{
	//Instance Fields
	private static String LOG_TAG="NotamsScreenActivity : ";
	private ListView notamsListView;
	private Button notamRawButton;
	private Button notamReportButton;
	private View notamShareButton;
	private ImageView notamFilterButton;
	private TextView notamClearButton;
	private TextView notamsTitle;
	private TextView notamsNotAvailable;
	private NotamListAdapter notamListAdapter;
	private RelativeLayout drawer;
	PreferenceLoader preferenceLoader;
	/**
	 * Full result of the last load, before filtering; a loader may replace this reference in
	 * onPostExecute.
	 */
	ArrayList<Notam> notamsList=new ArrayList<Notam>();
	/**
	 * The list handed to the adapter in onCreate; setFilteredNotamsList clears and refills this
	 * same object rather than creating a new one.
	 */
	ArrayList<Notam> filteredNotamList=new ArrayList<Notam>();
	ProgressDialog progressDialog;
	String stationCode="";
	/**
	 * True while a reload was started by pulling the list. It is changed by onRefresh and by the
	 * loader's onImitatePullToRefresh, and it decides whether notamsList is cleared and appended
	 * to during a load.
	 */
	boolean isPullToRefresh=false;
	ProgressBar progress=null;
	private View period24hrsButton;
	private View period48hrsButton;
	private View periodAllButton;
	private View formatBothButton;
	private View formatICAOButton;
	private View formatUSButton;
	private View trafficBothButton;
	private View trafficIfrButton;
	private View trafficVfrButton;
	private View trafficSetttingsView;
	protected SparseBooleanArray checked;
	/**
	 * Mode for the next load: false for raw text, true for the report view. It is passed to each
	 * new NotamsLoader so later refreshes keep the mode.
	 */
	boolean showReport=false;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.notams_screen);
		//Intent
		stationCode=getIntent().getStringExtra("stationcode");
		stationName=getIntent().getStringExtra("stationname");
		//Views
		preferenceLoader = new PreferenceLoader(this);
		notamFilterButton= (ImageView) findViewById(R.id.notam_filter_button);
		notamsListView= (ListView) findViewById(R.id.notams_listview);
		notamRawButton= (Button) findViewById(R.id.notam_raw_button);
		notamReportButton= (Button) findViewById(R.id.notam_report_button);
		drawer=(RelativeLayout)findViewById(R.id.slidingDrawer1);
		// The settings drawer starts hidden and is opened with the filter button.
		drawer.setVisibility(View.GONE);
		notamClearButton = (TextView)findViewById(R.id.notam_clear_button);
		notamClearButton.setText("Cleared(0)");
		notamsListView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
		notamsListView.setDividerHeight(0);
		notamShareButton=findViewById(R.id.notam_share_button);
		notamRawButton.setOnClickListener(this);
		// Raw mode is the starting tab, matching showReport starting as false.
		setTabButtonState(notamRawButton);
		notamReportButton.setOnClickListener(this);
		notamShareButton.setOnClickListener(this);
		((PullToRefreshListView) notamsListView).setOnRefreshListener(this);
		notamsNotAvailable=(TextView)findViewById(R.id.notam_not_available_textView);
		notamsTitle = (TextView)findViewById(R.id.notams_list_header_label);
		notamClearButton.setOnClickListener(this);
		notamFilterButton.setOnClickListener(this);
		trafficSetttingsView=findViewById(R.id.notams_settings_traffic_group);
		// The adapter starts empty because filteredNotamList has no items until the first load
		// finishes.
		notamListAdapter = new NotamListAdapter(this, android.R.layout.simple_list_item_multiple_choice, filteredNotamList);
		notamsListView.setAdapter(notamListAdapter);
		progress = (ProgressBar) findViewById(R.id.notams_list_loading_progress);
		CommonFunctions.setVisibility(progress, View.GONE);
		//Settings Views
		periodAllButton=findViewById(R.id.notam_period_button_all);
		period24hrsButton=findViewById(R.id.notam_period_button_24hrs);
		period48hrsButton=findViewById(R.id.notam_period_button_48hrs);
		formatBothButton=findViewById(R.id.notam_format_button_both);
		formatICAOButton=findViewById(R.id.notam_format_button_icao);
		formatUSButton=findViewById(R.id.notam_format_button_us);
		trafficBothButton=findViewById(R.id.notam_traffic_button_both);
		trafficIfrButton=findViewById(R.id.notam_traffic_button_ifr);
		trafficVfrButton=findViewById(R.id.notam_traffic_button_vfr);
		findViewById(R.id.notam_period_button_all).setOnClickListener(this);
		findViewById(R.id.notam_period_button_24hrs).setOnClickListener(this);
		findViewById(R.id.notam_period_button_48hrs).setOnClickListener(this);
		findViewById(R.id.notam_format_button_both).setOnClickListener(this);
		findViewById(R.id.notam_format_button_icao).setOnClickListener(this);
		findViewById(R.id.notam_format_button_us).setOnClickListener(this);
		findViewById(R.id.notam_traffic_button_both).setOnClickListener(this);
		findViewById(R.id.notam_traffic_button_ifr).setOnClickListener(this);
		findViewById(R.id.notam_traffic_button_vfr).setOnClickListener(this);
		//Loading NOTAMS
		checkInternetConnection();
		new NotamsLoader(showReport).execute();
		// Tapping the open drawer closes it and applies the current filter preferences, just like
		// closing it with the filter button.
		drawer.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				setFilteredNotamsList();
				drawer.setVisibility(View.GONE);				

			}
		});
		// Restores the highlighted choice in each settings group from the stored preferences.
		setNotamPreferenceButtons();
	}
	/**
	 * For each of the three groups, highlights the stored choice with the night-mode drawables.
	 * When the stored value is the default ("All" or "Both"), the buttons are left with the
	 * backgrounds the layout gives them. The final else in each group covers any value other than
	 * the two tested, so an unexpected string highlights the right-hand button.
	 */
	private void setNotamPreferenceButtons()
	{
		String period = preferenceLoader.getNotamsPeriodPreference();
		String format = preferenceLoader.getNotamsFormatPreference();
		String traffic = preferenceLoader.getNotamsTrafficPreference();
		if (!period.equals("All")) {
			if (period.equals("24hrs")) {
				periodAllButton.setBackgroundResource(R.drawable.curved_left_button_unselected_nightmode_background);
				period24hrsButton.setBackgroundResource(R.drawable.rectangular_button_selected_nightmode_background);
				period48hrsButton.setBackgroundResource(R.drawable.curved_right_button_unselected_nightmode_background);
			}
			else {
				periodAllButton.setBackgroundResource(R.drawable.curved_left_button_unselected_nightmode_background);
				period24hrsButton.setBackgroundResource(R.drawable.rectangular_button_unselected_nightmode_background);
				period48hrsButton.setBackgroundResource(R.drawable.curved_right_button_selected_nightmode_background);
			}
		}
		if (!format.equals("Both")) {
			if (format.equals("ICAO")) {
				formatBothButton.setBackgroundResource(R.drawable.curved_left_button_unselected_nightmode_background);
				formatICAOButton.setBackgroundResource(R.drawable.rectangular_button_selected_nightmode_background);
				formatUSButton.setBackgroundResource(R.drawable.curved_right_button_unselected_nightmode_background);
			}
			else {
				formatBothButton.setBackgroundResource(R.drawable.curved_left_button_unselected_nightmode_background);
				formatICAOButton.setBackgroundResource(R.drawable.rectangular_button_unselected_nightmode_background);
				formatUSButton.setBackgroundResource(R.drawable.curved_right_button_selected_nightmode_background);
				// A US-only format hides the traffic group, as the US button does in onClick,
				// because setFilteredNotamsList never applies the traffic filter to type "US"
				// items.
				trafficSetttingsView.setVisibility(View.INVISIBLE);;
			}
		}
		if (!traffic.equals("Both")){
			if (traffic.equals("IFR")) {
				trafficBothButton.setBackgroundResource(R.drawable.curved_left_button_unselected_nightmode_background);
				trafficIfrButton.setBackgroundResource(R.drawable.rectangular_button_selected_nightmode_background);
				trafficVfrButton.setBackgroundResource(R.drawable.curved_right_button_unselected_nightmode_background);
			}
			else {
				trafficBothButton.setBackgroundResource(R.drawable.curved_left_button_unselected_nightmode_background);
				trafficIfrButton.setBackgroundResource(R.drawable.rectangular_button_unselected_nightmode_background);
				trafficVfrButton.setBackgroundResource(R.drawable.curved_right_button_selected_nightmode_background);
			}
		}

	}
	/**
	 * Only closing the drawer refilters the list, so several preference taps while it is open
	 * cause a single rebuild.
	 */
	private void toggleDrawer()
	{
		if(drawer.getVisibility()==View.VISIBLE){
			setFilteredNotamsList();
			drawer.setVisibility(View.GONE);
		}
		else{
			drawer.setVisibility(View.VISIBLE);
		} 	

	}
	/**
	 * Uses the same label format as the reset text in onCreate and onClick, for example a count of
	 * 3 shows "Cleared(3)".
	 */
	public void updateCleared(int count)
	{
		notamClearButton.setText("Cleared("+count+")");
	}
	/**
	 * Returns true only when an active network exists and reports both available and connected;
	 * with no active network the first check short-circuits and false is returned.
	 */
	private boolean checkInternetConnection() 
	{
		ConnectivityManager connectivityManager=(ConnectivityManager) NotamsScreenActivity.this.getSystemService(CONNECTIVITY_SERVICE);
		if((connectivityManager.getActiveNetworkInfo() != null) && connectivityManager.getActiveNetworkInfo().isAvailable() && connectivityManager.getActiveNetworkInfo().isConnected())	
		{
			return true;		
		}
		else
		{
			Log.v(LOG_TAG,"Internet Connection Not Present");
		}
		return false;
	}
	@Override
	public void onClick(View view) 
	{
		switch (view.getId()) 
		{
		// Resets both the list view's checked positions and each shown item's ischecked flag, then
		// the adapter's count and the label, so all three agree on zero.
		case R.id.notam_clear_button:
		{
			notamsListView.clearChoices();
			for(int	i=0;i<notamListAdapter.getCount();i++){
				notamListAdapter.getItem(i).ischecked=false;
				notamListAdapter.clearClearedCount();
			}
			notamClearButton.setText("Cleared(0)");
			notamListAdapter.notifyDataSetChanged();
		}
		break;
		case R.id.notam_filter_button:
		{
			toggleDrawer();
		}
		break;
		// Each preference button writes one entry of its resource array: index 0 for the left
		// button, 1 for the middle, 2 for the right. The entry must equal the text that
		// setFilteredNotamsList and setNotamPreferenceButtons compare against, such as "Both",
		// "ICAO" or "IFR". The list itself is only refiltered when the drawer closes.
		case R.id.notam_period_button_all:
		{
			periodAllButton.setBackgroundResource(R.drawable.curved_left_button_selected_background);
			period24hrsButton.setBackgroundResource(R.drawable.rectangular_button_unselected_background);
			period48hrsButton.setBackgroundResource(R.drawable.curved_right_button_unselected_background);
			preferenceLoader.setPreference("notams_period_preference",getResources().getStringArray(R.array.notams_period_preference_items)[0]);
		}
		break;
		case R.id.notam_period_button_24hrs:
		{
			periodAllButton.setBackgroundResource(R.drawable.curved_left_button_unselected_background);
			period24hrsButton.setBackgroundResource(R.drawable.rectangular_button_selected_background);
			period48hrsButton.setBackgroundResource(R.drawable.curved_right_button_unselected_background);
			preferenceLoader.setPreference("notams_period_preference",getResources().getStringArray(R.array.notams_period_preference_items)[1]);
		}
		break;
		case R.id.notam_period_button_48hrs:
		{
			periodAllButton.setBackgroundResource(R.drawable.curved_left_button_unselected_background);
			period24hrsButton.setBackgroundResource(R.drawable.rectangular_button_unselected_background);
			period48hrsButton.setBackgroundResource(R.drawable.curved_right_button_selected_background);
			preferenceLoader.setPreference("notams_period_preference",getResources().getStringArray(R.array.notams_period_preference_items)[2]);
		}
		break;
		case R.id.notam_format_button_both:
		{
			formatBothButton.setBackgroundResource(R.drawable.curved_left_button_selected_background);
			formatICAOButton.setBackgroundResource(R.drawable.rectangular_button_unselected_background);
			formatUSButton.setBackgroundResource(R.drawable.curved_right_button_unselected_background);
			preferenceLoader.setPreference("notams_format_preference",getResources().getStringArray(R.array.notams_format_preference_items)[0]);
			trafficSetttingsView.setVisibility(View.VISIBLE);
		}
		break;
		case R.id.notam_format_button_icao:
		{
			formatBothButton.setBackgroundResource(R.drawable.curved_left_button_unselected_background);
			formatICAOButton.setBackgroundResource(R.drawable.rectangular_button_selected_background);
			formatUSButton.setBackgroundResource(R.drawable.curved_right_button_unselected_background);
			preferenceLoader.setPreference("notams_format_preference",getResources().getStringArray(R.array.notams_format_preference_items)[1]);
			trafficSetttingsView.setVisibility(View.VISIBLE);
		}
		break;
		// Choosing US hides the traffic group, because the traffic filter is skipped for type "US"
		// items.
		case R.id.notam_format_button_us:
		{
			formatBothButton.setBackgroundResource(R.drawable.curved_left_button_unselected_background);
			formatICAOButton.setBackgroundResource(R.drawable.rectangular_button_unselected_background);
			formatUSButton.setBackgroundResource(R.drawable.curved_right_button_selected_background);
			preferenceLoader.setPreference("notams_format_preference",getResources().getStringArray(R.array.notams_format_preference_items)[2]);
			trafficSetttingsView.setVisibility(View.INVISIBLE);
		}
		break;
		case R.id.notam_traffic_button_both:
		{
			trafficBothButton.setBackgroundResource(R.drawable.curved_left_button_selected_background);
			trafficIfrButton.setBackgroundResource(R.drawable.rectangular_button_unselected_background);
			trafficVfrButton.setBackgroundResource(R.drawable.curved_right_button_unselected_background);
			preferenceLoader.setPreference("notams_traffic_preference",getResources().getStringArray(R.array.notams_traffic_preference_items)[0]);
		}
		break;
		case R.id.notam_traffic_button_ifr:
		{
			trafficBothButton.setBackgroundResource(R.drawable.curved_left_button_unselected_background);
			trafficIfrButton.setBackgroundResource(R.drawable.rectangular_button_selected_background);
			trafficVfrButton.setBackgroundResource(R.drawable.curved_right_button_unselected_background);
			preferenceLoader.setPreference("notams_traffic_preference",getResources().getStringArray(R.array.notams_traffic_preference_items)[1]);
		}
		break;
		case R.id.notam_traffic_button_vfr:
		{
			trafficBothButton.setBackgroundResource(R.drawable.curved_left_button_unselected_background);
			trafficIfrButton.setBackgroundResource(R.drawable.rectangular_button_unselected_background);
			trafficVfrButton.setBackgroundResource(R.drawable.curved_right_button_selected_background);
			preferenceLoader.setPreference("notams_traffic_preference",getResources().getStringArray(R.array.notams_traffic_preference_items)[2]);
		}
		break;
		case R.id.notam_raw_button:
		{
			setTabButtonState(view);
			// showReport is stored so that later pull-to-refreshes reload in the same mode. A reload
			// happens only when switching away from report mode, so repeated taps on the active
			// tab do nothing.
			showReport=false;
			if(notamListAdapter.showNotamReport){
				notamListAdapter.showNotamReport=false;
				new NotamsLoader(showReport).execute();
				notamListAdapter.notifyDataSetChanged();
				notamRawButton.setBackgroundResource(R.drawable.curved_left_button_selected_background);
				notamReportButton.setBackgroundResource(R.drawable.curved_right_button_unselected_background);
			}
		}
		break;
		case R.id.notam_report_button:
		{
			// Mirrors the raw case. The adapter flag is set before the reload starts, so rows
			// drawn while items arrive already use report mode.
			setTabButtonState(view);
			showReport=true;
			if(!notamListAdapter.showNotamReport){
				notamListAdapter.showNotamReport=true;
				new NotamsLoader(showReport).execute();
				notamListAdapter.notifyDataSetChanged();
				notamRawButton.setBackgroundResource(R.drawable.curved_left_button_unselected_background);
				notamReportButton.setBackgroundResource(R.drawable.curved_right_button_selected_background);
			}
		}
		break;
		case R.id.notam_share_button:
			share();
			break;
		default:
			break;
		}
	}
	/**
	 * Keeps the raw and report tabs mutually exclusive in selected state; any other view is marked
	 * selected with no partner cleared.
	 */
	private void setTabButtonState(View v){

		v.setSelected(true);        
		switch (v.getId())
		{
		case R.id.notam_report_button:
			findViewById(R.id.notam_raw_button).setSelected(false);
			break;
		case R.id.notam_raw_button:
			findViewById(R.id.notam_report_button).setSelected(false);
			break;
		default:
			break;
		}
	}
	private Intent emailIntent;
	String stationName;
	/**
	 * Joins the text of every item the adapter currently reports, so only filtered items are
	 * shared, and opens an ACTION_SEND chooser. In report mode each item is preceded by its
	 * notamId. The subject is "NOTAM " plus the station code and a colon, with the station name
	 * appended when present: code "ABC" and name "Main" give "NOTAM ABC:Main". When offline the
	 * user is asked before the send continues. In both paths, a failure to start the activity
	 * shows an alert instead of crashing.
	 */
	private void share()
	{
		if(notamListAdapter!=null){
			Notam notam=new Notam();
			String notamsText="";
			for(int i=0;i<notamListAdapter.getCount();i++){
				notam=notamListAdapter.getItem(i);
				if(notamListAdapter.showNotamReport){
					notamsText+="\n"+notam.notamId+"\n"+notam.text+"\n";
				}
				else{
					notamsText+="\n"+notam.text+"\n";
				}
			}

			try {
				emailIntent= new Intent(android.content.Intent.ACTION_SEND);
				// An empty recipient array leaves the address for the user to fill in the mail
				// client.
				emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[]{});
				String subject="NOTAM "+stationCode+":";
				if(stationName!=null)
				{
					subject=subject+stationName;
				}
				emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, subject);
				
				// The text ends with the device-local print time and a disclaimer, so the shared
				// text states when it was taken.
				String printTime = new Date().toLocaleString();
				String mailContent = notamsText + "\n\nPrinted at:" + printTime;
				mailContent = mailContent + "\nThis data is provided as is. Do not rely on this data for flight planning.";

				emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, mailContent);
				emailIntent.setType("text/html");
				//Email sending stuff
				if(!checkInternetConnection()){
					AlertDialog.Builder alert=new Builder(this);
					alert.setPositiveButton("Continue",new DialogInterface.OnClickListener() {	
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							try
							{
								startActivity(emailIntent);
							} catch (Exception e) {
								Log.e(LOG_TAG, "Email Share : No Activity found " + e.getMessage());
								CommonFunctions.showAlert(NotamsScreenActivity.this, "Sorry !! There is no email client installed !");
							}
						}
					});
					alert.setNegativeButton("Close",new DialogInterface.OnClickListener() {		
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();

						}
					});
					alert.setMessage("Internet Connection Not Present,\nDo you want to continue?");
					alert.show();
				}
				else
				{
					try
					{
						startActivity(emailIntent);
					} catch (Exception e) {
						Log.e(LOG_TAG, "Email Share : No Activity found " + e.getMessage());
						CommonFunctions.showAlert(NotamsScreenActivity.this, "Sorry !! There is no email client installed !");
					}
				}
				Intent emailIntent = new Intent();
				emailIntent.setAction(Intent.ACTION_SEND);
			} catch (Exception e) {
				e.printStackTrace();
				Builder builder =new Builder(this);  
				builder.setMessage("");

			}
		}
	}
	/**
	 * Rebuilds filteredNotamList from notamsList using the stored format and traffic preferences;
	 * the period preference is not read here. A format other than "Both" keeps only items whose
	 * type equals it. A traffic choice other than "Both" applies only to non-"US" items: "IFR"
	 * needs an "I" in the traffic string, and any other value needs a "V". With format "Both" and
	 * traffic "IFR", an ICAO item with traffic "IV" stays, an ICAO item with "V" is hidden, and a
	 * US item stays.
	 */
	private void setFilteredNotamsList() {
		filteredNotamList.clear();
		int clearedCount=0;
		boolean hidden=false;
		String format = preferenceLoader.getNotamsFormatPreference();
		String traffic = preferenceLoader.getNotamsTrafficPreference();
		if (notamsList != null)
			for (Notam notam : notamsList) {
				hidden = false;
				//Format
				if (!format.equals("Both")) {
					if (!notam.type.equals(format))
						hidden = true;
				} 
				//Traffic
				if (!traffic.equals("Both")) {
					if (!notam.type.equals("US")) {
						if (traffic.equals("IFR")) {
							if (!notam.traffic.contains("I"))
								hidden = true;
						} else {
							if (!notam.traffic.contains("V"))
								hidden = true;
						}
					}
				}
				if (!hidden) {
					filteredNotamList.add(notam);
					// Only visible checked items are counted, so hidden items that were cleared
					// earlier don't add to the counter.
					if (notam.ischecked)
						clearedCount++;
				}
			}
		boolean report=false;
		try {
			if(notamListAdapter!=null)
				report = notamListAdapter.showNotamReport;
		} catch (Exception e) {
			report=false;
		}
		if(report){
			notamListAdapter.showNotamReport=true;
		}
		// Setting the adapter again makes the list rebuild its rows from the refilled list.
		notamsListView.setAdapter(notamListAdapter);
		// Header shows shown versus loaded, for example "3 of 10".
		notamsTitle.setText(filteredNotamList.size()+" of "+notamsList.size());
		notamListAdapter.setClearedCount(clearedCount);
		updateCleared(clearedCount);
		if(notamsList!=null){
			// With nothing loaded, the tab group, clear and share buttons are hidden and the
			// not-available text is shown. With items loaded but all filtered out, only clear and
			// share are hidden, so the user can still change tabs.
			if (notamsList.size() == 0) {
				notamsNotAvailable.setVisibility(View.VISIBLE);
				notamsNotAvailable.setTextColor(Color.BLACK);
				((View) notamRawButton.getParent()).setVisibility(View.INVISIBLE);
				notamClearButton.setVisibility(View.INVISIBLE);
				notamShareButton.setVisibility(View.INVISIBLE);
			} else {
				notamsNotAvailable.setVisibility(View.GONE);
				((View) notamRawButton.getParent()).setVisibility(View.VISIBLE);
				if (filteredNotamList.size() == 0){
					notamShareButton.setVisibility(View.INVISIBLE);
					notamClearButton.setVisibility(View.INVISIBLE);
				}
				else{
					notamShareButton.setVisibility(View.VISIBLE);
					notamClearButton.setVisibility(View.VISIBLE);
				}
			}
		}
	}

	/**
	 * Background load of one station's NOTAMs. It runs as listener for the fetcher, which reports
	 * each item through onNotamsItemFound and can switch the activity's pull-to-refresh flag
	 * through onImitatePullToRefresh.
	 */
	public class NotamsLoader extends AsyncTask<Void, Notam, Void> implements NotamItemListener
	{
		FAANotamsResponse faaNotamsResponse = null;
		/**
		 * Captured when the task is created, so changing tabs during a load doesn't change the
		 * mode this load asks for.
		 */
		boolean report=false;
		public NotamsLoader(boolean report)
		{
			this.report=report;
		}
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// A modal progress dialog appears on every load. The inline spinner is shown, and the
			// header hidden, only when the load is not a pull, since the pull header shows its own
			// progress.
			progressDialog=ProgressDialog.show(NotamsScreenActivity.this, "", "Loading...");
			if(progress!=null && !isPullToRefresh)
			{
				progress.setVisibility(View.VISIBLE);
				CommonFunctions.setVisibility(progress, View.VISIBLE);
				CommonFunctions.setVisibility(notamsTitle, View.INVISIBLE);

			}
		}
		@Override
		protected Void doInBackground(Void... params){
			FAANotamsLoader faaNotamsLoader = new FAANotamsLoader();
			// A normal load clears the old items first so they can be rebuilt as items arrive. A
			// pull keeps them visible until onPostExecute replaces the list.
			if(!isPullToRefresh){
				notamsList.clear();
			}
			faaNotamsResponse = faaNotamsLoader.getNotams(stationCode, this, isPullToRefresh,report);
			return null;

		}
		@Override
		protected void onPostExecute(Void result) 
		{
			super.onPostExecute(result);
			if(faaNotamsResponse != null)
			{
				// The response's list becomes the full list; its updateTime is passed to the pull
				// header, and a null response just ends the refresh animation.
				notamsList = faaNotamsResponse.getNotams();
				if(isPullToRefresh)
				{
					notamsList = faaNotamsResponse.getNotams();
				}
				((com.markupartist.android.widget.PullToRefreshListView) notamsListView).onRefreshComplete(faaNotamsResponse.updateTime);
			}
			else
			{
				((com.markupartist.android.widget.PullToRefreshListView) notamsListView).onRefreshComplete();
			}
			// Filtering runs after every load, including a failed one, so the header, counter and
			// empty-state views always match notamsList.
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
		protected void onProgressUpdate(Notam... values) 
		{
			super.onProgressUpdate(values);
			if(notamsList == null)
			{
				notamsList = new ArrayList<Notam>();
			}
			if(!isPullToRefresh){
				notamsList.add(values[0]);	
			}
			notamListAdapter.notifyDataSetChanged();

		}
		@Override
		public void onNotamsItemFound(Notam notamsItem) {
			publishProgress(notamsItem);
		}

		@Override
		public void onImitatePullToRefresh(boolean isPullToRefresh) {

			NotamsScreenActivity.this.isPullToRefresh = isPullToRefresh;
		}
	}
	/**
	 * Adds up the natural height of every row the adapter reports. Each row is built fresh through
	 * getView and measured with UNSPECIFIED specs, so the cost grows with the item count. An empty
	 * adapter gives 0.
	 */
	public int getItemHightofListView(ListView listView,int visibleItemCount)
	{
		int totalHeight = 0;
		ListAdapter listAdapter = listView.getAdapter();
		int count=listAdapter.getCount();
		for (int i = 0; i < count; i++) 
		{
			View listItem = listAdapter.getView(i, null, listView);
			listItem.measure(View.MeasureSpec.makeMeasureSpec(0,View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0,View.MeasureSpec.UNSPECIFIED));
			totalHeight += listItem.getMeasuredHeight();
		}
		return totalHeight;
	}
	@Override
	public void onRefresh(boolean fromScrolling)
	{	
		isPullToRefresh = fromScrolling;
		new NotamsLoader(showReport).execute();
	}
}
