package com.peltemex.skymet.application;

import android.app.Application;
import android.content.Context;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.peltemex.skymet.AppOpenManager;
import com.peltemex.skymet.R;
import com.peltemex.skymet.utils.UrlUtilClass;
import com.squareup.picasso.Picasso;

/**
 * The application: tells the screens whether the device is a tablet, sets up the image loaders
 * and the data server address, and starts the app-open ad manager.
 */
public class MyApplication extends Application {

    /**
     * True on devices whose smallest screen width is at least 600 dp.
     */
    public static boolean isTablet;

    /**
     * The application context, for code that runs without a screen's (the NOTAM loader).
     */
    public static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        context = this;
        isTablet = getResources().getConfiguration().smallestScreenWidthDp >= 600;

        // Every ImageLoader call throws until the loader is initialised; callers pass their own
        // display options.
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
        try {
            Picasso.setSingletonInstance(new Picasso.Builder(this).build());
        } catch (IllegalStateException e) {
            // Only one instance per process: a test run creates the application again in the same
            // process, and the first instance stays in use.
        }

        UrlUtilClass.baseUrl = getString(R.string.base_url);

        // The manager joins the process lifecycle itself; it needs the activity callbacks to know
        // which activity to show the ad on.
        registerActivityLifecycleCallbacks(new AppOpenManager(this));
    }
}
