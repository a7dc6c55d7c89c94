/*
 * Loads a Facebook interstitial for the response id and passes it to the load listener only once
 * it has loaded. The method itself returns null straight away. The ad object is shared with its
 * callback, which destroys it when shown or dismissed and only logs errors, so no failure reaches
 * the load listener.
 */
package de.torvivex.ads.facebook;

import android.content.Context;
import android.util.Log;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSettings;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

import de.torvivex.ads.BaseInterstitialLoader;
import de.torvivex.ads.VolleyAdResponse;
import de.torvivex.ads.interfaces.AdListener;
import de.torvivex.ads.interfaces.LoadListener;

/**
 * Load an interstitial for Facebook.
 */
public class FacebookInterstitialLoader extends BaseInterstitialLoader {

    @Override
    public Void load(Context ctx, final VolleyAdResponse adResponse, AdListener listener, final LoadListener loadListener, String... testDevices) {
        Log.i("Facebook", "loading Interstitial...");
        String id = adResponse.id();
        // Test devices are registered with the SDK before the ad is created; a null varargs array
        // is skipped.
        if(testDevices != null) {
            for (String device : testDevices) {
                AdSettings.addTestDevice(device);
            }
        }

        // Create the interstitial.
        final InterstitialAd interstitial = new InterstitialAd(ctx, id);
        interstitial.setAdListener(new InterstitialAdListener() {
            // Releases the ad as soon as it is displayed; dismissal repeats the destroy call.
            @Override
            public void onInterstitialDisplayed(Ad ad) {
                //Clear interstitial
                if(interstitial!=null) interstitial.destroy();
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                //Clear interstitial
                if(interstitial!=null) interstitial.destroy();
            }

            @Override
            public void onError(Ad ad, AdError error) {
                Log.i("Facebook Error", error.getErrorMessage());
            }

            @Override
            public void onAdLoaded(Ad ad) {
                Log.i("Facebook", "Ad loaded");
                // With no load listener the loaded ad is not passed anywhere.
                if(loadListener!=null) {
                    loadListener.onLoaded(new FacebookInterstitialAd(interstitial, adResponse));
                }
            }

            @Override
            public void onAdClicked(Ad ad) {

            }

        });

        // Load the interstitial.
        interstitial.loadAd();
        // The Void return carries nothing; the result arrives only via onLoaded.
        return null;
    }

}
