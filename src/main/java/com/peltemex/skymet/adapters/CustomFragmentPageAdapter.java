/*
 * Supplies the station detail pager's pages by index: 0 raw, 1 decoded, 2 radar, 3 NOTAMs, 4
 * webcams. Only the first count indexes are requested, where count comes from the caller.
 * instantiateItem and destroyItem keep a SparseArray of the BaseFragment pages currently attached,
 * so callers can reach live pages through getRegisteredFragment.
 */
package com.peltemex.skymet.adapters;

import android.content.Context;
import android.util.SparseArray;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.peltemex.skymet.fragments.BaseFragment;
import com.peltemex.skymet.fragments.DecodedFragment;
import com.peltemex.skymet.fragments.NotamsFragment;
import com.peltemex.skymet.fragments.RAWFragment;
import com.peltemex.skymet.fragments.RadarFragment;
import com.peltemex.skymet.fragments.WebcamsFragment;

public class CustomFragmentPageAdapter extends FragmentPagerAdapter {

	int count;
	Context context;

	/**
	 * Holds only pages that are currently instantiated, keyed by pager position.
	 */
	SparseArray<BaseFragment> registeredFragments = new SparseArray<BaseFragment>();

	private String station_title;
	
	public CustomFragmentPageAdapter(Context context, FragmentManager fm,
			int count, String station_title) {
		super(fm);

		this.count = count;
		this.context = context;
		this.station_title = station_title;
	}

	@Override
	public Fragment getItem(int index) {

		// Any index outside 0..4 returns null, so count must stay at 5 or less.
		switch (index) {

		case 0:

			return new RAWFragment();

		case 1:

			return new DecodedFragment();

		case 2:

			return new RadarFragment();

		case 3:

			return new NotamsFragment();

		case 4:

			return new WebcamsFragment();

		}

		return null;
	}

	@Override
	public int getCount() {

		return count;

	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// super.instantiateItem can return a fragment the FragmentManager already holds without
		// calling getItem. Registering here catches both new and restored pages.
		Fragment fragment = (Fragment) super.instantiateItem(container,
				position);

		if (fragment instanceof BaseFragment) {
			registeredFragments.put(position, (BaseFragment) fragment);
		}

		return fragment;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// The page is unregistered before the superclass detaches it.
		registeredFragments.remove(position);
		super.destroyItem(container, position, object);
	}

	public BaseFragment getRegisteredFragment(int position) {
		return registeredFragments.get(position);
	}

	/**
	 * Returns the live map itself, not a copy.
	 */
	public SparseArray<BaseFragment> getRegisteredFragment() {
		return registeredFragments;
	}

}
