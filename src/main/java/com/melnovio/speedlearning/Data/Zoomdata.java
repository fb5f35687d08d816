/*
 * Plain holder for one scheduled meeting entry; the constructor copies its eleven string arguments
 * into the public fields with no checks.
 */
package com.melnovio.speedlearning.Data;

public class Zoomdata {
    public String id;
    public String title;
    public String doctor_id;
    public String course_id;
    public String meeting_id;
    public String password;
    public String date_time;
    public String status;
    public String image;
    public String timeDuration;
    public String permission;


    public Zoomdata(String id, String title, String doctor_id,String course_id,String meeting_id,String password, String date_time, String statusn , String image, String timeDuration, String permission)
    {

        this.id=id;
        this.title=title;
        this.doctor_id=doctor_id;
        this.course_id=course_id;
        this.meeting_id=meeting_id;
        this.password = password;
        this.date_time=date_time;
        // The status field is set from the parameter statusn; the missing this. prefix still
        // targets the field because no parameter is named status.
        status =statusn;
        this.image=image;
        this.timeDuration=timeDuration;
        this.permission=permission;
    }
}
