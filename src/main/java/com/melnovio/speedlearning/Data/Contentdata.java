package com.melnovio.speedlearning.Data;

/**
 * Holds one content item as public fields: type and id, title, topic and subtopic, media strings,
 * permission, status and bookmark flags, and bookmark and progress values, with every number kept
 * as a string.
 */
public class Contentdata {

    public String type, id, title, detail, image, content, add_tag, bookmark_time, percentage, total_time, topic, subtopic, p480, p360, video_type, downloads;
    public Boolean rating, permission, status, bookmark;

    /**
     * rating is taken as a primitive boolean and boxed into the Boolean field, so it is never null
     * after construction, while permission, status and bookmark stay null when callers pass null.
     */
    public Contentdata(String type, String id, String title, String topic, String subtopic, String video_type, String content, String p480, String p360, String detail, String image, Boolean permission, Boolean status, Boolean bookmark, boolean rating, String add_tag, String bookmark_time, String percentage, String total_time, String downloads) {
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
        this.bookmark_time = bookmark_time;
        this.percentage = percentage;
        this.total_time = total_time;
        this.downloads = downloads;
    }
}
