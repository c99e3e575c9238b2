package com.selvaRio.ios11.iphone8plus;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.selvaRio.ios11.iphone8plus.service.Ios11IphoneXImages;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.util.ReflectionHelpers;

/**
 * Starts the launcher activity, whose onCreate stops at the package-name check, and then does what
 * the lines of onCreate after the check do, so that tests begin behind the check. AsyncTasks run
 * inline, and their onPostExecute once the main looper idles.
 */
class BehindCheck {

    static Ios11IphoneXHome start() {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        ActivityController<Ios11IphoneXHome> controller =
                Robolectric.buildActivity(Ios11IphoneXHome.class);
        try {
            controller.create();
            throw new AssertionError("onCreate passed the package-name check");
        } catch (NullPointerException stoppedAtCheck) {
            // by design
        }
        Ios11IphoneXHome activity = controller.get();
        activity.populateList();
        activity.gallery = activity.findViewById(R.id.gallary1);
        Ios11IphoneXImages adapter = new Ios11IphoneXImages(activity, Ios11IphoneXHome.imagesUrl);
        ReflectionHelpers.setField(activity, "adapter", adapter);
        activity.gallery.setAdapter(adapter);
        activity.gallery.setOnItemSelectedListener(activity);
        activity.fullImage = activity.findViewById(R.id.full_image1);
        activity.btn_setAsWallpaper = activity.findViewById(R.id.btn_setaswallpaper);
        activity.btn_setAsWallpaper.setOnClickListener(activity);
        ((AdView) activity.findViewById(R.id.adView)).loadAd(new AdRequest.Builder().build());
        InterstitialAd interstitial = new InterstitialAd(activity);
        interstitial.setAdUnitId(activity.getResources().getString(R.string.interstitial_id));
        interstitial.loadAd(new AdRequest.Builder().build());
        ReflectionHelpers.setField(activity, "interstitial", interstitial);
        controller.start().resume().visible();
        return activity;
    }
}
