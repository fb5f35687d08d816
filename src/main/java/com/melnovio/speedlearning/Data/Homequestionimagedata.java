package com.melnovio.speedlearning.Data;

/**
 * Holds one question with four text choices, the correct choice, an explanation, a summary, and
 * question and answer image strings. Every field is a String assigned as given, with no check that
 * correctchoice matches any choice.
 */
public class Homequestionimagedata {

    public String summary, question_image, answer_image, question, choice1, choice2, choice3, choice4, correctchoice, explanation;

    public Homequestionimagedata(String summary, String question_image, String answer_image, String question,
                                 String choice1, String choice2, String choice3, String choice4,
                                 String correctchoice, String explanation) {
        this.summary = summary;
        this.question_image = question_image;
        this.answer_image = answer_image;
        this.question = question;
        this.choice1 = choice1;
        this.choice2 = choice2;
        this.choice3 = choice3;
        this.choice4 = choice4;
        this.correctchoice = correctchoice;
        this.explanation = explanation;
    }
}
