/*
 * Opens the next screen from the start screen once its interstitial closes, choosing it by the
 * selectedCategory that the start screen holds. Only the dismiss callback acts; the display,
 * error, load, click and impression callbacks do nothing.
 */
package com;

import android.content.Intent;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.zenverix.funnyvideos.Activity.FunnyVideoActivity;
import com.zenverix.funnyvideos.Activity.MyCreationActivity;
import com.zenverix.funnyvideos.Activity.StartActivity;
import com.zenverix.funnyvideos.Activity.TrendingVideoActivity;

/**
 * Interstitial of the start screen: once it is dismissed, the screen that selectedCategory names
 * opens, as onClick opens it when no ad is loaded.
 */
public class InterstitialAdListener implements com.facebook.ads.InterstitialAdListener {
    public final StartActivity activity;

    public InterstitialAdListener(StartActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onInterstitialDismissed(Ad ad) {
        // Values 0 to 4 each open a screen; any other value opens nothing.
        switch (activity.selectedCategory) {
            case 0:
                // Category 0 goes through the start screen's own list opener instead of a direct
                // Intent.
                StartActivity.openVideoList(activity);
                break;
            case 1:
                activity.startActivity(new Intent(activity, FunnyVideoActivity.class));
                break;
            case 3:
                // AppData.fetchTrendingVideos reads this flag, requests the "hot" list and clears
                // the flag, so it affects one fetch only.
                AppData.hotVideosSelected = true;
                // Hot opens the Trending screen with the flag set
            case 2:
                // Cases 2 and 3 both reach this point; the shared list is emptied so the Trending
                // screen does not start with the earlier list.
                AppData.trendingVideos.clear();
                activity.startActivity(new Intent(activity, TrendingVideoActivity.class));
                break;
            case 4:
                activity.startActivity(new Intent(activity, MyCreationActivity.class));
                break;
        }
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
