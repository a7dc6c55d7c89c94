/*
 * Holds a product's SKU and type, which are fixed at construction. Title and price stay null until
 * update fills them with store data. Subclasses receive any extra data string through
 * onAdditionalData.
 */
package de.torvivex.inapp.products;

import android.util.Log;

import de.torvivex.inapp.InAppProduct;

public abstract class AbsProduct implements InAppProduct{
    private String sku, price, title;
    private ProductType productType;
    public AbsProduct(String SKU, ProductType type) {
        this.sku = SKU;
        this.productType = type;
    }
    @Override
    public String sku() {
        return sku;
    }

    @Override
    public String price() {
        return price;
    }

    @Override
    public String title() {
        return title;
    }

    @Override
    public ProductType type() {
        return productType;
    }

    @Override
    public void update(String title, String price, String additionalData) {
        Log.i("Updating Product", title + "/" + price);
        this.title = title;
        this.price = price;
        // Called last, so a subclass already sees the new title and price stored.
        onAdditionalData(additionalData);
    }

    public abstract void onAdditionalData(String additionalData);
}
