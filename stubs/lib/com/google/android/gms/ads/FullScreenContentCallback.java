// Stand-in for the Google Mobile Ads SDK's FullScreenContentCallback: told when a full-screen ad is
// shown, dismissed or fails to show, so the app's ad code runs here; not the real library.
package com.google.android.gms.ads;

public abstract class FullScreenContentCallback {

    public void onAdDismissedFullScreenContent() {
    }

    public void onAdFailedToShowFullScreenContent(AdError adError) {
    }

    public void onAdShowedFullScreenContent() {
    }
}
