/*
 * Wraps a store purchase object of type T; ProductManager passes its package name to
 * verifyDeveloperPayload as the expected payload.
 */
package de.torvivex.inapp;

import java.util.Date;

public interface InAppPurchase<T> {

    Date getPurchaseDate();

    boolean isCancelled();

    Date getCancelDate();

    String getSKU();

    String getPurchaseID();

    InAppPurchaseState getPurchaseState();

    boolean verifyDeveloperPayload(String developerPayload);

    T purchase();

    enum InAppPurchaseState {
        PURCHASED, CANCELED, REFUNDED
    }

}
