/*
 * Tests the course forum against Firestore. Helpers write other users' posts and comments, each
 * ending in this instance's mark, and the forum, writing and discussion screens are opened from
 * the home screen. Lists are read by laying out their RecyclerViews at a fixed size and collecting
 * the visible texts of each row. mine and rowWith keep only marked rows, so data left by other
 * runs never changes a count or an order. The tests cover room and tag filtering, writing with a
 * tag, text, GIF and image comments, and screens that stop listening once destroyed.
 */
package com.melnovio.speedlearning;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.github.dhaval2404.imagepicker.ImagePickerActivity;
import com.google.android.gms.tasks.Task;
import com.google.firebase.Timestamp;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.QueryDocumentSnapshot;
import com.google.firebase.firestore.SetOptions;
import com.melnovio.speedlearning.Chat.Connectionmessage;
import com.melnovio.speedlearning.Chat.Imageviewdisplay;
import com.melnovio.speedlearning.Chat.Postactivitychat;
import com.melnovio.speedlearning.Chat.Writeactivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The course's forum: the room's posts, writing a post, and a post's discussion. */
public class ForumTest extends AppTestBase {
    /**
     * Posts written into ROOM show for course 10, and a post written from the forum stores this
     * room id.
     */
    private static final String ROOM = "room-general-medicine";
    private final FirebaseFirestore db = FirebaseFirestore.getInstance();
    /**
     * Unique to each test instance and appended to every message, so rows from earlier runs in the
     * same database are told apart.
     */
    private final String mark = " #" + System.nanoTime();

    /** Another user's post in a room; the post's id. */
    private String post(String room, String tag, String message, long secondsAgo) {
        Map<String, Object> post = new HashMap<>();
        // These fields match what a post written through the app stores, as the writing test
        // checks.
        post.put("has_discussion", false);
        post.put("message", message + mark);
        post.put("room_id", room);
        post.put("sender_name", "Other User");
        post.put("tag", tag);
        // secondsAgo sets the order: a post 2000 s old sits below one 1000 s old in the
        // newest-first list.
        post.put("timestamp", new Timestamp(new Date(System.currentTimeMillis() - secondsAgo * 1000)));
        // The id comes from nanoTime so that several posts in one test do not collide. The write
        // is not awaited, so readers idle before looking.
        String id = "post" + System.nanoTime();
        db.collection("posts").document(id).set(post, SetOptions.merge());
        return id;
    }

    private void comment(String postId, String sender, String message, int secondsAgo) {
        Map<String, Object> c = new HashMap<>();
        c.put("message", message + mark);
        c.put("post_id", postId);
        c.put("sender_id", sender);
        c.put("sender_name", "Other User");
        c.put("timestamp", new Timestamp(new Date(System.currentTimeMillis() - secondsAgo * 1000L)));
        // Type 0 marks a text comment; image comments carry type 1, which imageComments and the
        // image test look for.
        c.put("type", 0);
        // add lets Firestore choose the comment's id, and the returned task is not awaited.
        db.collection("posts").document(postId).collection("comments").add(c);
    }

    private Postactivitychat openForum(String mobile, String password, String course) {
        Activity home = startAs(mobile, password, course);
        home.findViewById(R.id.forumlick).performClick();
        return (Postactivitychat) Start.follow(home);
    }

