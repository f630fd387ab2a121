package com.peltemex.skymet.activity;

import android.os.Bundle;

import androidx.viewpager.widget.ViewPager;

import com.peltemex.skymet.R;
import com.peltemex.skymet.adapters.FragmentAdapterWebcamDetail;
import com.viewpagerindicator.CirclePageIndicator;
import com.viewpagerindicator.PageIndicator;

import org.json.JSONObject;

/**
 * Shows the webcams of one station as swipeable pages, opening on the row that was tapped in the
 * list.
 */
public class WebcamDetail extends BaseActivity {
	FragmentAdapterWebcamDetail mAdapter;
	ViewPager mPager;
	PageIndicator mIndicator;
	private JSONObject json_obj_from_intent;
	int list_row_clicked;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_webcam_detail);

		initToolbar(true);
		setToolbarTitle(getIntent().getStringExtra("staion_title"));
		initView();
	}

	public void initView(){
		try {
			// The "from" extra holds the station JSON as text. The adapter reads a "webcams"
			// object with a "webcam" array from it. If this fails, mAdapter stays null, the
			// indicator is not bound to the empty pager and the start page stays 0.
			json_obj_from_intent=new JSONObject(getIntent().getStringExtra("from"));
			mAdapter = new FragmentAdapterWebcamDetail(getSupportFragmentManager(), json_obj_from_intent);
			list_row_clicked=getIntent().getExtras().getInt("list_row_clicked");
		} catch (Exception e) {
			e.printStackTrace();
		}
		mPager =  findViewById(R.id.pager);
		mPager.setAdapter(mAdapter);

		mIndicator = (CirclePageIndicator) findViewById(R.id.indicator);
		if (mAdapter != null)
			mIndicator.setViewPager(mPager);

		// Runs after setAdapter, so the position is checked against the adapter's page count.
		mPager.setCurrentItem(list_row_clicked);

	}

}
