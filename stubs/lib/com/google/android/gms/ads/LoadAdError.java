// Stand-in for the Google Mobile Ads SDK's LoadAdError: why an ad failed to load (the stand-in ads
// always load), so the app's ad code runs here; not the real library.
package com.google.android.gms.ads;

public final class LoadAdError extends AdError {

    public LoadAdError(int code, String message, String domain) {
        super(code, message, domain);
    }
}
