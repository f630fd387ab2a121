/*
 * Shows a station's details as a five-tab pager with a tab strip, a title, a settings button and a
 * favorites toggle, and gates paid tabs behind an upgrade flow. onCreateView builds the views and
 * menu items and then the preference and database helpers. initControls must run after that to
 * attach a new adapter and wire the tab strip. setStationWeather pushes weather to the registered
 * tab fragments and refreshes the favorite state. Tab changes arrive in onPageSelected, and both
 * the upgrade screen's result and the purchase callbacks either load the current tab or return to
 * the last saved tab.
 */
package com.peltemex.skymet.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.peltemex.skymet.R;
import com.peltemex.skymet.activity.PurchaseActivity;
import com.peltemex.skymet.activity.PurchaseBaseFragmentActivity;
import com.peltemex.skymet.activity.StationDetailSettingsActivity;
import com.peltemex.skymet.adapters.CustomFragmentPageAdapter;
import com.peltemex.skymet.application.MyApplication;
import com.peltemex.skymet.businessobjects.StationWeather;
import com.peltemex.skymet.customviews.CustomViewPager;
import com.peltemex.skymet.customviews.MenuTab;
import com.peltemex.skymet.database.DatabaseHandler;
import com.peltemex.skymet.interfaces.PageChangedListener;
import com.peltemex.skymet.persistance.PreferenceManager;
import com.peltemex.skymet.utils.GlobalAccess;
import com.peltemex.skymet.utils.MenuItem;

import java.util.ArrayList;

