/*
 * Holds gender and weight, derives a weight factor, and round-trips through JSON with Gson for
 * storage in preferences.
 */
package de.torvivex.marshmellowtest;

import com.google.gson.Gson;

public class User {
    private Gender gender;
    private int weight;

    public User(Gender gender, int weight) {
        this.gender = gender;
        this.weight = weight;
    }

    public float weightFactor(){
        return weight / gender.baseWeight() * gender.genderFactor();
    }

    public Gender gender() { return gender; }
    public int weight() { return weight; }

    /**
     * Gson maps the field names gender and weight to JSON keys, so renaming them breaks users
     * already saved.
     */
    private static Gson gson = new Gson();
    public static User fromJSON( String json ){
        return gson.fromJson( json, User.class );
    }
    public String toJSON(){
        return gson.toJson( this );
    }

}
