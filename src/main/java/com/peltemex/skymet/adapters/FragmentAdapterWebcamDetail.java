/*
 * Builds one WebcamDetailFragment per entry of the "webcams"."webcam" array in the JSON given at
 * construction. For each page it computes the distance from the station coordinates held in
 * GlobalAccess to the webcam's latitude and longitude, and a time-ago text from the webcam's last
 * update. It then passes these along with preview URL, title and city.
 */
package com.peltemex.skymet.adapters;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.peltemex.skymet.commonfunctions.CommonFunctions;
import com.peltemex.skymet.fragments.WebcamDetailFragment;
import com.peltemex.skymet.utils.GlobalAccess;

import org.json.JSONException;
import org.json.JSONObject;

public class FragmentAdapterWebcamDetail extends FragmentPagerAdapter {

	private int mCount;
	JSONObject jsonObject;

	public FragmentAdapterWebcamDetail(FragmentManager fm,
			JSONObject jsonObject) throws JSONException {
		super(fm);
		this.jsonObject = jsonObject;
		// The count is fixed here. If "webcams" or "webcam" is missing, the constructor throws
		// JSONException and no adapter is created.
		mCount = jsonObject.getJSONObject("webcams").getJSONArray("webcam")
				.length();
	}

	@Override
	public Fragment getItem(int pos) {

		// Both stay null if any step of their calculation fails, and the fragment is still built
		// with the null values.
		String distance = null;
		String tiem_stamp = null;
		try {
			// The stored station string is split on ",,", and parts 0 and 1 go in as the station
			// coordinates. For example, "12.5,,77.6" gives "12.5" and "77.6".
			distance = (CommonFunctions
					.getDistanceBetTwoLocations(
							GlobalAccess.getInstance()
									.getStationLatLngForWebcam().split(",,")[0],
							GlobalAccess.getInstance()
									.getStationLatLngForWebcam().split(",,")[1],
							jsonObject.getJSONObject("webcams")
									.getJSONArray("webcam").getJSONObject(pos)
									.getString("latitude"),
							jsonObject.getJSONObject("webcams")
									.getJSONArray("webcam").getJSONObject(pos)
									.getString("longitude")));
			// last_update is in seconds
			tiem_stamp = CommonFunctions
					.getTimeAgo(Long
							.parseLong(jsonObject.getJSONObject("webcams")
									.getJSONArray("webcam").getJSONObject(pos)
									.getString("last_update")) * 1000L);
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {

			// A missing preview_url, title or city is passed on as empty text.
			return WebcamDetailFragment.newInstance(jsonObject
					.getJSONObject("webcams").getJSONArray("webcam")
					.getJSONObject(pos).optString("preview_url"), jsonObject
					.getJSONObject("webcams").getJSONArray("webcam")
					.getJSONObject(pos).optString("title"), jsonObject
					.getJSONObject("webcams").getJSONArray("webcam")
					.getJSONObject(pos).optString("city"), distance, tiem_stamp);

		} catch (JSONException e) {

			e.printStackTrace();
		}

		// Reached only when the entry at pos, or its enclosing objects, cannot be read.
		return null;
	}

	@Override
	public int getCount() {

		return mCount;
	}

}
