/*
 * Robolectric tests of ad loading against the AppTestBase server: banner placement, interstitial
 * gaps and placements, listener error codes, one load at a time, the WebView loading delay and the
 * request timeout. Tests set server keys to shape the ad config; resetServer clears them
 * afterwards so nothing leaks between tests.
 */
package de.torvivex.ads;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.net.URLDecoder;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import db.DBCategory;
import de.torvivex.ads.enums.ErrorCode;
import de.torvivex.ads.interfaces.AdListener;
import de.torvivex.ads.interfaces.AdLoadingView;
import de.torvivex.ads.interfaces.BannerConfig;
import de.torvivex.marshmellowtest.AdManager;
import de.torvivex.marshmellowtest.AppTestBase;
import de.torvivex.marshmellowtest.MainActivity;
import de.torvivex.marshmellowtest.R;
import de.torvivex.utilslib.market.Market;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AdManagerTest extends AppTestBase {

    @After
    public void resetServer() {
        // Setting a key to null unsets it; the list must cover every key a test sets.
        for (String key : new String[]{"banner.network", "interstitial.network", "interstitial.gap", "news"})
            server.set(key, null);
    }

    @Test
    public void bannerLandsInAdsViewAfterStart() throws Exception {
        MainActivity activity = start();
        final ViewGroup rlAds = (ViewGroup) activity.findViewById(R.id.rlAds);

        // The banner arrives asynchronously, so poll until exactly one child sits in rlAds; the
        // request must also carry the banner size string from AdSize.
        assertTrue(waitFor(() -> rlAds.getChildCount() == 1));
        assertEquals("Ad stand-in-banner", ((TextView) rlAds.getChildAt(0)).getText().toString());
        assertTrue(lastAdRequest().contains("\"size\":\"banner\""));
    }

    @Test
    public void interstitialShownAfterAddOrDayOpenedOnceGapPassed() throws Exception {
        // With a 60000 ms gap: adding shows dialog 1, a stat opened right after shows nothing so
        // the count stays 1, and only after a minute of looper time does the next stat show dialog
        // 2.
        server.set("interstitial.gap", "60000");
        MainActivity activity = start();
        DBCategory category = activity.categories().get(0);
        activity.showProduct(activity.products(category.id()).get(0));
        settle(1500);
        // Opening a product must request an interstitial for placement food.
        assertTrue(lastAdRequest().contains("\"placement\":\"food\""));

        activity.findViewById(R.id.btnAdd).performClick();
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        activity.showStats();
        settle(1500);
        activity.showStat(activity.stats().get(0));
        settle(500);
        assertEquals(1, ShadowDialog.getShownDialogs().size());

        // Advances the main looper by exactly the gap, which is enough for the next show.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(60));
        activity.showStat(activity.stats().get(0));
        settle(500);
        assertEquals(2, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void bannerAllowedOncePerViewAndRemoved() throws Exception {
        Activity activity = activity();
        TestListener listener = new TestListener(activity);
        AdManager manager = new AdManager(activity);
        ViewGroup rlAds = (ViewGroup) activity.findViewById(R.id.rlAds);

        // With permission refused, showBanner reports NOT_ALLOWED once and adds nothing.
        listener.allow = false;
        manager.showBanner(listener);
        settle(500);
        assertEquals(Arrays.asList(ErrorCode.NOT_ALLOWED), listener.errors);
        assertEquals(0, rlAds.getChildCount());

        listener.allow = true;
        manager.showBanner(listener);
        assertTrue(waitFor(() -> rlAds.getChildCount() == 1));
        // Changing the network and asking again replaces the banner instead of stacking: the
        // container keeps one visible child, now the Facebook view.
        server.set("banner.network", "facebook");
        manager.showBanner(listener);
        assertTrue(waitFor(() -> rlAds.getChildAt(0) instanceof com.facebook.ads.AdView));
        assertEquals(1, rlAds.getChildCount());
        assertEquals(View.VISIBLE, rlAds.getChildAt(0).getVisibility());

        // Removal is synchronous: the container is empty and GONE without waiting.
        manager.removeBanner(listener);
        assertEquals(0, rlAds.getChildCount());
        assertEquals(View.GONE, rlAds.getVisibility());
    }

    @Test
    public void errorsReachListenerAndEndTheLoad() throws Exception {
        Activity activity = activity();
        TestListener listener = new TestListener(activity);

        // Errors are awaited one by one so their order is fixed: a response with only a network
        // and a body that is not JSON each give INVALID_DATA, an unknown network gives
        // VENDOR_UNKNOWN, and two loads from an unreachable port each give NETWORK.
        server.set("news", "{\"network\":\"admob\"}");
        manager(activity, "http://localhost:18765/news?ads").showBanner(listener);
        assertTrue(waitFor(() -> listener.errors.size() == 1));
        server.set("news", "no json");
        manager(activity, "http://localhost:18765/news?ads").showBanner(listener);
        assertTrue(waitFor(() -> listener.errors.size() == 2));

        server.set("banner.network", "unknown");
        new AdManager(activity).showBanner(listener);
        assertTrue(waitFor(() -> listener.errors.size() == 3));

        BaseAdManager offline = manager(activity, "http://localhost:1/ads");
        // The second load must again report NETWORK, not LOAD_IN_PROGRESS, so a failed load frees
        // the slot for the next one.
        offline.loadInterstitial(listener, "food");
        assertTrue(waitFor(() -> listener.errors.size() == 4));
        offline.loadInterstitial(listener, "food");
        assertTrue(waitFor(() -> listener.errors.size() == 5));
        assertEquals(Arrays.asList(ErrorCode.INVALID_DATA, ErrorCode.INVALID_DATA, ErrorCode.VENDOR_UNKNOWN,
                ErrorCode.NETWORK, ErrorCode.NETWORK), listener.errors);
    }

    @Test
    public void interstitialLoadsOnceAtATimeAndShowsOnce() throws Exception {
        Activity activity = activity();
        TestListener listener = new TestListener(activity);
        AdManager manager = new AdManager(activity);

        // The second load, made while the first is still running, is refused at once with
        // LOAD_IN_PROGRESS.
        manager.loadInterstitial(listener, "sports");
        manager.loadInterstitial(listener, "sports");
        assertEquals(Arrays.asList(ErrorCode.LOAD_IN_PROGRESS), listener.errors);

        // Once loaded, a refused show returns false without using up the ad or reporting an error;
        // the allowed show succeeds, and a third returns false because an interstitial shows once.
        listener.allow = false;
        settle(1000);
        assertFalse(manager.showInterstitial(listener, "sports"));
        listener.allow = true;
        assertTrue(manager.showInterstitial(listener, "sports"));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(manager.showInterstitial(listener, "sports"));
        assertEquals(1, listener.errors.size());
    }

    @Test
    public void webViewInterstitialShownAfterLoadingViewOneAtATimeUnlessDestroyed() throws Exception {
        Activity activity = activity();
        TestListener listener = new TestListener(activity);
        // A webview network with loadtime 300: showing puts the loading view into the content root
        // for 300 ms before the dialog opens.
        server.set("news", "{\"network\":\"webview\",\"channel\":\"http://localhost:18765/page\",\"loadtime\":\"300\"}");
        BaseAdManager manager = manager(activity, "http://localhost:18765/news?ads");

        manager.loadInterstitial(listener, "stat");
        manager.loadInterstitial(listener, "food");
        // waitFor retries until the stat ad has loaded; true here means the loading view went up,
        // since no dialog exists yet, and food is refused meanwhile.
        assertTrue(waitFor(() -> manager.showInterstitial(listener, "stat")));
        assertSame(activity.findViewById(android.R.id.content), listener.loading.getParent());
        assertNull(ShadowDialog.getLatestDialog());
        assertFalse(manager.showInterstitial(listener, "food"));

        // After the load time the loading view is detached and the dialog shows the WebView with
        // the channel URL.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(300));
        assertNull(listener.loading.getParent());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        WebView webView = find(dialog.getWindow().getDecorView(), WebView.class);
        assertEquals("http://localhost:18765/page", shadowOf(webView).getLastLoadedUrl());

        assertTrue(manager.showInterstitial(listener, "food"));
        // Destroying during food's 300 ms wait stops it: only the stat dialog was ever shown.
        manager.destroy();
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals(1, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void timedOutAdRequestIsNotResent() {
        // A timed-out ad request must throw from retry rather than be sent again, and the timeout
        // is 60000 ms.
        PostRequest request = new PostRequest("http://localhost:18765/ads", null, null, "{}");
        try {
            request.getRetryPolicy().retry(new TimeoutError());
            fail();
        } catch (VolleyError expected) {
        }
        assertEquals(60000, new PostRequest("http://localhost:18765/ads", null, null, "{}").getTimeoutMs());
    }

    private static Activity activity() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        activity.setContentView(R.layout.activity_main);
        return activity;
    }

    /**
     * An empty anonymous subclass gives a BaseAdManager with any config URL.
     */
    private static BaseAdManager manager(Activity activity, String url) {
        return new BaseAdManager(activity, url, Market.GOOGLE, 1) {
        };
    }

    private static String lastAdRequest() throws Exception {
        // Decoded so the JSON fields can be matched as plain text.
        return URLDecoder.decode(server.lastRequest("/ads"), "UTF-8");
    }

    /**
     * Depth-first search from view, itself included, returning the first match of the type or
     * null.
     */
    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view))
            return type.cast(view);
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null)
                    return found;
            }
        return null;
    }

    /**
     * One allow flag drives both permissions, errors are kept in arrival order, banners go to
     * rlAds, and the loading view is created once so tests can check its parent.
     */
    private static class TestListener implements AdListener {
        final List<ErrorCode> errors = new ArrayList<ErrorCode>();
        final DefaultAdLoadingView loading;
        boolean allow = true;

        TestListener(Activity activity) {
            loading = new DefaultAdLoadingView(activity);
        }

        @Override
        public void onError(ErrorCode errorCode) {
            errors.add(errorCode);
        }

        @Override
        public boolean allowBanner() {
            return allow;
        }

        @Override
        public boolean allowInterstitial() {
            return allow;
        }

        @Override
        public BannerConfig config() {
            return new DefaultBannerConfig(R.id.rlAds);
        }

        @Override
        public AdLoadingView loadingView() {
            return loading;
        }
    }
}
