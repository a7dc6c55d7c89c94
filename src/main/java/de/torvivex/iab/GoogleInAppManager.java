/*
 * Drives Google Play in-app billing through an IabHelper and relays each outcome to one
 * InAppListener. setup starts the helper; its callback marks the manager ready, announces a user
 * and the setup, then queries the inventory for the listener's SKUs. The action flag lets only one
 * inventory query, purchase or consume run at a time, and each finish callback clears it. The last
 * inventory is cached for replay. Failures reach the listener as GoogleError via reportError, and
 * purchase or consume results reach it only after it accepts the developer payload.
 */
package de.torvivex.iab;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import de.torvivex.iab.util.IabHelper;
import de.torvivex.iab.util.IabResult;
import de.torvivex.iab.util.Inventory;
import de.torvivex.iab.util.Purchase;
import de.torvivex.inapp.InAppListener;
import de.torvivex.inapp.InAppManager;
import de.torvivex.inapp.InAppProduct;
import de.torvivex.inapp.InAppPurchase;
import de.torvivex.inapp.InAppUser;
import de.torvivex.inapp.errors.GoogleError;

import java.util.ArrayList;
import java.util.List;

/**
 * Manage In-App purchases on Google Play Store.
 */
public class GoogleInAppManager implements InAppManager {

    private static final String TAG = GoogleInAppManager.class.getName();
    public static final String MARKETPLACE = "com.android.vending";
    /**
     * Request code given to launchPurchaseFlow for the resulting activity result.
     */
    private static final int RC_REQUEST = 10001;

    private InAppListener listener;
    private Context ctx;
    private IabHelper helper;
    /**
     * True while an async inventory, purchase or consume call is in flight; its finish callback
     * clears it.
     */
    private boolean action;
    /**
     * Set once helper setup succeeds; purchase refuses to run before it.
     */
    private boolean setup;
    /**
     * Last successful inventory, replayed when a query is requested while another action is
     * running.
     */
    private GoogleInventory recentInventory;

    // Listener that's called when the billing setup has finished
    private IabHelper.OnIabSetupFinishedListener setupFinishedListener = new IabHelper.OnIabSetupFinishedListener() {
        @Override
        public void onIabSetupFinished(IabResult iabResult) {
            // On failure setup stays false and the error goes to the listener; nothing else
            // happens.
            if(!reportError(iabResult)) {
                setup = true;
                setupFinished();
            }
        }
    };

    // Listener that's called when we finish querying the items and subscriptions we own
    private IabHelper.QueryInventoryFinishedListener inventoryFinishedListener = new IabHelper.QueryInventoryFinishedListener() {
        @Override
        public void onQueryInventoryFinished(IabResult result, Inventory inv) {
            // The flag is cleared before the result is checked, so a failed query still frees the
            // manager for the next action.
            action = false;

            if(inv != null && !reportError(result)) {
                recentInventory = new GoogleInventory(inv);
                if(listener!=null) listener.onInventory(recentInventory);
            }
        }
    };

    // Callback for when a purchase is finished
    private IabHelper.OnIabPurchaseFinishedListener purchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
        @Override
        public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
            action = false;

