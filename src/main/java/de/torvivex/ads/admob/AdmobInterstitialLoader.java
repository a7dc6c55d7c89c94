/*
 * Starts loading a Google Mobile Ads interstitial for the ad unit id from the server response, and
 * reports the result asynchronously. Once the ad library signals onAdLoaded, the loaded ad and the
 * response are wrapped together and passed to the load listener. The method itself returns null at
 * once, so callers must wait for the listener.
 */
package de.torvivex.ads.admob;

import android.content.Context;
import android.util.Log;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import de.torvivex.ads.BaseInterstitialLoader;
import de.torvivex.ads.VolleyAdResponse;
import de.torvivex.ads.interfaces.AdListener;
import de.torvivex.ads.interfaces.LoadListener;

public class AdmobInterstitialLoader extends BaseInterstitialLoader {

	@Override
	public Void load(final Context ctx, final VolleyAdResponse adResponse, final AdListener listener,
			final LoadListener loadListener, String... testDevices) {
		Log.i("AdMob", "loading Interstitial...");
		final String id = adResponse.id();
		int loadTime = adResponse.loadTime();
		Log.i("LoadTime", ": " + loadTime);
		final InterstitialAd admobInterstitial = new InterstitialAd(ctx);
		admobInterstitial.setAdUnitId(id);
		admobInterstitial.setAdListener(new com.google.android.gms.ads.AdListener() {
			@Override
			public void onAdLoaded() {
				// With a null load listener, the loaded ad is never handed to anyone.
				if (loadListener != null) {
					loadListener.onLoaded(new AdMobInterstitialAd(admobInterstitial, adResponse));
				}
			}
		});
		AdRequest.Builder request = new AdRequest.Builder();
		if (testDevices != null) {
			for (String deviceId : testDevices) {
				request.addTestDevice(deviceId);
			}
		}
		admobInterstitial.loadAd(request.build());
		return null;
	}

}
