package com;

import android.app.Activity;

import com.zenverix.funnyvideos.R;

/**
 * Native banner callbacks of the list, feed and creations screens, rendered into
 * native_banner_ad_container.
 */
public class NativeBannerAdListener extends NativeAdListener {
    public NativeBannerAdListener(Activity activity) {
        // Same callbacks as NativeAdListener, rendered into a different container.
        super(activity, R.id.native_banner_ad_container);
    }
}
