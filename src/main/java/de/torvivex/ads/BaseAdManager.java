/*
 * Fetches ad settings from a server and passes them to vendor loaders that build banners and
 * interstitials. Each request posts a VolleyAdRequest as JSON, and the reply is parsed into a
 * VolleyAdResponse. The reply's key selects an AdVendor from vendors, and the vendor selects a
 * banner or interstitial loader registered through the add…VendorLoader methods. Banners are put
 * into the activity layout and tracked in adViews. Interstitials are cached per placement until
 * showInterstitial plays them, with a gap time between shows. pause, resume and destroy follow the
 * activity lifecycle and forward to every tracked banner.
 */
package de.torvivex.ads;

import android.animation.LayoutTransition;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Handler;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.RelativeLayout;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import de.torvivex.ads.enums.AdSize;
import de.torvivex.ads.enums.AdVendor;
import de.torvivex.ads.enums.ErrorCode;
import de.torvivex.ads.interfaces.AdInterstitial;
import de.torvivex.ads.interfaces.AdListener;
import de.torvivex.ads.interfaces.AdView;
import de.torvivex.ads.interfaces.BannerConfig;
import de.torvivex.ads.interfaces.LoadListener;
import de.torvivex.ads.webview.WebViewInterstitialLoader;
import de.torvivex.utilslib.market.Market;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.Set;

public abstract class BaseAdManager {

    /**
     * Log tag for the posted request JSON and the gap-time message.
     */
    private static final String DEBUGTAG = BaseAdManager.class.getName();

    private Gson gson;

    private Market market;
    /**
     * Sent in each VolleyAdRequest; both constructors overwrite this default of 1.
     */
    private int version = 1;

    /**
     * Banners now attached to a layout; addViewToViewGroup appends to it, the remove methods drop
     * from it, and pause, resume and destroy forward to each entry.
     */
    private List<AdView> adViews;

    private RequestQueue queue;
    private String requestUrl;

    /**
     * Maps a response key to its vendor. It is filled only by the two add…VendorLoader methods,
     * and a response whose key is absent reports VENDOR_UNKNOWN.
     */
    private Map<String, AdVendor> vendors;
    private Map<AdVendor, BaseBannerLoader> bannerHandler;
    private Map<AdVendor, BaseInterstitialLoader> interstitialHandler;

    /**
     * Loaded interstitials waiting to be shown, one per placement; a newer load replaces the older
     * one, and showInterstitial removes the one it takes.
     */
    private Map<String, AdInterstitial> adInterstitialMap;
    /**
     * Placements whose interstitial load is in flight, so a second load for the same placement is
     * refused with LOAD_IN_PROGRESS.
     */
    private Set<String> adInterstitialSet;

    private Handler handler;
    /**
     * Uptime in ms before which showInterstitial refuses; it starts at construction time, so the
     * first show is allowed at once.
     */
    private long interstitialShowTime;

    /**
     * Set on every posted request so destroy can cancel them all together.
     */
    private Object cancelTag;

    private Context ctx;

    /**
     * Handed to every loader; null until setTestDevices is called.
     */
    private String[] testDevices;

    public BaseAdManager(Context ctx, Market market, int version) {
        // Takes the request URL from the DEFAULT_ADS_URL string resource.
        this(ctx, ctx.getString(R.string.DEFAULT_ADS_URL), market, version);
    }

    public Context context() {
        return ctx;
    }

    public BaseAdManager(Context ctx, String requestUrl, Market market, int version) {
        this.requestUrl = requestUrl;
        this.gson = new Gson();
        this.testDevices=null;

        this.cancelTag = new Object();

        this.adInterstitialMap = new HashMap<String, AdInterstitial>();
        this.adInterstitialSet = new HashSet<String>();

        // Bound to the looper of the constructing thread, where delayed interstitial shows run.
        this.handler = new Handler();

        this.ctx = ctx;

        this.queue = Volley.newRequestQueue(ctx);

        this.version = version;

        this.market = market;

        this.vendors = new HashMap<String, AdVendor>();

        this.bannerHandler = new HashMap<AdVendor, BaseBannerLoader>();
        this.interstitialHandler = new HashMap<AdVendor, BaseInterstitialLoader>();

        this.adViews = new ArrayList<AdView>();

        // Registered here so responses keyed to the WebView vendor work without the subclass
        // adding a loader.
        this.addInterstitialVendorLoader(AdVendor.WebView, new WebViewInterstitialLoader());

        interstitialShowTime = SystemClock.uptimeMillis();
    }

