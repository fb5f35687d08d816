package com.melnovio.speedlearning.Data;

/**
 * Pairs a title with an order string; the constructor takes order first.
 */
public class Tagorderlistdata {

    public String title, order;

    public Tagorderlistdata(String order, String title) {
        this.order = order;
        this.title = title;
    }
}
