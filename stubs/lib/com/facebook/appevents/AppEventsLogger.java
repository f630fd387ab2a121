// Stand-in for the Facebook SDK's AppEventsLogger: app-activation analytics, which are not sent
// here; both calls do nothing. Not the real library.
package com.facebook.appevents;

import android.content.Context;

public class AppEventsLogger {

    private AppEventsLogger() {
    }

    public static void activateApp(Context context) {
    }

    public static void deactivateApp(Context context) {
    }
}
