/*
 * Drives the video player screen through Robolectric. Each test logs in and reaches Videoscreen
 * from a list, Home's recent videos, a banner or a notification-style intent. It then advances
 * playback with play and checks what the app records. Progress is checked in three places: the
 * server's Daily Video listing, read by serverItem through post; the percentages in lists and
 * Global's data; and the local Videostoredata record. All playback goes through play and step,
 * because the player only advances when both the main looper's clock and its own playback thread
 * get time.
 */
package com.melnovio.speedlearning;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;
import androidx.viewpager.widget.ViewPager;

import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.ui.PlayerView;
import com.melnovio.speedlearning.Activity.Categoryscreen;
import com.melnovio.speedlearning.Activity.Videoscreen;
import com.melnovio.speedlearning.Data.Contentdata;
import com.melnovio.speedlearning.Data.Videostoredata;
import com.melnovio.speedlearning.Others.Global;
import com.melnovio.speedlearning.Others.RequestHandler;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.HashMap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The player: quality and speed, resume, progress to the server, the list and local store, bookmarks. */
public class VideoscreenTest extends AppTestBase {

    /**
     * Seeds a 30 s bookmark of 60 s for video 102 before the list is opened, so the row shows
     * 30*100/60 = 50% and the player starts at 30000 ms. After about 6 s more the position is at
     * least 35 s. Going back must send that whole-second value and make the resumed list show
     * at*100/60; for example, 36 gives 60%.
     */
    @Test
    public void aListVideoResumesWhereItWasLeftAndBackSendsTheNewPlaceToServerAndList() throws Exception {
        Activity home = startAs("9000000001", "secret1", "10");
        // Sent as the logged-in user, since post adds Global.userid and Global.courseid. It must
        // run before dailyVideos so that the list is built from the seeded progress.
        post("videoprogress.php", "videoid", "102", "bookmark_time", "30", "totaltime", "60");
        Activity list = dailyVideos(home);
        assertTrue(Start.texts(list.getWindow().getDecorView()).contains("50%"));

        ((ListView) list.findViewById(R.id.categorylist)).getChildAt(0).findViewById(R.id.itemnode).performClick();
        Videoscreen video = (Videoscreen) Start.follow(list);
        // The list is paused and stopped by hand so that the restart, start and resume calls below
        // run its full return path.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(list);
        InstrumentationRegistry.getInstrumentation().callActivityOnStop(list);
        SimpleExoPlayer player = player(video);
        assertTrue(player.getCurrentMediaItem().playbackProperties.uri.toString().endsWith("files/video.mp4"));
        // The 100 ms tolerance lets the player settle on a nearby position.
        assertEquals(30000, player.getCurrentPosition(), 100);

        play(player, 6000);
        // Whole seconds, the unit compared with the server's bookmark_time.
        long at = player.getCurrentPosition() / 1000;
        assertTrue(String.valueOf(at), at >= 35);
        video.findViewById(R.id.back).performClick();
        // Lets the back handler's request and any posted work finish before the server is read.
        Start.idle();

        assertEquals(String.valueOf(at), serverItem("102").getString("bookmark_time"));
        // Android brings the list back to the front
        Instrumentation host = InstrumentationRegistry.getInstrumentation();
        host.callActivityOnRestart(list);
        host.callActivityOnStart(list);
        host.callActivityOnResume(list);
        Start.idle();
        assertTrue(Start.texts(list.getWindow().getDecorView()).contains((at * 100 / 60) + "%"));
    }

