/*
 * Describes a store inventory: purchase and detail lookup by SKU, available and unavailable SKU
 * sets, and the wrapped object.
 */
package de.torvivex.inapp;

import java.util.Set;

public interface InAppInventory<T> {

    InAppPurchase getPurchase(String itemId);

    InAppDetails getDetails(String itemId);

    boolean hasSKU(String itemId);

    Set<String> getAvailableSKUs();

    Set<String> getUnavailableSKUs();

    T inventory();
}