    /**
     * Stops the request queue and pauses every tracked banner; resume restarts the queue and
     * resumes them.
     */
    public void pause() {
        queue.stop();

        if (this.adViews != null)
            for (AdView adView : this.adViews)
                adView.pause();

    }

    public void resume() {
        queue.start();
        if (this.adViews != null)
            for (AdView adView : this.adViews)
                adView.resume();
    }

    /**
     * The queue is stopped and its requests cancelled by cancelTag before the tag is cleared. With
     * ctx null afterwards, showBanner and removeBanner do nothing. An interstitial still waiting
     * for its loading delay is not shown.
     */
    public void destroy() {
        if (this.queue != null) {
            queue.stop();
            queue.cancelAll(cancelTag);
            queue = null;
        }
        if (this.adViews != null) {
            for (AdView adView : this.adViews)
                adView.destroy();

            this.adViews.clear();
            this.adViews = null;
        }
        if (this.vendors != null) {
            this.vendors.clear();
            this.vendors = null;
        }
        if (this.bannerHandler != null) {
            this.bannerHandler.clear();
            this.bannerHandler = null;
        }
        if (this.interstitialHandler != null) {
            this.interstitialHandler.clear();
            this.interstitialHandler = null;
        }
        if (gson != null) {
            gson = null;
        }
        ctx = null;

        cancelTag = null;
        handler.removeCallbacksAndMessages(null);
        adInterstitialMap.clear();
        adInterstitialSet.clear();
    }

    public List<AdView> adViews() {
        return adViews;
    }

    /**
     * Pauses and destroys the banner, then detaches its view. It returns true and drops the banner
     * from adViews only when the view had a parent, so a banner without a parent stays tracked
     * though destroyed.
     */
    private boolean removeBanner(AdView adView) {
        adView.pause();
        adView.destroy();
        View view = adView.view();
        if (view != null) {
            ViewParent parent = view.getParent();
            if (parent != null) {
                ((ViewGroup) parent).removeView(view);
                this.adViews.remove(adView);
                return true;
            }
        }
        return false;
    }

    /**
     * Adds the vendor to the key map only if its name is new; a second loader for the same vendor
     * replaces the first.
     */
    public final void addBannerVendorLoader(AdVendor vendor, BaseBannerLoader loader) {
        if (!this.vendors.containsKey(vendor.vendorName()))
            this.vendors.put(vendor.vendorName(), vendor);
        this.bannerHandler.put(vendor, loader);
    }

    public final void addInterstitialVendorLoader(AdVendor vendor, BaseInterstitialLoader
            loader) {
        if (!this.vendors.containsKey(vendor.vendorName()))
            this.vendors.put(vendor.vendorName(), vendor);
        this.interstitialHandler.put(vendor, loader);
    }

    public final void setTestDevices(String... devices){
        testDevices = devices;
    }

    private void sendError(AdListener listener, ErrorCode errorCode) {
        if (listener != null)
            listener.onError(errorCode);
    }

    /**
     * Destroys and detaches each tracked banner whose direct parent is this group. Deletion from
     * adViews waits until after the loop, because removing while iterating would throw
     * ConcurrentModificationException.
     */
    private void removeAdViewFromView(ViewGroup view) {
        ArrayList<AdView> delete = new ArrayList<AdView>();
        for (AdView adView : adViews) {
            View av = adView.view();
            if (av != null) {
                View parent = (View) av.getParent();
                if (parent != null) {
                    if (parent == view) {
                        adView.pause();
                        adView.destroy();
                        view.removeView(av);
                        delete.add(adView);
                    }
                }
            }
        }
        for (AdView adView : delete)this.adViews.remove(adView);
    }

