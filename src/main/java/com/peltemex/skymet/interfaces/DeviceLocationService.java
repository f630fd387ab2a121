/*
 * Callbacks for location outcomes: a fix, no fix, or a disabled provider named by string.
 */
package com.peltemex.skymet.interfaces;

import android.location.Location;

public interface DeviceLocationService {

	void onNoLocation(String provider);

	void onLocateSuccessfully(Location location);

	void onLocationServiceDisabled(String provider);

}