    /** The rows a list shows, top to bottom, each as its visible texts. */
    private static List<View> rows(Activity activity, int id) {
        RecyclerView list = activity.findViewById(id);
        // The list is measured and laid out at 1080 by 20000 so that its rows exist as laid-out
        // children and can be read with getChildAt.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(list.getChildAt(i));
        }
        return rows;
    }

    /** The texts of this test's own rows (those carrying its mark), in order. */
    private List<String> mine(Activity activity, int id) {
        List<String> found = new ArrayList<>();
        for (View row : rows(activity, id)) {
            String texts = String.join(" | ", Start.texts(row));
            // Only rows whose texts contain mark are kept, so other runs' posts drop out while the
            // top-to-bottom order stays.
            if (texts.contains(mark)) {
                found.add(texts);
            }
        }
        return found;
    }

    private View rowWith(Activity activity, int list, String text) {
        for (View row : rows(activity, list)) {
            // The text is matched with mark appended, so the row found is this test's own. If
            // nothing matches, the error carries the screen's description.
            if (String.join(" ", Start.texts(row)).contains(text + mark)) {
                return row;
            }
        }
        throw new AssertionError("no row " + text + " in\n" + Start.describe(activity));
    }

    private static <T> T result(Task<T> task) {
        // Idling first lets the task complete, because getResult throws on a task that has not
        // finished.
        Start.idle();
        return task.getResult();
    }

    @Test
    public void theForumShowsTheRoomsPermittedPostsNewestFirstAndJoinsTheUser() {
        post(ROOM, "Anatomy", "Older anatomy post", 2000);
        post(ROOM, "Physiology", "Newer physiology post", 1000);
        // The Surgery post is in the same room but, as the assertions require, must not show,
        // because only the course's permitted tags appear.
        post(ROOM, "Surgery", "Surgery post", 500);
        Postactivitychat forum = openForum("9000000001", "secret1", "10");

        assertTrue(Start.describe(forum), Start.texts(forum.getWindow().getDecorView()).contains("#General Medicine"));
        List<String> shown = mine(forum, R.id.Postlistlayout);
        // Two rows remain: the Surgery post is left out, and the newer Physiology post comes
        // first.
        assertEquals(shown.toString(), 2, shown.size());
        assertTrue(shown.get(0), shown.get(0).contains("Newer physiology post") && shown.get(0).contains("Physiology"));
        assertTrue(shown.get(1), shown.get(1).contains("Older anatomy post"));
        // Opening the forum adds the user's id, here "1", to the room document's users list.
        assertEquals(Arrays.asList("1"), result(db.collection("room").document(ROOM).get()).getData().get("users"));
    }

    @Test
    public void withoutAPermittedLessonTheUserMayNotWrite() {
        post("room-general-surgery", "Trauma", "Trauma post", 100);
        // Account 5 on course 11 has no permitted lesson, so its forum is empty and shows
        // noitemview.
        Postactivitychat forum = openForum("9000000005", "secret5", "11");
        assertTrue(mine(forum, R.id.Postlistlayout).isEmpty());
        assertEquals(View.VISIBLE, forum.findViewById(R.id.noitemview).getVisibility());

        forum.findViewById(R.id.userid).performClick();
        assertEquals("You are not eligible for this", ShadowToast.getTextOfLatestToast());
        // When writing is refused, no screen is started.
        assertEquals(null, shadowOf(forum).getNextStartedActivity());
    }

    @Test
    public void aPostIsWrittenWithTheSelectedTagAndAppearsInTheForum() {
        post(ROOM, "Anatomy", "Earlier post", 3000);
        Postactivitychat forum = openForum("9000000001", "secret1", "10");
        forum.findViewById(R.id.userid).performClick();
        Writeactivity write = (Writeactivity) Start.follow(forum);

        List<View> chips = rows(write, R.id.skillsrecycleview);
        // The tag chips list the course's lessons in order; each chip's texts print as a
        // one-element list.
        assertEquals("[Anatomy] [Physiology] [Pharmacology]", Start.texts(chips.get(0)) + " " + Start.texts(chips.get(1)) + " " + Start.texts(chips.get(2)));
        write.findViewById(R.id.submit).performClick();
        assertEquals("Your query is empty", ShadowToast.getTextOfLatestToast());

        ((EditText) write.findViewById(R.id.query)).setText("Which nerve?" + mark);
        // The counter shows the typed length. "Which nerve?" is 12 characters, plus the mark's
        // length, out of 256.
        assertTrue(Start.texts(write.getWindow().getDecorView()).contains((12 + mark.length()) + " / 256 character"));
        write.findViewById(R.id.submit).performClick();
        assertEquals("select your tag", ShadowToast.getTextOfLatestToast());

        // A tag tapped twice is deselected again: nothing is posted under it.
        rows(write, R.id.skillsrecycleview).get(0).findViewById(R.id.nilu).performClick();
        rows(write, R.id.skillsrecycleview).get(0).findViewById(R.id.nilu).performClick();
        write.findViewById(R.id.submit).performClick();
        Start.idle();
        assertEquals("select your tag", ShadowToast.getTextOfLatestToast());

        // One tap on the second chip selects Physiology, the tag the stored post must carry.
        rows(write, R.id.skillsrecycleview).get(1).findViewById(R.id.nilu).performClick();
        write.findViewById(R.id.submit).performClick();
        List<Map<String, Object>> stored = new ArrayList<>();
        // The stored post is found by its exact marked message. result idles first, so the write
        // from submit has landed.
        for (QueryDocumentSnapshot d : result(db.collection("posts").whereEqualTo("message", "Which nerve?" + mark).get())) {
            stored.add(d.getData());
        }
        assertEquals("Post submitted on community", ShadowToast.getTextOfLatestToast());
        assertTrue(write.isFinishing());
        assertEquals(1, stored.size());
        Map<String, Object> doc = stored.get(0);
        assertEquals(Arrays.asList("Physiology", ROOM, "Test User", false),
                Arrays.asList(doc.get("tag"), doc.get("room_id"), doc.get("sender_name"), doc.get("has_discussion")));

        // The new post must sit above the earlier one in the still-open forum's list.
        List<String> shown = mine(forum, R.id.Postlistlayout);
        assertTrue(shown.toString(), shown.get(0).contains("Which nerve?") && shown.get(1).contains("Earlier post"));
    }

    @Test
    public void aDiscussionShowsItsCommentsAndTakesTextAndImages() throws Exception {
        String postId = post(ROOM, "Anatomy", "Discussed post", 100);
        comment(postId, "7", "First answer", 50);
        // Sender "1" is the signed-in user. Comments are listed newest first, so My reply (20 s
        // ago) sits above First answer (50 s ago).
        comment(postId, "1", "My reply", 20);
        Postactivitychat forum = openForum("9000000001", "secret1", "10");
        rowWith(forum, R.id.Postlistlayout, "Discussed post").findViewById(R.id.view_more).performClick();
        Connectionmessage talk = (Connectionmessage) Start.follow(forum);

        assertTrue(Start.texts(talk.findViewById(R.id.topic)).toString(), Start.texts(talk.findViewById(R.id.topic)).get(0).startsWith("Discussed post"));
        List<String> shown = mine(talk, R.id.recycler_view);
        assertEquals(shown.toString(), 2, shown.size());
        assertTrue(shown.get(0).contains("My reply") && shown.get(1).contains("First answer") && shown.get(1).contains("Other User"));

        ((EditText) talk.findViewById(R.id.message)).setText("A new point" + mark);
        talk.findViewById(R.id.send).performClick();
        Start.idle();
        assertTrue(mine(talk, R.id.recycler_view).get(0).contains("A new point"));

        // An image picked from the gallery through the picker is uploaded and becomes a comment.
        talk.findViewById(R.id.attach).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.gallery).performClick();
        Intent pick = shadowOf(talk).getNextStartedActivityForResult().intent;
        // The picker is built as a real activity from the intent talk started, so that its own
        // request to the gallery can be answered.
        ImagePickerActivity picker = Robolectric.buildActivity(ImagePickerActivity.class, pick).setup().get();
        File picture = new File(context.getCacheDir(), "photo" + System.nanoTime() + ".png");
        // A small file is written so that the picked URI names a file that exists and can be
        // uploaded.
        try (FileOutputStream out = new FileOutputStream(picture)) {
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G'});
        }
        // The picker's gallery request is answered with the file's URI. The picker's result is
        // then handed back to talk under the intent talk started it with.
        shadowOf(picker).receiveResult(shadowOf(picker).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(picture)));
        shadowOf(talk).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        Start.idle();

        Map<String, Object> image = null;
        for (QueryDocumentSnapshot c : result(db.collection("posts").document(postId).collection("comments").get())) {
            // Firestore returns stored integers as Long, so type 1 is compared as a Long.
            if (Long.valueOf(1).equals(c.getData().get("type"))) {
                image = c.getData();
            }
        }
        assertTrue(String.valueOf(image), image != null && image.get("message").toString().contains("/chat/"));
        // The image comment is the newest, so it is the top row; tapping its image opens the
        // viewer.
        View imageRow = rows(talk, R.id.recycler_view).get(0);
        imageRow.findViewById(R.id.senderimageview).performClick();
        Intent open = shadowOf(talk).getNextStartedActivity();
        assertEquals(Imageviewdisplay.class.getName(), open.getComponent().getClassName());
        assertEquals(image.get("message"), open.getStringExtra("imagename"));
        // The viewer must stay open when started with the stored message as imagename.
        assertFalse(Start.start(open).isFinishing());
    }

    @Test
    public void aLeftDiscussionNoLongerFillsTheNextOne() {
        String first = post(ROOM, "Anatomy", "First post", 300);
        String second = post(ROOM, "Anatomy", "Second post", 200);
        // Each post gets one comment, so each discussion has exactly one marked row before the
        // later comment.
        comment(first, "7", "On the first", 100);
        comment(second, "7", "On the second", 100);
        Postactivitychat forum = openForum("9000000001", "secret1", "10");
        rowWith(forum, R.id.Postlistlayout, "First post").findViewById(R.id.view_more).performClick();
        Connectionmessage one = (Connectionmessage) Start.follow(forum);
        // The first discussion is finished, and idling lets its teardown run before the second one
        // opens.
        one.finish();
        Start.idle();
        rowWith(forum, R.id.Postlistlayout, "Second post").findViewById(R.id.view_more).performClick();
        Connectionmessage two = (Connectionmessage) Start.follow(forum);

        // A comment added to the first post after it was left must not appear in the second
        // discussion's list.
        comment(first, "7", "Later on the first", 10);
        Start.idle();
        List<String> shown = mine(two, R.id.recycler_view);
        assertEquals(shown.toString(), 1, shown.size());
        assertTrue(shown.get(0).contains("On the second"));
    }

    private Connectionmessage discussion(Postactivitychat forum, String post) {
        rowWith(forum, R.id.Postlistlayout, post).findViewById(R.id.view_more).performClick();
        return (Connectionmessage) Start.follow(forum);
    }

    /** The image comments of a post, each as its message. */
    private List<String> imageComments(String postId) {
        List<String> found = new ArrayList<>();
        for (QueryDocumentSnapshot c : result(db.collection("posts").document(postId).collection("comments").get())) {
            if (Long.valueOf(1).equals(c.getData().get("type"))) {
                found.add(c.getData().get("message").toString());
            }
        }
        return found;
    }

    @Test
    public void aGifFromTheKeyboardIsSent() {
        post(ROOM, "Anatomy", "Gif post", 100);
        Connectionmessage talk = discussion(openForum("9000000001", "secret1", "10"), "Gif post");
        ((EditText) talk.findViewById(R.id.message)).setText("https://media.example/wave.gif" + mark);
        talk.findViewById(R.id.send).performClick();
        Start.idle();
        List<String> shown = mine(talk, R.id.recycler_view);
        assertEquals(shown.toString(), 1, shown.size());
        assertTrue(shown.get(0), shown.get(0).contains("wave.gif"));
    }

    @Test
    public void twoImagesPickedTogetherEachGetTheirOwnCommentAndAFailedUploadLeavesNone() throws Exception {
        String postId = post(ROOM, "Anatomy", "Pictures post", 100);
        Connectionmessage talk = discussion(openForum("9000000001", "secret1", "10"), "Pictures post");
        List<String> names = new ArrayList<>();
        // Three picks are made: the first two write their files, and the third leaves its file
        // unwritten.
        for (int i = 0; i < 3; i++) {
            talk.findViewById(R.id.attach).performClick();
            ShadowDialog.getLatestDialog().findViewById(R.id.gallery).performClick();
            Intent pick = shadowOf(talk).getNextStartedActivityForResult().intent;
            File picture = new File(context.getCacheDir(), "photo" + i + "-" + System.nanoTime() + ".png");
            if (i < 2) { // the third is gone before its upload, so the upload fails
                try (FileOutputStream out = new FileOutputStream(picture)) {
                    out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', (byte) i});
                }
                names.add(picture.getName());
            }
            shadowOf(talk).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
            // The first two results arrive with no idle between them, as if picked together.
            // Idling here runs both before the third arrives.
            if (i == 1) {
                Start.idle();
            }
        }
        Start.idle();
        List<String> images = imageComments(postId);
        List<String> stored = new ArrayList<>();
        for (String image : images) {
            // The part after /chat/, whose six characters are skipped, is the stored file name, so
            // each image comment maps back to its picked file.
            stored.add(image.substring(image.lastIndexOf("/chat/") + 6));
        }
        // Sorted, the stored names must equal names. photo0 sorts before photo1, and the failed
        // third upload adds no comment.
        Collections.sort(stored);
        assertEquals(names, stored);
    }

    @Test
    public void aLeftForumAndDiscussionNoLongerListen() {
        String postId = post(ROOM, "Anatomy", "Listened post", 100);
        Postactivitychat forum = openForum("9000000001", "secret1", "10");
        Connectionmessage talk = discussion(forum, "Listened post");
        talk.recreate(); // the system destroys the screen, e.g. on rotation
        Start.idle();
        comment(postId, "7", "After the discussion was left", 10);
        Start.idle();
        // A comment added after recreate must not reach the list of the old talk instance.
        assertTrue(mine(talk, R.id.recycler_view).isEmpty());

        RecyclerView.Adapter<?> before = ((RecyclerView) forum.findViewById(R.id.Postlistlayout)).getAdapter();
        forum.recreate();
        Start.idle();
        post(ROOM, "Anatomy", "After the forum was left", 10);
        Start.idle();
        // A post that arrives after recreate must leave the old forum instance with the same
        // adapter object.
        assertSame(before, ((RecyclerView) forum.findViewById(R.id.Postlistlayout)).getAdapter());
    }

    @Test
    public void aRoomIdWithoutItsRoomShowsAnEmptyForum() throws Exception {
        // The first course's room_id is pointed at a room id that has no room. The forum then
        // shows no room title, so no # appears anywhere.
        api.data().getJSONArray("courses").getJSONObject(0).put("room_id", "room-closed");
        Postactivitychat forum = openForum("9000000001", "secret1", "10");
        assertFalse(Start.describe(forum), Start.texts(forum.getWindow().getDecorView()).toString().contains("#"));
    }
}
