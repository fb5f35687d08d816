package com.melnovio.speedlearning.Data;

import com.google.firebase.Timestamp;

/**
 * Holds one posted chat entry with its document id, room id, tag, sender name, message and
 * Firebase timestamp; has_discussion is a boxed Boolean and is null if null is passed.
 */
public class Postchatdata {

    public String docid,   sender_name, room_id, tag, message;

    public Boolean has_discussion;

    public Timestamp timestamp;

    public Postchatdata(String docid, Boolean has_discussion, String message, String room_id, String sender_name, String tag, Timestamp timestamp) {
        this.docid = docid;
        this.has_discussion = has_discussion;
        this.message = message;
        this.room_id = room_id;
        this.sender_name = sender_name;
        this.tag = tag;
        this.timestamp = timestamp;
    }
}
