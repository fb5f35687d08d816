/*
 * Checks Home's drawer logout and Back handling. Logout clears the user's id, mobile, password and
 * saved video progress, but keeps the intro flag and course. It also frees the account, so a login
 * from another device id succeeds. Back first returns to Home from another drawer screen, then
 * asks before quitting.
 */
package com.melnovio.speedlearning;

import android.app.Activity;
import android.app.AlertDialog;

import com.melnovio.speedlearning.Activity.Loginscreen;
import com.melnovio.speedlearning.Data.Userdata;
import com.melnovio.speedlearning.Data.Videostoredata;
import com.melnovio.speedlearning.Others.Global;
import com.melnovio.speedlearning.Others.RequestHandler;
import com.melnovio.speedlearning.Others.Sharedpreference;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Logout from Homescreen's drawer, and Back on Home. */
public class LogoutTest extends AppTestBase {

    @Test
    public void logoutForgetsTheUserButKeepsIntroAndCourse() {
        Activity home = startAs("9000000001", "secret1", "10");
        // Video progress is saved first so the test can see the logout clear it.
        Videostoredata.setVideoData(context, "1", "10", "101", "30", "600");
        home.findViewById(R.id.logout).performClick();
        Start.idle();
        assertTrue(Start.follow(home) instanceof Loginscreen);

        Userdata stored = Sharedpreference.getUserData(context);
        assertEquals("yes", stored.intros);
        assertEquals("10", stored.courseid);
        assertEquals("", stored.id + stored.mobile + stored.password);
        assertEquals("", Videostoredata.getvideodata(context).videoid);
        assertEquals("", Global.userid);
        // A direct login from a different device id succeeds, which shows the logout released the
        // account; an account still in use elsewhere is refused.
        HashMap<String, String> p = new HashMap<>();
        p.put("mobile", "9000000001");
        p.put("password", "secret1");
        p.put("deviceid", "a-new-phone");
        assertTrue(new RequestHandler(context).sendPostRequest(api.baseUrl() + "userLoginApi.php", p).contains("\"success\""));
    }

    @Test
    public void backGoesHomeFirstThenAsksBeforeQuitting() {
        Activity home = startAs("9000000001", "secret1", "10");
        home.findViewById(R.id.profile).performClick();
        Start.idle();
        // The first Back from Profile only switches the screen back to Home.
        home.onBackPressed();
        Start.idle();
        assertEquals("Home", Global.screen);

        home.onBackPressed();
        AlertDialog quit = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(Start.describe(home), Start.describe(home).contains("Are you want to quit the application?"));
        // The negative button keeps the app open: the dialog closes and Home does not finish.
        quit.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        Start.idle();
        assertFalse(quit.isShowing());
        assertFalse(home.isFinishing());
    }
}
