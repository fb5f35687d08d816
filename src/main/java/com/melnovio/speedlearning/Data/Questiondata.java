package com.melnovio.speedlearning.Data;

/**
 * Holds one test question: question, explanation and reference text, each with an image string,
 * four choices, the correct choice and statistics as strings, correctmark and incorrectmark as
 * doubles, and bookmark, doubt and report as boxed Booleans.
 */
public class Questiondata {

    public String id, question, choice1, choice2, choice3, choice4, explanation, correctchoice, reference, referenceimage, questionimage, explanationimage, statistics;
    public Boolean bookmark, doubt, report;

    public double correctmark,incorrectmark;

    /**
     * The parameters pair each text with its image (question then questionimage, explanation then
     * explanationimage), an order unlike the field declarations, so positional calls must follow
     * this signature; the three flags are Boolean and may be null.
     */
    public Questiondata(String id, String question,String questionimage, String choice1, String choice2, String choice3, String choice4, String correctchoice, String explanation,String explanationimage, double correctmark, double incorrectmark, String reference, String referenceimage, String statistics, Boolean bookmark, Boolean doubt, Boolean report) {
        this.id = id;
        this.question = question;
        this.questionimage = questionimage;
        this.choice1 = choice1;
        this.choice2 = choice2;
        this.choice3 = choice3;
        this.choice4 = choice4;
        this.correctchoice = correctchoice;
        this.explanation = explanation;
        this.explanationimage = explanationimage;
        this.correctmark = correctmark;
        this.incorrectmark = incorrectmark;
        this.reference = reference;
        this.referenceimage = referenceimage;
        this.statistics = statistics;
        this.bookmark = bookmark;
        this.doubt = doubt;
        this.report = report;
    }
}
