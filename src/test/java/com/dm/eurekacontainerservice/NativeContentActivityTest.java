/*
 * Tests NativeContentActivity, which a nativecontent URI opens with credentials, topic and server.
 * Refusals from the licence server and bad inputs end the activity. Topic details build the tab
 * bar, each tab loads its content page into a web view, and the quiz tab is answered, timed,
 * scored and reset. Tests that need details use behind, which queues AsyncTasks in held instead of
 * running them and feeds ContentLoadTask a hand-written JSON reply, so the activity's own request
 * never completes. loadedUrl finds the first WebView under a fragment's view to read the URL it
 * was last asked to load.
 */
package com.dm.eurekacontainerservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Fragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.os.Looper;
import android.provider.Settings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

public class NativeContentActivityTest extends EurekaTestBase {
    /**
     * Collects AsyncTask runnables once behind has made it the executor. A test runs one by
     * removing it from the end, so the most recently queued task runs first.
     */
    protected final List<Runnable> held = new ArrayList<>();

    /**
     * User and password must arrive already URL-encoded. Server points at the LicenceServer under
     * /EurekaTPIUI, which is where the tests expect GetAllTopicDetails to be requested.
     */
    protected String uri(String user, String password, String topic, String ctm) {
        return "eureka://nativecontent?userId=" + user + "&pwd=" + password + "&coursepackId=CP1&topicid=" + topic
                + "&LicenseId=AAAA-BBBB-CCCC-DDDD&lang_id=1&Server=" + server.getUrl() + "/EurekaTPIUI&selected_ctmID=" + ctm;
    }

    /** Starts the player and hands it the topic details (the licence server would refuse them). */
    protected NativeContentActivity behind(String video, String quiz, String keyterm, String simulation) throws Exception {
        // This is set before start so that the activity's own details request is held and not run,
        // leaving the hand-fed reply below as the only one the activity sees.
        ShadowPausedAsyncTask.overrideExecutor(held::add);
        NativeContentActivity activity = start(uri("registered%40example.com", "secret1", "T1", "All"));
        NativeContentActivity.ContentLoadTask details = activity.new ContentLoadTask();
        // Calls onPreExecute then onPostExecute, the order AsyncTask itself uses. A field given as
        // 0 leaves that kind of content out, as the tab test shows for quiz and interaction.
        details.onPreExecute();
        details.onPostExecute("{\"video_Hls\":\"0\",\"video_Nav\":\"" + video + "\",\"textScript\":\"t1\",\"imageUrl\":\"i1.png\","
                + "\"quizData\":" + quiz + ",\"keytermData\":\"" + keyterm + "\",\"SimulationApk\":\"" + simulation
                + "\",\"InteractiveApk\":\"0\",\"FlashApk\":\"0\"}");
        idle();
        return activity;
    }

    protected static String loadedUrl(Fragment fragment) {
        return shadowOf(webView(fragment.getView())).getLastLoadedUrl();
    }

    private static WebView webView(View view) {
        // Searches depth first, children before the view itself. The loop condition also skips
        // non-group views, which fall through to the instanceof check; null means no WebView was
        // found anywhere below.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            WebView found = webView(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return view instanceof WebView ? (WebView) view : null;
    }

    @Test
    public void theLicenceServersRefusalsEndWithResult101() throws Exception {
        // Each row holds the launch URI, the expected StatusCode extra and the expected StatusMsg
        // extra. The server's answer depends on user, password, topic and content id, and every
        // refusal ends with result code 101.
        String[][] cases = {{uri("registered%40example.com", "secret1", "T1", "All"), "401", "License has expired."},
                {uri("registered%40example.com", "wrong12", "T1", "All"), "404", "Invalid user or password."},
                {uri("registered%40example.com", "secret1", "T9", "All"), "505", "Unable to access server."},
                {uri("pat%40example.com", "pass%26word1", "T1", "All"), "401", "License has expired."},
                {uri("registered%40example.com", "secret1", "T1", "999"), "500", "Internal server error."}};
        for (String[] c : cases) {
            Activity activity = start(c[0]);
            assertTrue(activity.isFinishing());
            Intent result = shadowOf(activity).getResultIntent();
            assertEquals(101, shadowOf(activity).getResultCode());
            assertEquals(c[1], result.getStringExtra("StatusCode"));
            assertEquals(c[2], result.getStringExtra("StatusMsg"));
        }
        // Only the first launch's request is checked, showing that topic details are requested by
        // course pack and topic before anything is shown.
        assertTrue(server.getRequests().get(0).startsWith("GET /EurekaTPIUI/UserLicMgt/GetAllTopicDetails?coursepackName=CP1&topicId=T1"));
    }

