/*
 * Marks a SKU as consumable and ignores extra store data.
 */
package de.torvivex.inapp.products;

public class Consumable extends AbsProduct{
    public Consumable(String sku) {
        super(sku, ProductType.CONSUMABLE);
    }
    @Override
    public void onAdditionalData(String additionalData) {

    }
}
