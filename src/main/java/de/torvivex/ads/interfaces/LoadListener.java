package de.torvivex.ads.interfaces;

/**
 * Told when an interstitial has loaded; null means the load failed.
 */
public interface LoadListener {
    void onLoaded(AdInterstitial interstitial);
}
