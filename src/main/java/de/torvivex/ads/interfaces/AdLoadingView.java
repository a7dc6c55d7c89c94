package de.torvivex.ads.interfaces;

/**
 * View shown while an interstitial waits for its load time.
 */
public interface AdLoadingView {
    void show();

    void hide();
}
