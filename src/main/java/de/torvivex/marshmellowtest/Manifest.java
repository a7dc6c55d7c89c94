/*
 * Holds the custom C2D_MESSAGE permission name as a compile-time constant.
 */
package de.torvivex.marshmellowtest;

public final class Manifest {
    public final static class permission {
        public static final String C2D_MESSAGE = "com.kalorien.rechner.ads.permission.C2D_MESSAGE";
    }
}
