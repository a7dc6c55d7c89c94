package de.torvivex.inapp;

public interface InAppProduct {

    String title();

    void update(String title, String price, String description);

    String sku();

    String price();

    ProductType type();

    /**
     * ProductManager consumes CONSUMABLE items right away and reports NONCONSUMABLE ones as
     * premium. SUBSCRIPTION gets no handling there.
     */
    enum ProductType {
        CONSUMABLE, NONCONSUMABLE, SUBSCRIPTION
    }

}
