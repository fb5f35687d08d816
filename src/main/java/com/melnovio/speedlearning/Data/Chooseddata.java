package com.melnovio.speedlearning.Data;

/**
 * Pairs an id with the answer chosen for it.
 */
public class Chooseddata {
    public String id, answer;

    public Chooseddata(String id, String answer) {
        this.id = id;
        this.answer = answer;
    }
}
