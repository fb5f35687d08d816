/*
 * Launches the app as the launcher would and checks where the start screen leads. The targets are
 * the intro on a first launch, home after an automatic login, Loginscreen when the login is
 * refused, Updatescreen when the server config asks for an update, and no screen at all on a
 * rooted device. The update test swaps the API server for one serving edited data, so it re-points
 * the base API property at the new port before launching.
 */
package com.melnovio.speedlearning;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.melnovio.speedlearning.Activity.Homescreen;
import com.melnovio.speedlearning.Activity.Introscreen;
import com.melnovio.speedlearning.Activity.Loginscreen;
import com.melnovio.speedlearning.Activity.Splashscreen;
import com.melnovio.speedlearning.Activity.Updatescreen;
import com.melnovio.speedlearning.Others.Global;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import server.ApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SplashscreenTest extends AppTestBase {
    /**
     * Gives each test a fresh folder, deleted afterwards, which holds the edited server data.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void aFirstLaunchShowsTheIntro() {
        Activity screen = Start.follow(Start.launch(null));
        assertTrue(Start.describe(screen), screen instanceof Introscreen);
        // Texts are read from the whole window, so the greeting may sit anywhere on the intro.
        assertTrue(Start.texts(screen.getWindow().getDecorView()).contains("Speed Welcomes You!"));
    }

    @Test
    public void aLaterLaunchLogsInByItselfAndOpensHome() {
        Activity screen = startAs("9000000001", "secret1", "10");
        assertTrue(Start.describe(screen), screen instanceof Homescreen);
        // The automatic login leaves this account's id in Global.userid.
        assertEquals("1", Global.userid);
    }

    @Test
    public void homeOpensWithTheUsersData() {
        Activity screen = startAs("9000000002", "secret2", "10");
        // The drawer greeting is the name with " !" appended, the initials are FU, and the course
        // is 10.
        assertEquals("Free User !", text(screen, R.id.navusername));
        assertEquals("FU", text(screen, R.id.imagereplacename));
        assertEquals("Refer a friend", text(screen, R.id.tshareapp));
        assertEquals("Home", text(screen, R.id.title));
        assertEquals("10", Global.courseid);
    }

    @Test
    public void anAccountInUseElsewhereSendsTheAutoLoginToLoginscreen() {
        Activity screen = startAs("9000000003", "secret3", "11");
        // For this account and course, the automatic login ends on Loginscreen and Global.userid
        // stays empty.
        assertTrue(Start.describe(screen), screen instanceof Loginscreen);
        assertEquals("", Global.userid);
    }

    @Test
    public void actionUpdateOpensUpdatescreenAndItsButtonTheStorePage() throws Exception {
        // Copies the default server data into a temporary file, with config.action set to update.
        JSONObject data = new JSONObject(new String(Files.readAllBytes(Paths.get(ApiServer.DEFAULT_DATA)), StandardCharsets.UTF_8));
        data.getJSONObject("config").put("action", "update");
        File file = tmp.newFile("data.json");
        Files.write(file.toPath(), data.toString().getBytes(StandardCharsets.UTF_8));
        // The running server is replaced by one serving the edited file on a free port. The base
        // API property must follow, because the port is new.
        api.stop();
        api = new ApiServer(file.toPath()).start(0);
        System.setProperty("speedlearning.baseapi", api.baseUrl() + "Android_App/baseApi.php");

        Activity screen = Start.follow(Start.launch(null));
        assertTrue(Start.describe(screen), screen instanceof Updatescreen);
        // The update button opens the store page for this very package through ACTION_VIEW.
        screen.findViewById(R.id.update).performClick();
        Intent store = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=" + screen.getPackageName(), store.getDataString());
    }

    @Test
    public void onARootedDeviceTheAppClosesWithItsMessage() {
        // The static shadow flag makes the root check report rooted.
        ShadowRootBeer.rooted = true;
        Activity screen = Start.launch(null);
        // The splash finishes itself with a toast and starts no other screen.
        assertTrue(screen instanceof Splashscreen && screen.isFinishing());
        assertEquals("Device is rooted", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    /**
     * Package-private and static, so other tests in the package can call it; it throws
     * ClassCastException if the id is not a TextView.
     */
    static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }
}
