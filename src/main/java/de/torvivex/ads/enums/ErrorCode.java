package de.torvivex.ads.enums;

/**
 * Keep track of error codes
 */
public enum ErrorCode {
    /**
     * Declaration order sets each constant's ordinal, so reordering changes it.
     */
    NOT_ALLOWED,
    INVALID_DATA,   // Data retrieved not valid
    NETWORK,        // General network error
    VENDOR_UNKNOWN, // Unknown vendor
    LOAD_IN_PROGRESS// Loading already in progress
}
