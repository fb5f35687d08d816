/*
 * Exercises the login form from a launch where intro and terms are already accepted. A seeded user
 * reaches the share screen and then Home, with their credentials stored. The form's own checks
 * reject empty or short fields with toasts. Server refusals show as alert messages and leave
 * nothing stored.
 */
package com.melnovio.speedlearning;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.melnovio.speedlearning.Activity.Homescreen;
import com.melnovio.speedlearning.Activity.Loginscreen;
import com.melnovio.speedlearning.Activity.Sharescreen;
import com.melnovio.speedlearning.Data.Userdata;
import com.melnovio.speedlearning.Others.Global;
import com.melnovio.speedlearning.Others.Sharedpreference;
import com.melnovio.speedlearning.Others.Termspreference;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LoginscreenTest extends AppTestBase {
    private Activity login;

    @Before
    public void openLogin() {
        // Intro and terms set to yes before launch make following the launch land on Loginscreen.
        Sharedpreference.setUserData(context, "yes", "", "", "", "");
        Termspreference.setTermsData(context, "yes");
        login = Start.follow(Start.launch(null));
        assertTrue(Start.describe(login), login instanceof Loginscreen);
    }

    private void logIn(String mobile, String password) {
        ((EditText) login.findViewById(R.id.mobile)).setText(mobile);
        ((EditText) login.findViewById(R.id.password)).setText(password);
        login.findViewById(R.id.login).performClick();
        // Idling lets the login reply reach the main thread before the test reads the next screen,
        // toast or dialog.
        Start.idle();
    }

    @Test
    public void aSeededUserLogsInSharesAndContinuesToHome() {
        logIn("9000000001", "secret1");
        Activity share = Start.follow(login);
        assertTrue(Start.describe(share), share instanceof Sharescreen);
        Userdata saved = Sharedpreference.getUserData(context);
        // The form has no course field, so the stored 10 comes from the login reply.
        assertEquals("9000000001 secret1 10", saved.mobile + " " + saved.password + " " + saved.courseid);

        // The first share tap sends an ACTION_SEND intent. The second tap on the same button
        // continues to Home.
        share.findViewById(R.id.share).performClick();
        assertEquals(Intent.ACTION_SEND, shadowOf(share).getNextStartedActivity().getAction());
        share.findViewById(R.id.share).performClick();
        Activity home = Start.follow(share);
        assertTrue(Start.describe(home), home instanceof Homescreen);
        assertEquals("Test User !", SplashscreenTest.text(home, R.id.navusername));
        assertEquals("10", Global.courseid);
    }

    @Test
    public void theFormsChecksStopEmptyOrShortFields() {
        logIn("", "secret1");
        assertEquals("Mobile number can't be empty.!", ShadowToast.getTextOfLatestToast());
        // Five digits fail the length check, which has its own message separate from the empty
        // case.
        logIn("90000", "secret1");
        assertEquals("Invalid Mobile Number", ShadowToast.getTextOfLatestToast());
        // A single space counts as empty, so the password is checked after trimming.
        logIn("9000000001", " ");
        assertEquals("Password can't be empty..!", ShadowToast.getTextOfLatestToast());
        assertTrue(Start.follow(login) instanceof Loginscreen);
    }

    @Test
    public void aWrongPasswordOrAnAccountInUseElsewhereIsRefusedWithItsMessage() {
        logIn("9000000001", "wrong");
        assertEquals("The entered mobile number or password is wrong. Kindly verify and try again.",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // The server refuses 9000000003 with a different message, for an account in use elsewhere.
        logIn("9000000003", "secret3");
        assertEquals("This account is already logged in on another device.",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertTrue(Start.follow(login) instanceof Loginscreen);
        // Neither refusal stored anything, so the saved mobile stays empty.
        assertEquals("", Sharedpreference.getUserData(context).mobile);
    }
}
