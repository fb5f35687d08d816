package com.melnovio.speedlearning.Data;

/**
 * Holds a single Terms string, set by the constructor.
 */
public class Termsdata {

    public String Terms;

    public Termsdata(String terms) {
        Terms = terms;
    }
}
