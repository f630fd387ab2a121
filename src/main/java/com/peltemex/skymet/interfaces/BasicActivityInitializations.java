/*
 * Setup hooks an activity implements for its action bar and its view.
 */
package com.peltemex.skymet.interfaces;

public interface BasicActivityInitializations {
	void initActionBar();

	void initView();
}
