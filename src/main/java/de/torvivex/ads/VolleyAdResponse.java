/*
 * Holds the ad configuration that Gson parses from the server's reply, and exposes each value
 * through an accessor. The JSON keys network and channel land in key and id.
 */
package de.torvivex.ads;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class VolleyAdResponse {
	@Expose
	@SerializedName("loadtime")
	private String loadtime = "0";
	@Expose
	@SerializedName("network")
	private String key;
	@Expose
	@SerializedName("channel")
	private String id;
	@Expose
	@SerializedName("secret")
	private String secret;
	@Expose
	@SerializedName("interval")
	private String interval;
	@Expose
	@SerializedName("type")
	private String type;
	@Expose
	@SerializedName("interstitialGap")
	private String interstitialGap = "0";

	/**
	 * Integer.valueOf throws NumberFormatException if loadtime is null or not numeric.
	 */
	public int loadTime() {
		return Integer.valueOf(loadtime);
	}

	public String key() {
		return key;
	}

	public String id() {
		return id;
	}

	public String secret() {
		return secret;
	}

	public String interval() {
		return interval;
	}

	public String type() {
		return type;
	}
	
	/**
	 * Unlike loadTime, any parse failure here, including a null or non-numeric value, yields 0
	 * instead of an exception.
	 */
	public int interstitialGap() {
		int gap = 0;
		try {
			gap = Integer.valueOf(interstitialGap);
		} catch (Exception e) {
		}
		return gap;
	}

}
