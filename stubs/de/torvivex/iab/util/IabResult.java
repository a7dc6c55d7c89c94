/*
 * Stand-in for the Google Play billing helper classes. IabResult is the outcome of a stand-in
 * call: a response code (0 means success) and a message.
 */
package de.torvivex.iab.util;

public class IabResult {

    private int response;
    private String message;

    public IabResult(int response, String message) {
        this.response = response;
        this.message = message;
    }

    public int getResponse() {
        return response;
    }

    public String getMessage() {
        return message;
    }

    public boolean isSuccess() {
        return response == 0;
    }
}
