package com.melnovio.speedlearning.Data;

/**
 * Holds a name, a rank and an int image, stored as given.
 */
public class Introdata {

    public String name, rank;

    public int image;

    public Introdata(String name, String rank, int image) {
        this.name = name;
        this.rank = rank;
        this.image = image;
    }
}