    @SuppressWarnings("deprecation")
    private void addViewToViewGroup(AdView view, BannerConfig config) {
        // Without a config, the banner goes into the activity's content view with no layout rule.
        int viewRes = android.R.id.content;
        int gravity = 0;
        if (config != null) {
            viewRes = config.viewRes();
            gravity = config.gravity();
        }

        // ctx is cast to Activity, so banners need an activity context; if the view id is not
        // found, nothing is added.
        ViewGroup viewGroup = (ViewGroup) ((Activity) ctx).findViewById(viewRes);
        if (viewGroup != null) {
            int viewHeight;
            // Only XLARGE lies above LARGE in the size mask, and it gets 90 dp; other sizes get 50
            // dp. For example, density 2.0 gives 180 px on a tablet and 100 px otherwise.
            boolean isTablet = (ctx.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) > Configuration.SCREENLAYOUT_SIZE_LARGE;
            DisplayMetrics metrics = new DisplayMetrics();
            ((Activity) ctx).getWindowManager().getDefaultDisplay().getMetrics(metrics);
            float density = metrics.density;
            viewHeight = (int) ((isTablet ? 90 : 50) * density);

            // Animates the add and remove, and from API 16 also animates the group's own resize.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                LayoutTransition transition = new LayoutTransition();
                viewGroup.setLayoutTransition(transition);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    transition.enableTransitionType(LayoutTransition.CHANGING);
                }
            }
            // Old banners in this group are removed first, so the group holds at most one banner
            // tracked by this manager.
            removeAdViewFromView(viewGroup);
            // removeBanner hid the group, so it is shown again with a new banner.
            viewGroup.setVisibility(View.VISIBLE);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, viewHeight);
            // gravity is used as a RelativeLayout rule verb and applied only when the group is a
            // RelativeLayout.
            if (viewGroup instanceof RelativeLayout)
                layoutParams.addRule(gravity);
            viewGroup.addView(view.view(), layoutParams);
            this.adViews.add(view);
        }
    }

    /**
     * A null request sends nothing and calls neither listener.
     */
    private void sendRequest(final VolleyAdRequest adRequest, Response.Listener<String>
            listener, Response.ErrorListener errorListener) {
        if (adRequest != null) {
            String json = gson.toJson(adRequest);
            Log.i(DEBUGTAG,json);
            PostRequest postRequest = new PostRequest(requestUrl, listener, errorListener, json);
            postRequest.setTag(cancelTag);
            queue.add(postRequest);
        }
    }

    private void downloadAdConfig(String placement, AdSize adSize, final AdListener
            listener, final Response.Listener<VolleyAdResponse> adResponseListener, final
                                  Response.Listener<ErrorCode> errorListener) {

        final VolleyAdRequest adRequest = new VolleyAdRequest(ctx, placement, market, adSize,
                this.version);

        Response.Listener<String> responseListener = new Response.Listener<String>() {
            @Override
            public void onResponse(String json) {
                VolleyAdResponse adResponse = null;
                // Unparseable JSON is treated like a missing id or key and reports INVALID_DATA to
                // both the AdListener and the error listener.
                try {
                    adResponse = gson.fromJson(json, VolleyAdResponse.class);
                } catch (JsonSyntaxException ignored) {
                }
                if (adResponse == null || adResponse.id() == null || adResponse.key() == null) {
                    sendError(listener, ErrorCode.INVALID_DATA);
                    if (errorListener != null)
                        errorListener.onResponse(ErrorCode.INVALID_DATA);
                } else {
                    // The key must be the name of a registered vendor; otherwise VENDOR_UNKNOWN
                    // goes to both listeners.
                    if (!vendors.containsKey(adResponse.key())) {
                        sendError(listener, ErrorCode.VENDOR_UNKNOWN);
                        if (errorListener != null)
                            errorListener.onResponse(ErrorCode.VENDOR_UNKNOWN);
                    } else if (adResponseListener != null)
                        adResponseListener.onResponse(adResponse);
                }
            }
        };

        Response.ErrorListener errorListenerHandler = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Any Volley failure, including a timeout, is reported as NETWORK.
                Log.e("VolleyError", error.getMessage() + "/" + error.toString());
                sendError(listener, ErrorCode.NETWORK);
                if (errorListener != null)
                    errorListener.onResponse(ErrorCode.NETWORK);
            }
        };

        sendRequest(adRequest, responseListener, errorListenerHandler);
    }

    /**
     * Does nothing without a context or a listener. The banner placement is an empty string, and
     * errors reach only the AdListener, since no error listener is passed.
     */
    public void showBanner(final AdListener listener) {
        if (ctx != null && listener != null) {
            if (!listener.allowBanner()){
                sendError(listener, ErrorCode.NOT_ALLOWED);
                return;
            }
            downloadAdConfig("", AdSize.Banner, listener, new Response.Listener<VolleyAdResponse>() {
                        @Override
                        public void onResponse(VolleyAdResponse response) {
                            // A known vendor with only an interstitial loader finds no banner
                            // loader here and is ignored without an error.
                            BaseBannerLoader loader = bannerHandler.get(vendors.get(response.key()));
                            if (loader != null) {
                                AdView adView = loader.load(ctx, response, listener, null,
                                        testDevices);
                                if (adView != null)
                                    addViewToViewGroup(adView, listener.config());
                            }
                        }
                    }
                    , null
                    );
        }
    }

    /**
     * Removes every tracked banner, whatever its group, then hides the group named in the
     * listener's config and lays out the content view again.
     */
    public void removeBanner(final AdListener listener) {
            if (ctx != null) {
                // iterate over a copy, removeBanner(AdView) removes from adViews
                ListIterator<AdView> litr = new ArrayList<AdView>(adViews()).listIterator();
                while (litr.hasNext()) {
                    removeBanner(litr.next());
                }
                ViewGroup viewGroup = (ViewGroup) ((Activity) ctx).findViewById(listener.config()
                        .viewRes());
                viewGroup.setVisibility(View.GONE);
                ((Activity) ctx).findViewById(android.R.id.content).requestLayout();
            }
    }

    /**
     * Returns true once an interstitial is taken for showing, even if it only appears after its
     * loading delay. It is refused before interstitialShowTime, or when nothing is cached for the
     * placement or the listener disallows it.
     */
    public boolean showInterstitial(final AdListener adListener, final String placement) {
        boolean ret = false;

        if (SystemClock.uptimeMillis() < interstitialShowTime) {
            Log.i(DEBUGTAG,"Trying to show interstitial before gap time");
        } else {
            final AdInterstitial interstitial = adInterstitialMap.get(placement);
            if (interstitial != null && adListener.allowInterstitial()) {
                adInterstitialMap.remove(placement);
                // Example: with loadTime 2000 and gap 30000 called at t, the next show is allowed
                // from t+32000, and the runnable sets it again to its own run time plus 30000.
                int loadingTime = interstitial.loadTime();
                if (loadingTime>0){
                    // The gap already counts from the scheduled show, so no other interstitial
                    // is scheduled during the loading delay.
                    interstitialShowTime = SystemClock.uptimeMillis() + loadingTime + interstitial.gap();
                    adListener.loadingView().show();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            adListener.loadingView().hide();
                            interstitial.show();
                            interstitialShowTime = SystemClock.uptimeMillis() + interstitial.gap();
                        }}
                    ,loadingTime);
                }
                else{
                    interstitial.show();
                    interstitialShowTime = SystemClock.uptimeMillis() + interstitial.gap();
                }
                ret = true;
            }
        }
        return ret;
    }

    /**
     * The callback keeps the result in the cache; a null result removes any older interstitial
     * cached for the placement.
     */
    public void loadInterstitial(final AdListener listener, final String placement) {
        loadInterstitial(listener, placement, new LoadListener() {
            @Override
            public void onLoaded(AdInterstitial interstitial) {
                if (interstitial == null)
                    adInterstitialMap.remove(placement);
                else
                    adInterstitialMap.put(placement, interstitial);
            }
        });
    }

    /**
     * wrappedListener clears the in-flight mark before passing the result on. The no-loader and
     * error paths call it directly, and a loader receives it to call when done.
     */
    private void loadInterstitial(final AdListener listener, final String placement, final
    LoadListener loadListener) {
        if (adInterstitialSet.contains(placement))
            sendError(listener, ErrorCode.LOAD_IN_PROGRESS);
        else {
            final LoadListener wrappedListener = new LoadListener() {
                @Override
                public void onLoaded(AdInterstitial interstitial) {
                    adInterstitialSet.remove(placement);
                    if (loadListener != null)
                        loadListener.onLoaded(interstitial);
                }
            };
            // Marked before the download starts, so a call made while it runs is refused.
            adInterstitialSet.add(placement);
            downloadAdConfig(placement, AdSize.Interstitial, listener, new Response.Listener<VolleyAdResponse>() {
                @Override
                public void onResponse(VolleyAdResponse response) {
                    BaseInterstitialLoader loader = interstitialHandler.get(vendors.get
                            (response.key()));

                    if (loader == null)
                        wrappedListener.onLoaded(null);
                    else
                        loader.load(ctx, response, listener, wrappedListener, testDevices);
                }
            }, new Response.Listener<ErrorCode>() {
                @Override
                public void onResponse(ErrorCode errorCode) {
                    wrappedListener.onLoaded(null);
                }
            });
        }

    }


}
