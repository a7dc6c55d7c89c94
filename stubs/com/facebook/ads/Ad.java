/*
 * Stand-in for the Facebook Audience Network SDK's Ad: a marker for the banner and interstitial.
 */
package com.facebook.ads;

public interface Ad {
}
