/*
 * Adapts a Play billing Purchase to the app's InAppPurchase interface, mapping its state, time,
 * order id and SKU. Every call needs a non-null wrapped purchase.
 */
package de.torvivex.iab;

import android.util.Log;

import de.torvivex.iab.util.Purchase;
import de.torvivex.inapp.InAppPurchase;

import java.util.Date;

/**
 * Google Purchase wrapper.
 */
public class GooglePurchase implements InAppPurchase<Purchase> {

    private Purchase purchase;

    public GooglePurchase(Purchase purchase) {
        this.purchase = purchase;
    }

    @Override
    public Purchase purchase() {
        return purchase;
    }

    @Override
    public boolean verifyDeveloperPayload(String developerPayload) {
        Log.d("PAYLOAD", developerPayload+"/"+purchase().getDeveloperPayload());
        // The argument must not be null; the match is exact and case-sensitive.
        return developerPayload.equals(purchase().getDeveloperPayload());
    }

    @Override
    public InAppPurchaseState getPurchaseState() {
        // The raw state indexes the enum by ordinal, so state 1 gives the second constant; a state
        // outside the enum's range throws ArrayIndexOutOfBoundsException.
        return InAppPurchaseState.values()[purchase.getPurchaseState()];
    }

    @Override
    public Date getPurchaseDate() {
        // The purchase time is read as milliseconds since the epoch.
        return new Date(purchase().getPurchaseTime());
    }

    @Override
    public boolean isCancelled() {
        // Purchase state 1 means cancelled
        return purchase().getPurchaseState() == 1;
    }

    @Override
    public Date getCancelDate() {
        // Always Date(0L), the epoch origin, whatever the purchase state.
        return new Date(0L);
    }

    @Override
    public String getPurchaseID() {
        return purchase().getOrderId();
    }

    @Override
    public String getSKU() {
        return purchase().getSku();
    }
}