    @Test
    public void invalidInputsAreNamed() throws Exception {
        // Each case is refused before any request is made: Server is removed by renaming the
        // parameter, the password has five characters, and lang_id is dropped. The toast must name
        // the problem.
        String[][] cases = {{uri("a%40b.com", "secret1", "T1", "All").replace("&Server=", "&x="), "Server ip is blank"},
                {uri("a%40b.com", "12345", "T1", "All"), "Password is minimum 6 character."},
                {uri("a%40b.com", "secret1", "T1", "All").replace("&lang_id=1", ""), "LanguageId is blank"}};
        for (String[] c : cases) {
            Activity activity = start(c[0]);
            assertTrue(c[1], activity.isFinishing());
            assertEquals(c[1], ShadowToast.getTextOfLatestToast());
        }
        assertTrue(server.getRequests().isEmpty());
    }

    @Test
    public void theDetailsBuildTheTabsAndOpenTheFirstAvailable() throws Exception {
        // Video and keyterm are present, quiz and interaction are absent, and simulation is given
        // the CONTENT path. The first available tab, video, opens without a click.
        NativeContentActivity activity = behind("v1.m3u8", "\"0\"", "k1", CONTENT);
        assertEquals(View.GONE, activity.findViewById(R.id.btnQuiz).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.btnInteraction).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btnSimulation).getVisibility());
        // The video page URL joins most parameters with double ampersands and carries content id
        // 011v. The other tabs carry their own ids, checked below.
        assertEquals(server.getUrl() + "/EurekaTPIUI/EurekaLic/LoadContentView?userId=registered%40example.com&&pwd=secret1"
                        + "&&coursepackId=CP1&&topicid=T1&&selected_ctmID=011v&LicenseId=AAAA-BBBB-CCCC-DDDD&lang_id=1",
                loadedUrl(activity.getFragmentManager().findFragmentByTag("VIDEO_FRAGMENT")));

        activity.findViewById(R.id.btnImage).performClick();
        idle();
        assertTrue(loadedUrl(activity.getFragmentManager().findFragmentByTag("IMAGE_FRAGMENT")).contains("&&selected_ctmID=031&"));
        activity.findViewById(R.id.btnKeyterms).performClick();
        idle();
        assertTrue(loadedUrl(activity.getFragmentManager().findFragmentByTag("KEYTERM_FRAGMENT")).contains("&&selected_ctmID=091&&"));
        activity.findViewById(R.id.btnText).performClick();
        idle();
        assertTrue(loadedUrl(activity.getFragmentManager().findFragmentByTag("TEXT_FRAGMENT")).contains("&&selected_ctmID=021&"));

        activity.findViewById(R.id.btnSimulation).performClick();
        idle();
        // Clicking Simulation queued a download task, and running the newest held task performs
        // it. The request path shows that :5252 was appended to the Server value before the
        // content path.
        held.remove(held.size() - 1).run();
        idle();
        assertTrue(server.getRequests().contains("GET /EurekaTPIUI:5252/" + CONTENT));
        // The user allows installs on the settings screen and goes back, which answers RESULT_CANCELED.
        Intent settings = shadowOf(activity).getNextStartedActivity();
        // Because the base reports that installs may not be requested, the activity first sends
        // the user to the unknown-app-sources settings screen.
        assertEquals(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, settings.getAction());
        shadowOf(activity.getPackageManager()).setCanRequestPackageInstalls(true);
        // The result is RESULT_CANCELED even though installs are now allowed, yet the installer
        // still starts. So the activity goes by the package manager's answer, not by the result
        // code.
        shadowOf(activity).receiveResult(settings, Activity.RESULT_CANCELED, null);
        Intent installer = shadowOf(activity).getNextStartedActivity();
        // The installer is handed a content URI from the app's file provider under external_files,
        // not a file path.
        assertEquals("content://com.dm.eurekacontainerservice.provider/external_files/" + CONTENT, installer.getDataString());

        // The page calls its bridge on a thread of the web view's own.
        Thread page = new Thread(() -> ((NativeContentActivity.ContentJsBridge) shadowOf((WebView) activity.findViewById(R.id.webviewTest))
                .getJavascriptInterface("app")).GetContentPath("409", ""));
        page.start();
        page.join();
        idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(activity.isFinishing());
    }

    /**
     * Builds one question's JSON. An empty ans3 or ans4 hides that answer's row. correct_ans is a
     * 1-based option number, so "2" is shown as B.
     */
    private static String question(String text, String c, String d, String correct) {
        return "{\"qst_text\":\"" + text + "\",\"ans1\":\"a\",\"ans2\":\"b\",\"ans3\":\"" + c + "\",\"ans4\":\"" + d
                + "\",\"ans5\":\"\",\"reason\":\"because\",\"correct_ans\":\"" + correct + "\"}";
    }

    private static View row(ListView list, int position) {
        // A ListView creates rows only after measure and layout. A 480 by 3000 pixel area fits all
        // three questions, so getChildAt(position) is that question's row.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 3000);
        return list.getChildAt(position);
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    @Test
    public void theQuizIsAnsweredTimedScoredAndReset() throws Exception {
        NativeContentActivity activity = behind("0", "[" + question("Q1", "", "", "2") + "," + question("Q2", "c", "d", "3")
                + "," + question("Q3", "c", "", "1") + "]", "0", "0");
        activity.findViewById(R.id.btnQuiz).performClick();
        idle();
        View quiz = activity.getFragmentManager().findFragmentByTag("QUIZ_FRAGMENT").getView();
        ListView list = quiz.findViewById(R.id.list_quize);
        assertEquals("0/3", text(quiz, R.id.txt_right));
        assertEquals(View.GONE, row(list, 0).findViewById(R.id.ll_ansC).getVisibility());
        assertEquals(View.VISIBLE, row(list, 1).findViewById(R.id.ll_ansD).getVisibility());

        // Q1 is answered B, which is correct since its correct_ans is 2. Q2 is answered A against
        // a correct 3, and Q3 is left alone, so the submit below scores 1/3.
        row(list, 0).findViewById(R.id.txt_ansB).performClick();
        row(list, 1).findViewById(R.id.btn_ansA).performClick();
        // The timer ticks on the main looper, so idling 3000 ms of looper time advances the
        // reading to 00:00:03.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        assertEquals("00:00:03", text(quiz, R.id.txt_time));

        quiz.findViewById(R.id.btn_submit).performClick();
        // Two more seconds after submit leave the reading at 00:00:03, which shows that submitting
        // stops the timer.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("00:00:03", text(quiz, R.id.txt_time));
        assertEquals("1/3", text(quiz, R.id.txt_right));
        assertEquals("The correct option is  : B", text(row(list, 0), R.id.txt_CorrectAnswer));
        assertEquals("Reason : because", text(row(list, 0), R.id.txt_reason));
        assertEquals("The correct option is  : C", text(row(list, 1), R.id.txt_CorrectAnswer));
        // An unanswered question shows Not Attempted instead of the correct option.
        assertEquals("Not Attempted", text(row(list, 2), R.id.txt_CorrectAnswer));
        assertEquals(R.drawable.tick_1, shadowOf(((ImageView) row(list, 0).findViewById(R.id.image_rORw)).getDrawable()).getCreatedFromResId());
        assertEquals(R.drawable.wrong, shadowOf(((ImageView) row(list, 1).findViewById(R.id.image_rORw)).getDrawable()).getCreatedFromResId());
        // Once submitted, answers can no longer be chosen.
        assertEquals(false, row(list, 0).findViewById(R.id.btn_ansA).isEnabled());

        quiz.findViewById(R.id.btn_reset).performClick();
        idle();
        // After reset and an idle the clock reads 00:00:01, not the 00:00:03 it stopped at, so
        // reset restarts the timer.
        assertEquals("00:00:01", text(quiz, R.id.txt_time));
        assertEquals("0/3", text(quiz, R.id.txt_right));
        assertEquals(View.VISIBLE, quiz.findViewById(R.id.btn_submit).getVisibility());
        assertEquals(View.GONE, row(list, 0).findViewById(R.id.llReason).getVisibility());
        assertEquals(true, row(list, 0).findViewById(R.id.btn_ansA).isEnabled());

        // Leaving the quiz for another tab stops its timer.
        TextView time = quiz.findViewById(R.id.txt_time);
        activity.findViewById(R.id.btnImage).performClick();
        idle();
        String left = time.getText().toString();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // The reading taken right after switching tabs must stay the same over three seconds of
        // looper time.
        assertEquals(left, time.getText().toString());
    }
}
