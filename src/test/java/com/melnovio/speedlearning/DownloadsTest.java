/*
 * Exercises offline video copies end to end. A download starts from a video list's dialog, which
 * writes a Room row with status downloading and queues a start intent for DemoDownloadService.
 * runServices hands those intents to a single service instance, and waitFor polls the main looper
 * until the row turns completed. Room, DemoUtil's download objects and DownloadService's helper
 * map are static, so the @Before resets them and each test builds fresh ones. Later tests open the
 * Downloads screen, play the copy with the server stopped, delete it, cancel a download midway and
 * check filtering by user and course.
 */
package com.melnovio.speedlearning;

import android.app.Activity;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.offline.DownloadRequest;
import com.google.android.exoplayer2.offline.DownloadService;
import com.google.android.exoplayer2.ui.PlayerView;
import com.melnovio.speedlearning.Activity.Downloaded_video;
import com.melnovio.speedlearning.Activity.Subcategoryscreen;
import com.melnovio.speedlearning.Exoplayerutils.DemoDownloadService;
import com.melnovio.speedlearning.Exoplayerutils.DemoUtil;
import com.melnovio.speedlearning.Exoplayerutils.Downloadedvideoplayer;
import com.melnovio.speedlearning.Others.Global;
import com.melnovio.speedlearning.RoomDAO.Userstorecontent;
import com.melnovio.speedlearning.RoomDAO.WordRoomDatabase;

import androidx.test.platform.app.InstrumentationRegistry;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Offline copies: download from a list, the Downloads screen, play from the cache, cancel and delete. */
public class DownloadsTest extends AppTestBase {
    /**
     * Created from the first delivered intent and reused for every later one, the way Android
     * keeps one running service.
     */
    private ServiceController<DemoDownloadService> service;
    /**
     * Grows with each delivered start, so every onStartCommand call gets a distinct start id.
     */
    private int startId;

