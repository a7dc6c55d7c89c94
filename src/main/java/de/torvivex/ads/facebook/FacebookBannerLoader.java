/*
 * Builds a Facebook banner view from the vendor response, using the response id as the placement.
 * It returns null when the id is empty. Otherwise it registers any test devices, picks a banner
 * height from the screen size class, starts loading and returns a wrapper at once. The load result
 * only toggles the view's visibility.
 */
package de.torvivex.ads.facebook;

import android.content.Context;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSettings;
import com.facebook.ads.AdSize;

import de.torvivex.ads.BaseBannerLoader;
import de.torvivex.ads.VolleyAdResponse;
import de.torvivex.ads.interfaces.AdListener;
import de.torvivex.ads.interfaces.AdView;
import de.torvivex.ads.interfaces.LoadListener;

/**
 * Loads a Facebook banner.
 */
public class FacebookBannerLoader extends BaseBannerLoader {

    @Override
    public AdView load(Context ctx, final VolleyAdResponse adResponse, AdListener listener, LoadListener loadListener, String... testDevices) {
        Log.i("Facebook", "loading Banner...");
        String channel = adResponse.id();

        if(TextUtils.isEmpty(channel)) {

            // An empty or null id yields no view, so callers must handle a null result.
            return null;

        } else {

            Configuration config = ctx.getResources().getConfiguration();

            // Screens larger than "large" get the taller banner
            boolean isTablet = (config.screenLayout
                    & Configuration.SCREENLAYOUT_SIZE_MASK)
                    > Configuration.SCREENLAYOUT_SIZE_LARGE;

            if(testDevices != null) {
                for (String device : testDevices) {
                    AdSettings.addTestDevice(device);
                }
            }

            // For example, an xlarge screen (size class 4, above large at 3) gets the 90-high
            // banner, while normal and large screens get the 50-high one.
            AdSize size = isTablet ? AdSize.BANNER_HEIGHT_90 : AdSize.BANNER_HEIGHT_50;
            final com.facebook.ads.AdView adView = new com.facebook.ads.AdView(ctx, channel, size);

            adView.setAdListener(new com.facebook.ads.AdListener() {
                @Override
                public void onError(Ad ad, AdError adError) {
                    // Hides the view when loading fails so no empty slot takes up space.
                    adView.setVisibility(View.GONE);
                }

                @Override
                public void onAdLoaded(Ad ad) {
                    adView.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAdClicked(Ad ad) {

                }
            });
            adView.loadAd();

            return new FacebookBannerView(adView);
        }
    }

}
