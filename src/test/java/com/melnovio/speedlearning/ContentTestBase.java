/*
 * Helpers for the content tests that act on views by their visible text. find walks the view tree
 * depth-first, tap climbs from the matching text view to the nearest clickable ancestor and clicks
 * it, and shown joins a screen's texts for contains checks and failure messages. Every action ends
 * with Start.idle so that work posted by the click runs before the test looks again.
 */
package com.melnovio.speedlearning;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** The moves the content tests share: tap what a person sees, and read what the app started. */
public abstract class ContentTestBase extends AppTestBase {

    /** Taps the shown text: the nearest view holding it (or above it) that listens for clicks. */
    protected static void tap(View root, String text) {
        View v = find(root, text);
        assertNotNull("no \"" + text + "\" in " + Start.texts(root), v);
        // Row text usually sits inside a layout that owns the click listener, so this walks up
        // until a view has a listener or the parent is no longer a View. At the root the click is
        // performed even if nothing listens.
        while (!v.hasOnClickListeners() && v.getParent() instanceof View) {
            v = (View) v.getParent();
        }
        v.performClick();
        Start.idle();
    }

    protected static void tap(Activity screen, String text) {
        tap(screen.getWindow().getDecorView(), text);
    }

    /**
     * Searches depth-first with children in index order, so the first match in layout order wins.
     * Text is trimmed before it is compared, so padded labels still match.
     */
    protected static View find(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().trim().equals(text)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The next activity the app asked Android to start (null if none). */
    protected static Intent next() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Lets the main looper's clock run on, for the code's delayed posts and timers. */
    protected static void later(int seconds) {
        // idleFor advances the main looper's clock by the given seconds and runs every task due
        // within it; for example, later(3) runs a post delayed by 2000 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
        Start.idle();
    }

    protected static String shown(Activity screen) {
        // Joining the texts with | gives one string for contains checks and readable failure
        // messages.
        return String.join("|", Start.texts(screen.getWindow().getDecorView()));
    }

    /** What the API stand-in now holds under a key of its data (viewed, bookmarks, ...), as text. */
    protected String held(String key) throws Exception {
        return api.data().getJSONArray(key).toString();
    }
}
