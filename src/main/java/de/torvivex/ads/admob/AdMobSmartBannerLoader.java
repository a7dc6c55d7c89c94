/*
 * Follows the same flow as the fixed-size banner loader, but always requests SMART_BANNER, which
 * lets the ad library size the banner to the screen width. No screen-size check is needed.
 */
package de.torvivex.ads.admob;

import android.content.Context;
import android.util.Log;

import com.google.android.gms.ads.AdRequest;

import de.torvivex.ads.BaseBannerLoader;
import de.torvivex.ads.VolleyAdResponse;
import de.torvivex.ads.interfaces.AdListener;
import de.torvivex.ads.interfaces.AdView;
import de.torvivex.ads.interfaces.LoadListener;

public class AdMobSmartBannerLoader extends BaseBannerLoader {

	@Override
	public AdView load(final Context ctx, VolleyAdResponse adResponse, final AdListener adListener,
			final LoadListener loadListener, String... testDeviceIds) {
		Log.i("AdMob", "loading Smart Banner...");
		final com.google.android.gms.ads.AdSize adSize = com.google.android.gms.ads.AdSize.SMART_BANNER;
		final String id = adResponse.id();
		final com.google.android.gms.ads.AdView admobBanner = new com.google.android.gms.ads.AdView(ctx);
		admobBanner.setAdUnitId(id);
		admobBanner.setAdSize(adSize);
		AdRequest.Builder request = new AdRequest.Builder();
		// A varargs parameter is null only when a caller passes null explicitly; without this
		// check the loop would throw.
		if (testDeviceIds != null) {
			for (String deviceId : testDeviceIds) {
				request.addTestDevice(deviceId);
			}
		}
		admobBanner.loadAd(request.build());
		return new AdMobBannerView(admobBanner);
	}

}
