/*
 * Pairs a loaded AdMob interstitial with its config response: show forwards to the ad, and the
 * base class reads load time and gap from the response.
 */
package de.torvivex.ads.admob;

import com.google.android.gms.ads.InterstitialAd;

import de.torvivex.ads.BaseAdInterstitial;
import de.torvivex.ads.VolleyAdResponse;

/**
 * Wraps a loaded AdMob interstitial.
 */
public class AdMobInterstitialAd extends BaseAdInterstitial {
    private InterstitialAd interstitial;

    public AdMobInterstitialAd(InterstitialAd interstitial, VolleyAdResponse adResponse) {
        super(adResponse);
        this.interstitial = interstitial;
    }

    @Override
    public void show() {
        interstitial.show();
    }
}