    /**
     * Plays Home's first recent video for 5 s and goes back. The matching entry in
     * Global.hometvideocategorydatas must then hold percentage 8, and reopening the same row must
     * start at 5000 ms.
     */
    @Test
    public void aRecentVideoFromHomeReopensWhereItWasLeft() {
        Activity home = startAs("9000000001", "secret1", "10");
        RecyclerView recent = home.findViewById(R.id.recentvideolist);
        recent.getChildAt(0).findViewById(R.id.selectvideo).performClick();
        Videoscreen video = (Videoscreen) Start.follow(home);
        // The id is taken from the launching intent, because the clicked row is not known by id in
        // advance.
        String id = video.getIntent().getStringExtra("id");
        play(player(video), 5000);
        video.findViewById(R.id.back).performClick();
        Start.idle();

        Contentdata item = Global.hometvideocategorydatas.stream().filter(d -> d.id.equals(id)).findFirst().get();
        assertEquals("8", item.percentage);
        // Clicks the same RecyclerView row again, so the resume position must match what was just
        // saved.
        recent.getChildAt(0).findViewById(R.id.selectvideo).performClick();
        assertEquals(5000, player((Videoscreen) Start.follow(home)).getCurrentPosition(), 100);
    }

    /**
     * Banner page 3 on Home must open video 101 with the video file URL.
     */
    @Test
    public void theVideoBannerOnHomeOpensItsVideo() {
        FragmentActivity home = (FragmentActivity) startAs("9000000001", "secret1", "10");
        ViewPager banners = home.findViewById(R.id.viewpager);
        // Jumping without smooth scroll and then idling makes the pager create page 3's fragment,
        // so it can be looked up.
        banners.setCurrentItem(3, false);
        Start.idle();
        // FragmentPagerAdapter tags its pages "android:switcher:<pager id>:<position>". The
        // banners live in the child fragment manager of the fragment in R.id.content_view.
        Fragment page = home.getSupportFragmentManager().findFragmentById(R.id.content_view)
                .getChildFragmentManager().findFragmentByTag("android:switcher:" + banners.getId() + ":3");
        page.getView().findViewById(R.id.image).performClick();
        Videoscreen video = (Videoscreen) Start.follow(home);
        assertEquals("101", video.getIntent().getStringExtra("id"));
        assertTrue(player(video).getCurrentMediaItem().playbackProperties.uri.toString().endsWith("files/video.mp4"));
    }

    /**
     * Picking a quality must reload the matching URL at the same position, within 200 ms, and
     * label the button. Picking a speed must set the player's playback speed and label that
     * button.
     */
    @Test
    public void qualityAndSpeedPicksReloadAtTheSamePlace() {
        startAs("9000000001", "secret1", "10");
        Videoscreen video = Start.start(notificationIntent("", ""));
        SimpleExoPlayer player = player(video);
        play(player, 3000);
        long at = player.getCurrentPosition();

        video.findViewById(R.id.video_quality).performClick();
        ListView qualities = ShadowDialog.getLatestDialog().findViewById(R.id.quality_list);
        // Four entries: the main content URL plus the three lower qualities the intent supplies.
        assertEquals(4, qualities.getCount());
        assertEquals("480p", qualities.getItemAtPosition(1));
        // Position 1 is 480p, so the reloaded media URL must end with ?q=480.
        qualities.performItemClick(null, 1, 1);
        assertTrue(player.getCurrentMediaItem().playbackProperties.uri.toString().endsWith("?q=480"));
        assertEquals(at, player.getCurrentPosition(), 200);
        assertEquals("480p", ((TextView) video.findViewById(R.id.video_quality)).getText().toString());

        video.findViewById(R.id.video_speed).performClick();
        ListView speeds = ShadowDialog.getLatestDialog().findViewById(R.id.quality_list);
        // Position 3 of the speed list must give 1.5x.
        speeds.performItemClick(null, 3, 3);
        assertEquals(1.5f, player.getPlaybackParameters().speed, 0f);
        assertEquals("1.5x", ((TextView) video.findViewById(R.id.video_speed)).getText().toString());
    }

