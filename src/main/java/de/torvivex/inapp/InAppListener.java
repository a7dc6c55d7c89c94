/*
 * Callbacks a store manager sends to its registered listener, plus the SKUs and store id the
 * listener supplies.
 */
package de.torvivex.inapp;

import java.util.Set;

public interface InAppListener {
    Set<String> skus();

    void onSetup();

    String storeID();

    void onUser(InAppUser user);

    void onInventory(InAppInventory inventory);

    void onPurchased(InAppPurchase purchase);

    void onConsumed(InAppPurchase purchase);

    void onError(InAppError error);

    boolean verifyDeveloperPayload(InAppPurchase purchase);

}
