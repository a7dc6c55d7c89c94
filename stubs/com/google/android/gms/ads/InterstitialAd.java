/*
 * Stand-in for the AdMob SDK's InterstitialAd: loadAd reports loaded at once on the main looper;
 * show opens a plain dialog naming the unit id. Nothing is fetched.
 */
package com.google.android.gms.ads;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd {
    private final Context context;
    private String adUnitId;
    private AdListener adListener;

    public InterstitialAd(Context context) {
        this.context = context;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest request) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (adListener != null)
                    adListener.onAdLoaded();
            }
        });
    }

    public void show() {
        new AlertDialog.Builder(context)
                .setMessage("Interstitial ad " + adUnitId)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }
}