public class StationDetailsFragment extends Fragment implements PageChangedListener,
		PurchaseBaseFragmentActivity.PurchaseCallBack {

	/**
	 * Paging is switched off in initView, so pages change through the tab strip and
	 * goToPreviousTab.
	 */
	private CustomViewPager pager;

	/**
	 * Copied from stationWeather.hasRadar in notifyAllFragments, but only when a RadarFragment is
	 * registered at one of the five positions.
	 */
	public boolean hasRadar = false;

	StationWeather stationWeather;

	ImageView imageSettings, imageFavorites;

	TextView txtTitle;

	MenuTab menuTab;

	ArrayList<MenuItem> menuItems;

	private CustomFragmentPageAdapter adapter;

	/**
	 * The button's selected state doubles as the favorite flag: selected deletes the station by
	 * icao, unselected stores the whole StationWeather. Clicks do nothing until onCreateView has
	 * made the database helper and a station has been set.
	 */
	View.OnClickListener onClickFavorites = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (databaseHandler == null || stationWeather == null) {
				return;
			}
			if (v.isSelected()) {
				databaseHandler.deleteStation(stationWeather.icao);
				v.setSelected(false);
			} else {
				databaseHandler.addStation(stationWeather);
				v.setSelected(true);
			}
		}
	};

	private String TAG = StationDetailsFragment.class.getName();

	/**
	 * Scratch field reused by the loop in notifyAllFragments; it keeps whichever fragment was
	 * checked last.
	 */
	Fragment baseFragment;

	/**
	 * Assigned only in onPageSelected on leaving tab 2, so onPause stops a radar timer only after
	 * that has happened at least once.
	 */
	RadarFragment radarFragment;

	PreferenceManager preferenceManager;

	DatabaseHandler databaseHandler;

	/**
	 * Airport name read in initControls; given to the adapter and sent as the "stationcode"
	 * argument to tabs 2 to 4.
	 */
	private String station_title;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_station_details, container, false);
		initView(view);
		preferenceManager = new PreferenceManager(getActivity());
		databaseHandler = new DatabaseHandler(getActivity());
		return view;
	}

	/**
	 * Works only inside a PurchaseBaseFragmentActivity, whose skuPrice is forwarded; request code
	 * 1673 is the one onActivityResult checks.
	 */
	public void showUpgradeActivity() {
		if (getActivity() != null && getActivity() instanceof PurchaseBaseFragmentActivity) {
			Intent intent = new Intent(getActivity(), PurchaseActivity.class);
			intent.putExtra("sku_price_key", ((PurchaseBaseFragmentActivity) getActivity()).skuPrice);
			startActivityForResult(intent, 1673);
		}
	}

	/**
	 * Passes this fragment as the callback, so the activity reports back through
	 * purchaseSuccessful or purchaseFailed.
	 */
	public void purchaseSkyMet() {
		if (getActivity() != null && getActivity() instanceof PurchaseBaseFragmentActivity) {
			((PurchaseBaseFragmentActivity) getActivity()).purchaseSkyMet(this);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (getActivity() == null) {
			return;
		}
		// Only an OK result carrying "Upgrade" starts the purchase; a cancel or any other reply
		// sends the user back to the last saved tab.
		if (requestCode == 1673) {
			if (getActivity() != null && resultCode == Activity.RESULT_OK) {
				String result = data.getStringExtra("UPGRADE_OR_CANCEL");
				if (result.equals("Upgrade")) {
					purchaseSkyMet();
				} else {
					goToPreviousTab();
				}

			} else {
				goToPreviousTab();
			}
		}
	}

	/**
	 * The saved index comes from onPageSelected, which stores only 0 or 1. Example: from tab 1 the
	 * user opens tab 4 and cancels the upgrade, so both pager and tab strip return to 1 and stay
	 * in step.
	 */
	private void goToPreviousTab() {
		if (preferenceManager == null || pager == null || menuTab == null) {
			return;
		}
		int index = preferenceManager.getLastSelectedTab();
		pager.setCurrentItem(index);
		menuTab.setCurrentItem(index);
	}

	/**
	 * Re-sends the current station to the tabs; does nothing until setStationWeather has stored
	 * one.
	 */
	@Override
	public void onResume() {
		super.onResume();
		notifyAllFragments();
	}

	@Override
	public void onPause() {
		super.onPause();
		if (radarFragment != null) {
			radarFragment.stopTimer();
		}
	}

	/**
	 * Needs initView to have run, since menuTab is used directly. Tab 2 is enabled or disabled
	 * from the station's radar flag before the station is stored.
	 */
	public void setStationWeather(StationWeather stationWeather) {
		if (stationWeather == null) {
			return;
		}
		if (stationWeather.hasRadar) {
			menuTab.enableTab(2);
		} else {
			menuTab.disaleTab(2);
		}
		this.stationWeather = stationWeather;

		notifyAllFragments();
		checkForFavorite();
	}

	private void notifyAllFragments() {
		if (stationWeather == null) {
			return;
		}
		if (adapter != null) {
			// Five positions, matching the five menu items; a position with no registered fragment
			// fails every instanceof test and is skipped.
			int count = 5;
			for (int i = 0; i < count; i++) {
				baseFragment = adapter.getRegisteredFragment(i);
				if (baseFragment instanceof RadarFragment) {
					hasRadar = stationWeather.hasRadar;
				}
				if (baseFragment instanceof DecodedFragment) {
					((DecodedFragment) baseFragment).updateView(stationWeather);
				}
				if (baseFragment instanceof RAWFragment) {
					((RAWFragment) baseFragment).updateView(stationWeather);
				}
			}
		}
	}

	public void initView(View view) {

		if (MyApplication.isTablet) { // tablets get a round corner background
			view.findViewById(R.id.root_layout).setBackground(getResources().getDrawable(R.drawable.station_details_round_corner));
		}
		txtTitle = (TextView) view.findViewById(R.id.txt_title);
		imageSettings = (ImageView) view.findViewById(R.id.image_settings);
		imageFavorites = (ImageView) view.findViewById(R.id.image_favorites);
		// Starts unselected; checkForFavorite sets the real state once a station is known.
		imageFavorites.setSelected(false);
		menuTab = (MenuTab) view.findViewById(R.id.tabs);
		pager = (CustomViewPager) view.findViewById(R.id.pager);
		pager.setPagingEnabled(false);

		// Builds menuItems here, because initControls needs its size.
		createMenu();

		imageSettings.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(), StationDetailSettingsActivity.class);
				startActivity(intent);
			}
		});
		imageFavorites.setOnClickListener(onClickFavorites);
	}

	/**
	 * Clears the station and title, then rebuilds the adapter for the current airport name; pager,
	 * menuTab and menuItems must already exist.
	 */
	public void initControls() {
		if (imageFavorites != null) {
			imageFavorites.setSelected(false);
		}
		stationWeather = null;
		setTitle("");
		station_title = GlobalAccess.getInstance().getAirportName();
		adapter = new CustomFragmentPageAdapter(getActivity(), getChildFragmentManager(), menuItems.size(), station_title);
		pager.setAdapter(adapter);
		// The off-screen limit equals the page count, so the pager keeps every page rather than
		// recreating it.
		pager.setOffscreenPageLimit(adapter.getCount());
		menuTab.createMenu(getActivity(), menuItems);
		menuTab.setViewPager(pager);
		menuTab.setPageChangedListener(this);
		goToPreviousTab();
	}

	public void setTitle(String title) {
		if (txtTitle != null && title != null) {
			txtTitle.setText(title);
		}
	}

	/**
	 * Needs at least five names in the resource array; with fewer it returns early and menuItems
	 * stays unset.
	 */
	private void createMenu() {
		String[] menu_names = getResources().getStringArray(R.array.menu_names);
		if (menu_names.length < 5) {
			return;
		}
		menuItems = new ArrayList<MenuItem>();
		for (int i = 0; i < 5; i++) {
			menuItems.add(createMenuItem(i, menu_names[i]));
		}
	}

	private MenuItem createMenuItem(int code, String menu_name) {
		return new MenuItem(code, menu_name);
	}

	@Override
	public void onPageSelected(int position) {
		try {
			// Only tabs 0 and 1 are remembered, so goToPreviousTab can never land on a paid tab.
			if (preferenceManager != null && (position == 0 || position == 1)) {
				preferenceManager.setLastSelectedTab(position);
			}
			if (adapter == null) {
				return;
			}
			// Leaving the radar tab stops its timer; the size check makes sure position 2 is
			// registered before it is read.
			if (position != 2 && adapter.getRegisteredFragment().size() > 2) {
				radarFragment = (RadarFragment) adapter.getRegisteredFragment(2);
				if (radarFragment != null) {
					radarFragment.stopTimer();
				}
			}
			// Tabs 2 to 4 load only when selected, after receiving the station code as an
			// argument. Any exception here is caught and printed.
			if ((position == 2 || position == 3 || position == 4) && (adapter.getRegisteredFragment().size() > position)) {
				BaseFragment baseFragment = adapter.getRegisteredFragment(position);
				if (baseFragment != null) {
					Bundle bundle = new Bundle();
					bundle.putString("stationcode", station_title);
					baseFragment.setArguments(bundle);
					baseFragment.loadData();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Reloads whichever tab is showing once the purchase completes; NotamsFragment gets the
	 * station code first.
	 */
	@Override
	public void purchaseSuccessful() {
		int position = pager.getCurrentItem();
		Fragment fragment = adapter.getRegisteredFragment(position);
		if (fragment == null) {
			return;
		}
		if (fragment instanceof RadarFragment) {
			((RadarFragment) fragment).loadData();
		} else if (fragment instanceof NotamsFragment) {
			Bundle bundle = new Bundle();
			bundle.putString("stationcode", station_title);
			fragment.setArguments(bundle);
			((NotamsFragment) fragment).loadData();
		} else if (fragment instanceof WebcamsFragment) {
			((WebcamsFragment) fragment).loadData();
		}

	}

	@Override
	public void purchaseFailed() {
		goToPreviousTab();
	}

	/**
	 * Asks the database whether the station's icao is stored and mirrors the answer on the
	 * favorites button.
	 */
	private void checkForFavorite() {
		if (databaseHandler != null && stationWeather != null) {
			imageFavorites.setSelected(databaseHandler.isStationAdded(stationWeather.icao));
		}
	}
}
