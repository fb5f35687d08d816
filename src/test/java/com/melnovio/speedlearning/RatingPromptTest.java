/*
 * Follows a rated video from the lesson list into Videoscreen and back. It checks that the return
 * shows the rating dialog, that the positive button opens the store page and records the rating,
 * and that later resumes show no new dialog. The lesson screen is built with its own controller
 * instead of being followed, so the test can stop it while the player runs and then restart and
 * resume it, which is when the dialog appears.
 */
package com.melnovio.speedlearning;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import com.melnovio.speedlearning.Activity.Subcategoryscreen;
import com.melnovio.speedlearning.Activity.Videoscreen;
import com.melnovio.speedlearning.Others.Global;
import com.melnovio.speedlearning.Others.RatePreference;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import androidx.appcompat.app.AlertDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

public class RatingPromptTest extends ContentTestBase {

    @Test
    public void aRatedVideoLeadsToTheRatingPromptOnceAndRatedIsRemembered() {
        Activity home = startAs("9000000001", "secret1", "10");
        tap(home, "Anatomy");
        // Built from the intent the Anatomy tap started, with its controller kept for the
        // lifecycle steps below.
        ActivityController<Subcategoryscreen> lesson = Robolectric.buildActivity(Subcategoryscreen.class, next()).setup();
        Start.idle();
        tap(lesson.get(), "Bones 1");
        Intent video = next();
        assertEquals(Videoscreen.class.getName(), video.getComponent().getClassName());
        // The rating extra marks this video as one that leads to the prompt.
        assertTrue(video.getBooleanExtra("rating", false));

        // the rated video plays, and is left within its last minute
        lesson.pause().stop();
        // The player is destroyed after playing, before the lesson comes back to the front.
        ActivityController<Videoscreen> player = Robolectric.buildActivity(Videoscreen.class, video).setup();
        VideoscreenTest.play(VideoscreenTest.player(player.get()), 2000);
        player.pause().stop().destroy();
        lesson.restart().start().resume();
        // Restarting and resuming the lesson is what brings the dialog up; it is read as the
        // latest dialog.
        AlertDialog prompt = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Rate StudyApp Application in Google Play Store", ((TextView) prompt.findViewById(android.R.id.message)).getText().toString());
        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Start.idle();
        Intent store = next();
        assertEquals(Uri.parse("https://play.google.com/store/apps/details?id=com.melnovio.speedlearning"), store.getData());
        // The positive button also stores yes as the rating.
        assertEquals("yes", RatePreference.getRateData(lesson.get()).rating);

        // Even with the show flag set again, a further resume creates no new dialog: the latest
        // one is still the dialog already answered.
        Global.showRating = true;
        lesson.pause().stop().restart().start().resume();
        assertSame(prompt, ShadowDialog.getLatestDialog());
    }
}
