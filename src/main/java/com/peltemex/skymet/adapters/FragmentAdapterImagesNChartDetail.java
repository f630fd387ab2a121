/*
 * Pages through a SatelliteImageList, building one ImagesAndChartsFragment per image from its URL
 * and name, in list order.
 */
package com.peltemex.skymet.adapters;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.peltemex.skymet.businessobjects.SatelliteImage;
import com.peltemex.skymet.businessobjects.SatelliteImageList;
import com.peltemex.skymet.fragments.ImagesAndChartsFragment;

import org.json.JSONException;

public class FragmentAdapterImagesNChartDetail extends FragmentPagerAdapter {

	SatelliteImageList satelliteImagesList;

	public FragmentAdapterImagesNChartDetail(FragmentManager fm,
			SatelliteImageList satelliteImagesList) throws JSONException {
		super(fm);
		this.satelliteImagesList = satelliteImagesList;
	}

	@Override
	public Fragment getItem(int pos) {
		// A position past the list end, or any other failure, is printed and returns null.
		try {
			SatelliteImage singleSatelliteImage = satelliteImagesList.getSatelliteImageLists().get((pos));

			return ImagesAndChartsFragment
					.newInstance(
							singleSatelliteImage.getUrl(),
							singleSatelliteImage.getName());

		} catch (Exception e) {
			e.printStackTrace();
		}

		return null;
	}

	@Override
	public int getCount() {

		// The count is read from the list on every call, so it follows changes to that list.
		return satelliteImagesList.getSatelliteImageLists().size();
	}

}
