/*
 * Fetches one news item from a server and routes the user's reaction to it. getNewsData first asks
 * the listener whether news is allowed. It then reads the advertising ID on a background thread,
 * fills a request URL with app, locale, market and user data, and fetches it with Volley. The
 * reply is parsed into a NewsData and, outside test mode, dropped if its appID was delivered
 * before. handleNewsData later acts on the item's link, either as an internal ID reported to the
 * listener or as a URL opened in a viewer.
 */
package de.torvivex.news;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;

import de.torvivex.utilslib.hash.UserHash;
import de.torvivex.utilslib.market.Market;

import java.io.IOException;
import java.util.Locale;
import java.util.Set;

public class News {

    private static final String TAG = News.class.getName();

    /**
     * Both values are passed unchanged as format arguments into the news URL.
     */
    private static final int OS = 1;
    private static final int VERSION = 2;

    public static enum NewsError {
        INVALID_DATA, NOT_ALLOWED, ID_USED, NO_AD_ID
    }

    public static interface InternalID {
        String id();
    }

    public static enum TestMode {
        ON, OFF
    }

    /**
     * In ON mode the URL carries "ON" and the used-ID check and record are skipped, so the same
     * item can be delivered again.
     */
    private TestMode testMode = TestMode.OFF;

    /**
     * May be null, in which case handleInternals matches nothing and every link is opened as a
     * URL.
     */
    private Set<InternalID> internalIDs;

    public News(Set<InternalID> internalIDs, TestMode testMode) {
        this.internalIDs = internalIDs;
        this.testMode = testMode;
    }

    public News(Set<InternalID> internalIDs) {
        this(internalIDs, TestMode.OFF);
    }

    public News(TestMode testMode) {
        this(null, testMode);
    }

    public News() {
        this(TestMode.OFF);
    }

    /**
     * allowNews is asked synchronously before any work; a false answer leads only to
     * onError(NOT_ALLOWED).
     */
    public static interface NewsListener {

        void onNewsData(NewsData news);

        void onInternalID(InternalID id);

        boolean allowNews();

        void onError(NewsError error);
    }

