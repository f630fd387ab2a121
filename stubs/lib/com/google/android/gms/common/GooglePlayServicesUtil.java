// Stand-in for Google Play services' GooglePlayServicesUtil: reports the services as available, so
// the app's code runs here; not the real library.
package com.google.android.gms.common;

import android.content.Context;

public final class GooglePlayServicesUtil {

    private GooglePlayServicesUtil() {
    }

    /** 0 is SUCCESS: the services are there and up to date. */
    public static int isGooglePlayServicesAvailable(Context context) {
        return 0;
    }
}
