/*
 * Passes a caller-supplied error id and message straight to AbsError.
 */
package de.torvivex.inapp.errors;

public class GoogleError extends AbsError {
    public GoogleError(int id, String message) {
        super(id, message);
    }
}
