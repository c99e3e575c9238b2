// Stand-in for the mobile ads SDK's AdRequest: the ad service is not rebuilt here. It serves no ads
// and uses no network; it only lets the app's code run.
package com.google.android.gms.ads;

public class AdRequest {

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
