package de.torvivex.ads;

import android.content.Context;

import de.torvivex.ads.interfaces.AdListener;
import de.torvivex.ads.interfaces.AdView;
import de.torvivex.ads.interfaces.LoadListener;

/**
 * Loads a banner for one vendor from an ad config response.
 */
public abstract class BaseBannerLoader {

    /**
     * Returns the banner to add to the layout, or null when none could be created.
     */
    public abstract AdView load(Context ctx, VolleyAdResponse adResponse, AdListener listener,
                                LoadListener loadListener, String... testDevices);
}
