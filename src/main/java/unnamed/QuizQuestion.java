/*
 * A mutable bean for one question: its text, up to five option texts, an explanation and the
 * correct answer, plus a presence flag and a selection flag for each option. Nothing links these
 * values. Setting an option's text does not set its presence flag, and marking one option selected
 * does not clear the others. A caller that wants a single choice must clear the rest itself.
 */
package unnamed;

/** One question of QuizFragment, with the options it has and the one the user picked. */
public class QuizQuestion {

    private String questionText;
    private String optionA;
    private String optionB;
    private String optionC;
    private String optionD;
    private String optionE;
    private String reason;
    /**
     * Kept as given; nothing in this class compares it with the selection flags.
     */
    private String correctAnswer;
    /**
     * All presence and selection flags start false until a setter runs.
     */
    private boolean hasOptionA, optionASelected;
    private boolean hasOptionB, optionBSelected;
    private boolean hasOptionC, optionCSelected;
    private boolean hasOptionD, optionDSelected;
    private boolean hasOptionE, optionESelected;

    public String getQuestionText() {
        return questionText;
    }

    public void setQuestionText(String questionText) {
        this.questionText = questionText;
    }

    public String getOptionA() {
        return optionA;
    }

    public void setOptionA(String optionA) {
        this.optionA = optionA;
    }

    public String getOptionB() {
        return optionB;
    }

    public void setOptionB(String optionB) {
        this.optionB = optionB;
    }

    public String getOptionC() {
        return optionC;
    }

    public void setOptionC(String optionC) {
        this.optionC = optionC;
    }

    public String getOptionD() {
        return optionD;
    }

    public void setOptionD(String optionD) {
        this.optionD = optionD;
    }

    public String getOptionE() {
        return optionE;
    }

    public void setOptionE(String optionE) {
        this.optionE = optionE;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public String getCorrectAnswer() {
        return correctAnswer;
    }

    public void setCorrectAnswer(String correctAnswer) {
        this.correctAnswer = correctAnswer;
    }

    /**
     * Presence for options A and B can only be written; read-back accessors exist for C, D and E.
     */
    public void setHasOptionA(boolean hasOptionA) {
        this.hasOptionA = hasOptionA;
    }

    /**
     * Reflects only the last setOptionASelected call, whatever the flags of the other options say.
     */
    public boolean isOptionASelected() {
        return optionASelected;
    }

    public void setOptionASelected(boolean optionASelected) {
        this.optionASelected = optionASelected;
    }

    public void setHasOptionB(boolean hasOptionB) {
        this.hasOptionB = hasOptionB;
    }

    public boolean isOptionBSelected() {
        return optionBSelected;
    }

    public void setOptionBSelected(boolean optionBSelected) {
        this.optionBSelected = optionBSelected;
    }

    /**
     * Reports the flag set by setHasOptionC, whether or not optionC holds text.
     */
    public boolean hasOptionC() {
        return hasOptionC;
    }

    public void setHasOptionC(boolean hasOptionC) {
        this.hasOptionC = hasOptionC;
    }

    public boolean isOptionCSelected() {
        return optionCSelected;
    }

    public void setOptionCSelected(boolean optionCSelected) {
        this.optionCSelected = optionCSelected;
    }

    public boolean hasOptionD() {
        return hasOptionD;
    }

    public void setHasOptionD(boolean hasOptionD) {
        this.hasOptionD = hasOptionD;
    }

    public boolean isOptionDSelected() {
        return optionDSelected;
    }

    public void setOptionDSelected(boolean optionDSelected) {
        this.optionDSelected = optionDSelected;
    }

    public boolean hasOptionE() {
        return hasOptionE;
    }

    public void setHasOptionE(boolean hasOptionE) {
        this.hasOptionE = hasOptionE;
    }

    public boolean isOptionESelected() {
        return optionESelected;
    }

    /**
     * Like the other selection setters, it touches only the flag for E.
     */
    public void setOptionESelected(boolean optionESelected) {
        this.optionESelected = optionESelected;
    }
}
