/*
 * Stand-in for the ad service's MobileAds, which is not rebuilt here: initialize() reaches no
 * server and does nothing.
 */
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {

    public static void initialize(Context context, String applicationCode) {
    }
}
