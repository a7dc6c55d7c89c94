/*
 * Tests News against the local server. Each test sets the "news" payload, then either starts the
 * app or calls getNewsData directly, and runs the main looper until the dialog or a listener
 * callback arrives. NEWS is a six-line payload: the test checks its second line as the dialog
 * title and its last line as the link the positive button opens. A five-line payload is rejected.
 */
package de.torvivex.news;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import de.torvivex.marshmellowtest.AppTestBase;
import de.torvivex.marshmellowtest.MainActivity;
import de.torvivex.utilslib.hash.UserHash;
import de.torvivex.utilslib.market.Market;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NewsTest extends AppTestBase {

    private static final String NEWS = "7\nNew recipes\nTry them now\nOpen\nLater\nhttp://localhost/recipes";

    private final Application application = RuntimeEnvironment.getApplication();

    @Test
    public void newsIsShownOnceAndOpensItsLink() throws Exception {
        server.set("news", NEWS);
        MainActivity activity = start();
        // The dialog appears only after the asynchronous request returns, so waitFor is used
        // instead of a fixed settle.
        assertTrue(waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("New recipes", shadowOf(dialog).getTitle().toString());

        // The request query must carry the 60-character user hash between other parameters and
        // must end with the advertising id.
        String query = server.lastRequest("/news");
        String user = new UserHash(activity).get();
        assertEquals(60, user.length());
        assertTrue(query.contains("&user=" + user + "&"));
        assertTrue(query.endsWith("&adId=" + AdvertisingIdClient.getAdvertisingIdInfo(activity).getId()));

        // The positive button starts an ACTION_VIEW intent for the link.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        Intent opened = shadowOf(application).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals(Uri.parse("http://localhost/recipes"), opened.getData());

        // Starts again with the same payload: this time the item is refused with ID_USED, logged
        // under the "MainActivity" tag, and no new dialog appears after reset cleared the old one.
        ShadowAlertDialog.reset();
        start();
        assertTrue(waitFor(() -> ShadowLog.getLogsForTag("MainActivity").stream()
                .anyMatch(log -> log.msg.equals("Error : ID_USED"))));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void fetchRules() throws Exception {
        // When allowNews returns false, the error arrives without waiting, so it is checked right
        // after the call.
        Listener refused = new Listener(false);
        new News().getNewsData(application, Market.GOOGLE, refused);
        assertEquals(Collections.singletonList(News.NewsError.NOT_ALLOWED), refused.errors);

        // A payload without its link line is reported as INVALID_DATA.
        server.set("news", "7\nNew recipes\nTry them now\nOpen\nLater");
        Listener listener = new Listener(true);
        new News().getNewsData(application, Market.GOOGLE, listener);
        assertTrue(waitFor(() -> !listener.errors.isEmpty()));
        assertEquals(Collections.singletonList(News.NewsError.INVALID_DATA), listener.errors);

        // In test mode ids are not recorded, so the same item comes twice.
        server.set("news", NEWS);
        News testNews = new News(News.TestMode.ON);
        testNews.getNewsData(application, Market.GOOGLE, listener);
        // The listener still holds the INVALID_DATA error from before, so its error count staying
        // at 1 shows that neither test-mode fetch failed.
        assertTrue(waitFor(() -> listener.data.size() == 1));
        testNews.getNewsData(application, Market.GOOGLE, listener);
        assertTrue(waitFor(() -> listener.data.size() == 2));
        assertEquals(1, listener.errors.size());
    }

    @Test
    public void internalLinkGoesToTheAppInsteadOfOpening() {
        News.InternalID rate = () -> "rate";
        News news = new News(Collections.singleton(rate));
        Listener listener = new Listener(true);

        // handleNewsData is called with a NewsData built on the spot, so no request is made. The
        // last line joins "rate." with the package name, and the test expects onInternalID with
        // the matching id and no started activity.
        news.handleNewsData(application, news.new NewsData("7\nRate us\nPlease\nYes\nNo\nrate." + application.getPackageName()), listener);
        assertEquals(Collections.singletonList(rate), listener.internalIDs);
        assertNull(shadowOf(application).getNextStartedActivity());
    }

    /**
     * Records each callback in arrival order. allow is what allowNews returns, so a test can
     * refuse news before any request is made.
     */
    private static class Listener implements News.NewsListener {
        private final boolean allow;
        final List<News.NewsData> data = new ArrayList<News.NewsData>();
        final List<News.InternalID> internalIDs = new ArrayList<News.InternalID>();
        final List<News.NewsError> errors = new ArrayList<News.NewsError>();

        Listener(boolean allow) {
            this.allow = allow;
        }

        @Override
        public void onNewsData(News.NewsData news) {
            data.add(news);
        }

        @Override
        public void onInternalID(News.InternalID id) {
            internalIDs.add(id);
        }

        @Override
        public boolean allowNews() {
            return allow;
        }

        @Override
        public void onError(News.NewsError error) {
            errors.add(error);
        }
    }
}
