package de.torvivex.inapp.errors;

import de.torvivex.inapp.InAppError;

/**
 * Base of the errors: an id and a message, both fixed at construction.
 */
public abstract class AbsError implements InAppError {
    private int id;
    private String message;
    public AbsError(int id, String message) {
        this.id = id;
        this.message = message;
    }

    @Override
    public String message() {
        return message;
    }
}
