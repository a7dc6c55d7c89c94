/*
 * Stand-in for the Facebook Audience Network SDK's AdSettings: only keeps the test device ids.
 */
package com.facebook.ads;

import java.util.HashSet;
import java.util.Set;

public class AdSettings {
    private static final Set<String> testDevices = new HashSet<String>();

    private AdSettings() {
    }

    public static void addTestDevice(String deviceId) {
        testDevices.add(deviceId);
    }
}
