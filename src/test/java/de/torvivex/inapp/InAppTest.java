/*
 * Robolectric tests of in-app buying: the remove-ads menu item in MainActivity, and a
 * ProductManager with one GoogleInAppManager handling a consumable, a subscription and a store id
 * no manager serves. IabHelper.setPaid marks a SKU as paid before the purchase, the Products
 * listener records errors and callbacks, and waitFor covers the asynchronous setup and purchase
 * results.
 */
package de.torvivex.inapp;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import de.torvivex.iab.GoogleInAppManager;
import de.torvivex.iab.util.IabHelper;
import de.torvivex.inapp.errors.InAppManagerNotAvailableError;
import de.torvivex.inapp.products.Consumable;
import de.torvivex.inapp.products.Subscription;
import de.torvivex.marshmellowtest.AppTestBase;
import de.torvivex.marshmellowtest.MainActivity;
import de.torvivex.marshmellowtest.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class InAppTest extends AppTestBase {

    @Test
    public void removeAdsUnpaidKeepsAdsAndToastsOnInAppError() throws Exception {
        MainActivity activity = start();
        ViewGroup ads = activity.findViewById(R.id.rlAds);
        // The banner must be in place first, so the test can show an unpaid attempt leaves it.
        assertTrue(waitFor(() -> ads.getChildCount() == 1));

        removeAds(activity);
        // A second purchase while the first runs is refused, which puts in-app into error.
        removeAds(activity);
        // No toast follows the second attempt; the toast appears only on the third, made while
        // in-app is in error.
        assertNull(ShadowToast.getTextOfLatestToast());
        removeAds(activity);
        assertEquals("InApp not available, please try again later.", ShadowToast.getTextOfLatestToast());

        // Nothing was paid, so after settling the banner is still there and visible and the menu
        // item stays.
        settle(500);
        assertEquals(1, ads.getChildCount());
        assertEquals(View.VISIBLE, ads.getVisibility());
        assertTrue(removeAdsVisible(activity));
    }

    @Test
    public void removeAdsPaidRemovesBannerAndStaysRemoved() throws Exception {
        MainActivity activity = start();
        ViewGroup ads = activity.findViewById(R.id.rlAds);
        assertTrue(waitFor(() -> ads.getChildCount() == 1));

        // Marking the SKU paid first makes the purchase go through, which removes the banner and
        // hides its container.
        IabHelper.setPaid(activity, "remove_ads");
        removeAds(activity);
        assertTrue(waitFor(() -> ads.getChildCount() == 0 && ads.getVisibility() == View.GONE));
        // The menu follows the purchase at its next refresh.
        activity.invalidateOptionsMenu();
        settle(100);
        assertFalse(removeAdsVisible(activity));

        // A new activity keeps the purchase: the item is hidden and the ads view is empty and GONE
        // at once, without waitFor.
        MainActivity next = start();
        assertFalse(removeAdsVisible(next));
        ViewGroup nextAds = next.findViewById(R.id.rlAds);
        assertEquals(0, nextAds.getChildCount());
        assertEquals(View.GONE, nextAds.getVisibility());
    }

    @Test
    public void consumableIsPurchasedAfterSetupAndConsumed() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Consumable coins = new Consumable("coins");
        Products listener = new Products("com.android.vending");
        ProductManager manager = manager(activity, coins, listener);
        IabHelper.setPaid(activity, "coins");

        // Buying before setup fails at once with the not-set-up error; the later successful
        // consume adds none, so the list stays at one.
        manager.purchase(coins);
        assertEquals("IabHelper not set up.", listener.errors.get(0).message());

        manager.setup();
        // available turns true only when onInAppAvailable runs, meaning setup has finished.
        assertTrue(waitFor(() -> listener.available));
        manager.purchase(coins);
        assertTrue(waitFor(() -> listener.consumed != null));
        // The callback returns the very instance that was registered.
        assertSame(coins, listener.consumed);
        assertEquals(1, listener.errors.size());
    }

    @Test
    public void subscriptionIsReportedAsSubscription() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Subscription monthly = new Subscription("monthly");
        Products listener = new Products("com.android.vending");
        ProductManager manager = manager(activity, monthly, listener);
        IabHelper.setPaid(activity, "monthly");

        manager.setup();
        assertTrue(waitFor(() -> listener.available));
        manager.purchase(monthly);
        // A subscription must arrive through onInAppSubscription, not the consumable callback.
        assertTrue(waitFor(() -> listener.subscribed != null));
        assertSame(monthly, listener.subscribed);
    }

    @Test
    public void noManagerForTheStoreReportsNotAvailable() {
        // The activity is only built, not set up. This store id has no InAppManager in the list,
        // so setup and purchase each report InAppManagerNotAvailableError synchronously: two
        // errors, no waitFor.
        Activity activity = Robolectric.buildActivity(Activity.class).get();
        Products listener = new Products("com.amazon.venezia");
        ProductManager manager = manager(activity, new Consumable("coins"), listener);

        manager.setup();
        manager.purchase(new Consumable("coins"));
        assertEquals(2, listener.errors.size());
        for (InAppError error : listener.errors)
            assertTrue(error instanceof InAppManagerNotAvailableError);
    }

    private static ProductManager manager(Activity activity, InAppProduct product, Products listener) {
        // Wraps the single manager and product in immutable lists.
        return new ProductManager(activity, Collections.<InAppManager>singletonList(new GoogleInAppManager(activity, "key")),
                Collections.singletonList(product), listener);
    }

    private static void removeAds(MainActivity activity) {
        // Calls the menu handler directly with a Robolectric menu item instead of clicking.
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.action_remove_ads));
    }

    private static boolean removeAdsVisible(MainActivity activity) {
        // Reads the item from the options menu Robolectric keeps for the activity.
        return shadowOf(activity).getOptionsMenu().findItem(R.id.action_remove_ads).isVisible();
    }

    /**
     * Records only what the tests check; the unavailable and premium callbacks do nothing.
     */
    private static class Products implements ProductListener {
        private final String store;
        final List<InAppError> errors = new ArrayList<InAppError>();
        boolean available;
        InAppProduct consumed;
        InAppProduct subscribed;

        Products(String store) {
            this.store = store;
        }

        @Override
        public String storeID() {
            return store;
        }

        @Override
        public void onInAppError(InAppError inAppError) {
            errors.add(inAppError);
        }

        @Override
        public void onInAppAvailable(Collection<InAppProduct> products) {
            available = true;
        }

        @Override
        public void onInAppUnavailable(Collection<InAppProduct> products) {
        }

        @Override
        public void onInAppPremium(InAppPurchase purchase, InAppProduct product) {
        }

        @Override
        public void onInAppSubscription(InAppPurchase purchase, InAppProduct product) {
            subscribed = product;
        }

        @Override
        public void onInAppConsumable(InAppPurchase purchase, InAppProduct product) {
            consumed = product;
        }
    }
}
