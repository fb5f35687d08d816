/*
 * Drives the lesson flow from Home for seeded users. A lesson split into parts opens a tag list
 * first, while other lessons open their tabs directly. Opening an item records a view, and the
 * module counts on Profile and Home reflect it. Locked content offers payment plans instead of
 * opening. Each test starts through startAs with a mobile, password and course id, taps by visible
 * text, and reads the results through shown, next and held from ContentTestBase.
 */
package com.melnovio.speedlearning;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.GridView;

import com.melnovio.speedlearning.Activity.Bookscreen;
import com.melnovio.speedlearning.Activity.Subcategoryscreen;
import com.melnovio.speedlearning.Activity.Tagscreen;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class LessonsTest extends ContentTestBase {

    @Test
    public void aLessonInPartsOpensItsTagsThenTheTabsOfATag() {
        Activity home = startAs("9000000001", "secret1", "10");
        tap(home, "Physiology");
        Activity tags = Start.follow(home);
        assertTrue(Start.describe(tags), tags instanceof Tagscreen);
        // shown joins the visible texts with pipes, so this fixes their order: the lesson title,
        // then its two parts.
        assertEquals("Physiology|Part1|Part2", shown(tags));
        tap(tags, "Part1");
        Activity tabs = Start.follow(tags);
        assertTrue(Start.describe(tabs), tabs instanceof Subcategoryscreen);
        String seen = shown(tabs);
        // The tabs begin with the part title. The videos include Cells, the books tab shows its
        // empty message, and Cell notes does not appear for this part.
        assertTrue(seen, seen.startsWith("Part1|Videos|Books|Tests"));
        assertTrue(seen, seen.contains("Cells") && seen.contains("No books available!") && !seen.contains("Cell notes"));
    }

    @Test
    public void openingAnItemRecordsItsViewAndTheModuleCountsFollow() throws Exception {
        Activity home = startAs("9000000001", "secret1", "10");
        tap(home, "Anatomy");
        Activity tabs = Start.follow(home);
        assertTrue(Start.describe(tabs), shown(tabs).startsWith("Anatomy|Videos|Books|Tests"));
        tap(tabs, "Anatomy atlas");
        Intent book = next();
        assertEquals(Bookscreen.class.getName(), book.getComponent().getClassName());
        // The book opens with status no for this user, and the held viewed record carries the
        // item's type_id 201.
        assertEquals("no", book.getStringExtra("status"));
        assertTrue(held("viewed"), held("viewed").contains("\"type_id\":\"201\""));

        // Profile shows the count in brackets and Home shows it bare. One opened item gives 1 of
        // the course's 8 Modules.
        home.findViewById(R.id.profile).performClick();
        Start.idle();
        assertTrue(shown(home), shown(home).contains("Anatomy|(1/8 Modules)"));
        home.findViewById(R.id.home).performClick();
        Start.idle();
        assertTrue(shown(home), shown(home).contains("Anatomy|1/8 Modules"));
    }

    @Test
    public void aLessonNotPaidForShowsItsLockYetStillOpens() {
        Activity home = startAs("9000000002", "secret2", "10");
        GridView lessons = home.findViewById(R.id.lessonlist);
        // Row 0 hides the lock icon and row 2 shows it for this user. Tapping Pharmacology still
        // opens its tabs.
        assertEquals(View.GONE, lessons.getChildAt(0).findViewById(R.id.permission).getVisibility());
        assertEquals(View.VISIBLE, lessons.getChildAt(2).findViewById(R.id.permission).getVisibility());
        tap(home, "Pharmacology");
        String seen = shown(Start.follow(home));
        assertTrue(seen, seen.startsWith("Pharmacology|Videos") && seen.contains("Drugs 1"));
    }

    @Test
    public void aLockedItemOffersThePaymentPlansInsteadOfOpening() throws Exception {
        Activity home = startAs("9000000002", "secret2", "10");
        tap(home, "Anatomy");
        Activity tabs = Start.follow(home);
        tap(tabs, "Test & Discussion Videos");
        tap(tabs, "Bones discussion");
        // A locked item starts no activity. The latest dialog holds the lock message and its
        // buttons instead.
        assertNull(next());
        Dialog locked = ShadowDialog.getLatestDialog();
        String seen = String.join("|", Start.texts(locked.getWindow().getDecorView()));
        assertTrue(seen, seen.startsWith("Content is Locked !"));
        tap(locked.getWindow().getDecorView(), "PAYMENT");
        Intent pay = next();
        assertEquals(Intent.ACTION_VIEW, pay.getAction());
        assertEquals(Uri.parse("https://www.academy-portal.example/"), pay.getData());
        // No view is recorded for the locked item, so the held list stays empty.
        assertEquals("[]", held("viewed"));
    }

    @Test
    public void anItemOpenedTwiceCountsOnce() {
        Activity home = startAs("9000000001", "secret1", "10");
        tap(home, "Anatomy");
        Activity tabs = Start.follow(home);
        tap(tabs, "Anatomy atlas");
        // The second open of the same item must not raise the count above 1.
        tap(tabs, "Anatomy atlas");
        home.findViewById(R.id.profile).performClick();
        Start.idle();
        assertTrue(shown(home), shown(home).contains("Anatomy|(1/8 Modules)"));
    }

    @Test
    public void aTestWhoseQuestionsReplyIsNoListOpensNothing() throws Exception {
        Activity home = startAs("9000000001", "secret1", "10");
        tap(home, "Anatomy");
        Activity tabs = Start.follow(home);
        tap(tabs, "Tests");
        // RecentuploadedTest.answering starts a server that replies with an error object rather
        // than a question list. stop(0) in finally releases it even when the assertion fails.
        com.sun.net.httpserver.HttpServer failing = RecentuploadedTest.answering("{\"error\":\"Test not found\"}");
        try {
            tap(tabs, "Anatomy Test 1");
            assertNull(Start.describe(tabs), next());
        } finally {
            failing.stop(0);
        }
    }
}
