/*
 * Walks a first attempt at the grand test T312 from Home through Testscreen to Resultscreen and
 * Answerscreen. It checks the result shown, what the server stored and the answer colours. The
 * second test changes one question's marks in the server data before login and runs under a German
 * locale, so both per-question scoring and decimal formatting are checked.
 */
package com.melnovio.speedlearning.test;

import android.app.Activity;
import android.content.DialogInterface;
import android.widget.TextView;

import com.melnovio.speedlearning.Activity.Answerscreen;
import com.melnovio.speedlearning.Activity.Resultscreen;
import com.melnovio.speedlearning.R;
import com.melnovio.speedlearning.Start;
import com.mikhaellopez.circularprogressbar.CircularProgressBar;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class ResultscreenTest extends TestFlow {

    /**
     * Choice 2 on question 1 is right and choice 1 on question 2 is wrong. At +4/-1 each, the
     * score is 4 - 1 = 3.0 and the percentage is 3 of 8 = 37.5%.
     */
    @Test
    public void aCountedAttemptShowsStoresAndRanksItsResult() throws Exception {
        Activity test = openRecent(startAs("9000000001", "secret1", "10"), 0);
        page(test, 0).findViewById(R.id.choice2).performClick();
        page(test, 1).findViewById(R.id.choice1).performClick();
        test.findViewById(R.id.done).performClick();
        assertTrue(Start.describe(test).contains("Are you want to complete the test?"));
        press(DialogInterface.BUTTON_POSITIVE);

        Activity result = Start.follow(test);
        assertTrue(Start.describe(result), result instanceof Resultscreen);
        assertEquals("Your Results for Test - Grand test 1", text(result, R.id.testdetail));
        assertEquals("1 1 0", text(result, R.id.correct) + " " + text(result, R.id.wrong) + " " + text(result, R.id.skipped));
        assertEquals("3.0", text(result, R.id.score));
        assertEquals("37.5%", text(result, R.id.percentage));
        assertEquals("1", text(result, R.id.rank));
        assertEquals(50f, ((CircularProgressBar) result.findViewById(R.id.correctprogress)).getProgress(), 0.01f);
        assertEquals(50f, ((CircularProgressBar) result.findViewById(R.id.wrongprogress)).getProgress(), 0.01f);
        assertEquals(100f, ((CircularProgressBar) result.findViewById(R.id.skippedprogress)).getProgress(), 0.01f);

        // After submitting, checkTestApi reports "no", the same value Testscreen.testresult holds
        // for an already taken test. The newest history entry must be T312 with counts 1, 1, 0.
        assertEquals("no", new JSONObject(ask("checkTestApi", "user_id", "1", "course_id", "10", "test_id", "T312")).getString("result"));
        JSONObject stored = new JSONArray(ask("historyListApi", "user_id", "1", "course_id", "10")).getJSONObject(0);
        assertEquals("T312 1 1 0", stored.getString("id") + " " + stored.getInt("correct") + " " + stored.getInt("incorrect") + " " + stored.getInt("skipped"));

        result.findViewById(R.id.viewresult).performClick();
        Activity answers = Start.follow(result);
        assertTrue(answers instanceof Answerscreen);
        // Question 1's chosen choice 2 must show the correct colour. Question 2's chosen choice 1
        // must show the incorrect colour, and its choice 3 the correct one.
        int right = result.getResources().getColor(R.color.correctchoice), wrong = result.getResources().getColor(R.color.incorrectchoice);
        assertEquals(right, ((TextView) page(answers, 0).findViewById(R.id.tchoice2)).getCurrentTextColor());
        assertEquals(wrong, ((TextView) page(answers, 1).findViewById(R.id.tchoice1)).getCurrentTextColor());
        assertEquals(right, ((TextView) page(answers, 1).findViewById(R.id.tchoice3)).getCurrentTextColor());

        // One back from the answers must finish the whole chain: the answers, the result and the
        // test screen.
        answers.onBackPressed();
        assertTrue(answers.isFinishing() && result.isFinishing() && test.isFinishing());
    }

    /**
     * With question 2 at +2/-0.5, the score is 4 - 0.5 = 3.5 out of 4 + 2 = 6, which is 58.3%.
     * Under Locale.GERMANY both values must still show a dot.
     */
    @Test
    public void eachQuestionScoresItsOwnMarksAndACommaLocaleShowsThePercentage() throws Exception {
        // The grand test's second question is worth +2/-0.5, the first +4/-1.
        JSONObject q8 = api.data().getJSONArray("tests").getJSONObject(3).getJSONArray("questions").getJSONObject(1);
        // Changed before startAs so that the app loads the new marks.
        q8.put("correctmark", 2).put("incorrectmark", 0.5);
        Locale before = Locale.getDefault();
        // The default locale is process-wide, so it is restored in finally even when an assertion
        // fails.
        Locale.setDefault(Locale.GERMANY);
        try {
            Activity test = openRecent(startAs("9000000001", "secret1", "10"), 0);
            page(test, 0).findViewById(R.id.choice2).performClick();
            page(test, 1).findViewById(R.id.choice1).performClick();
            test.findViewById(R.id.done).performClick();
            press(DialogInterface.BUTTON_POSITIVE);

            Activity result = Start.follow(test);
            assertEquals("3.5", text(result, R.id.score));
            assertEquals("58.3%", text(result, R.id.percentage));
        } finally {
            Locale.setDefault(before);
        }
    }
}
