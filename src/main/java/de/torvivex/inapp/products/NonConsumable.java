/*
 * Marks a SKU as non-consumable and ignores any extra store data.
 */
package de.torvivex.inapp.products;

public class NonConsumable extends AbsProduct{
    public NonConsumable(String sku) {
        super(sku, ProductType.NONCONSUMABLE);
    }
    @Override
    public void onAdditionalData(String additionalData) {

    }
}
