/*
 * Tests the terms screen shown on a fresh launch. Accept stays disabled until the checkbox is
 * ticked, and accepting saves yes in the terms preference. The next screen depends on saved
 * credentials: Homescreen with user 1 when they are present, and Loginscreen when they are empty.
 */
package com.melnovio.speedlearning;

import android.app.Activity;

import com.melnovio.speedlearning.Activity.Contentcopyrightactivity;
import com.melnovio.speedlearning.Activity.Homescreen;
import com.melnovio.speedlearning.Activity.Loginscreen;
import com.melnovio.speedlearning.Others.Global;
import com.melnovio.speedlearning.Others.Sharedpreference;
import com.melnovio.speedlearning.Others.Termspreference;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class ContentcopyrightactivityTest extends AppTestBase {

    /**
     * Launching with no intent leads to the terms screen. The checkbox click must come before
     * accept, because accept starts disabled.
     */
    private Activity acceptTerms() {
        Activity terms = Start.follow(Start.launch(null));
        assertTrue(Start.describe(terms), terms instanceof Contentcopyrightactivity);
        assertFalse(terms.findViewById(R.id.accept).isEnabled());
        terms.findViewById(R.id.selectcheck).performClick();
        terms.findViewById(R.id.accept).performClick();
        Start.idle();
        assertEquals("yes", Termspreference.getTermsData(context).Terms);
        return Start.follow(terms);
    }

    @Test
    public void acceptingTheTermsLogsASavedUserInAndOpensHome() {
        Sharedpreference.setUserData(context, "yes", "1", "9000000001", "secret1", "10");
        Activity screen = acceptTerms();
        assertTrue(Start.describe(screen), screen instanceof Homescreen);
        assertEquals("1", Global.userid);
    }

    @Test
    public void acceptingTheTermsWithoutSavedCredentialsOpensLogin() {
        // Empty strings mean there is no saved login, so accepting the terms must fall back to the
        // login screen.
        Sharedpreference.setUserData(context, "yes", "", "", "", "");
        assertTrue(acceptTerms() instanceof Loginscreen);
    }
}
