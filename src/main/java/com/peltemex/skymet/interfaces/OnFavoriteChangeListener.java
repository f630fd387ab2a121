package com.peltemex.skymet.interfaces;

/**
 * Receives the list position of the favorite that changed.
 */
public interface OnFavoriteChangeListener {
	void onChanged(int position);	
}
