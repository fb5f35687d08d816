package com.melnovio.speedlearning.Data;

/**
 * Holds an item with Contentdata's fields except bookmark_time, percentage, total_time and
 * downloads, and adds noofitems as a string.
 */
public class Recentdata {

    public String type, id, title, detail, image, content, add_tag, noofitems, topic, subtopic, p480, p360, video_type;
    public Boolean rating, permission, status, bookmark;

    /**
     * rating comes in as a primitive boolean and is boxed, so it is never null, unlike permission,
     * status and bookmark.
     */
    public Recentdata(String type, String id, String title, String topic, String subtopic, String video_type, String content, String p480, String p360, String detail, String image, Boolean permission, Boolean status, Boolean bookmark, boolean rating, String add_tag, String noofitems) {
        this.type = type;
        this.id = id;
        this.title = title;
        this.topic = topic;
        this.subtopic = subtopic;
        this.video_type = video_type;
        this.content = content;
        this.p480 = p480;
        this.p360 = p360;
        this.detail = detail;
        this.image = image;
        this.permission = permission;
        this.status = status;
        this.bookmark = bookmark;
        this.rating = rating;
        this.add_tag = add_tag;
        this.noofitems = noofitems;
    }
}
