/*
 * Stand-in for the Facebook Audience Network SDK's AdSize: only the banner heights the loader picks.
 */
package com.facebook.ads;

public enum AdSize {
    BANNER_HEIGHT_50, BANNER_HEIGHT_90
}
