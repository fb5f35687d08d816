package com.melnovio.speedlearning.Data;

/**
 * Holds a lesson's title, image and category_session, the module and usermodule ints, and the
 * permission and separate flags; the ints and booleans are primitives, so none of them can be
 * null.
 */
public class Lessondata {

    public String title, image, category_session;

    public int module, usermodule;

    public boolean permission, separate;

    public Lessondata(String title, String image, int module, int usermodule, boolean permission, boolean separate, String category_session) {
        this.title = title;
        this.image = image;
        this.module = module;
        this.usermodule = usermodule;
        this.permission = permission;
        this.separate = separate;
        this.category_session = category_session;
    }
}
