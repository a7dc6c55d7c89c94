/*
 * Prepares an ad dialog holding a centred WebView that loads the response id as a URL. The dialog
 * goes to the load listener immediately, without waiting for the page to finish loading. It is
 * created but not shown here, and its OK button has no handler, so pressing it simply dismisses
 * the dialog.
 */
package de.torvivex.ads.webview;

import android.app.AlertDialog;
import android.content.Context;
import android.view.Gravity;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import de.torvivex.ads.BaseInterstitialLoader;
import de.torvivex.ads.VolleyAdResponse;
import de.torvivex.ads.interfaces.AdListener;
import de.torvivex.ads.interfaces.LoadListener;

/**
 * Load an interstitial shown in a WebView dialog.
 */
public class WebViewInterstitialLoader extends BaseInterstitialLoader {

    @Override
    public Void load(Context ctx, final VolleyAdResponse adResponse, AdListener listener, final LoadListener loadListener, String... testDevices) {
        String uri = adResponse.id();

        WebView wv = new WebView(ctx);
        // Single-column layout reflows the page content to fit the dialog width.
        wv.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        wv.loadUrl(uri);

        RelativeLayout layout = new RelativeLayout(ctx);
        layout.setGravity(Gravity.CENTER);

        // Wrap-content size plus the centre rule keeps the WebView centred inside the dialog's
        // layout.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);

        layout.addView(wv, params);

        final AlertDialog webViewDialog = new AlertDialog.Builder(ctx)
                .setView(layout)
                .setPositiveButton(android.R.string.ok, null)
                .create();

        if(loadListener!=null) loadListener.onLoaded(new WebViewInterstitialAd(webViewDialog, adResponse));

        return null;
    }

}
