/*
 * Stand-in for the AdMob SDK's AdView: a plain grey text view reading "Ad" and its unit id.
 * Nothing is fetched; loadAd does nothing.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

public class AdView extends TextView {

    public AdView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setBackgroundColor(Color.LTGRAY);
        setTextColor(Color.BLACK);
        setText("Ad");
    }

    public void setAdUnitId(String adUnitId) {
        setText("Ad " + adUnitId);
    }

    /**
     * Ignored: the height comes from the layout params the caller sets.
     */
    public void setAdSize(AdSize adSize) {
    }

    public void loadAd(AdRequest request) {
    }

    public void pause() {
    }

    public void resume() {
    }

    public void destroy() {
    }
}
