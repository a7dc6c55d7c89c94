/*
 * Reports a failed purchase under id 0, with the SKU in the message.
 */
package de.torvivex.inapp.errors;

public class PurchaseFailedError extends AbsError{
    private static int ID = 0;
    public PurchaseFailedError(String sku) {
        super(ID, String.format("Purchase Failed. %s", sku));
    }
}
