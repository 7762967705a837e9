/*
 * Reacts to the lifecycle of a native banner ad shown in a DownloadActivity and keeps no state
 * beyond that activity. On error it hides the loading text and the banner area. On load it hides
 * the loading text, then renders the activity's nativeBannerAd at the 50-height size and appends
 * it to the banner container. The other callbacks do nothing.
 */
package com;

import android.view.View;
import android.widget.LinearLayout;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeBannerAdView;
import com.zenverix.funnyvideos.Activity.DownloadActivity;
import com.zenverix.funnyvideos.R;

public class DownloadAdListener implements NativeAdListener {
    /**
     * Set once in the constructor; both the views it changes and the ad it renders come from here.
     */
    public final DownloadActivity activity;
    public DownloadAdListener(DownloadActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onMediaDownloaded(Ad ad) {

    }

    @Override
    public void onError(Ad ad, AdError error) {
        // If textLoad is missing, the exception is thrown before dBanner is hidden, so dBanner
        // stays visible; the exception is printed, not rethrown.
        try {
            this.activity.findViewById(R.id.textLoad).setVisibility(View.GONE);
            this.activity.findViewById(R.id.dBanner).setVisibility(View.GONE);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onAdLoaded(Ad ad) {
        // Only the text lookup is guarded; render and addView below run outside the try, so their
        // exceptions reach the caller.
        try {
            this.activity.findViewById(R.id.textLoad).setVisibility(View.GONE);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // Renders the activity's nativeBannerAd field rather than the ad argument, so that field
        // must already hold the loaded ad.
        View adView = NativeBannerAdView.render(this.activity, this.activity.nativeBannerAd, NativeBannerAdView.Type.HEIGHT_50);
        // The container in the layout must be a LinearLayout.
        LinearLayout nativeAdView = this.activity.findViewById(R.id.native_banner_ad_container);
        // Appends without clearing the container, so a second load callback leaves two banners in
        // it.
        nativeAdView.addView(adView);
    }

    @Override
    public void onAdClicked(Ad ad) {

    }

    @Override
    public void onLoggingImpression(Ad ad) {

    }

}
