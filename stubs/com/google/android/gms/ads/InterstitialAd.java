// Stand-in for the mobile ads SDK's InterstitialAd: the ad service is not rebuilt here. It serves
// no ads and uses no network; it is loaded after loadAd, and show uses that load up.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {
    private boolean loaded;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void loadAd(AdRequest adRequest) {
        loaded = true;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        loaded = false;
    }
}
