/*
 * Logs in through Loginscreen, shares the app from Sharescreen and taps the share button again
 * once it has turned into CONTINUE, checking where each account lands. shareAndContinue stores the
 * preferences, launches, logs in, checks the share intent, moves the main looper clock ahead and
 * returns the screen CONTINUE opens. The two tests differ only in the account.
 */
package com.melnovio.speedlearning;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.Button;
import android.widget.EditText;

import com.melnovio.speedlearning.Activity.Coursescreen;
import com.melnovio.speedlearning.Activity.Homescreen;
import com.melnovio.speedlearning.Activity.Sharescreen;
import com.melnovio.speedlearning.Others.Global;
import com.melnovio.speedlearning.Others.Sharedpreference;
import com.melnovio.speedlearning.Others.Termspreference;

import org.junit.Test;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Sharescreen after a fresh login on Loginscreen: share the app, then CONTINUE. */
public class SharescreenTest extends AppTestBase {

    private Activity shareAndContinue(String mobile, String password) {
        // Stored user data and accepted terms make the launch follow through to the login form,
        // not to the intro a first launch shows.
        Sharedpreference.setUserData(context, "yes", "", "", "", "");
        Termspreference.setTermsData(context, "yes");
        Activity login = Start.follow(Start.launch(null));
        ((EditText) login.findViewById(R.id.mobile)).setText(mobile);
        ((EditText) login.findViewById(R.id.password)).setText(password);
        login.findViewById(R.id.login).performClick();
        Start.idle();
        // follow starts the screen the login opened.
        Activity share = Start.follow(login);
        assertTrue(Start.describe(share), share instanceof Sharescreen);

        Button button = share.findViewById(R.id.share);
        button.performClick();
        // The share intent goes outside the app, so it is read from the share screen's shadow
        // instead of being followed.
        Intent sent = shadowOf(share).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT).contains("Download SpeedLearning App now!"));
        // The button label changes only after time passes: advancing the main looper by 5 seconds
        // runs the delayed work that sets CONTINUE.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals("CONTINUE", button.getText().toString());
        button.performClick();
        return Start.follow(share);
    }

    @Test
    public void aUserWithACourseContinuesHome() {
        Activity next = shareAndContinue("9000000001", "secret1");
        assertTrue(next instanceof Homescreen);
        // Continuing home also leaves course 10 as the global course.
        assertEquals("10", Global.courseid);
    }

    @Test
    public void aUserWithoutACourseContinuesToTheCourses() {
        // The other account has no course, so CONTINUE leads to Coursescreen.
        assertTrue(shareAndContinue("9000000004", "secret4") instanceof Coursescreen);
    }
}
