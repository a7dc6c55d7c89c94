package de.torvivex.ads.interfaces;

/**
 * An ad vendor, known by the name the ad config response uses as its key.
 */
public interface AdVendor {
    String vendorName();
}
