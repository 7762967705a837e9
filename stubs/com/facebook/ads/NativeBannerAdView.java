// Stand-in for the ad service's SDK: renders a blank ad as an empty view.
package com.facebook.ads;

import android.content.Context;
import android.view.View;

public class NativeBannerAdView {
    public enum Type {
        HEIGHT_50
    }

    public static View render(Context context, NativeAdBase ad, Type type) {
        return new View(context);
    }
}
