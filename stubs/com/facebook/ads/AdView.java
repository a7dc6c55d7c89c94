/*
 * Stand-in for the Facebook Audience Network SDK's AdView: a plain light blue text view reading
 * "Ad" and its placement id. Nothing is fetched; loadAd reports loaded at once on the main looper.
 */
package com.facebook.ads;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.TextView;

public class AdView extends TextView implements Ad {
    private AdListener adListener;

    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
        setGravity(Gravity.CENTER);
        setBackgroundColor(Color.rgb(200, 215, 240));
        setTextColor(Color.BLACK);
        setText("Ad " + placementId);
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (adListener != null)
                    adListener.onAdLoaded(AdView.this);
            }
        });
    }

    /**
     * Drops the listener, so a pending load report is not delivered.
     */
    public void destroy() {
        adListener = null;
    }
}
