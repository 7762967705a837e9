/*
 * Drives the native banner ad area of a VideoPlayerActivity from ad callbacks, holding only a
 * reference to that activity. A failed load hides both the loading text and the banner area. A
 * successful load hides the loading text and then adds a rendered 50-height view of the activity's
 * nativeBannerAd to the banner container. Click, impression and media callbacks are left empty.
 */
package com;

import android.view.View;
import android.widget.LinearLayout;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeBannerAdView;
import com.zenverix.funnyvideos.Activity.VideoPlayerActivity;
import com.zenverix.funnyvideos.R;

public class VideoPlayerAdListener implements NativeAdListener {
    public final VideoPlayerActivity activity;
    public VideoPlayerAdListener(VideoPlayerActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onMediaDownloaded(Ad ad) {

    }

    @Override
    public void onError(Ad ad, AdError error) {
        // The two hides share one try, so a null view on the first lookup skips the second hide.
        try {
            activity.findViewById(R.id.textLoad).setVisibility(View.GONE);
            activity.findViewById(R.id.dBanner).setVisibility(View.GONE);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onAdLoaded(Ad ad) {
        // Guarding only this lookup means a missing container or a failed render below throws out
        // of the callback.
        try {
            activity.findViewById(R.id.textLoad).setVisibility(View.GONE);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // Uses the activity's nativeBannerAd field, not the ad passed in, so that field must refer
        // to the ad being loaded.
        View adView = NativeBannerAdView.render(this.activity, this.activity.nativeBannerAd, NativeBannerAdView.Type.HEIGHT_50);
        LinearLayout nativeAdView = activity.findViewById(R.id.native_banner_ad_container);
        // Adds to whatever the container already holds, so repeated loads stack banners.
        nativeAdView.addView(adView);
    }

    @Override
    public void onAdClicked(Ad ad) {

    }

    @Override
    public void onLoggingImpression(Ad ad) {

    }

}
