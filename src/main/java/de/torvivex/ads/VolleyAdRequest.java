/*
 * Builds the body of an ad request as a Gson-serialisable object. The constructor gathers the
 * app's package name and version code, a fixed OS tag, the caller's integer version, the ad size
 * string, the placement and the market's short name. Only the @Expose fields are written, under
 * their @SerializedName keys.
 */
package de.torvivex.ads;

import android.content.Context;
import android.content.pm.PackageManager;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import de.torvivex.ads.interfaces.AdSize;
import de.torvivex.utilslib.market.Market;

public class VolleyAdRequest {
	private static final String OPERATING_SYSTEM = "android";

	@Expose
	@SerializedName("app")
	private String packageName;

	@Expose
	@SerializedName("appVersion")
	private String appVersion;

	@Expose
	@SerializedName("os")
	private String os;

	@Expose
	@SerializedName("version")
	private String version;

	@Expose
	@SerializedName("size")
	private String size;

	@Expose
	@SerializedName("placement")
	private String placement;

	@Expose
	@SerializedName("market")
	private String market;

	public VolleyAdRequest(Context ctx, String placement, Market market, AdSize adSize, int version) {
		packageName = ctx.getPackageName();
		appVersion = String.valueOf(appVersion(ctx));
		os = OPERATING_SYSTEM;
		this.version = String.valueOf(version);
		size = adSize.size();
		this.placement = placement;
		this.market = market.getShortName();
	}

	private int appVersion(Context ctx) {
		int appVersion = 0;
		try {
			// If the package manager cannot find this app's own package, the stack trace is
			// printed and version code 0 is sent instead.
			appVersion = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return appVersion;
	}
}
