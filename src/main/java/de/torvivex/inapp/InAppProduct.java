package de.torvivex.inapp;

public interface InAppProduct {

    String title();

    void update(String title, String price, String description);

    String sku();

    String price();

    ProductType type();

    /**
     * ProductManager consumes CONSUMABLE items right away, reports NONCONSUMABLE ones as premium
     * and SUBSCRIPTION ones as subscriptions.
     */
    enum ProductType {
        CONSUMABLE, NONCONSUMABLE, SUBSCRIPTION
    }

}
