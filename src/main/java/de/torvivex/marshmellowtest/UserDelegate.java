/*
 * Loads and saves the stored User; MainActivity's get returns null when none exists.
 */
package de.torvivex.marshmellowtest;

public interface UserDelegate {
    public User get();
    public void set( User user );
}
