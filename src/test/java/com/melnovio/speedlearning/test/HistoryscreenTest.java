/*
 * Checks Historyscreen, reached from Home as the second user. Choosing a test in the spinner must
 * fill in that test's score, counts, rank and progress rings. Back must return to the chooser
 * before it finishes the screen. With the server stopped, the choice must only produce a toast.
 */
package com.melnovio.speedlearning.test;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.Spinner;

import com.melnovio.speedlearning.Activity.Historyscreen;
import com.melnovio.speedlearning.R;
import com.melnovio.speedlearning.Start;
import com.mikhaellopez.circularprogressbar.CircularProgressBar;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class HistoryscreenTest extends TestFlow {

    @Test
    public void pickingATestRecomputesItsScoreRingsAndRank() {
        Activity home = startAs("9000000002", "secret2", "10");
        home.findViewById(R.id.history).performClick();
        Start.idle();
        Activity history = Start.follow(home);
        assertTrue(Start.describe(history), history instanceof Historyscreen);

        ((Spinner) history.findViewById(R.id.test)).setSelection(1);
        // The spinner reports its selection through a posted callback, so the clock is moved on
        // before idling.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        Start.idle();
        assertEquals("Your Results for Test - Anatomy Test 1", text(history, R.id.testdetail));
        assertEquals("7.0 58.3%", text(history, R.id.score) + " " + text(history, R.id.percentage));
        assertEquals("2 1 0", text(history, R.id.correct) + " " + text(history, R.id.wrong) + " " + text(history, R.id.skipped));
        assertEquals("2", text(history, R.id.rank));
        assertEquals(33.3f, ((CircularProgressBar) history.findViewById(R.id.correctprogress)).getProgress(), 0.1f);
        assertEquals(66.7f, ((CircularProgressBar) history.findViewById(R.id.wrongprogress)).getProgress(), 0.1f);
        assertEquals(100f, ((CircularProgressBar) history.findViewById(R.id.skippedprogress)).getProgress(), 0.1f);

        // The first back only closes the details and shows the chooser again.
        history.onBackPressed();
        assertEquals(View.VISIBLE, history.findViewById(R.id.chooseview).getVisibility());
        assertFalse(history.isFinishing());

        // With the server stopped the request fails, and the toast text is checked exactly as the
        // app spells it.
        api.stop();
        ((Spinner) history.findViewById(R.id.test)).setSelection(1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        Start.idle();
        assertEquals("No interent.!", ShadowToast.getTextOfLatestToast());
        history.onBackPressed();
        // Two presses are needed here before the screen finishes.
        history.onBackPressed();
        assertTrue(history.isFinishing());
    }
}
