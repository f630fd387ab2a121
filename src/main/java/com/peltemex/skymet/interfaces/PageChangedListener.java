/*
 * Callback that receives the position of a newly selected page.
 */
package com.peltemex.skymet.interfaces;

public interface PageChangedListener {
	void onPageSelected(int position);
}
