package de.torvivex.inapp;

import java.util.Collection;

/**
 * Receives product events from a ProductManager. storeID() picks the InAppManager that handles
 * the products.
 */
public interface ProductListener {

    String storeID();

    void onInAppError(InAppError inAppError);

    void onInAppAvailable(Collection<InAppProduct> products);

    void onInAppUnavailable(Collection<InAppProduct> products);

    void onInAppPremium(InAppPurchase purchase, InAppProduct product);

    void onInAppSubscription(InAppPurchase purchase, InAppProduct product);

    void onInAppConsumable(InAppPurchase purchase, InAppProduct product);

}
