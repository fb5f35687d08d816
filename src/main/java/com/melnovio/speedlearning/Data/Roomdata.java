package com.melnovio.speedlearning.Data;

import java.util.ArrayList;

/**
 * Holds a room's id, name, description, the tagetage list and a member flag; the list is kept by
 * reference, so the caller's later changes to it show through this object.
 */
public class Roomdata {

    public String roomid, roomname, roomdescription;
    public ArrayList<String> tagetage;
    public Boolean member;

    public Roomdata(String roomid, String roomname, String roomdescription, ArrayList<String> tagetage, Boolean member) {
        this.roomid = roomid;
        this.roomname = roomname;
        this.roomdescription = roomdescription;
        this.tagetage = tagetage;
        this.member = member;
    }
}
