/*
 * Stand-in for the AdMob SDK's AdSize: only the banner sizes the loaders pick.
 */
package com.google.android.gms.ads;

public enum AdSize {
    BANNER, LEADERBOARD, SMART_BANNER
}
