package de.torvivex.ads;

import de.torvivex.ads.interfaces.AdInterstitial;

/**
 * Base of the vendor interstitial wrappers: load time and gap come from the ad config response.
 */
public abstract class BaseAdInterstitial implements AdInterstitial {
    private VolleyAdResponse adResponse;

    public BaseAdInterstitial(VolleyAdResponse adResponse) {
        this.adResponse = adResponse;
    }

    @Override
    public int loadTime() {
        return adResponse.loadTime();
    }

    @Override
    public int gap() {
        return adResponse.interstitialGap();
    }
}
