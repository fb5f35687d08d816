/*
 * Shared moves for the test-taking screens. They open a test from Home's recent list or banner and
 * follow the activity it starts, read a ViewPager page or a TextView, press an AlertDialog button,
 * and query the server directly. Each clicking move ends with Start.idle, so posted work and
 * requests finish before the caller checks anything.
 */
package com.melnovio.speedlearning.test;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.melnovio.speedlearning.AppTestBase;
import com.melnovio.speedlearning.Others.RequestHandler;
import com.melnovio.speedlearning.R;
import com.melnovio.speedlearning.Start;

import org.robolectric.shadows.ShadowAlertDialog;

import java.util.HashMap;

/** The moves the test-taking tests share: opening a test from Home, reading a page, asking the stand-in. */
abstract class TestFlow extends AppTestBase {

    /** Clicks a row of Home's recent tests (0 = newest: T312 grand, 1 = T302 daily) and follows what it opens. */
    static Activity openRecent(Activity home, int row) {
        RecyclerView list = home.findViewById(R.id.recenttestlist);
        list.getChildAt(row).findViewById(R.id.viewtestanswerid).performClick();
        Start.idle();
        return Start.follow(home);
    }

    /** Clicks Home's banner at index (1 = the test banner, T301) and follows what it opens. */
    static Activity openBanner(Activity home, int index) {
        page(home, index).findViewById(R.id.image).performClick();
        Start.idle();
        return Start.follow(home);
    }

    /** The view of a page of the screen's ViewPager. */
    static View page(Activity screen, int position) {
        ViewPager pager = screen.findViewById(R.id.viewpager);
        // The adapter hands back the page's fragment. getView is null until that fragment has
        // built its view, so callers read pages the pager has already created.
        return ((Fragment) pager.getAdapter().instantiateItem(pager, position)).getView();
    }

    static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** Presses a button of the latest AlertDialog and lets the app go on. */
    static void press(int which) {
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(which).performClick();
        // Idling lets the click's result, such as a new activity or a request, happen before the
        // caller checks it.
        Start.idle();
    }

    /** What the stand-in answers an endpoint now (key, value, key, value...). */
    String ask(String endpoint, String... kv) {
        // Unlike VideoscreenTest's post, this adds nothing from Global, so callers pass user_id
        // and course_id themselves. The URL is api.baseUrl() plus the endpoint and ".php". kv is
        // read in pairs, so an odd count throws.
        HashMap<String, String> params = new HashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            params.put(kv[i], kv[i + 1]);
        }
        return new RequestHandler(context).sendPostRequest(api.baseUrl() + endpoint + ".php", params);
    }
}
