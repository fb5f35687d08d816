/*
 * Returns one fixed literal on every call, with no state or input.
 */
package unnamed;

public class QuizUtils {

    /** Title of the quiz result. */
    public static String getLabel() {
        return "Result";
    }
}
