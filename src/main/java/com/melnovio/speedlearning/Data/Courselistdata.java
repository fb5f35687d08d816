package com.melnovio.speedlearning.Data;

/**
 * Pairs a course id with its course name.
 */
public class Courselistdata {

    public String id, coursename;

    public Courselistdata(String id, String coursename) {
        this.id = id;
        this.coursename = coursename;
    }
}
