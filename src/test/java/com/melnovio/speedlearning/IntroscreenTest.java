/*
 * Walks the intro pages from launch and checks that Done on the last page opens login and stores
 * the intro as seen.
 */
package com.melnovio.speedlearning;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import com.melnovio.speedlearning.Activity.Loginscreen;
import com.melnovio.speedlearning.Others.Sharedpreference;

import org.junit.Test;

import static com.melnovio.speedlearning.SplashscreenTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class IntroscreenTest extends AppTestBase {

    @Test
    public void doneOnTheLastPageOpensLoginAndTheIntroIsNotShownAgain() {
        Activity intro = Start.follow(Start.launch(null));
        View action = intro.findViewById(R.id.performaction);
        // Five clicks go from page one to page six. Idling the main looper after each click lets
        // posted page changes land before the next click.
        for (int page = 1; page < 6; page++) {
            action.performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("Most Trusted Brand", text(intro, R.id.title));
        assertEquals("Done", text(intro, R.id.actiontext).trim());

        action.performClick();
        Activity login = Start.follow(intro);
        assertTrue(Start.describe(login), login instanceof Loginscreen);
        // The stored intros flag now reads yes, which the follow-up launches rely on to skip the
        // intro.
        assertEquals("yes", Sharedpreference.getUserData(context).intros);
    }
}
