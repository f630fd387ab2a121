/*
 * Hosts the station details fragment declared in the layout and, once the content view is set,
 * hides the arrow view and asks that fragment to set up its controls.
 */
package com.peltemex.skymet.activity;

import android.os.Bundle;
import android.view.View;
import android.view.Window;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.peltemex.skymet.R;
import com.peltemex.skymet.fragments.StationDetailsFragment;

public class StationDetailsActivity extends PurchaseBaseFragmentActivity{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		setContentView(R.layout.activity_station_details);
		findViewById(R.id.view_arrow).setVisibility(View.GONE);
		FragmentManager fragmentManager=getSupportFragmentManager();
		Fragment fragment=fragmentManager.findFragmentById(R.id.fragment_station_details_contaner);
		// The fragment is found by id in the inflated layout; if it is missing or of another type,
		// initControls is skipped.
		if (fragment!=null && fragment instanceof StationDetailsFragment)
		{
			((StationDetailsFragment)fragment).initControls();
		}
	}
}
