// Stand-in for the Google Mobile Ads SDK's AdError: why an ad failed, so the app's ad code runs
// here; not the real library.
package com.google.android.gms.ads;

public class AdError {

    private final int code;
    private final String message;
    private final String domain;

    public AdError(int code, String message, String domain) {
        this.code = code;
        this.message = message;
        this.domain = domain;
    }
}
