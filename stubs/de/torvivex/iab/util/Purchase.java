/*
 * Stand-in for the Google Play billing helper classes. Purchase is one owned SKU as the stand-in
 * store records it: SKU, order id, time and developer payload; its state is always 0 (purchased).
 */
package de.torvivex.iab.util;

public class Purchase {

    private String sku;
    private String orderId;
    private long purchaseTime;
    private String developerPayload;

    Purchase(String sku, String orderId, long purchaseTime, String developerPayload) {
        this.sku = sku;
        this.orderId = orderId;
        this.purchaseTime = purchaseTime;
        this.developerPayload = developerPayload;
    }

    public String getSku() {
        return sku;
    }

    public String getOrderId() {
        return orderId;
    }

    public long getPurchaseTime() {
        return purchaseTime;
    }

    /**
     * 0 = purchased. The stand-in has no cancelled or refunded purchases.
     */
    public int getPurchaseState() {
        return 0;
    }

    public String getDeveloperPayload() {
        return developerPayload;
    }
}
