package de.torvivex.ads.webview;

import android.app.AlertDialog;

import de.torvivex.ads.VolleyAdResponse;
import de.torvivex.ads.interfaces.AdInterstitial;

/**
 * Shows the WebView dialog built by the loader; load time and gap come from the ad config
 * response.
 */
public class WebViewInterstitialAd implements AdInterstitial {
    private AlertDialog dialog;
    private VolleyAdResponse adResponse;

    public WebViewInterstitialAd(AlertDialog dialog, VolleyAdResponse adResponse) {
        this.dialog = dialog;
        this.adResponse = adResponse;
    }

    @Override
    public void show() {
        dialog.show();
    }

    @Override
    public int loadTime() {
        return adResponse.loadTime();
    }

    @Override
    public int gap() {
        return adResponse.interstitialGap();
    }
}
