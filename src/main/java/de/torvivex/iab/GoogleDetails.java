/*
 * Adapts a Play billing SkuDetails to the app's InAppDetails interface, forwarding title, price
 * and description unchanged. The wrapped details must be non-null for any call.
 */
package de.torvivex.iab;

import de.torvivex.iab.util.SkuDetails;
import de.torvivex.inapp.InAppDetails;

/**
 * Google In-App Data
 */
public class GoogleDetails implements InAppDetails {

    private SkuDetails details;

    public GoogleDetails(SkuDetails details) {
        this.details = details;
    }

    @Override
    public String title() {
        return details.getTitle();
    }

    @Override
    public String price() {
        return details.getPrice();
    }

    @Override
    public String description() {
        return details.getDescription();
    }
}
