// Stand-in for the ad service's SDK: there is nothing to set up for blank ads.
package com.facebook.ads;

import android.content.Context;

public class AudienceNetworkAds {
    public static void initialize(Context context) {
    }
}
