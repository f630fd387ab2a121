/*
 * Shows one webcam image with its title, city, distance and time. newInstance puts the five
 * strings into the argument Bundle, onCreate reads them back into fields, and onCreateView builds
 * the view from those fields through initView. The arguments must therefore be set before
 * onCreate. The image is loaded by Universal Image Loader, with the same placeholder for loading,
 * empty and failed states.
 */
package com.peltemex.skymet.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.peltemex.skymet.R;
import com.peltemex.skymet.interfaces.BasicFragmentInitializations;

public final class WebcamDetailFragment extends Fragment implements BasicFragmentInitializations {
	/**
	 * Keys shared by newInstance, which writes the arguments, and onCreate, which reads them.
	 */
	private static String KEY_URL = "key_url";
	private static String KEY_TITLE = "key_title";
	private static String KEY_CITY = "key_city";
	private static String KEY_DISTANCE = "key_distance";
	private static String KEY_TIME = "key_time";

	String title, city, ditance_, time_;
	ImageLoader imageLoader = ImageLoader.getInstance();
	/**
	 * Stays empty when no arguments are set; the loader then shows the no_image placeholder for an
	 * empty URI.
	 */
	private String url = "";

	public WebcamDetailFragment() {

	}

	public static WebcamDetailFragment newInstance(String url, String title, String city, String distance, String time) {
		WebcamDetailFragment webcamDetailFragment = new WebcamDetailFragment();
		Bundle args = new Bundle();
		args.putString(KEY_URL, url);
		args.putString(KEY_TITLE, title);
		args.putString(KEY_CITY, city);
		args.putString(KEY_DISTANCE, distance);
		args.putString(KEY_TIME, time);
		webcamDetailFragment.setArguments(args);
		return webcamDetailFragment;

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Without arguments every field keeps its default and the view shows only the placeholder
		// image.
		Bundle args = getArguments();
		if (args != null) {
			url = args.getString(KEY_URL);
			title = args.getString(KEY_TITLE);
			city = args.getString(KEY_CITY);
			ditance_ = args.getString(KEY_DISTANCE);
			time_ = args.getString(KEY_TIME);
		}

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return initView(inflater);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	@Override
	public View initView(LayoutInflater inflater) {
		// Images are not kept in the memory cache.
		DisplayImageOptions options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.no_image).showImageForEmptyUri(R.drawable.no_image)
				.showImageOnFail(R.drawable.no_image).cacheInMemory(false).build();
		View v = inflater.inflate(R.layout.fragment_webcam_detail, null);
		ImageView imageView = (ImageView) v.findViewById(R.id.iv_webcam_detail);
		imageLoader.displayImage(url, imageView, options);
		try {
			((TextView) v.findViewById(R.id.tv_title)).setText(title);
			// The second line appears only when both city and distance are present; city "Bergen"
			// with distance "12" shows "Bergen", then "Distance from station: 12 km".
			if (city != null && ditance_ != null) {
				((TextView) v.findViewById(R.id.tv_rest_of_it)).setText(city + "\n" + "Distance from station: " + ditance_ + " km");
			}
			if (time_ != null) {
				((TextView) v.findViewById(R.id.tv_time_span)).setText(time_);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return v;
	}

	/**
	 * Nothing to load; all data arrives through the arguments.
	 */
	@Override
	public void loadData() {
	}
}
