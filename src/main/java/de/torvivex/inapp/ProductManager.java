/*
 * Routes a product catalog through one store backend chosen at construction and turns that
 * backend's callbacks into ProductListener events. The constructor picks the first InAppManager
 * whose handles() accepts the listener's storeID, registers itself as that manager's
 * InAppListener, and indexes the products by sku. setup, inventory, purchase and consume forward
 * to the manager, or report InAppManagerNotAvailableError when none matched. Inventory results
 * refresh product details and dispatch owned purchases whose payload matches the package name;
 * purchase callbacks dispatch without that check. Dispatch goes by product type, and consumables
 * are consumed first and reported only when onConsumed arrives.
 */
package de.torvivex.inapp;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import de.torvivex.inapp.errors.InAppManagerNotAvailableError;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ProductManager implements InAppListener {

    private static final String TAG = ProductManager.class.getName();

    /**
     * Null when no manager handles the store id; handleResult then returns false and destroy does
     * nothing.
     */
    private InAppManager inAppManager;
    /**
     * Keyed by sku, so a later product with a duplicate sku replaces the earlier one; skus() hands
     * out this map's live key set.
     */
    private Map<String, InAppProduct> availableProducts = new HashMap<String, InAppProduct>();
    /**
     * Expected developer payload for every purchase check.
     */
    private String packageName;
    private ProductListener listener;

    public ProductManager(Context context, List<InAppManager> managers, List<InAppProduct> products, ProductListener productListener) {
        packageName = context.getPackageName();
        // With no managers or no listener, inAppManager stays null.
        if(managers!=null && productListener!=null) {
            for (InAppManager man : managers) {
                // First match wins: if managers A and B both handle the id, A is used.
                if (man.handles(productListener.storeID())) {
                    inAppManager = man;
                    break;
                }
            }
        }
        if(inAppManager!=null) {
            Log.d(TAG, "MARKET : "+inAppManager.marketPlaceID());
            inAppManager.setInAppListener(this);
        }
        listener = productListener;
        if(products!=null){
            for (InAppProduct product : products) {
                availableProducts.put(product.sku(), product);
            }
        }
    }

    /**
     * Each operation logs, then forwards to the chosen manager or reports the missing-manager
     * error to the listener.
     */
    public void setup() {
        Log.d(TAG, "SETUP");
        if (inAppManager != null) {
            inAppManager.setup();
        } else {
            listener.onInAppError(new InAppManagerNotAvailableError());
        }
    }

    public void inventory() {
        Log.d(TAG, "INVENTORY");
        if (inAppManager != null) {
            inAppManager.inventory();
        } else {
            listener.onInAppError(new InAppManagerNotAvailableError());
        }
    }


    public void purchase(InAppProduct product) {
        Log.d(TAG, "PURCHASE " + product.sku());
        if (inAppManager != null) {
            inAppManager.purchase(product);
        } else {
            listener.onInAppError(new InAppManagerNotAvailableError());
        }
    }


    public void consume(InAppPurchase purchase) {
        Log.d(TAG, "CONSUME " + purchase.getSKU());
        if (inAppManager != null) {
            inAppManager.consume(purchase);
        } else {
            listener.onInAppError(new InAppManagerNotAvailableError());
        }
    }

    /**
     * False when no manager was chosen, otherwise whatever the manager answers.
     */
    public boolean handleResult(int request, int result, Intent data) {
        return inAppManager != null && inAppManager.handleResult(request, result, data);

    }

    @Override
    public Set<String> skus() {
        return availableProducts.keySet();
    }

    @Override
    public String storeID() {
        return listener.storeID();
    }

    @Override
    public void onSetup() {

    }

    @Override
    public void onUser(InAppUser user) {
        Log.d(TAG, "USER : " + user.id());
    }

    @Override
    public void onInventory(InAppInventory inventory) {
        // A null inventory is ignored: no product updates and no listener events.
        if (inventory != null) {
            // Only catalog skus are looked up; inventory skus outside the catalog get no details
            // update or purchase dispatch.
            for (String sku : availableProducts.keySet()) {
                if (inventory.hasSKU(sku)) {
                    Log.e(TAG, "Inventory Has SKU " + sku);
                    InAppProduct product = availableProducts.get(sku);
                    InAppPurchase purchase = inventory.getPurchase(sku);
                    InAppDetails details = inventory.getDetails(sku);
                    if (details != null) {
                        product.update(details.title(), details.price(), details.description());
                        Log.e(TAG, "Updating Product Details " + details.title());
                    }
                    // Only purchases wrapping a non-null store object are checked and dispatched;
                    // details are updated either way.
                    if (purchase.purchase() != null) {
                        Log.e(TAG, "Purchase != null");
                        // A payload that does not match packageName leaves the purchase unhandled.
                        if (verifyDeveloperPayload(purchase)) {
                            handlePurchase(purchase, product);
                        }
                    }
                }
            }
            if (listener != null) {
                // Rebuilt on every inventory callback; an inventory sku not in the catalog maps to
                // null, so a set can hold a null entry.
                Set<InAppProduct> available = new HashSet<InAppProduct>();
                Set<InAppProduct> unavailable = new HashSet<InAppProduct>();
                Set<String> availableSKU = inventory.getAvailableSKUs();
                for (String s : availableSKU) {
                    InAppProduct avail = availableProducts.get(s);
                    available.add(avail);
                }
                Set<String> unAvailableSKU = inventory.getUnavailableSKUs();
                for (String s : unAvailableSKU) {
                    InAppProduct unAvail = availableProducts.get(s);
                    unavailable.add(unAvail);
                }
                // Available products are reported before unavailable ones, after the purchases
                // above were dispatched.
                listener.onInAppAvailable(available);
                listener.onInAppUnavailable(unavailable);
            }
        }
    }

    @Override
    public void onPurchased(InAppPurchase purchase) {
        // Purchases for skus outside the catalog are dropped; no payload or purchase() null check
        // is made here.
        InAppProduct product = availableProducts.get(purchase.getSKU());
        if (product != null) {
            handlePurchase(purchase, product);
        }

    }

    /**
     * Sends NONCONSUMABLE purchases to onInAppPremium, SUBSCRIPTION purchases to
     * onInAppSubscription, and CONSUMABLE ones through consume().
     */
    private void handlePurchase(InAppPurchase purchase, InAppProduct product) {
        Log.e(TAG, "Handling Purchase " + product.sku());

        // Consumables are not reported yet; the listener hears of them in onConsumed.
        switch (product.type()) {
            case NONCONSUMABLE:
                Log.e(TAG, "Handling NonConsumable " + product.sku());
                if (listener != null) {
                    listener.onInAppPremium(purchase, product);
                }
                break;
            case CONSUMABLE:
                // Goes through the public consume() so the request is logged and sent to the
                // manager.
                consume(purchase);
                break;
            case SUBSCRIPTION:
                if (listener != null) {
                    listener.onInAppSubscription(purchase, product);
                }
                break;
        }

    }

    @Override
    public void onConsumed(InAppPurchase purchase) {
        // A sku outside the catalog yields a null product, which is passed on as null.
        InAppProduct product = availableProducts.get(purchase.getSKU());
        if (listener != null) {
            listener.onInAppConsumable(purchase, product);
        }
    }

    @Override
    public void onError(InAppError inAppError) {
        if (listener != null) {
            listener.onInAppError(inAppError);
        }
    }

    @Override
    public boolean verifyDeveloperPayload(InAppPurchase purchase) {
        Log.i(TAG, "Verify Payload vs " + packageName);
        // False for a null purchase; otherwise the purchase compares its own payload with the
        // package name.
        return purchase != null
                && purchase.verifyDeveloperPayload(packageName);
    }

    public void destroy() {
        if (inAppManager != null) {
            inAppManager.destroy();
        }
    }
}