    /**
     * With start 45 of total 60, only 15 s remain, under the 20 s limit, so playback starts near
     * zero. Emptying the three lower-quality extras leaves a single quality, and the picker is
     * hidden.
     */
    @Test
    public void resumeIsSkippedWithin20SecondsOfTheEndAndOneQualityHidesThePicker() {
        startAs("9000000001", "secret1", "10");
        Intent intent = notificationIntent("45", "60");
        intent.putExtra("480p", "").putExtra("360p", "").putExtra("240p", "");
        Videoscreen video = Start.start(intent);
        assertTrue(player(video).getCurrentPosition() < 1000);
        assertEquals(android.view.View.GONE, video.findViewById(R.id.video_quality).getVisibility());
    }

    /**
     * Pausing and stopping the screen must save video 102 at 4 s in Videostoredata. The next app
     * start must send that 4 to the server and then clear the stored videoid, so it is sent only
     * once.
     */
    @Test
    public void leavingTheAppKeepsTheProgressWhichTheNextStartSendsOnce() throws Exception {
        startAs("9000000001", "secret1", "10");
        // Built through a controller rather than a click, so the test can drive pause and stop
        // itself.
        ActivityController<Videoscreen> controller = Robolectric.buildActivity(Videoscreen.class, notificationIntent("", "")).setup();
        play(player(controller.get()), 4000);
        controller.pause().stop();
        assertEquals("102", Videostoredata.getvideodata(context).videoid);
        assertEquals("4", Videostoredata.getvideodata(context).bookmark_time);

        // A fresh launch, followed to the screen it opens, is what sends the saved progress.
        Start.follow(Start.launch(null));
        assertEquals("4", serverItem("102").getString("bookmark_time"));
        assertEquals("", Videostoredata.getvideodata(context).videoid);
    }

    /**
     * After back the screen must be finishing. Once it is destroyed, the thread of the player's
     * playback looper must end within 5 s.
     */
    @Test
    public void backReleasesThePlayerWhenTheScreenIsDestroyed() throws Exception {
        startAs("9000000001", "secret1", "10");
        ActivityController<Videoscreen> controller = Robolectric.buildActivity(Videoscreen.class, notificationIntent("", "")).setup();
        SimpleExoPlayer player = player(controller.get());
        play(player, 1000);
        controller.get().findViewById(R.id.back).performClick();
        Start.idle();
        assertTrue(controller.get().isFinishing());
        controller.pause().stop().destroy();
        Thread playback = player.getPlaybackLooper().getThread();
        // join waits at most 5 s; a thread still running then fails the next assertion.
        playback.join(5000);
        assertFalse(playback.isAlive());
    }

    /**
     * The bookmark icon toggles, each way with its own toast. The first click adds video 102 to
     * Global.videobookmark and sets bookmark true on the server; the second click removes both.
     */
    @Test
    public void bookmarkOnAndOffFollowsTheServerAndTheBookmarkList() throws Exception {
        Activity list = dailyVideos(startAs("9000000001", "secret1", "10"));
        ((ListView) list.findViewById(R.id.categorylist)).getChildAt(0).findViewById(R.id.itemnode).performClick();
        Videoscreen video = (Videoscreen) Start.follow(list);

        video.findViewById(R.id.bookmark).performClick();
        // Idling runs the request, so the server and the global list are updated before they are
        // checked.
        Start.idle();
        assertEquals("Bookmarked!", ShadowToast.getTextOfLatestToast());
        assertTrue(Global.videobookmark.stream().anyMatch(d -> d.id.equals("102")));
        assertTrue(serverItem("102").getBoolean("bookmark"));

        video.findViewById(R.id.bookmark).performClick();
        Start.idle();
        assertEquals("Bookmark Removed!", ShadowToast.getTextOfLatestToast());
        assertFalse(Global.videobookmark.stream().anyMatch(d -> d.id.equals("102")));
        assertFalse(serverItem("102").getBoolean("bookmark"));
    }

    // ------------------------------------------------------------------ moves

