/*
 * Loads and shows an app-open ad only while PreferenceManager reports that the SkyMet purchase has
 * not been made. The process-wide ON_START event starts a load, and the activity callbacks track
 * the current activity and show the cached ad when a MapActivity starts. The load callback, the
 * show callback and the fetch paths share appOpenAd, isLoadingAd and isShowingAd. A load starts
 * only when no ad is cached and none is in flight. A shown ad is dropped when it is dismissed, and
 * the next one is fetched straight away.
 */
package com.peltemex.skymet;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.peltemex.skymet.application.MyApplication;
import com.peltemex.skymet.persistance.PreferenceManager;

import java.util.Date;

public class AppOpenManager implements LifecycleObserver, Application.ActivityLifecycleCallbacks {

    private static final String AD_UNIT_ID = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";
    public static final String TAG = "AppOpenManager";

    /**
     * Holds the loaded ad. Because it is non-null, isAdAvailable returns true; it is cleared only
     * when the ad is dismissed.
     */
    private AppOpenAd appOpenAd = null;

    /**
     * Stays null when the purchase flag was already set at construction, since no callback is
     * built then.
     */
    private AppOpenAd.AppOpenAdLoadCallback loadCallback = null;
    private AdRequest request;

    private final MyApplication myApplication;
    private final PreferenceManager preferenceManager;
    /**
     * Set by the create and start callbacks and cleared when that same activity is destroyed;
     * showAdsIfAvailable shows the ad into it.
     */
    private Activity currentActivity;
    /**
     * Prevents overlapping loads: it is set before AppOpenAd.load and cleared by either load
     * callback.
     */
    private boolean isLoadingAd = false;
    private boolean isShowingAd = false;
    /**
     * Time in milliseconds of the last successful load; only wasLoadTimeLessThanNHoursAgo reads
     * it.
     */
    private long loadTime = 0;


    public AppOpenManager(MyApplication myApplication ) {

        Log.d(TAG, "AppOpenManager: Invoked");

        this.myApplication = myApplication;

        // Registering with ProcessLifecycleOwner makes onStart run when the app as a whole comes
        // to the foreground, not on every activity start.
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);

        preferenceManager = new PreferenceManager(myApplication);

        if(!preferenceManager.isSkyMetPurchased()) {
            this.loadCallback = new AppOpenAd.AppOpenAdLoadCallback() {
                @Override
                public void onAdLoaded(AppOpenAd ad) {
                    Log.d(TAG, "onAdLoaded: Invoked_Ads");

                    AppOpenManager.this.appOpenAd = ad;
                    AppOpenManager.this.isLoadingAd = false;

                    // Records when the ad arrived so its age can be measured from loadTime.
                    AppOpenManager.this.loadTime = (new Date()).getTime();
                }

                @Override
                public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                    Log.d(TAG, "onAdFailedToLoad: Invoked_Ads");
                    // Clearing the flag lets the next onStart or fetchAd try again.
                    AppOpenManager.this.isLoadingAd = false;
                }
            };
        }

    }

    /** LifecycleObserver methods */
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onStart() {

        Log.d(TAG, "onStart: onLifeCycle");
        // As in fetchAd, no load starts while an ad is cached or a load is running.
        this.request = getAdRequest();
        if(!preferenceManager.isSkyMetPurchased() && !isAdAvailable() && !isLoadingAd) {
            this.isLoadingAd = true;
            AppOpenAd.load(
                    this.myApplication, AppOpenManager.AD_UNIT_ID, this.request,
                    AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT, this.loadCallback);

        }
    }

    public void showAdsIfAvailable() {
        // While an ad is on screen, appOpenAd is still set, so fetchAd returns at once. Only the
        // case with no cached ad actually starts a load.
        if(this.isShowingAd || !isAdAvailable()) {
            fetchAd();
            return;
        }

        // The callback is installed before show so that dismissal clears the cache and prefetches
        // the next ad.
        this.appOpenAd.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdDismissedFullScreenContent() {

                // The reference must be dropped before fetchAd; otherwise isAdAvailable stays true
                // and fetchAd returns without loading.
                AppOpenManager.this.appOpenAd = null;
                AppOpenManager.this.isShowingAd = false;

                fetchAd();
            }

            @Override
            public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {

            }

            @Override
            public void onAdShowedFullScreenContent() {
                AppOpenManager.this.isShowingAd = true;
            }
        });
        // Shows into whichever activity the latest create or start callback stored.
        this.appOpenAd.show(this.currentActivity);
    }

    private boolean wasLoadTimeLessThanNHoursAgo(long numHours) {
        long dateDifference = (new Date()).getTime() - this.loadTime;
        long numMilliSecondsPerHour = 1000;
        return (dateDifference < (numMilliSecondsPerHour * numHours));
    }

    public void fetchAd() {
        if (isAdAvailable() || isLoadingAd)
            return;

        this.isLoadingAd = true;
        this.request = getAdRequest();
        if(!preferenceManager.isSkyMetPurchased()) {
            AppOpenAd.load(this.myApplication, AppOpenManager.AD_UNIT_ID, this.request,
                    AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT, this.loadCallback);
        }
    }

    private AdRequest getAdRequest() {
        return new AdRequest.Builder().build();
    }

    public boolean isAdAvailable() {
        return this.appOpenAd != null;
    }


    /** ActivityLifecycleCallback methods */
    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        Log.d(TAG, "onActivityCreated: ");
        AppOpenManager.this.currentActivity = activity;
    }

    @Override
    public void onActivityStarted(Activity activity) {
        Log.d(TAG, "onActivityStarted: ");
        AppOpenManager.this.currentActivity = activity;
        if(!preferenceManager.isSkyMetPurchased()) {
            // Only a MapActivity start triggers the ad; other activities just update
            // currentActivity.
            if (AppOpenManager.this.currentActivity instanceof MapActivity) {
                showAdsIfAvailable();
            }
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        Log.d(TAG, "onActivityResumed: ");
    }

    @Override
    public void onActivityStopped(Activity activity) {
        Log.d(TAG, "onActivityStopped: ");
    }

    @Override
    public void onActivityPaused(Activity activity) {
        Log.d(TAG, "onActivityPaused: ");
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        Log.d(TAG, "onActivityDestroyed: ");
        // Cleared only when the current activity itself is destroyed.
        if (activity == AppOpenManager.this.currentActivity)
            AppOpenManager.this.currentActivity = null;
    }
}
