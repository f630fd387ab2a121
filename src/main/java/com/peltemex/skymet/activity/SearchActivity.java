package com.peltemex.skymet.activity;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.view.Display;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;

import com.peltemex.skymet.R;
import com.peltemex.skymet.adapters.BookAutoCompleteAdapter;
import com.peltemex.skymet.businessobjects.SearchDetails;
import com.peltemex.skymet.customviews.DelayAutoCompleteTextView;
import com.peltemex.skymet.persistance.PreferenceManager;
import com.peltemex.skymet.utils.AlertDialogsOnly;
import com.peltemex.skymet.utils.MyLocation;
import com.peltemex.skymet.widget.WidgetProvider;

import java.util.ArrayList;

/**
 * SearchActivity is the activity to search stations based on name and station ICAO code in Edit Text
 */
public class SearchActivity extends Activity implements View.OnClickListener {
	/**
	 * Stays INVALID_APPWIDGET_ID unless the launching intent carries EXTRA_APPWIDGET_ID; onCreate
	 * finishes the activity in that case.
	 */
	int mAppWidgetId = AppWidgetManager.INVALID_APPWIDGET_ID;
	
	/**
	 * Used by the no-internet dialog: closes it and finishes, so the host still sees the
	 * RESULT_CANCELED set at the start of onCreate.
	 */
	DialogInterface.OnClickListener onCancelClickListener = new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			dialog.cancel();
			finish();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// set the activity as cancel if user back press or pressed back arrow in action bar
		setResult(RESULT_CANCELED);
		
		setContentView(R.layout.activity_search);
		
		setPopupView();
		
		Bundle extras = getIntent().getExtras();
		
		if (extras!=null){
			mAppWidgetId = extras.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID,AppWidgetManager.INVALID_APPWIDGET_ID);
			// Only the presence of the "action_search" key matters here; its value is ignored.
			initialSearch = !extras.containsKey("action_search");
		}
		
		// finish() only schedules closing, so the rest of onCreate still runs after this.
		if (mAppWidgetId == AppWidgetManager.INVALID_APPWIDGET_ID) {
			finish();
		}
		autoCompView  = (DelayAutoCompleteTextView) findViewById(R.id.autocomplete);
		try
		{
			// set the threshold to start searching when there is 3 character typed in Search StationNames EditText
			autoCompView.setThreshold(3);
			new ArrayList<SearchDetails>();
			bookAutoCompleteAdapter = new BookAutoCompleteAdapter(this, R.layout.auto_list_row, R.id.custom_txtView);
			autoCompView.setAdapter( bookAutoCompleteAdapter);
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		// check internet is available or not
		if (!new MyLocation(this,null).isInternetAvailable())
		{
			new AlertDialogsOnly().noInternetAlert(this, false, null, onCancelClickListener);
		}
		// handle the event when user select any station on Search StationNames EditText and made that station as current station
		autoCompView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (bookAutoCompleteAdapter == null)
					return;
				SearchDetails searchResult = bookAutoCompleteAdapter.getCurrentItem(position);
				if (searchResult == null)
					return;
				// register current station code in preference
				new PreferenceManager(SearchActivity.this).setIcaoName(mAppWidgetId, searchResult.getCode());
				// send broadcast to widget provider to update widget
				Intent intent = new Intent(SearchActivity.this, WidgetProvider.class);
				// Explicit intent to WidgetProvider; the widget id extra names the widget whose
				// stored station was just changed.
				intent.setAction("action_search_result");
				intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, mAppWidgetId);
				sendBroadcast(intent);

				// communicate with the widget host
				Intent resultValue = new Intent();				
				// The widget host reads RESULT_OK together with the widget id to accept the
				// configuration; any other exit leaves RESULT_CANCELED.
				resultValue.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, mAppWidgetId);
				setResult(RESULT_OK, resultValue);
				finish();
			}
		});
	}

	private boolean initialSearch=true;
	private DelayAutoCompleteTextView autoCompView;
	private BookAutoCompleteAdapter bookAutoCompleteAdapter;
	private String TAG=SearchActivity.class.getName();


	/**
	 * Copies the current window attributes so that only width and height change.
	 */
	private void setPopupView() {
		WindowManager.LayoutParams params = new WindowManager.LayoutParams();
		params.copyFrom(getWindow().getAttributes());
		params.width = getDialogScreenWidht();
		params.height = WindowManager.LayoutParams.WRAP_CONTENT;
		getWindow().setAttributes(params);
	}
	
	public int getDialogScreenWidht() {
    	Display display = getWindowManager().getDefaultDisplay();
    	Point size = new Point();
    	display.getSize(size);
    	int width = size.x;
        // The popup takes 65% of the screen width, truncated: a 1080 px wide screen gives 702 px.
        Double widthInDouble = (double) width * 0.65;
        return widthInDouble.intValue();
    }
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			// Leaving through the action bar arrow keeps the RESULT_CANCELED result.
			case android.R.id.home:
				finish();
				return true;
				default:
						return super.onOptionsItemSelected(item);
		}
	}

	@Override
	public void onClick(View v) {
	}

}
