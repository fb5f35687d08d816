package com.melnovio.speedlearning.Data;

/**
 * Holds a user's intros, id, mobile, password and courseid strings, all public and assigned as
 * given.
 */
public class Userdata {

    public String intros, id, mobile, password, courseid;

    public Userdata(String intros, String id, String mobile, String password, String courseid) {
        this.intros = intros;
        this.id = id;
        this.mobile = mobile;
        this.password = password;
        this.courseid = courseid;
    }
}
