package com.peltemex.skymet.activity;

import android.os.Bundle;
import android.view.View;
import android.view.Window;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.peltemex.skymet.R;
import com.peltemex.skymet.fragments.SigmetDetailsFragment;

// Sigmet Details Activity class having one fragment for Sigmet details screen
public class SigmetDetailsActivity extends BaseActivity{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView or the platform throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		setContentView(R.layout.activity_sigmet_details);
		findViewById(R.id.view_arrow).setVisibility(View.GONE);
		FragmentManager fragmentManager=getSupportFragmentManager();
		Fragment fragment=fragmentManager.findFragmentById(R.id.fragment_sigmet_details_contaner);
		// The fragment is declared in the layout, so it exists once setContentView returns.
		if (fragment!=null && fragment instanceof SigmetDetailsFragment)
		{
			((SigmetDetailsFragment)fragment).loadData();
		}
	}
	
}
