// Stand-in for the ad service's SDK: a native ad request for one placement.
package com.facebook.ads;

import android.content.Context;

public abstract class NativeAdBase extends Ad {
    public NativeAdBase(Context context, String placementId) {
    }

    public void setAdListener(NativeAdListener listener) {
        this.listener = listener;
    }
}
