/*
 * Stand-in for the AdMob SDK's AdListener: only the load callback the interstitial loader uses.
 */
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdLoaded() {
    }
}