    /**
     * Fills the DEFAULT_NEWS_URL string resource with nine arguments in a fixed order, testMode
     * going in as its enum name. Returns null if the app's own package info can't be found.
     * Creating UserHash here generates and stores the user hash on its first use.
     */
    private String getUri(Context ctx, Market market, String googleAdID) {
        String uri = null;

        try {
            uri = ctx.getString(R.string.DEFAULT_NEWS_URL,
                    ctx.getPackageName(),
                    String.valueOf(OS),
                    String.valueOf(VERSION),
                    Locale.getDefault().getLanguage(),
                    String.valueOf(testMode),
                    market.getShortName(),
                    ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0).versionName,
                    new UserHash(ctx).get(),
                    googleAdID
            );
        }
        catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return uri;
    }

    /**
     * Works asynchronously and returns nothing; results come through the listener's onNewsData or
     * onError.
     */
    public void getNewsData(final Context ctx, final Market market, final NewsListener newsListener) {
        if (!newsListener.allowNews()) {
            newsListener.onError(NewsError.NOT_ALLOWED);
        }
        else {
            // The advertising ID lookup blocks, so it runs in doInBackground; onPostExecute
            // continues with its result on the main thread.
            new AsyncTask<Void, Void, AdvertisingIdClient.Info>() {
                @Override
                protected AdvertisingIdClient.Info doInBackground(Void... params) {
                    AdvertisingIdClient.Info adInfo =
                            null;
                    // Any of the three Play services or I/O failures leaves adInfo null, which
                    // onPostExecute reports as NO_AD_ID.
                    try {
                        adInfo = AdvertisingIdClient.getAdvertisingIdInfo(ctx);
                    }
                    catch (GooglePlayServicesNotAvailableException e) {
                        e.printStackTrace();
                    }
                    catch (GooglePlayServicesRepairableException e) {
                        e.printStackTrace();
                    }
                    catch (IOException e) {
                        e.printStackTrace();
                    }
                    return adInfo;
                }

                @Override
                protected void onPostExecute(AdvertisingIdClient.Info info) {
                    if (info == null) {
                        newsListener.onError(NewsError.NO_AD_ID);
                    }
                    else {

                        String uri = getUri(ctx, market, info.getId());
                        // A new queue is created on every call and stopped once its request ends.
                        final RequestQueue queue = Volley.newRequestQueue(ctx);
                        // A failed request only stops the queue.
                        final Response.ErrorListener errorListener = new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                queue.stop();
                            }
                        };
                        final Response.Listener<String> stringResponseListener = new Response.Listener<String>() {
                            @Override
                            public void onResponse(String response) {
                                // Stopped before parsing, so the queue ends whether or not the
                                // data is valid.
                                queue.stop();
                                NewsData newsData;
                                try {
                                    newsData = new NewsData(response);
                                }
                                catch (IllegalArgumentException e) {
                                    newsListener.onError(NewsError.INVALID_DATA);
                                    return;
                                }
                                final String appID = newsData.appID;
                                if (appID == null) {
                                    newsListener.onError(NewsError.INVALID_DATA);
                                }
                                else {
                                    Log.d(TAG, "received data for id " + appID);
                                    if (testMode == TestMode.OFF) {
                                        // Outside test mode an appID passes at most once per
                                        // preferences file: a seen ID gives ID_USED, and a new one
                                        // is saved before onNewsData, so a second reply starting
                                        // with "42" is rejected.
                                        if (isIdUsed(ctx, appID)) {
                                            newsListener.onError(NewsError.ID_USED);
                                            return;
                                        }
                                        else {
                                            saveID(ctx, appID);
                                        }
                                    }
                                    newsListener.onNewsData(newsData);
                                }
                            }
                        };
                        final StringRequest stringRequest = new StringRequest(Request.Method.GET, uri, stringResponseListener, errorListener);
                        queue.add(stringRequest);

                    }
                }
            }.execute();
        }

    }

    /**
     * Keys are TAG + id, e.g. "de.torvivex.news.News42", in the package-named preferences file.
     * The prefix keeps them apart from UserHash's key in the same file.
     */
    private boolean isIdUsed(Context ctx, String id) {
        return ctx.getSharedPreferences(ctx.getPackageName(), Context.MODE_PRIVATE).getBoolean(TAG + id, false);
    }

    /**
     * commit writes synchronously, so the ID is stored before onNewsData runs.
     */
    private void saveID(Context ctx, String id) {
        ctx.getSharedPreferences(ctx.getPackageName(), Context.MODE_PRIVATE).edit().putBoolean(TAG + id, true).commit();
    }

    private void openUrl(Context ctx, String url) {
        ctx.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    /**
     * Called once the user accepts an item, as NewsDialog's positive button does; a matching
     * internal ID takes precedence over opening the link.
     */
    public void handleNewsData(Context ctx, NewsData newsData, NewsListener newsListener) {
        if (!handleInternals(ctx, newsData, newsListener)) {
            openUrl(ctx, newsData.link);
        }
    }

    // Links of the form "<internal id>.<package name>" are handled inside the app instead of being opened
    private boolean handleInternals(Context ctx, NewsData data, NewsListener listener) {
        boolean isInternal = false;
        if (internalIDs != null) {
            for (InternalID id : internalIDs) {
                // For an ID "rate" in package "a.b" the link must be "rate.a.b", compared ignoring
                // case; the first match is reported and ends the loop.
                String internalLink = String.format("%s.%s",id.id(), ctx.getPackageName());
                if (data.link.equalsIgnoreCase(internalLink)) {
                    listener.onInternalID(id);
                    isInternal = true;
                    break;
                }
            }
        }
        return isInternal;
    }

    /**
     * Inner non-static class, so it is created through a News instance; its public fields hold the
     * first six lines of one reply.
     */
    public class NewsData {
        public String appID;
        public String title;
        public String message;
        public String positive;
        public String negative;
        public String link;

        private final static int MAX_ARGUMENTS = 6;

        public NewsData(String volleyResponse) {

            if (volleyResponse == null) {
                throw new IllegalArgumentException("Cannot create NewsData - data is null");
            }
            // split drops trailing empty strings, so "1\nT\nM\nYes\nNo\n" gives five parts and is
            // rejected, while lines past the sixth are ignored.
            String[] data = volleyResponse.split("\n");
            if (data.length < MAX_ARGUMENTS) {
                throw new IllegalArgumentException("Cannot create NewsData - not enough arguments");
            }
            else {
                appID = data[0];
                title = data[1];
                message = data[2];
                positive = data[3];
                negative = data[4];
                link = data[5];
            }
        }
    }
}
