/*
 * Wraps a Play billing Inventory behind the app's InAppInventory interface, putting each returned
 * purchase or details object in its Google adapter.
 */
package de.torvivex.iab;

import android.util.Log;

import de.torvivex.iab.util.Inventory;
import de.torvivex.iab.util.Purchase;
import de.torvivex.inapp.InAppDetails;
import de.torvivex.inapp.InAppInventory;
import de.torvivex.inapp.InAppPurchase;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Keep track of accessible In-App Products.
 */
public class GoogleInventory implements InAppInventory<Inventory> {

    private Inventory inv;

    public GoogleInventory(Inventory inv) {
        this.inv = inv;
    }

    @Override
    public Inventory inventory() {
        return this.inv;
    }

    @Override
    public boolean hasSKU(String sku) {
        // Checks for SKU details rather than a purchase.
        return inventory().hasDetails(sku);
    }

    @Override
    public InAppPurchase getPurchase(String sku) {
        Purchase purchase = inventory().getPurchase(sku);
        return new GooglePurchase(purchase);
    }

    @Override
    public InAppDetails getDetails(String sku) {
        return new GoogleDetails(inventory().getSkuDetails(sku));
    }

    @Override
    public Set<String> getAvailableSKUs() {
        // Available means owned here. The owned SKU list is fetched twice, logged by size and
        // copied into a new set, which drops duplicates.
        List<String> ownedSKU = inventory().getAllOwnedSkus();
        Log.e("OwnedSKU", ""+ownedSKU.size());
        return new HashSet<String>(inventory().getAllOwnedSkus());
    }

    @Override
    public Set<String> getUnavailableSKUs() {
        // Always an empty set; no SKU is reported unavailable.
        return new HashSet<String>();
    }
}
