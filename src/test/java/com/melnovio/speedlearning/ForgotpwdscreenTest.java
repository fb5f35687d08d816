/*
 * Reaches Forgotpwdscreen from the login screen after seeding the stored preferences, then tries a
 * blank number, a short one, an unregistered one and a registered one in turn. Every attempt goes
 * through ask. Results are read from the latest toast or from the screen's text. Accepting the
 * success dialog must finish the screen.
 */
package com.melnovio.speedlearning;

import android.app.Activity;
import android.app.AlertDialog;
import android.widget.EditText;

import com.melnovio.speedlearning.Activity.Forgotpwdscreen;
import com.melnovio.speedlearning.Others.Sharedpreference;
import com.melnovio.speedlearning.Others.Termspreference;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Forgotpwdscreen, from Loginscreen's "forgot password". */
public class ForgotpwdscreenTest extends AppTestBase {

    /**
     * Used both for the local checks and for the lookup, so it idles every time, even when only a
     * toast is expected.
     */
    private static void ask(Activity screen, String mobile) {
        ((EditText) screen.findViewById(R.id.mobile)).setText(mobile);
        screen.findViewById(R.id.getpwd).performClick();
        Start.idle();
    }

    @Test
    public void aRegisteredNumberGetsItsPasswordAndOthersAreTold() {
        // Preferences are written before launch so that the launch's first follow lands on the
        // screen that has the forgot-password link.
        Sharedpreference.setUserData(context, "yes", "", "", "", "");
        Termspreference.setTermsData(context, "yes");
        Activity login = Start.follow(Start.launch(null));
        login.findViewById(R.id.forgotpwd).performClick();
        Activity screen = Start.follow(login);
        assertTrue(screen instanceof Forgotpwdscreen);

        // A string of spaces counts as empty, and nine digits count as invalid. A number that
        // passes therefore has ten digits, as the two numbers below do.
        ask(screen, "  ");
        assertEquals("Mobile number can't be empty.!", ShadowToast.getTextOfLatestToast());
        ask(screen, "900000000");
        assertEquals("Invalid Mobile Number", ShadowToast.getTextOfLatestToast());
        // A ten-digit number that is not known is reported as not registered, with the message
        // text exactly as the screen shows it.
        ask(screen, "9000000099");
        assertTrue(Start.describe(screen), Start.describe(screen).contains("is not reigstered"));
        ask(screen, "9000000002");
        assertTrue(Start.describe(screen), Start.describe(screen).contains("Password successfully sent to registered mobile number. Kindly check it out."));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Start.idle();
        assertTrue(screen.isFinishing());
    }
}
