package com.lanvafen.v8launcher;

import android.util.Pair;

/**
 * A place as (country, city). Equality and hashCode are Pair's, so a place found again compares
 * equal to the one stored.
 */
public class LocationInfo extends Pair<String, String> {
    public final String country;
    public final String city;
    /** "City, Country". */
    public final String name;

    public LocationInfo(String country, String city) {
        super(country, city);
        this.country = country;
        this.city = city;
        this.name = city + ", " + country;
    }

    public static LocationInfo of(String country, String city) {
        return new LocationInfo(country, city);
    }

    public static LocationInfo create(String country, String city) {
        return of(country, city);
    }
}
