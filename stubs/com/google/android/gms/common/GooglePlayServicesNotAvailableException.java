/*
 * Stand-in for Google Play services' exception thrown when the services are missing; the
 * AdvertisingIdClient stand-in declares it like the real client does.
 */
package com.google.android.gms.common;

public class GooglePlayServicesNotAvailableException extends Exception {
}
