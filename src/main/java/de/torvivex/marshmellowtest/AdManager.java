/*
 * Sets up the base ad manager for the Google market. It then registers one banner loader and one
 * interstitial loader for each of AdMob and Facebook, keyed by AdVendor, so the base class can
 * request either kind of ad from either vendor.
 */
package de.torvivex.marshmellowtest;

import android.content.Context;

import de.torvivex.ads.BaseAdManager;
import de.torvivex.ads.admob.AdMobSmartBannerLoader;
import de.torvivex.ads.admob.AdmobInterstitialLoader;
import de.torvivex.ads.enums.AdVendor;
import de.torvivex.ads.facebook.FacebookBannerLoader;
import de.torvivex.ads.facebook.FacebookInterstitialLoader;
import de.torvivex.utilslib.market.Market;

public class AdManager extends BaseAdManager {
    public AdManager(Context ctx) {
        super(ctx, Market.GOOGLE, 7);
        addBannerVendorLoader(AdVendor.AdMob, new AdMobSmartBannerLoader());
        addInterstitialVendorLoader(AdVendor.AdMob, new AdmobInterstitialLoader());
        addBannerVendorLoader(AdVendor.Facebook, new FacebookBannerLoader());
        addInterstitialVendorLoader(AdVendor.Facebook, new FacebookInterstitialLoader());
    }
}
