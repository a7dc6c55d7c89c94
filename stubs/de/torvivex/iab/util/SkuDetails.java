/*
 * Stand-in for the Google Play billing helper classes. SkuDetails holds the store data of one
 * SKU; the stand-in builds it from the SKU alone (title = SKU, empty price and description).
 */
package de.torvivex.iab.util;

public class SkuDetails {

    private String title;
    private String price;
    private String description;

    SkuDetails(String title, String price, String description) {
        this.title = title;
        this.price = price;
        this.description = description;
    }

    public String getTitle() {
        return title;
    }

    public String getPrice() {
        return price;
    }

    public String getDescription() {
        return description;
    }
}
