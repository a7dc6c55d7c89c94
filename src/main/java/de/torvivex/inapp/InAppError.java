package de.torvivex.inapp;

/**
 * Error reported to the listeners. The message is meant for the log.
 */
public interface InAppError {

    String message();

}
