/*
 * Pairs the loader's WebView dialog with its config response: show only opens the dialog, and the
 * base class supplies load time and gap from the response.
 */
package de.torvivex.ads.webview;

import android.app.AlertDialog;

import de.torvivex.ads.BaseAdInterstitial;
import de.torvivex.ads.VolleyAdResponse;

/**
 * Shows the WebView dialog built by the loader.
 */
public class WebViewInterstitialAd extends BaseAdInterstitial {
    private AlertDialog dialog;

    public WebViewInterstitialAd(AlertDialog dialog, VolleyAdResponse adResponse) {
        super(adResponse);
        this.dialog = dialog;
    }

    @Override
    public void show() {
        dialog.show();
    }
}
