package de.torvivex.ads;

import android.widget.RelativeLayout;

import de.torvivex.ads.interfaces.BannerConfig;

/**
 * Puts banners into the view with the given id, centred across it.
 */
public class DefaultBannerConfig implements BannerConfig {
    private int viewRes;

    public DefaultBannerConfig(int viewRes) {
        this.viewRes = viewRes;
    }

    @Override
    public int viewRes() {
        return viewRes;
    }

    @Override
    public int gravity() {
        return RelativeLayout.CENTER_HORIZONTAL;
    }
}
