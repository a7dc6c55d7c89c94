/*
 * Stand-in for the Facebook Audience Network SDK's InterstitialAd: loadAd reports loaded at once
 * on the main looper; show opens a plain dialog naming the placement id. Nothing is fetched.
 */
package com.facebook.ads;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd implements Ad {
    private final Context context;
    private final String placementId;
    private InterstitialAdListener adListener;

    public InterstitialAd(Context context, String placementId) {
        this.context = context;
        this.placementId = placementId;
    }

    public void setAdListener(InterstitialAdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (adListener != null)
                    adListener.onAdLoaded(InterstitialAd.this);
            }
        });
    }

    /**
     * Shows the placeholder dialog and reports it displayed; dismissing it is reported if the
     * listener is still set then.
     */
    public boolean show() {
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setMessage("Interstitial ad " + placementId)
                .setPositiveButton(android.R.string.ok, null)
                .create();
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                if (adListener != null)
                    adListener.onInterstitialDismissed(InterstitialAd.this);
            }
        });
        dialog.show();
        if (adListener != null)
            adListener.onInterstitialDisplayed(this);
        return true;
    }

    /**
     * Drops the listener; a dialog already showing stays open.
     */
    public void destroy() {
        adListener = null;
    }
}
