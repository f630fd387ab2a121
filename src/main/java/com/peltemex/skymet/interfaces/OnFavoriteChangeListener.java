package com.peltemex.skymet.interfaces;

/**
 * Receives the number of favorite stations after one was added or removed.
 */
public interface OnFavoriteChangeListener {
	void onChanged(int count);	
}
