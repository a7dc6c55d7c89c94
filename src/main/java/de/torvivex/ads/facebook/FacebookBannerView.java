package de.torvivex.ads.facebook;

import android.view.View;

import de.torvivex.ads.interfaces.AdView;

/**
 * Wraps a Facebook banner view. The view has no pause or resume, so those do nothing.
 */
public class FacebookBannerView implements AdView {
    private com.facebook.ads.AdView adView;

    public FacebookBannerView(com.facebook.ads.AdView adView) {
        this.adView = adView;
    }

    @Override
    public View view() {
        return adView;
    }

    @Override
    public void pause() {
    }

    @Override
    public void resume() {
    }

    @Override
    public void destroy() {
        adView.destroy();
    }
}
