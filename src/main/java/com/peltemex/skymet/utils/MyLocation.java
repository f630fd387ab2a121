package com.peltemex.skymet.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import com.peltemex.skymet.interfaces.DeviceLocationService;
import com.peltemex.skymet.interfaces.UIUpdaterService;
import com.peltemex.skymet.listeners.MyLocationListener;

import java.util.ArrayList;

/**
 * Device location and connectivity checks. Given a listener, it starts listening on GPS and
 * network location at once; the first fix is kept, listening stops, and the listener's positionMap
 * is called. Without a listener (only the checks are wanted) it does not listen.
 */
public class MyLocation implements DeviceLocationService {

    private String TAG = MyLocation.class.getName();

    private Context context;
    private UIUpdaterService uiUpdaterService;
    private LocationManager locationManager;
    private ArrayList<MyLocationListener> locationListeners = new ArrayList<MyLocationListener>();
    private double latitude;
    private double longitude;

    public MyLocation(Context context, UIUpdaterService uiUpdaterService) {
        this.context = context;
        this.uiUpdaterService = uiUpdaterService;
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (uiUpdaterService != null) {
            requestLocationUpdates(LocationManager.GPS_PROVIDER);
            requestLocationUpdates(LocationManager.NETWORK_PROVIDER);
        }
    }

    /**
     * Listens on the provider if the device has it and a location permission is granted; a
     * provider that is off now still reports once the user turns it on.
     */
    private void requestLocationUpdates(String provider) {
        if (context.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && context.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        if (!locationManager.getAllProviders().contains(provider)) {
            onLocationServiceDisabled(provider);
            return;
        }
        MyLocationListener listener = new MyLocationListener(this, provider);
        locationManager.requestLocationUpdates(provider, 0, 0, listener);
        locationListeners.add(listener);
    }

    public boolean isGpsEnabled() {
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    public boolean isNetworkEnabled() {
        return locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    }

    /**
     * True when the active network is connected.
     */
    public boolean isInternetAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }

    /**
     * Latitude of the last fix; 0 before the first one.
     */
    public double getLatitude() {
        return latitude;
    }

    /**
     * Longitude of the last fix; 0 before the first one.
     */
    public double getLongitude() {
        return longitude;
    }

    public void removeLocationListeners() {
        for (MyLocationListener listener : locationListeners) {
            locationManager.removeUpdates(listener);
        }
        locationListeners.clear();
    }

    @Override
    public void onLocateSuccessfully(Location location) {
        latitude = location.getLatitude();
        longitude = location.getLongitude();
        // One fix is enough: later fixes would keep pulling the map back to the device.
        removeLocationListeners();
        if (uiUpdaterService != null) {
            uiUpdaterService.positionMap();
        }
    }

    @Override
    public void onNoLocation(String provider) {
        Log.d(TAG, "No location from " + provider);
    }

    @Override
    public void onLocationServiceDisabled(String provider) {
        Log.d(TAG, "No location provider " + provider);
    }
}
