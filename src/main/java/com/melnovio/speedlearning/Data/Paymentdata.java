package com.melnovio.speedlearning.Data;

/**
 * Holds a payment record's strings: course id, name and type, amount, book, test, video, tdvideo,
 * dailyvideo and validity, each kept exactly as passed.
 */
public class Paymentdata {

    public String courseid, coursename, coursetype, amount, book, test, video, tdvideo, dailyvideo, validity;

    public Paymentdata(String courseid, String coursename, String coursetype, String amount, String book, String test, String video, String tdvideo, String dailyvideo, String validity) {
        this.courseid = courseid;
        this.coursename = coursename;
        this.coursetype = coursetype;
        this.amount = amount;
        this.book = book;
        this.test = test;
        this.video = video;
        this.tdvideo = tdvideo;
        this.dailyvideo = dailyvideo;
        this.validity = validity;
    }
}
