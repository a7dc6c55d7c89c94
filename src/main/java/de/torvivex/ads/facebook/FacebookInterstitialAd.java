/*
 * Pairs a loaded Facebook interstitial with its config response: show forwards to the ad, and the
 * base class reads load time and gap from the response.
 */
package de.torvivex.ads.facebook;

import com.facebook.ads.InterstitialAd;

import de.torvivex.ads.BaseAdInterstitial;
import de.torvivex.ads.VolleyAdResponse;

/**
 * Wraps a loaded Facebook interstitial.
 */
public class FacebookInterstitialAd extends BaseAdInterstitial {
    private InterstitialAd interstitial;

    public FacebookInterstitialAd(InterstitialAd interstitial, VolleyAdResponse adResponse) {
        super(adResponse);
        this.interstitial = interstitial;
    }

    @Override
    public void show() {
        interstitial.show();
    }
}
