package de.torvivex.inapp;

/**
 * Store user, known only by its id.
 */
public class InAppUser {

    private String id;

    public InAppUser(String id) {
        this.id = id;
    }

    public String id() {
        return id;
    }
}
