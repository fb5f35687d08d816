package com.melnovio.speedlearning.Data;

/**
 * Holds a result record: id, title and type, plus correct, incorrect, skipped, correctmark and
 * incorrectmark as doubles; the constructor takes id before title and type, unlike the field
 * order.
 */
public class Historydata {

    public String type, id, title;

    public double incorrect, correct, skipped, correctmark, incorrectmark;

    public Historydata(String id, String title, String type, double correct, double incorrect, double skipped, double correctmark, double incorrectmark) {
        this.id = id;
        this.title = title;
        this.type = type;
        this.correct = correct;
        this.incorrect = incorrect;
        this.skipped = skipped;
        this.correctmark = correctmark;
        this.incorrectmark = incorrectmark;
    }
}
