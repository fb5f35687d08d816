/*
 * Walks the Explore tiles of the home screen through the content served by ContentTestBase's stub.
 * Each tile click is followed through zero or more topic and tag screens until a Categoryscreen
 * list appears, and that list's rendered text is then matched. Course "10" has content while
 * course "11" has only empty lists. The last two tests cover a request that fails and a screen
 * recreated while its list task is held back; in both, nothing may be started.
 */
package com.melnovio.speedlearning;

import android.app.Activity;
import android.os.AsyncTask;

import com.melnovio.speedlearning.Activity.Bookscreen;
import com.melnovio.speedlearning.Activity.Categoryscreen;
import com.melnovio.speedlearning.Others.Global;

import org.junit.Test;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class ExploreTest extends ContentTestBase {

    /** Opens a tile of Explore, taps the given topics and tags in the screens that follow, returns the last. */
    private Activity walk(Activity home, int tile, String... picks) {
        // Each pick is tapped by its label, and the screen it opens becomes the current one, so
        // picks must be given in the order their screens appear.
        home.findViewById(tile).performClick();
        Start.idle();
        Activity screen = Start.follow(home);
        for (String pick : picks) {
            tap(screen, pick);
            screen = Start.follow(screen);
        }
        // Every walk must end on a Categoryscreen. Otherwise the failure message is the describe
        // text of the wrong screen.
        assertTrue(Start.describe(screen), screen instanceof Categoryscreen);
        return screen;
    }

    @Test
    public void eachTileLeadsThroughItsTopicsAndTagsToItsFilteredList() {
        Activity home = startAs("9000000001", "secret1", "10");
        // Explore is opened once. walk is then called again and again from the same home, and each
        // call returns a new list screen.
        home.findViewById(R.id.explore).performClick();
        Start.idle();

        String subject = shown(walk(home, R.id.subjecttest, "Anatomy"));
        assertTrue(subject, subject.startsWith("Subject - wise Test") && subject.contains("Anatomy Test 1"));
        String topic = shown(walk(home, R.id.topicwisetestid, "Physiology", "Part1"));
        assertTrue(topic, topic.startsWith("Topic - wise Test") && topic.contains("Cell test"));
        String daily = shown(walk(home, R.id.dailytest));
        // The daily tile lists only recent tests; the grand test belongs to its own tile.
        assertTrue(daily, daily.startsWith("Recent Test") && daily.contains("Daily quiz") && !daily.contains("Grand"));
        String grand = shown(walk(home, R.id.grandtest));
        assertTrue(grand, grand.contains("Grand test 1"));
        String dailyVideo = shown(walk(home, R.id.dailyvideo));
        assertTrue(dailyVideo, dailyVideo.startsWith("Recent Video") && dailyVideo.contains("Daily bones"));

        Activity classVideo = walk(home, R.id.classvideo, "Anatomy", "Upper limb");
        String lecture = shown(classVideo);
        // Picking the Upper limb tag narrows the lecture list, so Bones 1 is shown and Bones 2 is
        // not.
        assertTrue(lecture, lecture.startsWith("Lecture Videos") && lecture.contains("Bones 1") && !lecture.contains("Bones 2"));
        // The topic picked on the first screen reaches the list as the filtertag extra.
        assertEquals("Anatomy", classVideo.getIntent().getStringExtra("filtertag"));

        String td = shown(walk(home, R.id.tdvideo, "Anatomy", "Upper limb"));
        assertTrue(td, td.contains("Bones discussion"));
        Activity notesList = walk(home, R.id.classnotes, "Physiology", "Part2");
        String notes = shown(notesList);
        assertTrue(notes, notes.startsWith("E - Notes") && notes.contains("Cell notes") && !notes.contains("Bones notes"));
        tap(notesList, "Cell notes"); // an item opened from a list counts once for its lesson
        // Opening the note starts Bookscreen. Entry 1 of Global.lessondatas is Physiology, and its
        // usermodule count is 1 after the single open.
        assertEquals(Bookscreen.class.getName(), next().getComponent().getClassName());
        assertEquals("Physiology", Global.lessondatas.get(1).title);
        assertEquals(1, Global.lessondatas.get(1).usermodule);
    }

    @Test
    public void anEmptyListShowsTheNoItemsPanelOfItsKind() {
        // Course 11 gives empty lists, and each kind must show its own empty message.
        Activity home = startAs("9000000001", "secret1", "11");
        home.findViewById(R.id.explore).performClick();
        Start.idle();
        String tests = shown(walk(home, R.id.dailytest));
        assertTrue(tests, tests.contains("No tests available!"));
        String videos = shown(walk(home, R.id.dailyvideo));
        assertTrue(videos, videos.contains("No videos available!"));
        // A walk with no picks goes straight from the tile to its list. The notes list must not
        // fall back to the tests' empty text.
        String notes = shown(walk(home, R.id.classnotes));
        assertTrue(notes, notes.contains("No books available!"));
        assertFalse(notes, notes.contains("No tests"));
    }

    @Test
    public void aTileWhoseRequestFailsOpensNothing() {
        Activity home = startAs("9000000001", "secret1", "10");
        home.findViewById(R.id.explore).performClick();
        Start.idle();
        // Stopping the stub server makes the tile's request fail. Afterwards no screen may start,
        // and no Please wait text may remain on home.
        api.stop();
        home.findViewById(R.id.dailytest).performClick();
        Start.idle();
        assertNull(next());
        assertFalse(Start.describe(home), Start.describe(home).contains("Please wait"));
    }

    @Test
    public void aTileLeftBeforeItsListArrivesOpensNothing() {
        Activity home = startAs("9000000001", "secret1", "10");
        home.findViewById(R.id.explore).performClick();
        Start.idle();
        List<Runnable> held = new ArrayList<>();
        // AsyncTask work is captured in held instead of running, so the request is still
        // outstanding when the screen is recreated.
        ShadowPausedAsyncTask.overrideExecutor(held::add);
        home.findViewById(R.id.dailytest).performClick();
        home.recreate(); // the system destroys the screen before the list arrives
        // The real executor is restored before the held tasks are released. Their results
        // therefore arrive after the screen that asked for them is gone.
        ShadowPausedAsyncTask.overrideExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        for (Runnable task : held) {
            AsyncTask.THREAD_POOL_EXECUTOR.execute(task);
        }
        Start.idle();
        assertNull(next());
    }
}
