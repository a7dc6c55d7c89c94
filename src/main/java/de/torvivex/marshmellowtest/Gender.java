/*
 * Two genders, each with a base weight of 70 and a factor of 1 for male or 0.92 for female, read
 * through accessors.
 */
package de.torvivex.marshmellowtest;

public enum Gender {
    MALE(70f, 1f),
    FEMALE(70f, 0.92f);

    private float baseWeight;
    private float genderFactor;

    Gender(final float baseWeight, final float genderFactor) {
        this.baseWeight = baseWeight;
        this.genderFactor = genderFactor;
    }

    public float baseWeight() {
        return baseWeight;
    }

    public float genderFactor() {
        return genderFactor;
    }
}
