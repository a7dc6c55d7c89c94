/*
 * Enumerates the three supported ad vendors, each paired with the lowercase name returned through
 * the vendorName interface method.
 */
package de.torvivex.ads.enums;

/**
 * Provide all vendors, featured.
 */
public enum AdVendor implements de.torvivex.ads.interfaces.AdVendor {
    AdMob("admob"), Facebook("facebook"), WebView("webview");

    private String vendorName;

    AdVendor(String vendorName) {
        this.vendorName = vendorName;
    }

    @Override
    public String vendorName() {
        return vendorName;
    }
}
