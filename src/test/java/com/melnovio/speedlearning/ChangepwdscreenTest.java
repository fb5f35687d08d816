/*
 * Tests the change-password screen, reached from home through the profile entry, the help view and
 * two taps on the profile's edit button. A successful change must show a toast, close the screen,
 * update Global.userpassword and let the next login succeed with the new password. Each empty
 * field, a wrong old password and a mismatched confirmation must stop the change with its own
 * message. When the server is stopped, the old password must stay both in Global and in the saved
 * user data.
 */
package com.melnovio.speedlearning;

import android.app.Activity;
import android.widget.EditText;

import com.melnovio.speedlearning.Activity.Changepwdscreen;
import com.melnovio.speedlearning.Activity.Loginscreen;
import com.melnovio.speedlearning.Others.Global;
import com.melnovio.speedlearning.Others.Sharedpreference;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Changepwdscreen, from Profilescreen's second tap on edit. */
public class ChangepwdscreenTest extends AppTestBase {

    /**
     * Set by changepwdscreen so a test can still log out from the home screen after the password
     * screen has closed.
     */
    private Activity home;

    /**
     * The order of steps matters: the profile click and then help open the profile screen, and
     * edit is clicked twice, the second click being the one that leads to Changepwdscreen.
     */
    private Changepwdscreen changepwdscreen() {
        home = startAs("9000000001", "secret1", "10");
        home.findViewById(R.id.profile).performClick();
        Start.idle();
        home.findViewById(R.id.help).performClick();
        Activity profile = Start.follow(home);
        profile.findViewById(R.id.edit).performClick();
        profile.findViewById(R.id.edit).performClick();
        return (Changepwdscreen) Start.follow(profile);
    }

    /**
     * Fills all three fields and submits, then idles so the update's work completes before the
     * caller reads the toast.
     */
    private static void change(Activity screen, String old, String password, String confirm) {
        ((EditText) screen.findViewById(R.id.oldpassword)).setText(old);
        ((EditText) screen.findViewById(R.id.password)).setText(password);
        ((EditText) screen.findViewById(R.id.cpassword)).setText(confirm);
        screen.findViewById(R.id.update).performClick();
        Start.idle();
    }

    @Test
    public void theNewPasswordServesTheNextLogin() {
        Changepwdscreen screen = changepwdscreen();
        change(screen, "secret1", "newer1", "newer1");
        assertEquals("Your password updated.!", ShadowToast.getTextOfLatestToast());
        assertTrue(screen.isFinishing());
        assertEquals("newer1", Global.userpassword);

        // Logs out and logs in again with the new password, and Global.userid becoming 1 shows the
        // server accepted it.
        home.findViewById(R.id.logout).performClick();
        Start.idle();
        Activity login = Start.follow(home);
        assertTrue(login instanceof Loginscreen);
        ((EditText) login.findViewById(R.id.mobile)).setText("9000000001");
        ((EditText) login.findViewById(R.id.password)).setText("newer1");
        login.findViewById(R.id.login).performClick();
        Start.idle();
        assertEquals("1", Global.userid);
    }

    @Test
    public void eachCheckStopsTheChange() {
        Changepwdscreen screen = changepwdscreen();
        // Each row holds the old, new and confirm values and the expected toast. Every row fails
        // at least one check, so the same open screen can be reused for the next row.
        String[][] cases = {
                {"", "a", "a", "Old Password can't be empty..!"},
                {"secret1", "", "a", "New Password can't be empty..!"},
                {"secret1", "a", "", "Confirm Password can't be empty..!"},
                {"secret9", "a", "a", "Entered old password is wrong..!"},
                {"secret1", "a", "b", "Entered new passwords mismatch..!"}};
        for (String[] c : cases) {
            change(screen, c[0], c[1], c[2]);
            assertEquals(c[3], ShadowToast.getTextOfLatestToast());
        }
        // None of the rejected attempts may have changed the stored password.
        assertEquals("secret1", Global.userpassword);
    }

    @Test
    public void aChangeTheServerDidNotMakeKeepsTheOldPassword() {
        Changepwdscreen screen = changepwdscreen();
        // With the server stopped the request fails, so the screen must stay open and both copies
        // of the password keep secret1.
        api.stop();
        change(screen, "secret1", "newer1", "newer1");
        assertEquals("Password not updated, try again..!", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
        assertEquals("secret1", Global.userpassword);
        assertEquals("secret1", Sharedpreference.getUserData(context).password);
    }
}
