/*
 * Generates random strings of a length fixed at construction, each character drawn by SecureRandom
 * from the 62 letters and digits.
 */
package de.torvivex.utilslib.hash;

import java.security.SecureRandom;

/**
 * Random strings of a fixed length from letters and digits.
 */
public class RandomHash {

    private static final String SYMBOLS = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";

    private final SecureRandom random = new SecureRandom();
    /**
     * Refilled each call; new String copies it, so results stay unchanged.
     */
    private final char[] buffer;

    public RandomHash(int length) {
        buffer = new char[length];
    }

    public String nextString() {
        for (int i = 0; i < buffer.length; i++) {
            buffer[i] = SYMBOLS.charAt(random.nextInt(SYMBOLS.length()));
        }
        return new String(buffer);
    }
}
