package de.torvivex.ads.admob;

import com.google.android.gms.ads.InterstitialAd;

import de.torvivex.ads.VolleyAdResponse;
import de.torvivex.ads.interfaces.AdInterstitial;

/**
 * Wraps a loaded AdMob interstitial; load time and gap come from the ad config response.
 */
public class AdMobInterstitialAd implements AdInterstitial {
    private InterstitialAd interstitial;
    private VolleyAdResponse adResponse;

    public AdMobInterstitialAd(InterstitialAd interstitial, VolleyAdResponse adResponse) {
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
