/*
 * Setup hooks for a fragment: build and return its view from an inflater, and load its data.
 */
package com.peltemex.skymet.interfaces;

import android.view.LayoutInflater;
import android.view.View;

public interface BasicFragmentInitializations {
	View initView(LayoutInflater inflater);

	void loadData();
}
