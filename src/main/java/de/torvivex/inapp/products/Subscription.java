/*
 * Marks a SKU as a subscription and ignores extra store data.
 */
package de.torvivex.inapp.products;

public class Subscription extends AbsProduct{
    public Subscription(String sku) {
        super(sku, ProductType.SUBSCRIPTION);
    }
    @Override
    public void onAdditionalData(String additionalData) {

    }
}
