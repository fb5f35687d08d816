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
import android.webkit.WebView;

import androidx.appcompat.app.AlertDialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

public class NativeContentActivityTest extends EurekaTestBase {
    protected final List<Runnable> held = new ArrayList<>();

    protected String uri(String user, String password, String topic, String ctm) {
        return "eureka://nativecontent?userId=" + user + "&pwd=" + password + "&coursepackId=CP1&topicid=" + topic
                + "&LicenseId=AAAA-BBBB-CCCC-DDDD&lang_id=1&Server=" + server.getUrl() + "/EurekaTPIUI&selected_ctmID=" + ctm;
    }

    /** Starts the player and hands it the topic details (the licence server would refuse them). */
    protected NativeContentActivity behind(String video, String quiz, String keyterm, String simulation) throws Exception {
        ShadowPausedAsyncTask.overrideExecutor(held::add);
        NativeContentActivity activity = start(uri("registered%40example.com", "secret1", "T1", "All"));
        NativeContentActivity.ContentLoadTask details = activity.new ContentLoadTask();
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
        String[][] cases = {{uri("registered%40example.com", "secret1", "T1", "All"), "401", "License has expired."},
                {uri("registered%40example.com", "wrong12", "T1", "All"), "404", "Invalid user or password."},
                {uri("registered%40example.com", "secret1", "T9", "All"), "505", "Unable to access server."},
                {uri("registered%40example.com", "secret1", "T1", "999"), "500", "Internal server error."}};
        for (String[] c : cases) {
            Activity activity = start(c[0]);
            assertTrue(activity.isFinishing());
            Intent result = shadowOf(activity).getResultIntent();
            assertEquals(101, shadowOf(activity).getResultCode());
            assertEquals(c[1], result.getStringExtra("StatusCode"));
            assertEquals(c[2], result.getStringExtra("StatusMsg"));
        }
        assertTrue(server.getRequests().get(0).startsWith("GET /EurekaTPIUI/UserLicMgt/GetAllTopicDetails?coursepackName=CP1&topicId=T1"));
    }

    @Test
    public void invalidInputsAreNamed() throws Exception {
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
        NativeContentActivity activity = behind("v1.m3u8", "\"0\"", "0", CONTENT);
        assertEquals(View.GONE, activity.findViewById(R.id.btnKeyterms).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.btnInteraction).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btnSimulation).getVisibility());
        assertEquals(server.getUrl() + "/EurekaTPIUI/EurekaLic/LoadContentView?userId=registered@example.com&&pwd=secret1"
                        + "&&coursepackId=CP1&&topicid=T1&&selected_ctmID=011v&LicenseId=AAAA-BBBB-CCCC-DDDD&lang_id=1",
                loadedUrl(activity.getFragmentManager().findFragmentByTag("VIDEO_FRAGMENT")));

        activity.findViewById(R.id.btnImage).performClick();
        idle();
        assertTrue(loadedUrl(activity.getFragmentManager().findFragmentByTag("IMAGE_FRAGMENT")).contains("&&selected_ctmID=031&"));
        activity.findViewById(R.id.btnText).performClick();
        idle();
        assertTrue(loadedUrl(activity.getFragmentManager().findFragmentByTag("TEXT_FRAGMENT")).contains("&&selected_ctmID=021&"));

        shadowOf(activity.getPackageManager()).setCanRequestPackageInstalls(true);
        activity.findViewById(R.id.btnSimulation).performClick();
        idle();
        held.remove(held.size() - 1).run();
        idle();
        assertTrue(server.getRequests().contains("GET /EurekaTPIUI:5252/" + CONTENT));
        Intent installer = shadowOf(activity).getNextStartedActivity();
        assertEquals("content://com.dm.eurekacontainerservice.provider/external_files/" + CONTENT, installer.getDataString());

        ((NativeContentActivity.ContentJsBridge) shadowOf((WebView) activity.findViewById(R.id.webviewTest))
                .getJavascriptInterface("app")).GetContentPath("409", "");
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(activity.isFinishing());
    }
}
