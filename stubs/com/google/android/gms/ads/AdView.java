// Stand-in for the mobile ads SDK's banner AdView: the ad service is not rebuilt here. It is an
// empty view for the layout; it serves no ads and uses no network.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadAd(AdRequest adRequest) {
    }
}
