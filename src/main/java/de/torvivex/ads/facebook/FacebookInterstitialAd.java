package de.torvivex.ads.facebook;

import com.facebook.ads.InterstitialAd;

import de.torvivex.ads.VolleyAdResponse;
import de.torvivex.ads.interfaces.AdInterstitial;

/**
 * Wraps a loaded Facebook interstitial; load time and gap come from the ad config response.
 */
public class FacebookInterstitialAd implements AdInterstitial {
    private InterstitialAd interstitial;
    private VolleyAdResponse adResponse;

    public FacebookInterstitialAd(InterstitialAd interstitial, VolleyAdResponse adResponse) {
        this.interstitial = interstitial;
        this.adResponse = adResponse;
    }

    @Override
    public void show() {
        interstitial.show();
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
