/*
 * Callbacks for a favorite station being clicked or deleted. A deletion also carries its position.
 */
package com.peltemex.skymet.listeners;

import com.peltemex.skymet.businessobjects.Station;

public interface OnFavoriteClickListener {
	void onFavoriteClick(Station station);
	void onFavoriteDelete(Station station, int position);
	
}
