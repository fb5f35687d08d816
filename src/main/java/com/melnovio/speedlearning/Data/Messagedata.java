package com.melnovio.speedlearning.Data;

import com.google.firebase.Timestamp;

/**
 * Holds one chat message in the shape Discussionadapter reads: type picks the row layout (0 to 3),
 * message is either text or an image source depending on that type, and timestamp must be non-null
 * for binding.
 */
public class Messagedata {

    public String commentid, sender_name, message, sender_id, post_id, mymessage;
    public Timestamp timestamp;
    public int type;

    public Messagedata(String commentid, String message, String post_id, String sender_id, String sender_name, Timestamp timestamp, int type, String mymessage) {
        this.commentid = commentid;
        this.message = message;
        this.post_id = post_id;
        this.sender_id = sender_id;
        this.sender_name = sender_name;
        this.timestamp = timestamp;
        this.type = type;
        this.mymessage = mymessage;
    }
}
