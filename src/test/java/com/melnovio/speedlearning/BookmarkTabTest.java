/*
 * Tests the Bookmarks tab of the home screen for a returning user on course 10. Bookmarks are
 * first stored on the API through the app's RequestHandler, then the tab is opened. Each of its
 * three pages (0 videos, 1 books, 2 tests) is found by the section_number argument of the tab's
 * child fragments and read with Start.texts. The tests cover listing, opening an item, topic
 * filtering per page, the empty messages, and switching between the firstselect and secondselect
 * tabs.
 */
package com.melnovio.speedlearning;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.melnovio.speedlearning.Activity.Answerscreen;
import com.melnovio.speedlearning.Activity.Bookscreen;
import com.melnovio.speedlearning.Activity.Videoscreen;
import com.melnovio.speedlearning.Others.RequestHandler;

import org.junit.Test;

import java.util.HashMap;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Homescreen's Bookmarks tab: the question and content bookmarks on the Videos, Books and Tests pages. */
public class BookmarkTabTest extends AppTestBase {

    /** Bookmarks user 1 has set earlier (the app's own bookmarkApi call). */
    private void bookmark(String type, String id) {
        // Called before bookmarksOf, so the bookmarks already exist when the tab first loads its
        // pages. user_id and course_id are fixed at 1 and 10, and category is left empty.
        HashMap<String, String> p = new HashMap<>();
        p.put("user_id", "1");
        p.put("course_id", "10");
        p.put("type", type);
        p.put("question_id", id);
        p.put("category", "");
        new RequestHandler(context).sendPostRequest(api.baseUrl() + "bookmarkApi.php", p);
    }

    private Activity bookmarksOf(String mobile, String password) {
        Activity home = startAs(mobile, password, "10");
        // Switches Home to the Bookmarks tab; idle lets its page fragments be created and their
        // lists filled.
        home.findViewById(R.id.bookmark).performClick();
        Start.idle();
        return home;
    }

    private static View page(Activity home, int section) {
        Fragment tab = ((FragmentActivity) home).getSupportFragmentManager().findFragmentById(R.id.content_view);
        for (Fragment f : tab.getChildFragmentManager().getFragments()) {
            // Pages are matched by their section_number argument, not by position, so the order in
            // which the child manager keeps them does not matter.
            if (f.getArguments().getInt("section_number") == section) {
                return f.getView();
            }
        }
        throw new AssertionError("no bookmark page " + section);
    }

    private static Intent tapFirst(Activity home, int section, int row) {
        ListView list = page(home, section).findViewById(R.id.bookmarklist);
        // Only the first row is tapped, on the given child view.
        list.getChildAt(0).findViewById(row).performClick();
        Start.idle();
        // The started intent is read from the home activity, since the pages are its fragments.
        return shadowOf(home).getNextStartedActivity();
    }

    @Test
    public void eachPageListsItsBookmarksAndAnItemOpensItsScreen() {
        bookmark("Videos", "101");
        bookmark("Books", "201");
        bookmark("Tests", "q1");
        Activity home = bookmarksOf("9000000001", "secret1");

        assertTrue(Start.texts(page(home, 0)).contains("Bones 1"));
        assertTrue(Start.texts(page(home, 1)).contains("Anatomy atlas"));
        assertTrue(Start.texts(page(home, 2)).toString().contains("Which is the longest bone?"));

        Intent video = tapFirst(home, 0, R.id.itemnode);
        assertEquals(Videoscreen.class.getName(), video.getComponent().getClassName());
        // Video and book items open their screens with the status extra set to yes.
        assertEquals("yes", video.getStringExtra("status"));
        Intent book = tapFirst(home, 1, R.id.itemnode);
        assertEquals(Bookscreen.class.getName(), book.getComponent().getClassName());
        assertEquals("yes", book.getStringExtra("status"));
        Intent question = tapFirst(home, 2, R.id.itemnode);
        assertEquals(Answerscreen.class.getName(), question.getComponent().getClassName());
    }

    @Test
    public void aTopicPickedOnTheBooksPageLeavesTheVideosPageItsOwnList() {
        bookmark("Videos", "101");
        bookmark("Videos", "111");
        bookmark("Books", "201");
        bookmark("Books", "211");
        Activity home = bookmarksOf("9000000001", "secret1");

        ((Spinner) page(home, 0).findViewById(R.id.category)).setSelection(1);
        // Position 1 on the Videos page narrows it to one topic. The next block picks position 2
        // on the Books page, and the last step checks the Videos page kept its own list.
        Start.idle();
        List<String> videos = Start.texts(page(home, 0));
        assertTrue(videos.toString(), videos.contains("Bones 1") && !videos.contains("Cells"));

        ((Spinner) page(home, 1).findViewById(R.id.category)).setSelection(2);
        Start.idle();
        List<String> books = Start.texts(page(home, 1));
        assertTrue(books.toString(), books.contains("Cell notes") && !books.contains("Anatomy atlas"));

        // Returning to the firstselect tab on the Videos page must still show the Videos page's
        // own filtered list, not one shaped by the Books page's choice.
        page(home, 0).findViewById(R.id.firstselect).performClick();
        Start.idle();
        assertTrue(Start.texts(page(home, 0)).toString(), Start.texts(page(home, 0)).contains("Bones 1"));
    }

    @Test
    public void withoutBookmarksEachPageSaysSo() {
        Activity home = bookmarksOf("9000000002", "secret2");
        assertTrue(Start.texts(page(home, 0)).contains("No videos available!"));
        assertTrue(Start.texts(page(home, 1)).contains("No books available!"));
        assertTrue(Start.texts(page(home, 2)).contains("No tests available!"));
        // The tests page must not show the videos message, so each page carries its own empty
        // text.
        assertFalse(Start.texts(page(home, 2)).contains("No videos available!"));
    }

    /**
     * Selects a topic by its label. If the label appears more than once the last match wins, and
     * if it is missing the spinner keeps its current selection.
     */
    private static void pick(View page, String topic) {
        Spinner topics = page.findViewById(R.id.category);
        for (int i = 0; i < topics.getCount(); i++) {
            if (topics.getItemAtPosition(i).equals(topic)) {
                topics.setSelection(i);
            }
        }
        Start.idle();
    }

    @Test
    public void aTopicsOtherTabsAndThenAllShowTheirVideos() {
        bookmark("Videos", "101"); // Anatomy, class
        bookmark("Videos", "102"); // Anatomy, daily
        bookmark("Videos", "111"); // Physiology, class
        Activity home = bookmarksOf("9000000001", "secret1");
        View videos = page(home, 0);

        pick(videos, "Anatomy");
        assertTrue(Start.texts(videos).toString(), Start.texts(videos).contains("Bones 1"));
        // secondselect switches to the daily list within the chosen topic, where bookmark 102 is
        // Anatomy's only daily video.
        videos.findViewById(R.id.secondselect).performClick();
        Start.idle();
        assertTrue(Start.texts(videos).toString(), Start.texts(videos).contains("Daily bones"));

        pick(videos, "Physiology");
        videos.findViewById(R.id.secondselect).performClick();
        Start.idle();
        // Physiology has only a class video, so its daily list is empty.
        assertTrue(Start.texts(videos).toString(), Start.texts(videos).contains("No videos available!"));
        pick(videos, "All");
        List<String> all = Start.texts(videos);
        // Picking All keeps the daily tab in force: the list shows the daily video but not the
        // class video Bones 1.
        assertTrue(all.toString(), all.contains("Daily bones") && !all.contains("Bones 1"));
    }
}
