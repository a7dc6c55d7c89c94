package de.torvivex.ads;

import android.content.Context;

import de.torvivex.ads.interfaces.AdListener;
import de.torvivex.ads.interfaces.LoadListener;

/**
 * Loads an interstitial for one vendor from an ad config response.
 */
public abstract class BaseInterstitialLoader {

    /**
     * The loaded interstitial is handed to loadListener, so nothing is returned.
     */
    public abstract Void load(Context ctx, VolleyAdResponse adResponse, AdListener listener,
                              LoadListener loadListener, String... testDevices);
}
