/*
 * Stand-in for the Google Play billing helper classes. Inventory is the result of a stand-in
 * inventory query: the owned SKUs with their Purchase and, when asked for, their SkuDetails.
 */
package de.torvivex.iab.util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Inventory {

    private Map<String, Purchase> purchases = new HashMap<String, Purchase>();
    private Map<String, SkuDetails> details = new HashMap<String, SkuDetails>();

    Inventory() {
    }

    void addPurchase(Purchase purchase) {
        purchases.put(purchase.getSku(), purchase);
    }

    void addSkuDetails(String sku, SkuDetails skuDetails) {
        details.put(sku, skuDetails);
    }

    public boolean hasDetails(String sku) {
        return details.containsKey(sku);
    }

    /**
     * Null when the SKU is not owned.
     */
    public Purchase getPurchase(String sku) {
        return purchases.get(sku);
    }

    /**
     * Null when no details were listed for the SKU.
     */
    public SkuDetails getSkuDetails(String sku) {
        return details.get(sku);
    }

    public List<String> getAllOwnedSkus() {
        return new ArrayList<String>(purchases.keySet());
    }
}