            if(purchase!=null && !reportError(result)) {
                GooglePurchase pur = new GooglePurchase(purchase);
                // The listener decides whether the payload is genuine; a rejected purchase is
                // dropped without an error callback.
                if(listener!=null && listener.verifyDeveloperPayload(pur)) {
                    listener.onPurchased(pur);
                }
            }
        }
    };

    // Called when consumption is complete
    private IabHelper.OnConsumeFinishedListener consumeFinishedListener = new IabHelper.OnConsumeFinishedListener() {
        @Override
        public void onConsumeFinished(Purchase purchase, IabResult result) {
            action = false;

            if(purchase!=null && !reportError(result)) {
                GooglePurchase pur = new GooglePurchase(purchase);
                if(listener!=null && listener.verifyDeveloperPayload(pur)) {
                    listener.onConsumed(pur);
                }
            }
        }
    };

    /**
     * Create an In-App Manager for Google Play Store.
     *
     * @param ctx context, an Activity when purchases are launched
     * @param base64key public key of the app
     */
    public GoogleInAppManager(Context ctx, String base64key) {
        this.helper = new IabHelper(ctx, base64key);
        this.ctx = ctx;

        action = false;
        setup = false;
    }

    @Override
    public void setInAppListener(InAppListener listener) {
        this.listener = listener;
    }

    @Override
    public String marketPlaceID() {
        return MARKETPLACE;
    }

    /**
     * Report any error on the callback.
     *
     * @param result result to check
     * @return true if an error was reported
     */
    private boolean reportError(IabResult result) {
        boolean error;

        // A null helper, after destroy, counts as an error even for a successful result. Since
        // destroy also clears the listener, nothing is delivered then and true is returned.
        if((!result.isSuccess()) || helper == null) {
            if(listener!=null) {
                listener.onError(new GoogleError(result.getResponse(), result.getMessage()));
            }
            error = true;
        } else {
            error = false;
        }

        return error;
    }

    @Override
    public void destroy() {
        Log.e(TAG, "DESTROY");
        if(helper!=null) helper.dispose();
        helper = null;

        this.ctx = null;
        this.listener = null;
    }

    @Override
    public boolean handleResult(int requestCode, int resultCode, Intent data) {
        // Returns false once destroyed; otherwise the helper decides whether the result belongs to
        // billing.
        return helper != null && helper.handleActivityResult(requestCode, resultCode, data);
    }

    /**
     * Notify about setup.
     */
    private void setupFinished() {
        if(listener!=null) {
            // The user id is always the string "0".
            listener.onUser(new InAppUser(String.valueOf(0)));
            listener.onSetup();
        }

        queryInventoryIntern();
    }

    @Override
    public boolean handles(String installerPackageName) {
        // Matches the installer package exactly against the Play Store package; null never
        // matches.
        return installerPackageName!=null && installerPackageName.equals(marketPlaceID());
    }

    @Override
    public void setup() {
        Log.e(TAG, "SETUP");
        // A repeat call after success skips helper setup and reruns the notification and inventory
        // query.
        if(!setup) {
            helper.startSetup(setupFinishedListener);
        } else {
            setupFinished();
        }
    }

    /**
     * Reload the inventory.
     */
    private void queryInventoryIntern() {
        if(!action) {
            action = true;
            // Requires a listener to be set, since its SKU list is read here; the list is copied
            // before it goes to the helper.
            List<String> skus = new ArrayList<String>(listener.skus());
            helper.queryInventoryAsync(true, skus, inventoryFinishedListener);
        } else {
            // A query requested while any action is running returns the cached inventory, if there
            // is one, instead of starting a second query.
            if(recentInventory!=null && listener!=null) {
                listener.onInventory(recentInventory);
            }
        }
    }

    @Override
    public void inventory() {
        Log.e(TAG, "INVENTORY");
        queryInventoryIntern();
    }

    @Override
    public void purchase(InAppProduct product) {
        Log.e(TAG, "PURCHASE " + product.sku());
        // Setup has to be finished first
        if(!setup) {
            reportError(new IabResult(-1000, "IabHelper not set up."));
        }

        // Only one action at a time
        else if(!action) {
            action = true;
            // ctx must be an Activity here or the cast fails. The package name is sent as
            // developer payload, which the listener is asked to verify when the purchase finishes.
            helper.launchPurchaseFlow(
                (Activity) ctx,
                product.sku(),
                RC_REQUEST,
                purchaseFinishedListener,
                ctx.getPackageName()
            );
        } else {
            reportError(new IabResult(-1000, "Already running action."));
        }
    }

    @Override
    public void consume(InAppPurchase purchase) {
        Log.e(TAG, "CONSUME " + purchase.getSKU());
        // Unlike purchase, a consume request during another action is ignored without an error.
        // The purchase must be a GooglePurchase or the cast fails.
        if(!action) {
            action = true;
            helper.consumeAsync(((GooglePurchase) purchase).purchase(), consumeFinishedListener);
        }
    }
}
