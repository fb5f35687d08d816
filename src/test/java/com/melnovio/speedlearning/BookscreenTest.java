/*
 * Drives a logged-in user from the home screen through the Anatomy category into a book, checks
 * the embedded Google Drive viewer URL, then toggles the book's bookmark twice. Each toggle is
 * checked in turn through the toast, the server's bookmarks data read by held,
 * Global.bookbookmark, and the home screen's bookmark list, which must show the book after the
 * first toggle and drop it after the second.
 */
package com.melnovio.speedlearning;

import android.app.Activity;
import android.webkit.WebView;

import com.melnovio.speedlearning.Activity.Bookscreen;
import com.melnovio.speedlearning.Others.Global;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class BookscreenTest extends ContentTestBase {

    @Test
    public void aBookOpensInTheViewerAndItsBookmarkTogglesWithTheListsFollowing() throws Exception {
        Activity home = startAs("9000000001", "secret1", "10");
        tap(home, "Anatomy");
        Activity tabs = Start.follow(home);
        tap(tabs, "Anatomy atlas");
        Activity book = Start.follow(tabs);
        assertTrue(Start.describe(book), book instanceof Bookscreen);
        WebView viewer = book.findViewById(R.id.bookview);
        assertEquals("https://drive.google.com/viewerng/viewer?embedded=true&url=" + api.baseUrl() + "files/book.pdf",
                shadowOf(viewer).getLastLoadedUrl());

        // The first click bookmarks question 201, and idling lets the request finish before the
        // toast and the server data are read.
        book.findViewById(R.id.bookmark).performClick();
        Start.idle();
        assertEquals("Bookmarked!", ShadowToast.getTextOfLatestToast());
        assertTrue(held("bookmarks"), held("bookmarks").matches(".*\"question_id\":\"201\".*\"category\":\"Anatomy\".*"));
        assertEquals("201", Global.bookbookmark.get(0).id);
        home.findViewById(R.id.bookmark).performClick();
        Start.idle();
        assertTrue(shown(home), shown(home).contains("Anatomy atlas"));

        book.findViewById(R.id.bookmark).performClick();
        Start.idle();
        assertEquals("Bookmark Removed!", ShadowToast.getTextOfLatestToast());
        assertEquals("[]", held("bookmarks"));
        assertTrue(Global.bookbookmark.isEmpty());
        // Home is tapped before the bookmark entry so that the bookmark list is shown again after
        // the removal.
        home.findViewById(R.id.home).performClick();
        Start.idle();
        home.findViewById(R.id.bookmark).performClick();
        Start.idle();
        assertFalse(shown(home), shown(home).contains("Anatomy atlas"));
    }
}
