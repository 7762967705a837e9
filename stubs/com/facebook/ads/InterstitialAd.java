// Stand-in for the ad service's SDK: a full-screen ad that shows nothing.
package com.facebook.ads;

import android.content.Context;

public class InterstitialAd extends Ad {
    public InterstitialAd(Context context, String placementId) {
    }

    public void setAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    // Displays nothing: reports the ad displayed and then dismissed.
    public boolean show() {
        InterstitialAdListener listener = (InterstitialAdListener) this.listener;
        if (listener != null) {
            listener.onInterstitialDisplayed(this);
            // The real SDK waits for the user to close it.
            listener.onInterstitialDismissed(this);
        }
        return true;
    }
}