    /** Home → Explore → Daily Video: Categoryscreen with course 10's daily video (102, 720p only). */
    static Activity dailyVideos(Activity home) {
        // Each click is followed by idle, so the screen change it starts finishes before the next
        // view is looked up.
        home.findViewById(R.id.explore).performClick();
        Start.idle();
        home.findViewById(R.id.dailyvideo).performClick();
        Start.idle();
        Activity list = Start.follow(home);
        // Start.describe supplies the failure message if a screen other than Categoryscreen
        // opened.
        assertTrue(Start.describe(list), list instanceof Categoryscreen);
        return list;
    }

    /** Video 102 as a "video" push notification opens it: every quality its own URL on the stand-in. */
    private Intent notificationIntent(String start, String total) {
        // The lower qualities differ from the main URL only by query string, so a test can tell
        // which URL the player loaded. Empty start and total strings give no resume point.
        String url = Global.fileurl + "files/video.mp4";
        return new Intent(context, Videoscreen.class).putExtra("title", "Daily bones").putExtra("id", "102")
                .putExtra("content", url).putExtra("480p", url + "?q=480").putExtra("360p", url + "?q=360")
                .putExtra("240p", url + "?q=360").putExtra("status", "no")
                .putExtra("videostarttime", start).putExtra("videototal_timetime", total).putExtra("Fromwhatarray", "");
    }

    static SimpleExoPlayer player(Videoscreen video) {
        // Reads the player back from the screen's PlayerView, so it is whichever player the screen
        // currently holds.
        return (SimpleExoPlayer) ((PlayerView) video.findViewById(R.id.player_view)).getPlayer();
    }

    /** Lets the device clock run until the player is ready, then for ms more of playback. */
    static void play(SimpleExoPlayer player, long ms) {
        // A wall-clock deadline: waiting for STATE_READY fails after 20 real seconds or on the
        // first player error, with the state and error in the message.
        long end = System.currentTimeMillis() + 20000;
        while (player.getPlaybackState() != Player.STATE_READY) {
            assertTrue("player state " + player.getPlaybackState() + " " + player.getPlayerError(),
                    System.currentTimeMillis() < end && player.getPlayerError() == null);
            step(10);
        }
        // ms is covered in 100 ms steps, rounding up; for example, 150 gives two steps, or 200 ms
        // of clock.
        for (long t = 0; t < ms; t += 100) {
            step(100);
        }
        // A zero-length step gives the playback thread one more chance to post results, and then
        // runs them.
        step(0);
    }

    /**
     * One tick: move the paused main looper's clock by ms and run what falls due, then sleep 20
     * real ms so the player's own thread can work, then run whatever it posted back to the main
     * thread.
     */
    private static void step(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
        try {
            Thread.sleep(20);
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * user_id and course_id come from Global, so post needs a logged-in user; a later pair with
     * the same key replaces them. kv is read in pairs, so an odd count throws
     * ArrayIndexOutOfBoundsException. Returns the raw response body.
     */
    private String post(String endpoint, String... kv) {
        HashMap<String, String> params = new HashMap<>();
        params.put("user_id", Global.userid);
        params.put("course_id", Global.courseid);
        for (int i = 0; i < kv.length; i += 2) {
            params.put(kv[i], kv[i + 1]);
        }
        return new RequestHandler(context).sendPostRequest(Global.fileurl + endpoint, params);
    }

    /** Video item as the stand-in now lists it for this user (Daily Video category). */
    private JSONObject serverItem(String id) throws Exception {
        // Fetched fresh on each call, so the list reflects every update made so far.
        JSONArray items = new JSONArray(post("categoryListApi.php", "type", "Daily Video"));
        for (int i = 0; i < items.length(); i++) {
            if (items.getJSONObject(i).getString("id").equals(id)) {
                return items.getJSONObject(i);
            }
        }
        // A missing id fails the test rather than returning null.
        throw new AssertionError("no item " + id);
    }
}
