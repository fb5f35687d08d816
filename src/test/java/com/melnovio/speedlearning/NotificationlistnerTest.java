/*
 * Feeds push messages to Notificationlistner and checks, for each subtitle category, the
 * notification it posts and the intent its tap starts. When appstatus is active, content of the
 * current course opens its screen directly. Content of another course goes through Home, which
 * switches course first, and a logout message signs the user out. When the app is not in use, the
 * tap starts Splashscreen, which routes once after login. Messages share one fixed text so tap can
 * verify the posted notification.
 */
package com.melnovio.speedlearning;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;

import com.google.firebase.messaging.RemoteMessage;
import com.melnovio.speedlearning.Activity.Bookscreen;
import com.melnovio.speedlearning.Activity.Historyscreen;
import com.melnovio.speedlearning.Activity.Homescreen;
import com.melnovio.speedlearning.Activity.Loginscreen;
import com.melnovio.speedlearning.Activity.Recentuploaded;
import com.melnovio.speedlearning.Activity.Splashscreen;
import com.melnovio.speedlearning.Activity.Testscreen;
import com.melnovio.speedlearning.Activity.Videoscreen;
import com.melnovio.speedlearning.Others.Global;
import com.melnovio.speedlearning.Others.Sharedpreference;
import com.melnovio.speedlearning.Others.Termspreference;
import com.melnovio.speedlearning.Others.Statusidentifier;
import com.melnovio.speedlearning.Pushnotification.Notificationlistner;
import com.melnovio.speedlearning.Pushnotification.Tokenpreference;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowNotificationManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Push messages: the token, and each category's notification and where its tap leads. */
public class NotificationlistnerTest extends AppTestBase {

    @Before
    public void freshProcess() {
        // appstatus is static and outlives each test. Clearing it makes every test start as a
        // process that has not marked itself active.
        Statusidentifier.appstatus = "";
    }

    /** The app in use by a user who has taken a test: Home after the start, with the status service Splashscreen started running. */
    private Activity inUse() {
        Activity home = startAs("9000000002", "secret2", "10");
        Intent service;
        // Started services are drained in order. Only Statusidentifier is created and given a
        // start command, and that command sets appstatus to active.
        while ((service = shadowOf((Application) context).getNextStartedService()) != null) {
            if (service.getComponent().getClassName().equals(Statusidentifier.class.getName())) {
                Robolectric.buildService(Statusidentifier.class, service).create().startCommand(0, 1);
            }
        }
        assertEquals("active", Statusidentifier.appstatus);
        return home;
    }

    private static Map<String, String> message(String... pairs) {
        Map<String, String> data = new HashMap<>();
        // Pairs are key then value. An odd count would throw ArrayIndexOutOfBoundsException when
        // it reads the missing value.
        data.put("message", "Something new");
        for (int i = 0; i < pairs.length; i += 2) {
            data.put(pairs[i], pairs[i + 1]);
        }
        return data;
    }

    private void deliver(Map<String, String> data) {
        // A fresh service is built for each message. Idling afterwards runs work the handler
        // posted, such as loading a test's questions.
        Notificationlistner service = Robolectric.buildService(Notificationlistner.class).create().get();
        service.onMessageReceived(new RemoteMessage.Builder("sender@fcm.googleapis.com").setData(data).build());
        Start.idle();
    }

