package de.torvivex.inapp;

/**
 * Store data for one SKU. ProductManager copies it into the product with update().
 */
public interface InAppDetails {

    String title();

    String price();

    String description();

}
