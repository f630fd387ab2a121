/*
 * Adapts Android location updates to a DeviceLocationService. Each update carrying a location goes
 * to onLocateSuccessfully, and a null update goes to onNoLocation with the provider given at
 * construction. Provider enable, disable and status events are ignored, so
 * onLocationServiceDisabled is never called from here.
 */
package com.peltemex.skymet.listeners;

import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.util.Log;

import com.peltemex.skymet.interfaces.DeviceLocationService;

public class MyLocationListener implements LocationListener {

	DeviceLocationService locationService;
	boolean bothProviders = false;
	/**
	 * The GPS default is always overwritten by the constructor, even with null. The value is used
	 * only for the log line and the onNoLocation argument.
	 */
	String locationProvider = LocationManager.GPS_PROVIDER;
	private String TAG = MyLocationListener.class.getName();

	public MyLocationListener(DeviceLocationService locationService,
			String provider) {
		this.locationService = locationService;
		this.locationProvider = provider;
	}

	@Override
	public void onLocationChanged(Location loc) {
		if (loc != null) {
			
			Log.e(TAG, "Location : "+locationProvider);

			this.locationService.onLocateSuccessfully(loc);
		} else {
			this.locationService.onNoLocation(locationProvider);
		}
	}

	@Override
	public void onProviderDisabled(String provider) {

	}

	@Override
	public void onProviderEnabled(String provider) {

	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {

	}
}
