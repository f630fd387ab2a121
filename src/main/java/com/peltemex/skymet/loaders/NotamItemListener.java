/*
 * Callbacks that receive each Notam found and a boolean refresh flag.
 */
package com.peltemex.skymet.loaders;

import com.peltemex.skymet.businessobjects.Notam;

public interface NotamItemListener {
	void onNotamsItemFound(Notam notam);

	void onImitatePullToRefresh(boolean refresh);
}
