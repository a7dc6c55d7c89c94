/*
 * Stand-in for the Google Play billing helper classes. IabHelper binds to no billing service and
 * checks no key. Setup always succeeds. The store's account state (SKUs the user has paid for,
 * owned SKUs with their purchase data) is kept in the app's own SharedPreferences file
 * "iab_stand_in", which starts empty; only the test call setPaid() marks a SKU as paid. A purchase
 * flow for an unpaid SKU ends as cancelled; for a paid SKU it succeeds and the SKU becomes owned
 * until consumed. Callbacks are posted to the main looper; nothing is delivered after dispose().
 */
package de.torvivex.iab.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import java.util.List;

public class IabHelper {

    private static final String PREFS = "iab_stand_in";
    // Key prefixes, each followed by the SKU.
    private static final String PAID = "paid.";
    private static final String OWNED = "owned.";
    private static final String ORDER = "order.";
    private static final String PAYLOAD = "payload.";

    private SharedPreferences prefs;
    private Handler handler = new Handler(Looper.getMainLooper());
    private boolean disposed;

    public interface OnIabSetupFinishedListener {
        void onIabSetupFinished(IabResult result);
    }

    public interface QueryInventoryFinishedListener {
        void onQueryInventoryFinished(IabResult result, Inventory inv);
    }

    public interface OnIabPurchaseFinishedListener {
        void onIabPurchaseFinished(IabResult result, Purchase purchase);
    }

    public interface OnConsumeFinishedListener {
        void onConsumeFinished(Purchase purchase, IabResult result);
    }

    /**
     * The key is accepted like the real helper's, but never checked or kept.
     */
    public IabHelper(Context ctx, String base64Key) {
        prefs = prefs(ctx);
    }

    /**
     * Test call: marks the SKU as paid for by the user, so its next purchase flow succeeds.
     */
    public static void setPaid(Context ctx, String sku) {
        prefs(ctx).edit().putBoolean(PAID + sku, true).commit();
    }

    private static SharedPreferences prefs(Context ctx) {
        return ctx.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public void startSetup(final OnIabSetupFinishedListener listener) {
        post(new Runnable() {
            @Override
            public void run() {
                listener.onIabSetupFinished(new IabResult(0, "Setup successful."));
            }
        });
    }

    /**
     * Lists the owned SKUs, with details built from the SKU when querySkuDetails is set.
     * moreSkus is not used: the stand-in store has nothing to say about SKUs not owned.
     */
    public void queryInventoryAsync(boolean querySkuDetails, List<String> moreSkus,
                                    final QueryInventoryFinishedListener listener) {
        final Inventory inv = new Inventory();
        for (String key : prefs.getAll().keySet()) {
            if (key.startsWith(OWNED)) {
                String sku = key.substring(OWNED.length());
                inv.addPurchase(owned(sku));
                if (querySkuDetails) {
                    inv.addSkuDetails(sku, new SkuDetails(sku, "", ""));
                }
            }
        }
        post(new Runnable() {
            @Override
            public void run() {
                listener.onQueryInventoryFinished(new IabResult(0, "Inventory refresh successful."), inv);
            }
        });
    }

    /**
     * No activity is started. An unpaid SKU ends as cancelled with a null purchase; a paid SKU
     * becomes owned with the given payload and its Purchase is returned.
     */
    public void launchPurchaseFlow(Activity act, String sku, int requestCode,
                                   final OnIabPurchaseFinishedListener listener, String developerPayload) {
        IabResult result = new IabResult(1, "User canceled.");
        Purchase purchase = null;
        if (prefs.getBoolean(PAID + sku, false)) {
            long time = System.currentTimeMillis();
            prefs.edit()
                    .putLong(OWNED + sku, time)
                    .putString(ORDER + sku, "stand-in." + time)
                    .putString(PAYLOAD + sku, developerPayload)
                    .commit();
            result = new IabResult(0, "Success");
            purchase = owned(sku);
        }
        final IabResult res = result;
        final Purchase pur = purchase;
        post(new Runnable() {
            @Override
            public void run() {
                listener.onIabPurchaseFinished(res, pur);
            }
        });
    }

    /**
     * Removes an owned SKU from both owned and paid; a SKU not owned gives response 8.
     */
    public void consumeAsync(final Purchase purchase, final OnConsumeFinishedListener listener) {
        IabResult result = new IabResult(8, "Item not owned.");
        if (purchase != null && prefs.contains(OWNED + purchase.getSku())) {
            String sku = purchase.getSku();
            prefs.edit()
                    .remove(PAID + sku)
                    .remove(OWNED + sku)
                    .remove(ORDER + sku)
                    .remove(PAYLOAD + sku)
                    .commit();
            result = new IabResult(0, "Successful consume of sku " + sku);
        }
        final IabResult res = result;
        post(new Runnable() {
            @Override
            public void run() {
                listener.onConsumeFinished(purchase, res);
            }
        });
    }

    /**
     * Always false: the stand-in purchase flow starts no activity, so no result is its own.
     */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    public void dispose() {
        disposed = true;
        handler.removeCallbacksAndMessages(null);
    }

    private Purchase owned(String sku) {
        return new Purchase(sku, prefs.getString(ORDER + sku, null), prefs.getLong(OWNED + sku, 0L),
                prefs.getString(PAYLOAD + sku, null));
    }

    /**
     * Posts the callback to the main looper, dropping it if dispose() comes first.
     */
    private void post(final Runnable callback) {
        if (disposed) {
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!disposed) {
                    callback.run();
                }
            }
        });
    }
}
