package com.melnovio.speedlearning.Data;

/**
 * Holds a course's id and name, the af-prefixed strings, coursetype and showcontent; the
 * constructor takes coursetype before showcontent, the reverse of the field order.
 */
public class Coursedata {

    public String id, coursename, afcourse, afbook, aftest, afvideo, showcontent, coursetype;

    public Coursedata(String id, String coursename, String afcourse, String afbook, String aftest, String afvideo,String coursetype,String showcontent) {
        this.id = id;
        this.coursename = coursename;
        this.afcourse = afcourse;
        this.afbook = afbook;
        this.aftest = aftest;
        this.afvideo = afvideo;
        this.coursetype = coursetype;
        this.showcontent = showcontent;
    }

}
