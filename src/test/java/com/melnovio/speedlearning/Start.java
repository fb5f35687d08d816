/*
 * Gives the tests and a command-line run one way to start the app under Robolectric and drive it
 * as Android would. intentFor builds the launcher or VIEW intent and resolves it to an activity of
 * the manifest, and start brings that activity to resumed and then calls idle. follow keeps
 * starting each in-package screen the app opens until none is left. idle spins the main looper
 * with short sleeps until it stays quiet, so background answers get handled, and describe and
 * texts then read what is visible.
 */
package com.melnovio.speedlearning;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import androidx.core.content.FileProvider;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import eureka.LicenceServer;
import server.ApiServer;
import unnamed.SettingsStore;

import static org.robolectric.Shadows.shadowOf;

/**
 * The program's start under Robolectric, its host here (README: "Start"), and the host's moves that
 * tests share: start an activity as Android would (the launcher, or a VIEW URI resolved through the
 * manifest), let its background requests finish, follow the screens it opens, and read what it shows.
 *
 * mvn -o -q test -Dtest=Start [-Dstart.uri='eureka://registeruser?...&Server={server}']
 * ({server} and {port} stand for the address and port of the content service's stand-in)
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowRootBeer.class, instrumentedPackages = "com.scottyab.rootbeer")
public class Start {

    /**
     * Runs the app once against local servers and prints the screen where it ended.
     */
    @Test
    public void start() throws Exception {
        ApiServer api = startApi();
        LicenceServer licence = LicenceServer.start();
        // the content service's own setting, and the caller's Server in the URI, name the stand-in
        SettingsStore.putString(RuntimeEnvironment.getApplication(), "CONTENT_URL", licence.getUrl());
        // The {server} and {port} placeholders in start.uri are filled in from the licence server;
        // an empty property means the launcher intent.
        String uri = System.getProperty("start.uri", "").replace("{server}", licence.getUrl())
                .replace("{port}", String.valueOf(licence.getPort()));
        try {
            Activity screen = follow(launch(uri.isEmpty() ? null : Uri.parse(uri)));
            System.out.println(describe(screen));
        } finally {
            licence.stop();
            api.stop();
        }
    }

    /** The app's API server stand-in on a free port, with the base-config setting pointed at it. */
    public static ApiServer startApi() throws IOException {
        // Port 0 lets the server pick a free port; the base API property then names that port, so
        // the app's requests reach this server.
        ApiServer api = new ApiServer().start(0);
        System.setProperty("speedlearning.baseapi", api.baseUrl() + "Android_App/baseApi.php");
        return api;
    }

    /** FileProvider keeps its roots in a static cache, while each test has its own storage folders. */
    public static void clearFileProviderRoots() throws ReflectiveOperationException {
        // sCache is private, so it is read by reflection. The static field is fetched with a null
        // instance and emptied, and the next FileProvider lookup builds its roots anew.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    /** The intent Android would start: the launcher's, or the activity a VIEW URI resolves to. */
    public static Intent intentFor(Uri uri) {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent;
        // Null means the launcher intent, limited to this app's package so that no other launcher
        // activity matches.
        if (uri == null) {
            intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        } else {
            intent = new Intent(Intent.ACTION_VIEW, uri);
        }
        // Resolves through the manifest's filters; no match throws instead of returning an intent
        // nothing would start.
        ResolveInfo info = app.getPackageManager().resolveActivity(intent, 0);
        if (info == null) {
            throw new IllegalArgumentException("no activity of the manifest takes " + intent);
        }
        // Setting the class makes the intent explicit, which start needs in order to read the
        // class name from its component.
        return intent.setClassName(app, info.activityInfo.name);
    }

    /** Starts the activity an intent names, as far as resumed, and idles until its requests finish. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T start(Intent intent) {
        try {
            // The activity class comes from the intent's component, so an intent without one
            // throws NullPointerException here.
            Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
            // setup() takes the activity through create, start and resume before idle lets its
            // requests answer.
            T activity = Robolectric.buildActivity(type, intent).setup().get();
            idle();
            return activity;
        } catch (ClassNotFoundException e) {
            // Wrapped so that callers need not declare the checked exception.
            throw new IllegalStateException(e);
        }
    }

    /**
     * Covers the launcher or VIEW start in one call, without following any later screens.
     */
    public static <T extends Activity> T launch(Uri uri) {
        return start(intentFor(uri));
    }

    /** Runs the main looper until the background requests have answered and nothing more is posted. */
    public static void idle() {
        // Gives up after 20 seconds even if the looper keeps getting work.
        long end = System.currentTimeMillis() + 20000;
        // Four quiet passes in a row end the loop; with 100 ms sleeps, a quiet run takes about 400
        // ms at least.
        int quiet = 0;
        while (quiet < 4 && System.currentTimeMillis() < end) {
            // Busyness is read before idling, so a pass that ran work resets the count, and the
            // next pass looks again for newly posted answers.
            boolean busy = !shadowOf(Looper.getMainLooper()).isIdle();
            shadowOf(Looper.getMainLooper()).idle();
            quiet = busy ? 0 : quiet + 1;
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                // Restores the interrupt flag and stops waiting.
                Thread.currentThread().interrupt();
                return;
            }
        }
    }

    /** Follows each screen an activity opens in turn (as Android would start it) and returns the last. */
    public static Activity follow(Activity activity) {
        Intent next;
        // Only intents for an activity of this package are followed. The first other one, such as
        // a share or store intent, ends the loop and has already been taken off the queue by
        // getNextStartedActivity.
        while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null
                && next.getComponent() != null
                && next.getComponent().getPackageName().equals(RuntimeEnvironment.getApplication().getPackageName())) {
            // Each started screen is brought to resumed and idled before the queue is read again,
            // so the screens it opens in turn are found.
            activity = start(next);
        }
        return activity;
    }

    /** The screen's name and the texts a person sees on it, with a dialog or toast on top. */
    public static String describe(Activity activity) {
        // The first line is the class name, marked when the activity is finishing.
        StringBuilder out = new StringBuilder("Screen: " + activity.getClass().getSimpleName()
                + (activity.isFinishing() ? " (finished)" : "") + "\n");
        for (String text : texts(activity.getWindow().getDecorView())) {
            out.append("  ").append(text).append('\n');
        }
        // A finishing activity's result code and extras are added only when it set a result
        // intent.
        if (activity.isFinishing() && shadowOf(activity).getResultIntent() != null) {
            out.append("Result: ").append(shadowOf(activity).getResultCode()).append(' ')
                    .append(shadowOf(activity).getResultIntent().getExtras()).append('\n');
        }
        // Only the latest dialog is checked, and only while it is still showing.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            out.append("Dialog:\n");
            for (String text : texts(dialog.getWindow().getDecorView())) {
                out.append("  ").append(text).append('\n');
            }
        }
        // The latest toast is reported for as long as the shadow records it, until
        // ShadowToast.reset clears it.
        if (ShadowToast.getTextOfLatestToast() != null) {
            out.append("Toast: ").append(ShadowToast.getTextOfLatestToast()).append('\n');
        }
        return out.toString();
    }

    /** The visible, non-empty texts below a view, in layout order. */
    public static List<String> texts(View view) {
        List<String> found = new ArrayList<>();
        // An invisible or gone view hides its whole subtree, so nothing below it is collected.
        if (view.getVisibility() != View.VISIBLE) {
            return found;
        }
        // Buttons and edit texts count too, since they are TextViews.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            found.add(((TextView) view).getText().toString());
        }
        // Children are visited depth first in child order, so a parent's text comes before its
        // children's.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                found.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return found;
    }
}
