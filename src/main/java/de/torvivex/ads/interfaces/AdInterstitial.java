package de.torvivex.ads.interfaces;

/**
 * A loaded interstitial, ready to be shown once.
 */
public interface AdInterstitial {
    void show();

    /**
     * Milliseconds the loading view is shown before the interstitial.
     */
    int loadTime();

    /**
     * Milliseconds after showing before the next interstitial may show.
     */
    int gap();
}
