package com.dm.eurekacontainerservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** SimulationActivity (VIEW URI, behind the licence check) and NativeSimulationActivity (extras). */
public class SimulationActivitiesTest extends EurekaTestBase {
    private static final String PROVIDER = "content://com.dm.eurekacontainerservice.provider/";

    private static void install() {
        PackageInfo info = new PackageInfo();
        info.packageName = PKG;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    @Test
    public void aLicensedSimulationIsDownloadedFromTheContentServerAndInstalled() throws Exception {
        pointContentUrlAtServer();
        putLicence("CP1", 0, "31-12-2099");
        Activity activity = start("eureka://simulation?path=" + CONTENT + "&Isenc=0&type=031");

        assertTrue(server.getRequests().contains("GET /" + CONTENT));
        Intent installer = shadowOf(activity).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", installer.getType());
        // The package is saved under EurekaContent and exposed through the file provider; only the
        // start and end of the URI are checked.
        assertTrue(installer.getDataString(), installer.getDataString().startsWith(PROVIDER)
                && installer.getDataString().endsWith("/EurekaContent/" + CONTENT));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void anInstalledSimulationIsLaunchedOnlyWithALicence() throws Exception {
        install();
        Activity refused = start("eureka://simulation?path=" + CONTENT + "&Isenc=0&type=031");
        // Without a licence, the next activity is given the course pack CP1, taken from the first
        // segment of the path.
        assertEquals("CP1", shadowOf(refused).getNextStartedActivity().getStringExtra("coursepack"));

        putLicence("CP1", 0, "31-12-2099");
        Activity activity = start("eureka://simulation?path=" + CONTENT + "&Isenc=0&type=031");
        Intent launch = shadowOf(activity).getNextStartedActivity();
        assertEquals("com://eureka/" + PKG, launch.getDataString());
        // Only the dm extra's shape is checked: eleven underscore-separated parts.
        assertEquals(11, launch.getStringExtra("dm").split("_").length);
        // An installed simulation is launched without contacting the server.
        assertTrue(server.getRequests().isEmpty());
    }

    @Test
    public void nativeSimulationDownloadsInstallsAndLaunchesOnceInstalled() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NativeSimulationActivity.class)
                .putExtra("TOPIC_SIMULATION_FILEPATH", CONTENT)
                .putExtra("SERVERIP", server.getUrl() + "/sim").putExtra("PORT", "5252");
        ActivityController<NativeSimulationActivity> controller = Robolectric.buildActivity(NativeSimulationActivity.class, intent);
        NativeSimulationActivity activity = launch(controller);

        // The download request goes to SERVERIP with :5353 appended before the content path.
        assertTrue(server.getRequests().contains("GET /sim:5353/" + CONTENT));
        // The user allows installs on the settings screen the activity asked for and goes back.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setCanRequestPackageInstalls(true);
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        Intent installer = shadowOf(activity).getNextStartedActivity();
        assertEquals(PROVIDER + "external_files/" + CONTENT, installer.getDataString());

        install();
        // Pausing and resuming makes the activity check again, and now that PKG is installed it
        // launches the simulation.
        controller.pause().resume();
        assertEquals("com://eureka/" + PKG, shadowOf(activity).getNextStartedActivity().getDataString());
    }
}
