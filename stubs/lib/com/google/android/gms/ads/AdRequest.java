// Stand-in for the Google Mobile Ads SDK's AdRequest: an (empty) ad request, so the app's ad code
// runs here; not the real library.
package com.google.android.gms.ads;

public class AdRequest {

    private AdRequest() {
    }

    public static final class Builder {

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
