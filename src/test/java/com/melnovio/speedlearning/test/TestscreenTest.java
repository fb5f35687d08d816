/*
 * Drives Testscreen, the timed test. It covers opening from Home's recent list or banner, choosing
 * answers, and zooming a question image with synthetic touch events. It also covers the
 * countdown's pause, resume and timeout, and the review path for a taken test. value reads the
 * PhotoView's image matrix and touch builds multi-finger MotionEvents, so gesture results are
 * checked as scale and translation numbers.
 */
package com.melnovio.speedlearning.test;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Matrix;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.melnovio.speedlearning.Activity.Answerscreen;
import com.melnovio.speedlearning.Activity.Resultscreen;
import com.melnovio.speedlearning.Activity.Testscreen;
import com.melnovio.speedlearning.Others.Global;
import com.melnovio.speedlearning.Photoview.PhotoView;
import com.melnovio.speedlearning.R;
import com.melnovio.speedlearning.Start;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class TestscreenTest extends TestFlow {

    /**
     * The newest recent test shows testresult "yes", no Attention notice, a timer starting "00:1"
     * and one tab per question. Choice 2 on question 1 stores its text while question 2 stays
     * empty, and confirming exit finishes the screen.
     */
    @Test
    public void aTestFromHomeHasOnePagePerQuestionATimerAndCounts() {
        Activity test = openRecent(startAs("9000000001", "secret1", "10"), 0);
        assertTrue(Start.describe(test), test instanceof Testscreen);
        assertEquals("Grand test 1", text(test, R.id.title));
        assertTrue(text(test, R.id.timer), text(test, R.id.timer).startsWith("00:1"));
        assertTrue(Start.texts(test.findViewById(R.id.tabbar)).containsAll(Arrays.asList("Q1", "Q2")));
        assertEquals("Which cells carry oxygen?", ((TextView) page(test, 1).findViewById(R.id.question)).getText());
        assertEquals("yes", Testscreen.testresult);
        assertFalse(Start.describe(test).contains("Attention!"));

        page(test, 0).findViewById(R.id.choice2).performClick();
        assertEquals("60 to 100", Global.chooseddatas.get(0).answer);
        assertEquals("", Global.chooseddatas.get(1).answer);

        test.onBackPressed();
        assertTrue(Start.describe(test).contains("Are you want to exit from this test?"));
        press(DialogInterface.BUTTON_POSITIVE);
        assertTrue(test.isFinishing());
    }

    @Test
    public void aQuestionImageOpensZoomedAndPinchesAndDrags() {
        Activity test = openBanner(startAs("9000000001", "secret1", "10"), 1);
        assertEquals("Anatomy Test 1", text(test, R.id.title));
        page(test, 0).findViewById(R.id.questionimage).performClick();
        // The 200 ms idle lets the zoom view replace the question content.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(View.GONE, test.findViewById(R.id.contentview).getVisibility());
        assertEquals(View.VISIBLE, test.findViewById(R.id.photoview).getVisibility());

        PhotoView zoom = test.findViewById(R.id.zoomimage);
        // The x-scale before the gesture, used as the baseline.
        float scale = value(zoom, Matrix.MSCALE_X);
        touch(zoom, MotionEvent.ACTION_DOWN, 0, 130, 200);
        // POINTER_DOWN combined with index 1 shifted into place means the second finger goes down.
        touch(zoom, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 10, 130, 200, 190, 200);
        // The fingers start 60 px apart, at 130 and 190. Each step moves both 20 px outward, so
        // they end 300 px apart, at 10 and 310.
        for (int i = 1; i <= 6; i++) {
            touch(zoom, MotionEvent.ACTION_MOVE, 10 + 20 * i, 130 - 20 * i, 200, 190 + 20 * i, 200);
        }
        touch(zoom, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 200, 10, 200, 310, 200);
        touch(zoom, MotionEvent.ACTION_UP, 210, 10, 200);
        float zoomed = value(zoom, Matrix.MSCALE_X);
        // The fingers spread five-fold, yet the scale must grow by more than 1.5 times and no more
        // than about 3 times.
        assertTrue(zoomed > 1.5f * scale && zoomed <= 3.01f * scale);

        float x = value(zoom, Matrix.MTRANS_X);
        // One finger drags 100 px left, from 160 to 60, and the x-translation must drop by more
        // than 40.
        touch(zoom, MotionEvent.ACTION_DOWN, 300, 160, 200);
        touch(zoom, MotionEvent.ACTION_MOVE, 320, 110, 200);
        touch(zoom, MotionEvent.ACTION_MOVE, 340, 60, 200);
        touch(zoom, MotionEvent.ACTION_UP, 900, 60, 200);
        assertTrue(value(zoom, Matrix.MTRANS_X) < x - 40);

        // Back closes the zoom view first and brings the question content back.
        test.onBackPressed();
        assertEquals(View.VISIBLE, test.findViewById(R.id.contentview).getVisibility());
        assertEquals(View.GONE, test.findViewById(R.id.photoview).getVisibility());
    }

    @Test
    public void theTimerStopsWhileHiddenAndAtZeroEndsTheTest() {
        Activity home = startAs("9000000001", "secret1", "10");
        ((RecyclerView) home.findViewById(R.id.recenttestlist)).getChildAt(0).findViewById(R.id.viewtestanswerid).performClick();
        Start.idle();
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The screen is built from the started intent with its own controller, so it can be paused
        // and resumed.
        ActivityController<Testscreen> screen = Robolectric.buildActivity(Testscreen.class, opened).setup();
        Start.idle();
        // Five minutes on the clock must leave about 15 minutes on the timer.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(5));
        String left = text(screen.get(), R.id.timer);
        assertTrue(left, left.startsWith("00:15:0") || left.startsWith("00:14:5"));

        screen.pause();
        // While paused, 30 minutes pass without the timer moving or the result screen opening.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(30));
        assertEquals(left, text(screen.get(), R.id.timer));
        assertNull(shadowOf(screen.get()).getNextStartedActivity());

        screen.resume();
        // Sixteen minutes after resuming is more than the roughly 15 left. The countdown reaches
        // zero and opens Resultscreen without asking for confirmation.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(16));
        Intent next = shadowOf(screen.get()).getNextStartedActivity();
        assertEquals(Resultscreen.class.getName(), next.getComponent().getClassName());
        assertFalse(Start.describe(screen.get()).contains("Are you want to complete the test?"));
    }

    /**
     * For the second user, T301 gives testresult "no" and a dialog offering an attempt or a
     * review. The negative button reviews, and the history must still hold a single entry
     * afterwards.
     */
    @Test
    public void aTestAlreadyTakenOffersTheReviewAndOpensTheAnswers() throws Exception {
        Activity test = openBanner(startAs("9000000002", "secret2", "10"), 1);
        assertEquals("no", Testscreen.testresult);
        assertTrue(Start.describe(test), Start.describe(test).contains("Do you want to attend the test or review answers?"));
        press(DialogInterface.BUTTON_NEGATIVE);
        Activity answers = Start.follow(test);
        assertTrue(Start.describe(answers), answers instanceof Answerscreen);
        assertEquals(1, new JSONArray(ask("historyListApi", "user_id", "2", "course_id", "10")).length());
    }

    /**
     * After review is chosen, 30 minutes on the clock must start no further activity.
     */
    @Test
    public void theReviewStopsTheTimerSoTheAnswersOpenOnce() {
        Activity test = openBanner(startAs("9000000002", "secret2", "10"), 1);
        press(DialogInterface.BUTTON_NEGATIVE);
        assertTrue(Start.follow(test) instanceof Answerscreen);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(30));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    /**
     * Reads one entry of the image's 3x3 matrix, such as MSCALE_X or MTRANS_X.
     */
    private static float value(PhotoView view, int index) {
        float[] values = new float[9];
        view.getImageMatrix().getValues(values);
        return values[index];
    }

    /** One touch event of fingers at (x, y) pairs, at time t ms. */
    private static void touch(View view, int action, long t, float... xy) {
        // xy holds one x, y pair per finger, and pointer ids follow the pair's index.
        int n = xy.length / 2;
        MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[n];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[n];
        for (int i = 0; i < n; i++) {
            props[i] = new MotionEvent.PointerProperties();
            props[i].id = i;
            props[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
            coords[i].pressure = 1;
            coords[i].size = 1;
        }
        // Down time is always 0 and t is the event time, so a gesture's events share one start and
        // differ only by t. Meta, button, device, edge, source and flags are zero, and both
        // precisions are 1.
        view.dispatchTouchEvent(MotionEvent.obtain(0, t, action, n, props, coords, 0, 0, 1, 1, 0, 0, 0, 0));
    }
}
