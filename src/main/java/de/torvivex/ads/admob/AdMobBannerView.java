/*
 * Adapts an AdMob banner to AdView so the ad code can place, pause, resume and destroy it without
 * vendor types.
 */
package de.torvivex.ads.admob;

import android.view.View;

import de.torvivex.ads.interfaces.AdView;

/**
 * Wraps an AdMob banner view.
 */
public class AdMobBannerView implements AdView {
    /**
     * Kept for the wrapper's whole life; every method forwards to it.
     */
    private com.google.android.gms.ads.AdView adView;

    public AdMobBannerView(com.google.android.gms.ads.AdView adView) {
        this.adView = adView;
    }

    @Override
    public View view() {
        return adView;
    }

    @Override
    public void pause() {
        adView.pause();
    }

    @Override
    public void resume() {
        adView.resume();
    }

    @Override
    public void destroy() {
        adView.destroy();
    }
}
