package com.dm.eurekacontainerservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.provider.Settings;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import unnamed.SettingsStore;

public class AllContentLoadActivityTest extends EurekaTestBase {

    /**
     * Only user, password and licence vary. Server points at the test server under /eureka with
     * Port 9090, and the user is passed already percent-encoded (%40 for @).
     */
    private String uri(String user, String password, String licence) {
        return "eureka://allcontent?userId=" + user + "&pwd=" + password + "&coursepackId=CP1&topicid=T1&LicenseId="
                + licence + "&lang_id=1&Server=" + server.getUrl() + "/eureka&Port=9090";
    }

    private AllContentLoadActivity.ContentPathInterface page(AllContentLoadActivity activity) {
        return (AllContentLoadActivity.ContentPathInterface) shadowOf(activity.webView).getJavascriptInterface("app");
    }

    @Test
    public void contentViewLoadsAndADownloadedContentIsInstalledThroughTheFileProvider() throws Exception {
        AllContentLoadActivity activity = start(uri("a%40b.com", "secret1", "AAAA-BBBB-CCCC-DDDD"));
        // The expected URL shows Server and Port joined by a colon, "&&" separators,
        // selected_ctmID=All, and the user id kept encoded.
        assertEquals(server.getUrl() + "/eureka:9090/EurekaLic/LoadContentView?userId=a%40b.com&&pwd=secret1"
                        + "&&coursepackId=CP1&&topicid=T1&&selected_ctmID=All&&LicenseId=AAAA-BBBB-CCCC-DDDD&&lang_id=1",
                shadowOf(activity.webView).getLastLoadedUrl());
        assertEquals(server.getUrl() + "/eureka:9090", SettingsStore.getString(activity, "CONTENT_URL", null));

        // The page calls its bridge on a thread of the web view's own.
        Thread page = new Thread(() -> page(activity).GetContentPath(CONTENT, "1"));
        page.start();
        page.join();
        idle();
        // The download is fetched from port 5252 on the same Server prefix, not from 9090.
        assertTrue(server.getRequests().contains("GET /eureka:5252/" + CONTENT));
        assertEquals("Download successfully", ShadowToast.getTextOfLatestToast());
        Intent settings = shadowOf(activity).getNextStartedActivity();
        // Installs are not yet allowed for this package, so the activity first opens the
        // unknown-sources settings screen.
        assertEquals(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, settings.getAction());

        // The user allows installs there and goes back, which answers RESULT_CANCELED.
        shadowOf(activity.getPackageManager()).setCanRequestPackageInstalls(true);
        // Even a RESULT_CANCELED reply makes the activity check again and, now that installs are
        // permitted, start the installer.
        shadowOf(activity).receiveResult(settings, Activity.RESULT_CANCELED, null);
        Intent installer = shadowOf(activity).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", installer.getType());
        assertEquals("content://com.dm.eurekacontainerservice.provider/external_files/" + CONTENT,
                installer.getData().toString());
    }

    @Test
    public void pageAnswersLaunchAnInstalledContentOrAreRefused() throws Exception {
        PackageInfo installed = new PackageInfo();
        installed.packageName = PKG;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(installed);
        AllContentLoadActivity activity = start(uri("a%40b.com", "secret1", "AAAA-BBBB-CCCC-DDDD"));

        page(activity).GetContentPath("409", "1");
        assertEquals("User already login other device.", ShadowToast.getTextOfLatestToast());
        // Two segments only, a shape isKnownContentPath rejects, so the activity refuses it as
        // unavailable.
        page(activity).GetContentPath("CP1/T1", "1");
        assertEquals("Data is not available", ShadowToast.getTextOfLatestToast());

        page(activity).GetContentPath(CONTENT, "1");
        Intent launch = shadowOf(activity).getNextStartedActivity();
        assertEquals("com://eureka/" + PKG, launch.getDataString());
        // The dm extra carries eleven fields separated by "_".
        assertEquals(11, launch.getStringExtra("dm").split("_").length);
        assertEquals("1", launch.getStringExtra("lang_id"));
        // With PKG installed, launching needs no download, so the server sees no request.
        assertTrue(server.getRequests().isEmpty());
    }

    @Test
    public void invalidInputsAreNamedAndNothingLoads() throws Exception {
        // Each case breaks one value. The coursepack case also carries a short licence yet reports
        // coursepack, so that check comes before the licence check.
        String[][] cases = {
                {uri("a%40b.com", "secret1", "AAAA-BBBB-CCCC-DDDD").replace("&Server=", "&x="), "Server ip is blank"},
                {uri("a%40b.com", "secret1", "AAAA-BBBB-CCCC-DDDD").replace("&Port=9090", ""), "Server Port is blank"},
                {uri("not-mail", "secret1", "AAAA-BBBB-CCCC-DDDD"), "UserId invalid"},
                {uri("a%40b.com", "12345", "AAAA-BBBB-CCCC-DDDD"), "Password is minimum 6 character."},
                {uri("a%40b.com", "secret1", "AAAA-BBBB").replace("coursepackId=CP1", "coursepackId="), "coursepackId is blank"},
                {uri("a%40b.com", "secret1", "AAAA-BBBB"), "Enter valid License id"}};
        for (String[] c : cases) {
            Activity activity = start(c[0]);
            assertTrue(c[1], activity.isFinishing());
            assertEquals(c[1], ShadowToast.getTextOfLatestToast());
        }
        // Started without a data URI, it is paused without a web view.
        ActivityController<AllContentLoadActivity> bare = Robolectric.buildActivity(AllContentLoadActivity.class);
        launch(bare);
        bare.pause();
    }
}