    private ShadowNotificationManager notifications() {
        return shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE));
    }

    /** What tapping the posted notification starts. */
    private Intent tap() {
        // The lookup uses the listener's fixed id and no tag, so each routed message replaces the
        // previous one.
        Notification posted = notifications().getNotification(Notificationlistner.NOTIFICATION_ID);
        assertEquals("Channel_01", posted.getChannelId());
        assertEquals("Something new", posted.extras.getString(Notification.EXTRA_TEXT));
        // getSavedIntent returns the intent wrapped in the PendingIntent, which is what a tap
        // would start.
        return shadowOf(posted.contentIntent).getSavedIntent();
    }

    private static void assertOpens(Class<?> screen, Intent intent) {
        assertEquals(screen.getName(), intent.getComponent().getClassName());
    }

    /** The tests Historyscreen offers to pick, which the server lists for this user. */
    private static List<String> history(Activity screen) {
        assertTrue(Start.describe(screen), screen instanceof Historyscreen);
        SpinnerAdapter tests = ((Spinner) screen.findViewById(R.id.test)).getAdapter();
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < tests.getCount(); i++) {
            titles.add(tests.getItem(i).toString());
        }
        return titles;
    }

    @Test
    public void aNewTokenIsStoredAndHomeSendsIt() throws Exception {
        Robolectric.buildService(Notificationlistner.class).create().get().onNewToken("token-abc");
        // onNewToken stores the token, and starting Home then sends it, so the first seeded user's
        // device_token in the served data matches.
        assertEquals("token-abc", Tokenpreference.getTokendata(context).token);

        startAs("9000000001", "secret1", "10");
        assertEquals("token-abc", api.data().getJSONArray("users").getJSONObject(0).getString("device_token"));
    }

    @Test
    public void inUseContentOfTheCourseOpensDirectly() {
        inUse();
        deliver(message("subtitle", "video", "title", "Bones 1", "content", "v.mp4", "480p", "v480.mp4", "360p", "v360.mp4",
                "id", "101", "status", "no", "courseid", "10"));
        Intent video = tap();
        assertOpens(Videoscreen.class, video);
        // The message has no 240p key, so the 240p extra falls back to the 360p value, v360.mp4.
        assertEquals(Arrays.asList("Bones 1", "v.mp4", "v480.mp4", "v360.mp4", "v360.mp4", "101", "no"),
                Arrays.asList(video.getStringExtra("title"), video.getStringExtra("content"), video.getStringExtra("480p"),
                        video.getStringExtra("360p"), video.getStringExtra("240p"), video.getStringExtra("id"), video.getStringExtra("status")));

        deliver(message("subtitle", "book", "title", "Bone atlas", "content", "b.pdf", "id", "105", "status", "yes", "courseid", "10"));
        Intent book = tap();
        assertOpens(Bookscreen.class, book);
        assertEquals("Bone atlas", book.getStringExtra("title"));

        deliver(message("subtitle", "result", "courseid", "10"));
        // A result tap leads on to Historyscreen. Its spinner lists the placeholder and then the
        // one test this user has taken.
        assertEquals(Arrays.asList("-select your test-", "Anatomy Test 1"), history(Start.follow(Start.start(tap()))));
    }

    @Test
    public void inUseATestNotificationComesOnceItsQuestionsAreLoaded() {
        inUse();
        deliver(message("subtitle", "test", "title", "Anatomy Test 1", "content", "T301", "timer", "10", "subtopic", "subject", "courseid", "10"));
        // Questions are fetched before posting, so all three are in Global.questiondatas once the
        // notification exists.
        assertEquals(3, Global.questiondatas.size());
        Intent test = tap();
        assertOpens(Testscreen.class, test);
        // show is always yes, and type carries the message's subtopic value.
        assertEquals(Arrays.asList("Anatomy Test 1", "10", "T301", "yes", "subject"), Arrays.asList(test.getStringExtra("title"),
                test.getStringExtra("timer"), test.getStringExtra("id"), test.getStringExtra("show"), test.getStringExtra("type")));
    }

    @Test
    public void inUseAnotherCoursesContentSwitchesTheCourseFirst() {
        inUse();
        deliver(message("subtitle", "book", "title", "Trauma notes", "content", "t.pdf", "id", "131", "status", "no", "courseid", "11"));
        Intent tap = tap();
        // Course 11 differs from the active course 10, so the tap targets Homescreen. Home sets
        // course 11 and then starts Bookscreen itself.
        assertOpens(Homescreen.class, tap);

        Activity home = Start.start(tap);
        assertEquals("11", Global.courseid);
        Intent book = shadowOf(home).getNextStartedActivity();
        assertOpens(Bookscreen.class, book);
        assertEquals("Trauma notes", book.getStringExtra("title"));
    }

    @Test
    public void inUseRecentlyAddedOpensTheRecentListAndLogoutSignsOut() {
        Activity home = inUse();
        deliver(message("subtitle", "recently_added", "courseid", "10"));
        Activity recent = Start.follow(Start.start(tap()));
        assertTrue(Start.describe(recent), recent instanceof Recentuploaded);

        // A logout message needs no tap: after idling, Home has moved on to Loginscreen and the
        // global user id is cleared.
        deliver(message("subtitle", "logout", "courseid", "10"));
        Activity after = Start.follow(home);
        assertTrue(Start.describe(after), after instanceof Loginscreen);
        assertEquals("", Global.userid);
    }

    @Test
    public void notInUseTheTapStartsTheAppWhichThenRoutesOnce() {
        // Without inUse, appstatus is empty, so the tap targets Splashscreen rather than the
        // content screen.
        deliver(message("subtitle", "result", "courseid", "10"));
        Intent tap = tap();
        assertOpens(Splashscreen.class, tap);

        // The user had logged in on an earlier launch.
        Sharedpreference.setUserData(context, "yes", "", "9000000002", "secret2", "10");
        Termspreference.setTermsData(context, "yes");
        assertEquals(Arrays.asList("-select your test-", "Anatomy Test 1"), history(Start.follow(Start.start(tap))));
        // A later Home (here: the user opens it again) does not repeat the routing.
        Activity again = Start.start(new Intent(context, Homescreen.class));
        // A second Home starts nothing, so the notification's routing happens only once.
        assertNull(shadowOf(again).getNextStartedActivity());
    }

    @Test
    public void anUnknownCategoryGivesAPlainNotificationAndAMissingOneFails() {
        inUse();
        deliver(message("subtitle", "news", "courseid", "10"));
        // An unknown category is posted under the tag group with no content intent, and no
        // category is kept in Global.
        Notification plain = notifications().getNotification("group", Notificationlistner.NOTIFICATION_ID);
        assertEquals("Something new", plain.extras.getString(Notification.EXTRA_TEXT));
        assertNull(plain.contentIntent);
        assertEquals("", Global.notification_category);

        // The code reads the category without a check: a message without one throws.
        assertThrows(NullPointerException.class, () -> deliver(message("courseid", "10")));
    }
}
