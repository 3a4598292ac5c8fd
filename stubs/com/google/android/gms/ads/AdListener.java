/*
 * Stand-in for the ad service's AdListener, which is not rebuilt here: the callbacks do nothing
 * unless overridden.
 */
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdLoaded() {
    }

    public void onAdClosed() {
    }
}
