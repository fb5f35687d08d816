/*
 * Sets up each container-service test and tears it down. Before a test it starts a LicenceServer,
 * makes AsyncTask work run right away on the calling thread, clears Start's file-provider roots,
 * and reports that package installs may not be requested; after the test it stops the server.
 * Tests open an activity by URI through start, which finds the target class from the intent Start
 * builds, then runs the lifecycle through launch and drains the main looper so that posted work
 * has finished before any assertion. pointContentUrlAtServer and putLicence fill in the setting
 * and the licence database that the viewers read.
 */
package com.dm.eurekacontainerservice;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import com.melnovio.speedlearning.Start;

import eureka.LicenceServer;
import unnamed.LicenceDbHelper;
import unnamed.SettingsStore;

/** Starts the licence/content server stand-in and lets AsyncTasks run in place of a pool. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public abstract class EurekaTestBase {
    protected static final String PKG = "com.b_cp1_t1_031_s1_s2_s3_s4_s5_s6";
    protected static final String CONTENT = "CP1/T1/b_cp1_t1_031_s1_s2_s3_s4_s5_s6";
    protected LicenceServer server;

    @Before
    public void startServer() throws Exception {
        server = LicenceServer.start();
        // With Runnable::run as the executor, an AsyncTask's background work runs inside execute,
        // so its result is in place once the looper is idled. Subclasses may set another executor
        // afterwards to hold tasks back.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        Start.clearFileProviderRoots();
        // a static of the shadow too: the device's answer until a test says otherwise
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setCanRequestPackageInstalls(false);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Starts the activity that a VIEW intent with this URI resolves to through the manifest. */
    @SuppressWarnings("unchecked")
    protected <T extends Activity> T start(String uri) throws Exception {
        Intent intent = Start.intentFor(Uri.parse(uri));
        // The unchecked cast trusts that the caller's T matches the class named in the intent's
        // component. A mismatch surfaces as a ClassCastException at the caller's assignment, not
        // here.
        return launch(Robolectric.buildActivity((Class<T>) Class.forName(intent.getComponent().getClassName()), intent));
    }

    /** As Android does, an activity that finishes in onCreate is not resumed. */
    protected static <T extends Activity> T launch(ActivityController<T> controller) {
        if (!controller.create().get().isFinishing()) {
            controller.start().postCreate(null).resume().visible();
        }
        idle();
        return controller.get();
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The content server setting the viewers read, pointed at the stand-in. */
    protected void pointContentUrlAtServer() {
        SettingsStore.putString(RuntimeEnvironment.getApplication(), "CONTENT_URL", server.getUrl());
    }

    protected static void putLicence(String coursepack, int isExpiry, String expiry) {
        new LicenceDbHelper(RuntimeEnvironment.getApplication()).insertLicence(coursepack, "01-01-2026",
                "AAAA-BBBB-CCCC-DDDD", expiry, "", coursepack, "device", "01-01-2026", isExpiry, "365");
    }
}
