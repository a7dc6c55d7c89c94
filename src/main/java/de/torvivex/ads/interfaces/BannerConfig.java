package de.torvivex.ads.interfaces;

/**
 * Placement of a banner: the id of the parent view and the RelativeLayout rule used in it.
 */
public interface BannerConfig {
    int viewRes();

    int gravity();
}
