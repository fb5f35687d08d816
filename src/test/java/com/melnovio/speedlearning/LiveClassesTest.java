/*
 * Covers live classes on Home and the course's meeting list. A paying user plays a live video or
 * joins a meeting through the Zoom SDK. A user without access gets the lock dialog, whose PAYMENT
 * button opens a payment page. Helpers wait for Home's delayed live rows, force RecyclerView
 * layout so rows exist to click, reach the meetings screen through the Join button, and read the
 * lock dialog before tapping PAYMENT. The last test edits the served course data before launch to
 * check the countdown.
 */
package com.melnovio.speedlearning;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.melnovio.speedlearning.Activity.Youtubescreen;
import com.melnovio.speedlearning.Activity.Zoomlistactivity;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Arrays;

import us.zoom.sdk.JoinMeetingOptions;
import us.zoom.sdk.JoinMeetingParams;
import us.zoom.sdk.MeetingService;
import us.zoom.sdk.ZoomSDK;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Home's live classes and the course's meetings, open to a paying user and locked to others. */
public class LiveClassesTest extends AppTestBase {

    /** Home once its live entries have been shown (each is shown a second after the list arrives). */
    private Activity home(String mobile, String password, String course) {
        Activity home = startAs(mobile, password, course);
        // Two seconds leaves margin over the per-entry delay, so every live row is bound before
        // callers look.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        return home;
    }

    private static View row(Activity activity, int list, int position) {
        RecyclerView rows = activity.findViewById(list);
        // An exact 4000 by 4000 measure and layout forces the layout manager to bind rows, so
        // findViewByPosition can return them. Positions that do not fit would still come back
        // null.
        rows.measure(View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 4000, 4000);
        return rows.getLayoutManager().findViewByPosition(position);
    }

    /** The meetings list, reached through Home's Join button as the user sees it. */
    private static Zoomlistactivity meetings(Activity home) {
        View join = home.findViewById(R.id.zoomclick);
        // Asserting isShown first fails early if Home hid the Join button for this user.
        assertTrue(join.isShown());
        join.performClick();
        return (Zoomlistactivity) Start.follow(home);
    }

    /** The lock dialog's texts; PAYMENT opens the payment page. */
    private static String payFromLockDialog(Activity activity) {
        Dialog lock = ShadowDialog.getLatestDialog();
        String texts = Start.texts(lock.getWindow().getDecorView()).toString();
        lock.findViewById(R.id.pay).performClick();
        Intent pay = shadowOf(activity.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, pay.getAction());
        // Joining the texts with the opened URL lets one assertion check both the wording and
        // which payment page this course uses.
        return texts + " " + pay.getDataString();
    }

    @Test
    public void anOpenLiveClassPlaysItsVideo() {
        Activity home = home("9000000001", "secret1", "10");
        assertEquals(View.VISIBLE, home.findViewById(R.id.livevideo).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.permission).getVisibility());

        // Row 1 is the open class here, and its title and subject are its only texts.
        assertEquals(Arrays.asList("Live revision", "Anatomy"), Start.texts(row(home, R.id.streminglist, 1)));
        row(home, R.id.streminglist, 1).performClick();
        Youtubescreen live = (Youtubescreen) Start.follow(home);
        assertTrue(Start.describe(live), Start.texts(live.findViewById(R.id.title)).contains("Live revision"));
        // The player's WebView is loaded with the embed URL plus autoplay=1.
        assertEquals("https://www.youtube.com/embed/live0001?autoplay=1",
                shadowOf((WebView) live.findViewById(R.id.videoview)).getLastLoadedUrl());
    }

    @Test
    public void aLockedLiveClassAsksForPayment() {
        Activity home = home("9000000005", "secret5", "11");
        // User 9000000005 on course 11 sees the lock icon. Tapping row 0 raises the lock dialog
        // rather than opening a player.
        assertEquals(View.VISIBLE, home.findViewById(R.id.permission).getVisibility());

        row(home, R.id.streminglist, 0).performClick();
        assertEquals("[Content is Locked !, The content is a premium which is only available for paid users. "
                + "Kindly proceed to view the payment plans., CANCEL, PAYMENT] https://www.coursehub.example/", payFromLockDialog(home));
    }

    @Test
    public void aPayingUserJoinsAMeeting() {
        Activity home = home("9000000001", "secret1", "10");
        Zoomlistactivity meetings = meetings(home);
        assertTrue(Start.describe(meetings), Start.texts(row(meetings, R.id.zoomlist, 0)).contains("Doubt clearing"));

        row(meetings, R.id.zoomlist, 1).findViewById(R.id.zoomclickjoin).performClick();
        MeetingService service = ZoomSDK.getInstance().getMeetingService();
        // The meeting service reports the last join parameters and options, so the test reads what
        // the click passed: meeting number, password and the logged-in user's display name.
        JoinMeetingParams joined = service.getLastJoinParams();
        JoinMeetingOptions options = service.getLastJoinOptions();
        assertEquals(Arrays.asList("9876543210", "zoom2", "Test User"), Arrays.asList(joined.meetingNo, joined.password, joined.displayName));
        // The join options must turn off driving mode and invites, and carry the views option
        // value 96.
        assertTrue(options.no_driving_mode && options.no_invite && options.meeting_views_options == 96);
    }

    @Test
    public void aMeetingWithoutPermissionIsLocked() {
        Activity home = home("9000000005", "secret5", "11");
        Zoomlistactivity meetings = meetings(home);
        // Capturing the last join parameters first lets assertSame prove that the locked click
        // made no new join call.
        JoinMeetingParams before = ZoomSDK.getInstance().getMeetingService().getLastJoinParams();

        row(meetings, R.id.zoomlist, 0).findViewById(R.id.zoomclickjoin).performClick();
        assertSame(before, ZoomSDK.getInstance().getMeetingService().getLastJoinParams());
        // Only the tail is checked: the PAYMENT button text and the page this course sends the
        // user to.
        assertTrue(payFromLockDialog(meetings).endsWith("PAYMENT] https://www.payments.example/"));
    }

    @Test
    public void ofTwoUpcomingLiveClassesTheLastOneCountsDownAlone() throws Exception {
        // The served data is edited before Home starts, putting class 0 sixty seconds away and
        // class 1 an hour away.
        JSONArray live = api.data().getJSONArray("courses").getJSONObject(0).getJSONArray("live");
        live.getJSONObject(0).put("starts_in", 60);
        live.getJSONObject(1).put("starts_in", 3600);
        Activity home = home("9000000001", "secret1", "10");
        TextView timer = home.findViewById(R.id.timer);
        // 59 minutes means the countdown follows the later class, not the nearer one. Its 3600
        // seconds minus the two idled seconds leaves 59:58.
        assertTrue(timer.getText().toString(), timer.getText().toString().matches("59:\\d\\d mins"));

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(90));
        // After 90 more seconds class 0's sixty seconds have passed, so its banner shows. The
        // timer still counts class 1: 3600 - 92 = 3508 seconds, which is 58:28.
        assertEquals(View.VISIBLE, home.findViewById(R.id.livevideobaner).getVisibility());
        assertTrue(timer.getText().toString(), timer.getText().toString().matches("5[78]:\\d\\d mins"));
    }
}
