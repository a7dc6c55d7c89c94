/*
 * Reports an unavailable SKU under id 1, with the SKU in the message.
 */
package de.torvivex.inapp.errors;

public class SKUUnavailableError extends AbsError{
    private static int ID = 1;
    public SKUUnavailableError(String sku) {
        super(ID, String.format("SKU unavailable. %s", sku));
    }
}
