/*
 * Sends the user from the download screen to My Creations when the interstitial closes. Only
 * dismissal navigates; the other ad callbacks are empty.
 */
package com;

import android.content.Intent;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.zenverix.funnyvideos.Activity.DownloadActivity;
import com.zenverix.funnyvideos.Activity.MyCreationActivity;

/**
 * Interstitial shown after a download: once it is dismissed, My Creations opens and the download
 * screen closes.
 */
public class InterstitialListener implements com.facebook.ads.InterstitialAdListener {
    public final DownloadActivity activity;

    public InterstitialListener(DownloadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onInterstitialDismissed(Ad ad) {
        // My Creations starts before finish is called, so the download screen leaves the back
        // stack and Back from My Creations does not return to it.
        activity.startActivity(new Intent(activity, MyCreationActivity.class));
        activity.finish();
    }

    @Override
    public void onInterstitialDisplayed(Ad ad) {
    }

    @Override
    public void onError(Ad ad, AdError error) {
    }

    @Override
    public void onAdLoaded(Ad ad) {
    }

    @Override
    public void onAdClicked(Ad ad) {
    }

    @Override
    public void onLoggingImpression(Ad ad) {
    }
}
