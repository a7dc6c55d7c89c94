/*
 * Contract for one store backend: handles() tells whether it serves a store id, and handleResult
 * takes activity results back.
 */
package de.torvivex.inapp;

import android.content.Intent;

public interface InAppManager {

    boolean handles(String id);

    String marketPlaceID();

    void destroy();

    void setInAppListener(InAppListener inAppListener);

    void setup();

    void inventory();

    void purchase(InAppProduct inAppProduct);

    void consume(InAppPurchase inAppPurchase);

    boolean handleResult(int requestCode, int resultCode, Intent data);

}
