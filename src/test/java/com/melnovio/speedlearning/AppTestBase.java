/*
 * Before each test the base clears ShadowRootBeer.rooted, resets Global's statics, clears Start's
 * file-provider roots, takes the application context and starts the API through Start; after the
 * test it stops the API. startAs writes the user and terms preferences and then follows the
 * launch, so it relies on startServer having already run.
 */
package com.melnovio.speedlearning;

import android.app.Activity;
import android.content.Context;

import com.melnovio.speedlearning.Others.Global;
import com.melnovio.speedlearning.Others.Sharedpreference;
import com.melnovio.speedlearning.Others.Termspreference;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Collection;

import server.ApiServer;

/**
 * What the app's tests share: the API stand-in on a free port with the base-config setting pointed at
 * it, a process whose shared state starts fresh for each test (Robolectric keeps static fields between
 * tests), and the start of the program as a returning user, from the launcher to Home.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowRootBeer.class, instrumentedPackages = "com.scottyab.rootbeer")
public abstract class AppTestBase {
    protected ApiServer api;
    protected Context context;

    @Before
    public void startServer() throws Exception {
        ShadowRootBeer.rooted = false;
        resetGlobals();
        Start.clearFileProviderRoots();
        context = RuntimeEnvironment.getApplication();
        api = Start.startApi();
    }

    @After
    public void stopServer() {
        api.stop();
    }

    /** A user who has seen the intro, accepted the terms, and logged in and chose a course on an earlier launch. */
    protected Activity startAs(String mobile, String password, String courseid) {
        Sharedpreference.setUserData(context, "yes", "", mobile, password, courseid);
        Termspreference.setTermsData(context, "yes");
        return Start.follow(Start.launch(null));
    }

    private static void resetGlobals() throws IllegalAccessException {
        // getFields returns only public fields, inherited ones included. Constants (static final)
        // and instance fields are left alone.
        for (Field f : Global.class.getFields()) {
            if (!Modifier.isStatic(f.getModifiers()) || Modifier.isFinal(f.getModifiers())) {
                continue;
            }
            // Strings become empty rather than null, and collections are cleared in place, which
            // requires them to be non-null. Booleans, ints and longs become false or 0, and every
            // other type becomes null.
            if (f.getType() == String.class) {
                f.set(null, "");
            } else if (Collection.class.isAssignableFrom(f.getType())) {
                ((Collection<?>) f.get(null)).clear();
            } else if (f.getType() == boolean.class) {
                f.setBoolean(null, false);
            } else if (f.getType() == int.class) {
                f.setInt(null, 0);
            } else if (f.getType() == long.class) {
                f.setLong(null, 0);
            } else {
                f.set(null, null);
            }
        }
    }
}
