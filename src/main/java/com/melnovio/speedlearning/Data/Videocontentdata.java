/*
 * Plain holder for one content item: the constructor copies its twelve arguments into the matching
 * public fields in the same order, with no checks, so any field can end up null.
 */
package com.melnovio.speedlearning.Data;

import java.util.Map;

public class Videocontentdata {


    public String type;

    public String id;

    public String title;

    public String topic;

    public String subtopic;

    public Map<String, String> content;
    public String detail;

    public String ratings;

    public String image;

    /**
     * permission, status and bookmark are Boolean objects rather than primitives, so each can hold
     * null as well as true or false.
     */
    public Boolean permission;

    public Boolean status;

    public Boolean bookmark;



    public Videocontentdata( String type, String id,String title,String topic,String subtopic,  Map<String, String> content,String detail,String ratings,String image, Boolean permission,Boolean status,Boolean bookmark){


        this.type=type;

        this.id=id;

        this.title=title;

        this.topic=topic;

        this.subtopic=subtopic;

        this.content=content;

        this.detail=detail;

        this.ratings=ratings;

        this.image=image;

        this.permission=permission;

        this.status=status;

        this.bookmark=bookmark;

    }
}
