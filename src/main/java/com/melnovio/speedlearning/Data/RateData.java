package com.melnovio.speedlearning.Data;

/**
 * Wraps a single rating value kept as a string.
 */
public class RateData {

    public String rating;

    public RateData(String rating) {
        this.rating = rating;
    }
}
