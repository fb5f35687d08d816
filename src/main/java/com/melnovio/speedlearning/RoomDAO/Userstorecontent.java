package com.melnovio.speedlearning.RoomDAO;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * One downloaded (or downloading) video of a user in a course: a row of the videolists table.
 */
@Entity(tableName = "videolists")
public class Userstorecontent {

    /**
     * Left at 0 before insert so that Room assigns the next rowid.
     */
    @PrimaryKey(autoGenerate = true)
    public int id;

    @ColumnInfo(name = "video_name")
    public String videoname;

    @ColumnInfo(name = "video_id")
    public String videoid;

    @ColumnInfo(name = "video_url")
    public String videourl;

    @ColumnInfo(name = "user_id")
    public String userid;

    @ColumnInfo(name = "video_courseid")
    public String videocourseid;

    @ColumnInfo(name = "Instructor_name")
    public String instructorname;

    @ColumnInfo(name = "video_coursename")
    public String videocoursename;

    @ColumnInfo(name = "video_coursecategory")
    public String videocoursecategory;

    @ColumnInfo(name = "video_downloadstatus")
    public String downloadstatus;
}