    /** Room, the download cache and manager, and ExoPlayer's per-service helper are process singletons; each test gets its own. */
    @Before
    public void freshDownloadState() throws Exception {
        set(WordRoomDatabase.class, "INSTANCE", null);
        // Nulling these fields makes DemoUtil build a new provider, cache, manager and
        // notification helper on next use instead of keeping those from an earlier test.
        for (String name : new String[]{"databaseProvider", "downloadCache", "downloadManager", "downloadNotificationHelper"}) {
            set(DemoUtil.class, name, null);
        }
        // DownloadService keeps a static map of helpers per service class. Clearing it stops a
        // manager from an earlier test from being reused.
        Field helpers = DownloadService.class.getDeclaredField("downloadManagerHelpers");
        helpers.setAccessible(true);
        ((Map<?, ?>) helpers.get(null)).clear();
        // The device is online: its network is validated, the download manager's requirement.
        ConnectivityManager cm = context.getSystemService(ConnectivityManager.class);
        NetworkCapabilities caps = ShadowNetworkCapabilities.newInstance();
        shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        // Without INTERNET and VALIDATED on the active network, the manager would report unmet
        // requirements and never start the download.
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), caps);
    }

    @Test
    public void aVideoDownloadedFromTheListTurnsCompletedAndIsNotified() {
        Activity list = VideoscreenTest.dailyVideos(startAs("9000000001", "secret1", "10"));
        // The row already exists as downloading right after the dialog, before any service has
        // run.
        download(list, R.id.pix720);
        assertEquals("downloading", rows().get(0).downloadstatus);

        runServices();
        // The download runs on the manager's own threads, so completion has to be polled rather
        // than reached by idling once.
        waitFor(() -> !rows().isEmpty() && rows().get(0).downloadstatus.equals("completed"));

        Userstorecontent row = rows().get(0);
        assertEquals("102", row.videoid);
        assertEquals("Dr B", row.instructorname);
        assertTrue(row.videourl.endsWith("files/video.mp4"));
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // The service must have posted at least one notification.
        assertTrue(shadowOf(nm).getAllNotifications().size() >= 1);
        View item = firstRow(list);
        assertEquals(View.VISIBLE, item.findViewById(R.id.dowbut).getVisibility());
        assertEquals(View.GONE, item.findViewById(R.id.cancledownload).getVisibility());
        // Once a copy is completed, a second download is refused with a message pointing the user
        // to Downloads.
        item.findViewById(R.id.dowbut).performClick();
        assertEquals("Please delete an existing resolution video in Downloads.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aVideoDownloadedFromALessonsListShowsItsTickWhenDone() {
        Activity home = startAs("9000000001", "secret1", "10");
        GridView lessons = home.findViewById(R.id.lessonlist);
        // Opening a lesson shows a progress dialog, and the list is followed only after that
        // dialog closes.
        lessons.getChildAt(0).findViewById(R.id.lessonitem).performClick();
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        Activity list = Start.follow(home);
        assertTrue(Start.describe(list), list instanceof Subcategoryscreen);
        download(list, R.id.pix480);
        View item = firstRow(list);
        assertEquals(View.VISIBLE, item.findViewById(R.id.cancledownload).getVisibility());

        runServices();
        waitFor(() -> rows().get(0).downloadstatus.equals("completed"));
        assertEquals("101", rows().get(0).videoid);
        assertEquals(View.VISIBLE, item.findViewById(R.id.dowbut).getVisibility());
        assertEquals(View.GONE, item.findViewById(R.id.cancledownload).getVisibility());
        // rowListeners inspects the manager's listeners by reflection and keeps those whose class
        // is in the app's Adapter package.
        assertTrue("the row's listener is released once its download completes", rowListeners().isEmpty());
    }

    @Test
    public void theChosenQualityIsDownloadedAndARebuiltRowStillShowsTheDownload() throws Exception {
        // Item 1 of the first course is video 102. Giving it its own p480 URL lets the request
        // show which quality was taken.
        JSONObject daily = api.data().getJSONArray("courses").getJSONObject(0).getJSONArray("items").getJSONObject(1);
        assertEquals("102", daily.getString("id"));
        daily.put("p480", "files/video.mp4?q=480"); // a video with its own 480p stream
        Activity list = VideoscreenTest.dailyVideos(startAs("9000000001", "secret1", "10"));
        download(list, R.id.pix480);
        // The request travels in the last start intent. lastStartedService drains the queue, so
        // earlier starts are skipped.
        DownloadRequest request = lastStartedService().getParcelableExtra(DownloadService.KEY_DOWNLOAD_REQUEST);
        assertEquals(Global.fileurl + "files/video.mp4?q=480", request.uri.toString());
        assertEquals(request.uri.toString(), rows().get(0).videourl);

        // The user leaves the list and comes back: the list is built again from its items.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(list);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(list);
        // After the pause and resume, firstRow returns the rebuilt row, so its buttons show the
        // state the list recovered for video 102.
        View item = firstRow(list);
        assertEquals(View.VISIBLE, item.findViewById(R.id.cancledownload).getVisibility());
        assertEquals(View.GONE, item.findViewById(R.id.dowbut).getVisibility());
    }

    @Test
    public void theDownloadsScreenListsPlaysAndDeletesTheCopy() {
        Activity home = startAs("9000000001", "secret1", "10");
        Activity list = VideoscreenTest.dailyVideos(home);
        download(list, R.id.pix720);
        runServices();
        waitFor(() -> rows().get(0).downloadstatus.equals("completed"));

        list.finish();
        // The chatid entry on the home screen opens the Downloads screen.
        home.findViewById(R.id.chatid).performClick();
        Downloaded_video downloads = (Downloaded_video) Start.follow(home);
        RecyclerView rv = downloads.findViewById(R.id.downloadlist);
        assertTrue(Start.texts(rv).contains("Daily bones"));

        api.stop(); // offline: the copy plays from the download cache
        rv.getChildAt(0).performClick();
        Downloadedvideoplayer player = (Downloadedvideoplayer) Start.follow(downloads);
        // The player's current media item must be the stored URL, the key the cache was filled
        // under.
        SimpleExoPlayer exo = (SimpleExoPlayer) ((PlayerView) player.findViewById(R.id.player_view)).getPlayer();
        assertEquals(rows().get(0).videourl, exo.getCurrentMediaItem().playbackProperties.uri.toString());
        waitFor(() -> {
            // Each poll also advances the looper clock by 10 ms, so delayed posts from the player
            // get to run.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            return exo.getPlaybackState() == Player.STATE_READY || exo.getPlayerError() != null;
        });
        assertNull(exo.getPlayerError());
        assertEquals(60000, exo.getDuration());

        rv.getChildAt(0).findViewById(R.id.reddeletbut).performClick();
        // Deleting asks for confirmation in a dialog. Its delete button queues the removal that
        // runServices then delivers.
        ShadowDialog.getLatestDialog().findViewById(R.id.delete).performClick();
        runServices();
        // The deletion counts as done only once the manager has no current downloads and its index
        // has no entry for id 102.
        waitFor(() -> DemoUtil.getDownloadManager(context).getCurrentDownloads().isEmpty() && downloadIndexEmpty());
        assertTrue(rows().isEmpty());
        assertEquals(View.VISIBLE, downloads.findViewById(R.id.noitemview).getVisibility());
    }

    @Test
    public void theDownloadsScreenShowsOnlyThisUsersCourseAndSaysWhenThereIsNone() {
        Activity home = startAs("9000000001", "secret1", "10");
        // These are copies for another user on this course and for this user on another course.
        // Neither matches getdates for user 1 and course 10, so the screen reports no videos.
        store("2", "10");
        store("1", "11");
        home.findViewById(R.id.chatid).performClick();
        Activity downloads = Start.follow(home);
        assertEquals(View.VISIBLE, downloads.findViewById(R.id.noitemview).getVisibility());
        assertEquals("No videos", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void cancelFromTheListRemovesTheRowAndShowsTheDownloadButtonAgain() {
        Activity list = VideoscreenTest.dailyVideos(startAs("9000000001", "secret1", "10"));
        download(list, R.id.pix720);
        View item = firstRow(list);
        assertEquals(View.VISIBLE, item.findViewById(R.id.cancledownload).getVisibility());

        item.findViewById(R.id.cancledownload).performClick();
        // Cancelling deletes the Room row at once and queues ACTION_REMOVE_DOWNLOAD, which this
        // test checks without running the service.
        assertTrue(rows().isEmpty());
        assertEquals(View.VISIBLE, item.findViewById(R.id.dowbut).getVisibility());
        assertEquals(DownloadService.ACTION_REMOVE_DOWNLOAD, lastStartedService().getAction());
    }

    @Test
    public void downloadWithoutAResolutionOnlyAsks() {
        Activity list = VideoscreenTest.dailyVideos(startAs("9000000001", "secret1", "10"));
        firstRow(list).findViewById(R.id.dowbut).performClick();
        // Confirming with no quality picked only shows a toast and writes no row.
        ShadowDialog.getLatestDialog().findViewById(R.id.download).performClick();
        assertEquals("Select Resolution", ShadowToast.getTextOfLatestToast());
        assertTrue(rows().isEmpty());
    }

    // ------------------------------------------------------------------ moves

    private static View firstRow(Activity list) {
        // Idles first so the adapter's views are laid out. It returns null if the list has no
        // children.
        ListView lv = list.findViewById(R.id.categorylist);
        Start.idle();
        return lv.getChildAt(0);
    }

    /**
     * Opens the row's download dialog, clicks the quality by its id and then confirms. The queued
     * service start is left for the caller to deliver.
     */
    private void download(Activity list, int quality) {
        firstRow(list).findViewById(R.id.dowbut).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(quality).performClick();
        dialog.findViewById(R.id.download).performClick();
    }

    /** A stored copy of video 102 for another user or course. */
    private void store(String user, String course) {
        Userstorecontent row = new Userstorecontent();
        row.videoname = "Daily bones";
        row.videoid = "102";
        row.videourl = Global.fileurl + "files/video.mp4";
        row.userid = user;
        row.videocourseid = course;
        row.instructorname = "Dr B";
        row.downloadstatus = "completed";
        WordRoomDatabase.getDatabase(context).videolistDao().insert(row);
    }

    private List<Userstorecontent> rows() {
        // Returns the rows getdates finds for the current Global user and course. An empty list
        // means there is no copy for them.
        return WordRoomDatabase.getDatabase(context).videolistDao().getdates(Global.userid, Global.courseid);
    }

    private boolean downloadIndexEmpty() {
        try {
            // getDownload returns null once the id has no entry in the index. The IOException is
            // rethrown unchecked so the method can be used inside waitFor's lambda.
            return DemoUtil.getDownloadManager(context).getDownloadIndex().getDownload("102") == null;
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private Intent lastStartedService() {
        Intent last = null;
        Intent i;
        // Drains every pending start intent and keeps only the last, so the queue is empty
        // afterwards and a later runServices call delivers none of them.
        while ((i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            last = i;
        }
        return last;
    }

    /** Delivers the service starts the app asked for to DemoDownloadService, as Android would. */
    private void runServices() {
        Intent i;
        // Delivers each queued intent in order to the one service; ++startId gives the start ids
        // 1, 2, 3 and so on across the test.
        while ((i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            if (service == null) {
                service = Robolectric.buildService(DemoDownloadService.class, i).create();
            }
            service.get().onStartCommand(i, 0, ++startId);
        }
        Start.idle();
    }

    /**
     * Polls every 50 ms for up to 20 s of wall time, idling the main looper each round so
     * callbacks posted from download threads can run. On timeout, the error reports the manager's
     * init state, unmet requirements, paused flag and each download's id, state and failure
     * reason.
     */
    private static void waitFor(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 20000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                com.google.android.exoplayer2.offline.DownloadManager m = DemoUtil.getDownloadManager(RuntimeEnvironment.getApplication());
                StringBuilder b = new StringBuilder("init=" + m.isInitialized() + " notmet=" + m.getNotMetRequirements() + " paused=" + m.getDownloadsPaused());
                for (com.google.android.exoplayer2.offline.Download d : m.getCurrentDownloads()) b.append(" ").append(d.request.id).append(":").append(d.state).append(":").append(d.failureReason);
                throw new AssertionError("timed out " + b);
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** The download manager's listeners that a list row added. */
    private Collection<Object> rowListeners() {
        try {
            Field f = com.google.android.exoplayer2.offline.DownloadManager.class.getDeclaredField("listeners");
            f.setAccessible(true);
            List<Object> found = new java.util.ArrayList<>();
            for (Object l : (Collection<?>) f.get(DemoUtil.getDownloadManager(context))) {
                // Matches by class-name prefix, so any listener class from that package counts,
                // anonymous ones included.
                if (l.getClass().getName().startsWith("com.melnovio.speedlearning.Adapter.")) {
                    found.add(l);
                }
            }
            return found;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Writes a static field, private ones included. Passing null resets a lazily built singleton.
     */
    private static void set(Class<?> type, String name, Object value) throws Exception {
        Field f = type.getDeclaredField(name);
        f.setAccessible(true);
        f.set(null, value);
    }
}
