/*
 * Shows the PIREP detail screen with no title bar and the arrow view hidden, then asks the
 * layout's PirepDetailFragment, if one is present, to load its data.
 */
package com.peltemex.skymet.activity;

import android.os.Bundle;
import android.view.View;
import android.view.Window;

import androidx.fragment.app.Fragment;

import com.peltemex.skymet.R;
import com.peltemex.skymet.fragments.PirepDetailFragment;

public class PirepDetailActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setContentView, since requesting a window feature after content is added
		// throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.activity_pireps_details);
		this.findViewById(R.id.view_arrow).setVisibility(View.GONE);
		Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fragment_pirep_details_contaner);
		
		if (fragment != null && fragment instanceof PirepDetailFragment) {
			((PirepDetailFragment) fragment).loadData();
		}
	}
	
}
