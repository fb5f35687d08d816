/*
 * Checks Answerscreen, which reviews a test's answers and is reached from Home's recent tests and
 * from the bookmarks tab. The tests read page views through TestFlow.page and compare colours,
 * visibility and texts. Changes are confirmed on the server with TestFlow.ask, which needs user_id
 * and course_id passed explicitly.
 */
package com.melnovio.speedlearning.test;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.melnovio.speedlearning.Activity.Answerscreen;
import com.melnovio.speedlearning.Others.Global;
import com.melnovio.speedlearning.R;
import com.melnovio.speedlearning.Start;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AnswerscreenTest extends TestFlow {

    /**
     * Row 1, the daily test T302, opens straight into Answerscreen. On the first question the
     * correct choice 1 is coloured, skip and the reference view are hidden, and the explanation
     * and the 90% statistic are shown.
     */
    @Test
    public void theDailyTestFromHomeOpensStraightIntoItsAnswers() {
        Activity answers = openRecent(startAs("9000000001", "secret1", "10"), 1);
        assertTrue(Start.describe(answers), answers instanceof Answerscreen);
        assertEquals("Skull Patella", Global.chooseddatas.get(0).answer + " " + Global.chooseddatas.get(1).answer);
        View page = page(answers, 0);
        assertEquals(answers.getResources().getColor(R.color.correctchoice), ((TextView) page.findViewById(R.id.tchoice1)).getCurrentTextColor());
        assertEquals(View.GONE, page.findViewById(R.id.skip).getVisibility());
        assertEquals("The skull encloses the brain.", ((TextView) page.findViewById(R.id.explanation)).getText().toString());
        assertEquals("90%", ((TextView) page.findViewById(R.id.statistics)).getText().toString());
        assertEquals(View.GONE, page.findViewById(R.id.treference).getVisibility());
    }

    @Test
    public void aQuestionIsBookmarkedAskedAboutAndReported() throws Exception {
        Activity answers = openRecent(startAs("9000000001", "secret1", "10"), 1);
        answers.findViewById(R.id.bookmark).performClick();
        // The toast is checked before idle and the server list only after it, since the request
        // completes only when the looper runs.
        assertEquals("Bookmarked!", ShadowToast.getTextOfLatestToast());
        Start.idle();
        assertTrue(ask("bookmarkQuestionListApi", "user_id", "1", "course_id", "10").contains("\"q4\""));

        answers.findViewById(R.id.askdoubt).performClick();
        Dialog doubt = ShadowDialog.getLatestDialog();
        // Submitting an empty query only shows a toast and leaves the dialog open.
        doubt.findViewById(R.id.submit).performClick();
        assertEquals("Enter your query to submit.!", ShadowToast.getTextOfLatestToast());
        assertTrue(doubt.isShowing());
        doubt.findViewById(R.id.cancel).performClick();

        // Asked and reported twice each: the flags stay set.
        String[][] asks = {{"Ask a doubt on this Question", "Your doubts submitted successfully!"}, {"Report this Question", "Reported !"}};
        int[] icons = {R.id.askdoubt, R.id.report};
        // i % 2 alternates between doubt and report, so each is submitted twice. Both flags must
        // end true, in Global.questiondatas and in the server's question list for T302.
        for (int i = 0; i < 4; i++) {
            answers.findViewById(icons[i % 2]).performClick();
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertEquals(asks[i % 2][0], shadowOf(dialog).getTitle());
            ((EditText) dialog.findViewById(R.id.query)).setText("Why not the sternum?");
            dialog.findViewById(R.id.submit).performClick();
            Start.idle();
            assertEquals(asks[i % 2][1], ShadowToast.getTextOfLatestToast());
            assertFalse(dialog.isShowing());
        }
        assertTrue(Global.questiondatas.get(0).doubt && Global.questiondatas.get(0).report);
        // The first question of T302 must carry all three flags set above.
        String q4 = new JSONArray(ask("questionListApi", "user_id", "1", "course_id", "10", "test_id", "T302")).getJSONObject(0).toString();
        assertTrue(q4, q4.contains("\"doubt\":true") && q4.contains("\"report\":true") && q4.contains("\"bookmark\":true"));
    }

    /**
     * Bookmarks q7 and q8 are seeded before login, so Home's bookmark tab lists them. Choosing the
     * second must open the answers at index 1 with the bookmark icon hidden.
     */
    @Test
    public void theBookmarksTestsPageOpensTheAnswersAtTheChosenQuestion() {
        for (String q : new String[]{"q7", "q8"}) {
            ask("bookmarkApi", "user_id", "1", "course_id", "10", "question_id", q, "type", "Tests", "category", "");
        }
        Activity home = startAs("9000000001", "secret1", "10");
        home.findViewById(R.id.bookmark).performClick();
        Start.idle();
        ListView list = page(home, 2).findViewById(R.id.bookmarklist);
        // The row is built straight from the adapter with getView, so the click does not depend on
        // the list having laid out its children.
        list.getAdapter().getView(1, null, list).findViewById(R.id.itemnode).performClick();
        Activity answers = Start.follow(home);
        assertTrue(Start.describe(answers), answers instanceof Answerscreen);
        assertEquals("Bookmarked Questions", text(answers, R.id.title));
        assertEquals(1, ((ViewPager) answers.findViewById(R.id.viewpager)).getCurrentItem());
        assertEquals("Which cells carry oxygen?", ((TextView) page(answers, 1).findViewById(R.id.question)).getText().toString());
        assertEquals(View.GONE, answers.findViewById(R.id.bookmark).getVisibility());
    }
}
