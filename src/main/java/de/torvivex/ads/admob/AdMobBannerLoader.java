/*
 * Creates a Google Mobile Ads banner view for the ad unit id taken from the server response. It
 * picks leaderboard size on extra-large screens and standard banner size otherwise, starts
 * loading, and returns the view wrapped as the library's own AdView. Loading is asynchronous, so
 * the returned view may still be empty.
 */
package de.torvivex.ads.admob;

import android.content.Context;
import android.content.res.Configuration;
import android.util.Log;

import com.google.android.gms.ads.AdRequest;

import de.torvivex.ads.BaseBannerLoader;
import de.torvivex.ads.VolleyAdResponse;
import de.torvivex.ads.interfaces.AdListener;
import de.torvivex.ads.interfaces.AdView;
import de.torvivex.ads.interfaces.LoadListener;

public class AdMobBannerLoader extends BaseBannerLoader {

	@Override
	public AdView load(final Context ctx, VolleyAdResponse adResponse, final AdListener adListener,
			final LoadListener loadListener, String... testDeviceIds) {
		Log.i("AdMob", "loading Banner...");
		// Only the XLARGE size bucket exceeds LARGE. A LARGE screen (value 3) therefore gets
		// BANNER, while XLARGE (value 4) gets LEADERBOARD.
		boolean isTablet = (ctx.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) > Configuration.SCREENLAYOUT_SIZE_LARGE;
		final com.google.android.gms.ads.AdSize adSize = isTablet ? com.google.android.gms.ads.AdSize.LEADERBOARD
				: com.google.android.gms.ads.AdSize.BANNER;
		final String id = adResponse.id();
		final com.google.android.gms.ads.AdView admobBanner = new com.google.android.gms.ads.AdView(ctx);
		admobBanner.setAdUnitId(id);
		admobBanner.setAdSize(adSize);
		AdRequest.Builder request = new AdRequest.Builder();
		if (testDeviceIds != null) {
			for (String deviceId : testDeviceIds) {
				request.addTestDevice(deviceId);
			}
		}
		admobBanner.loadAd(request.build());
		return new AdMobBannerView(admobBanner);
	}

}
