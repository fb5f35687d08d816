package com.melnovio.speedlearning.Data;

/**
 * Holds the user id, course id, video id, bookmark_time and totaltime strings for one video
 * record.
 */
public class Storevideodata {

    public String userid, course_id, videoid, bookmark_time, totaltime;

    public Storevideodata(String userid, String course_id, String videoid, String bookmark_time, String totaltime) {
        this.userid = userid;
        this.course_id = course_id;
        this.videoid = videoid;
        this.bookmark_time = bookmark_time;
        this.totaltime = totaltime;
    }
}
