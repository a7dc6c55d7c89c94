package de.torvivex.ads.interfaces;

import de.torvivex.ads.enums.ErrorCode;

/**
 * Implemented by the host activity: receives errors and decides whether and where ads are shown.
 */
public interface AdListener {
    void onError(ErrorCode errorCode);

    boolean allowBanner();

    boolean allowInterstitial();

    /**
     * Where banners go; null puts them into the activity content root.
     */
    BannerConfig config();

    /**
     * Shown while an interstitial with a positive load time waits to be displayed.
     */
    AdLoadingView loadingView();
}
