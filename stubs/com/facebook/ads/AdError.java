// Stand-in for the ad service's SDK: the blank ads never fail, so no error carries anything.
package com.facebook.ads;

public class AdError {
}
