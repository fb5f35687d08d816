/*
 * Checks the home screen built from ContentTestBase's stub content. The checks cover the course
 * lessons, the recent tests and videos, the banner pager with its auto-scroll and indicator, the
 * live list, and the daily question popup. They also cover the buttons and banner types that start
 * other screens. banner reaches a pager page's image through Home's child fragments. The last
 * tests recreate home, or hold back AsyncTask work, to check that timers and late replies start
 * nothing from a destroyed screen.
 */
package com.melnovio.speedlearning;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.melnovio.speedlearning.Activity.Bookscreen;
import com.melnovio.speedlearning.Activity.Recentuploaded;
import com.melnovio.speedlearning.Activity.Testscreen;
import com.melnovio.speedlearning.Activity.Videoscreen;
import com.melnovio.speedlearning.Activity.WebActivity;
import com.melnovio.speedlearning.Activity.Youtubescreen;
import com.melnovio.speedlearning.Activity.Zoomlistactivity;
import com.melnovio.speedlearning.Chat.Postactivitychat;
import com.melnovio.speedlearning.Fragment.Banner;
import com.melnovio.speedlearning.Fragment.Home;
import com.melnovio.speedlearning.Others.Global;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class HomeTest extends ContentTestBase {

    @Test
    public void homeShowsTheCourseLessonsBannersRecentListsAndLiveClasses() throws Exception {
        Activity home = startAs("9000000001", "secret1", "10");
        String seen = shown(home);
        assertEquals("General Medicine", ((TextView) home.findViewById(R.id.all_lessons)).getText().toString());
        // Each lesson reads as its name followed by modules done over total. The joined text
        // depends on order, with Clinical between Physiology and Pharmacology.
        assertTrue(seen, seen.contains("Anatomy|0/8 Modules|Physiology|0/4 Modules|Clinical|Pharmacology|0/1 Modules"));
        assertEquals(3, ((GridView) home.findViewById(R.id.lessonlist)).getAdapter().getCount());
        assertEquals(4, ((RecyclerView) home.findViewById(R.id.recenttestlist)).getAdapter().getItemCount());
        assertEquals(5, ((RecyclerView) home.findViewById(R.id.recentvideolist)).getAdapter().getItemCount());
        assertTrue(seen, seen.contains("Recent tests") && seen.contains("Recent videos"));

        ViewPager banners = home.findViewById(R.id.viewpager);
        assertEquals(4, banners.getAdapter().getCount());
        View indicator = home.findViewById(R.id.indicator);
        indicator.measure(0, 0); // one dot a page
        // The indicator is 4 dots of 12 dp each, converted with the display density; at a density
        // of 1 that is 48 px.
        assertEquals(Math.round(4 * 12 * home.getResources().getDisplayMetrics().density), indicator.getMeasuredWidth());
        Thread.sleep(6500); // the code's own timer: a page every 3 s after 3 s
        Start.idle();
        // After 6.5 s the timer has fired at least once, so the current page is 1 or more.
        assertTrue("auto-scroll", banners.getCurrentItem() >= 1);

        later(2); // the live list is shown a second after it loads
        RecyclerView live = home.findViewById(R.id.streminglist);
        assertEquals(View.VISIBLE, home.findViewById(R.id.livevideo).getVisibility());
        assertEquals(2, live.getAdapter().getItemCount());
        // The second live row carries live0001 and opens Youtubescreen with it as video_id.
        live.getChildAt(1).performClick();
        Intent stream = next();
        assertEquals(Youtubescreen.class.getName(), stream.getComponent().getClassName());
        assertEquals("live0001", stream.getStringExtra("video_id"));
    }

    @Test
    public void anUpcomingLiveClassCountsDownAndAnOutsideVideoBannerOpensAnotherApp() {
        // Course 31 has an upcoming class. The timer reads 01:29:5x: about an hour and a half to
        // go, with a few seconds already counted down.
        Activity home = startAs("9000000001", "secret1", "31");
        later(2);
        TextView timer = home.findViewById(R.id.timer);
        assertEquals(View.VISIBLE, home.findViewById(R.id.livevideobaner).getVisibility());
        assertTrue(timer.getText().toString(), timer.getText().toString().matches("01:29:5\\d"));

        // On this course banner 0 is an outside video, so a VIEW intent for its address is started
        // instead of an in-app screen.
        banner(home, 0).performClick();
        Intent out = next();
        assertEquals(Intent.ACTION_VIEW, out.getAction());
        assertEquals(Uri.parse("https://video.stand-in.test/watch?v=heart1"), out.getData());
    }

    @Test
    public void theDailyQuestionShowsItsAnswerAndSharesAnImage() throws Exception {
        Activity home = startAs("9000000001", "secret1", "10");
        // The popup's single button first reveals the answer and then shares.
        home.findViewById(R.id.viewanswerid).performClick();
        Start.idle();
        Dialog popup = ShadowDialog.getLatestDialog();
        String seen = String.join("|", Start.texts(popup.getWindow().getDecorView()));
        assertTrue(seen, seen.contains("Which is the longest bone?|A) Femur|B) Tibia"));
        TextView view = popup.findViewById(R.id.view);
        assertEquals("View Answer", view.getText().toString());

        view.performClick();
        // After the reveal, the button reads Share, padded with spaces. The correct option turns
        // white, and the others keep a different color.
        assertEquals(" Share  ", view.getText().toString());
        assertEquals(View.VISIBLE, popup.findViewById(R.id.visibleanswer).getVisibility());
        TextView correct = popup.findViewById(R.id.answerone);
        assertEquals(home.getResources().getColor(R.color.white), correct.getCurrentTextColor());
        assertTrue(((TextView) popup.findViewById(R.id.answertwo)).getCurrentTextColor() != correct.getCurrentTextColor());

        view.performClick();
        Start.idle();
        Intent chooser = next();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // The shared image goes out as a JPEG through the app's file provider. openInputStream
        // returning a stream shows that the file exists behind the URI.
        assertEquals("image/jpg", share.getType());
        assertEquals(Uri.parse("mailto:mail@mail.example"), share.getData());
        Uri image = share.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("com.melnovio.speedlearning.fileprovider", image.getAuthority());
        assertTrue(home.getContentResolver().openInputStream(image) != null);
    }

    @Test
    public void theForumMeetingsAndRecentUploadButtonsOpenTheirScreens() {
        Activity home = startAs("9000000001", "secret1", "10");
        // The map's iteration order does not matter, since next() is read right after each click.
        Map<Integer, Class<?>> buttons = new HashMap<>();
        buttons.put(R.id.zoomclick, Zoomlistactivity.class);
        buttons.put(R.id.forumlick, Postactivitychat.class);
        buttons.put(R.id.recentuploadview, Recentuploaded.class);
        for (Map.Entry<Integer, Class<?>> b : buttons.entrySet()) {
            home.findViewById(b.getKey()).performClick();
            assertEquals(b.getValue().getName(), next().getComponent().getClassName());
        }
    }

    @Test
    public void eachBannerTypeOpensItsScreen() {
        Activity home = startAs("9000000001", "secret1", "10");
        // On this course banners 0 to 3 are a book, a test, a web page and a video. Each carries
        // its id or a file address built from api.baseUrl().
        banner(home, 0).performClick();
        Intent book = next();
        assertEquals(Bookscreen.class.getName(), book.getComponent().getClassName());
        assertEquals("201", book.getStringExtra("id"));
        assertEquals(api.baseUrl() + "files/book.pdf", book.getStringExtra("content"));
        assertEquals("no", book.getStringExtra("status")); // not bookmarked yet

        banner(home, 1).performClick();
        // The test banner loads its questions first, so the test idles before reading. The three
        // questions land in Global.questiondatas.
        Start.idle();
        Intent test = next();
        assertEquals(Testscreen.class.getName(), test.getComponent().getClassName());
        assertEquals("10", test.getStringExtra("timer"));
        assertEquals("T301", test.getStringExtra("id"));
        assertEquals(3, Global.questiondatas.size());

        banner(home, 2).performClick();
        Intent web = next();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(api.baseUrl() + "files/page.html", web.getStringExtra("content"));

        banner(home, 3).performClick();
        Intent video = next();
        assertEquals(Videoscreen.class.getName(), video.getComponent().getClassName());
        assertEquals("101", video.getStringExtra("id"));
        assertEquals("no", video.getStringExtra("status"));
        assertEquals(api.baseUrl() + "files/video.mp4", video.getStringExtra("480p"));
        // No intent remains after the four banners, so none of them started two screens.
        assertNull(next());
    }

    /** The image of the banner page at a position, as the pager holds it. */
    static View banner(Activity home, int position) {
        // Pages are fragments of Home's child manager, and section_number gives each page's
        // position. A position without a created page ends in the AssertionError.
        for (Fragment f : ((FragmentActivity) home).getSupportFragmentManager().getFragments()) {
            if (!(f instanceof Home)) continue;
            for (Fragment page : f.getChildFragmentManager().getFragments()) {
                if (page instanceof Banner && page.getArguments().getInt("section_number") == position) {
                    return page.getView().findViewById(R.id.image);
                }
            }
        }
        throw new AssertionError("no banner page " + position);
    }

    @Test
    public void aRecentTestWhoseQuestionsReplyIsNoListOpensNothing() throws Exception {
        Activity home = startAs("9000000001", "secret1", "10");
        // The server from RecentuploadedTest.answering replies with an error object instead of a
        // list. It is stopped in finally even when the assertion fails.
        com.sun.net.httpserver.HttpServer failing = RecentuploadedTest.answering("{\"error\":\"Test not found\"}");
        try {
            RecyclerView list = home.findViewById(R.id.recenttestlist);
            list.getChildAt(0).findViewById(R.id.viewtestanswerid).performClick();
            Start.idle();
            assertNull(Start.describe(home), next());
        } finally {
            failing.stop(0);
        }
    }

    @Test
    public void aDestroyedHomeNoLongerTurnsItsBanners() throws Exception {
        Activity home = startAs("9000000001", "secret1", "10");
        ViewPager banners = home.findViewById(R.id.viewpager);
        home.recreate(); // the system destroys the screen, e.g. on rotation
        Start.idle();
        // The old pager's page is read after recreate and must not change through two timer
        // periods.
        int page = banners.getCurrentItem();
        Thread.sleep(6500); // the code's own timer: a page every 3 s after 3 s
        Start.idle();
        assertEquals(page, banners.getCurrentItem());
    }

    @Test
    public void aTestBannerLeftBeforeItsQuestionsArriveOpensNothing() {
        Activity home = startAs("9000000001", "secret1", "10");
        java.util.List<Runnable> held = new java.util.ArrayList<>();
        // Tasks are held so the banner's question request is still pending when home is recreated.
        org.robolectric.shadows.ShadowPausedAsyncTask.overrideExecutor(held::add);
        banner(home, 1).performClick();
        home.recreate(); // the system destroys the screen before the questions arrive
        org.robolectric.shadows.ShadowPausedAsyncTask.overrideExecutor(android.os.AsyncTask.THREAD_POOL_EXECUTOR);
        for (Runnable task : held) {
            android.os.AsyncTask.THREAD_POOL_EXECUTOR.execute(task);
        }
        Start.idle();
        // Any intent started may pass except one for Testscreen; intents without a component, such
        // as implicit ones, pass.
        for (Intent started = next(); started != null; started = next()) {
            assertTrue(started.toString(), started.getComponent() == null
                    || !started.getComponent().getClassName().equals(Testscreen.class.getName()));
        }
    }
}
