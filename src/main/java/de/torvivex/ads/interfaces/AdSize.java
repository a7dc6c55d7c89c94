package de.torvivex.ads.interfaces;

/**
 * An ad format, sent as the "size" field of the ad config request.
 */
public interface AdSize {
    String size();
}
