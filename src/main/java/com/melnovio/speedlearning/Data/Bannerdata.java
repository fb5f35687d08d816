/*
 * Holds one banner entry: image, title, type and type_id, content, video_type, p360 and p480, all
 * strings, assigned in the constructor's own parameter order.
 */
package com.melnovio.speedlearning.Data;

public class Bannerdata {

    public String image, title, type, content, type_id, video_type, p360, p480;

    public Bannerdata(String type, String type_id, String image, String title, String video_type, String content, String p360, String p480) {
        this.type = type;
        this.type_id = type_id;
        this.image = image;
        this.title = title;
        this.video_type = video_type;
        this.content = content;
        this.p360 = p360;
        this.p480 = p480;
    }
}
