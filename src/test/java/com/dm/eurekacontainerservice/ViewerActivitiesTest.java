/*
 * Tests the five viewer activities and the ActivationActivity they fall back to. Each viewer is
 * opened by a URI whose path names course pack, topic and content. With a licence for the pack,
 * the viewer loads a page from CONTENT_URL into its public webView field and swaps it for a
 * page-not-found image when the page's title says it is unavailable. Without a licence it finishes
 * and opens activation with the pack name, and a malformed path finishes it with a toast.
 * Activation checks the licence id's form locally before asking the server.
 */
package com.dm.eurekacontainerservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import unnamed.LicenceDbHelper;

/** Html, Image, KeyTerm, Quiz and Video viewers behind the licence check, and ActivationActivity. */
public class ViewerActivitiesTest extends EurekaTestBase {
    private static final String[] HOSTS = {"html", "image", "keyterm", "quiz", "video"};

    private String uri(String host, String path) {
        return "eureka://" + host + "?path=" + path + "&Isenc=0&type=021";
    }

    @Test
    public void anActiveLicenceShowsTheContentPage() throws Exception {
        pointContentUrlAtServer();
        putLicence("CP1", 0, "31-12-2099");
        for (String host : HOSTS) {
            Activity activity = start(uri(host, "CP1/T1/" + "b_cp1_t1_021_a"));
            // Each viewer exposes webView as a public field, read here by reflection so one loop
            // serves all five classes.
            WebView webView = (WebView) activity.getClass().getField("webView").get(activity);
            assertFalse(host, activity.isFinishing());
            assertTrue(host, shadowOf(webView).getLastLoadedUrl().startsWith(server.getUrl() + "/ThirdPartyUI_HLS.html?CP1|T1|"));
            assertEquals(View.GONE, activity.findViewById(R.id.iv_pageNotFound).getVisibility());
            // Calling the chrome client's onReceivedTitle directly stands for the page reporting
            // this title.
            shadowOf(webView).getWebChromeClient().onReceivedTitle(webView, "This page not available");
            assertEquals(View.GONE, webView.getVisibility());
            assertEquals(View.VISIBLE, activity.findViewById(R.id.iv_pageNotFound).getVisibility());
        }
    }

    @Test
    public void withoutALicenceActivationIsOpenedForTheCoursePack() throws Exception {
        for (String host : HOSTS) {
            Activity activity = start(uri(host, "CP1/T1/b_cp1_t1_021_a"));
            Intent next = shadowOf(activity).getNextStartedActivity();
            assertTrue(host, activity.isFinishing());
            assertEquals(ActivationActivity.class.getName(), next.getComponent().getClassName());
            assertEquals("CP1", next.getStringExtra("coursepack"));
        }
    }

    @Test
    public void expiredInactiveOrOtherPackLicencesDoNotPass() throws Exception {
        // A licence lets the viewer through only if it is unexpired, has isExpiry 0 and belongs to
        // CP1. Each row here fails one of these, so activation opens.
        putLicence("CP1", 0, "01-01-2020");
        putLicence("CP1", 1, "31-12-2099");
        putLicence("CP2", 0, "31-12-2099");
        Activity activity = start(uri("html", "CP1/T1/b_cp1_t1_021_a"));
        assertEquals(ActivationActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void anUnknownPathShowsInvalidTopicUrl() throws Exception {
        // All of these are refused the same way: too many or too few path segments, an empty
        // topic, a name without the expected underscore parts, and URIs with no path at all, for
        // the simulation host too.
        for (String uri : new String[]{uri("video", "CP2/CP1/T1/b_cp1_t1_021_a"),
                uri("html", "CP1/T1"), uri("image", "CP1//x_y_z_w"), uri("keyterm", "CP1/T1/name"),
                uri("quiz", "CP1"), "eureka://video?type=021", "eureka://simulation?type=021"}) {
            Activity activity = start(uri);
            assertTrue(uri, activity.isFinishing());
            assertEquals(uri, "Invalid topic URL", ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void activationAsksTheLicenceServerAndShowsItsRefusal() throws Exception {
        pointContentUrlAtServer();
        Activity viewer = start(uri("quiz", "CP1/T1/b_cp1_t1_021_a"));
        ActivationActivity activity = Robolectric.buildActivity(ActivationActivity.class,
                shadowOf(viewer).getNextStartedActivity()).setup().get();
        EditText licence = activity.findViewById(R.id.edt_licence);
        Button activate = activity.findViewById(R.id.btn_activate);
        TextView status = activity.findViewById(R.id.txt_activation_status);

        // A licence id of only two groups is rejected locally and no request is sent.
        licence.setText("AAAA-BBBB");
        activate.performClick();
        assertEquals("Enter valid License id", status.getText().toString());
        assertTrue(server.getRequests().isEmpty());

        licence.setText("AAAA-BBBB-CCCC-DDDD");
        activate.performClick();
        idle();
        // The status text includes the server's code and message. After a refusal no licence is
        // stored, so getActiveLicences returns null.
        assertEquals("Activation refused (401): License has expired", status.getText().toString());
        assertTrue(server.getRequests().get(0).contains("\"coursepack\":\"CP1\""));
        assertNull(new LicenceDbHelper(RuntimeEnvironment.getApplication()).getActiveLicences());
    }
}
