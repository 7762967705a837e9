/*
 * Renders a loaded native ad as a HEIGHT_50 native banner into a LinearLayout of the given
 * activity, or hides the loading text and the banner area when loading fails. The one-argument
 * constructor targets native_ad_container, and subclasses pass another container id. The media,
 * click and impression callbacks do nothing.
 */
package com;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAdBase;
import com.facebook.ads.NativeBannerAdView;
import com.zenverix.funnyvideos.R;

/**
 * Native ad callbacks, as DownloadAdListener does them for its banner: a loaded ad is rendered
 * into the screen's container, an error hides the loading text and the banner.
 */
public class NativeAdListener implements com.facebook.ads.NativeAdListener {
    public final Activity activity;
    /**
     * Id of the view that receives the rendered ad; it must be a LinearLayout in the activity's
     * layout.
     */
    public final int containerId;

    public NativeAdListener(Activity activity) {
        this(activity, R.id.native_ad_container);
    }

    public NativeAdListener(Activity activity, int containerId) {
        this.activity = activity;
        this.containerId = containerId;
    }

    @Override
    public void onMediaDownloaded(Ad ad) {
    }

    @Override
    public void onError(Ad ad, AdError error) {
        // When a screen's layout lacks textLoad or dBanner, findViewById returns null and
        // setVisibility throws; the catch logs this so the callback does not crash.
        try {
            activity.findViewById(R.id.textLoad).setVisibility(View.GONE);
            activity.findViewById(R.id.dBanner).setVisibility(View.GONE);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onAdLoaded(Ad ad) {
        try {
            activity.findViewById(R.id.textLoad).setVisibility(View.GONE);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // Rendering and adding run outside the try, so the container must exist.
        View adView = NativeBannerAdView.render(activity, (NativeAdBase) ad, NativeBannerAdView.Type.HEIGHT_50);
        ((LinearLayout) activity.findViewById(containerId)).addView(adView);
    }

    @Override
    public void onAdClicked(Ad ad) {
    }

    @Override
    public void onLoggingImpression(Ad ad) {
    }
}
