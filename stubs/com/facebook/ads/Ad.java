// Stand-in for the ad service's SDK (not served by any registry): every request is filled with a blank ad.
package com.facebook.ads;

import android.os.Handler;
import android.os.Looper;

public abstract class Ad {
    AdListener listener;
    boolean loaded;

    // Reports the ad as loaded on the main thread, posted, so a listener set right after loadAd() still hears it.
    public void loadAd() {
        // Never calls onError, unlike the real SDK.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                loaded = true;
                if (listener != null) {
                    listener.onAdLoaded(Ad.this);
                }
            }
        });
    }

    public boolean isAdLoaded() {
        return loaded;
    }

    public void destroy() {
        loaded = false;
        listener = null;
    }
}
