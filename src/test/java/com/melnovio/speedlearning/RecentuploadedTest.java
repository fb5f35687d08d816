package com.melnovio.speedlearning;

import android.app.Activity;
import android.content.Intent;

import com.melnovio.speedlearning.Activity.Bookscreen;
import com.melnovio.speedlearning.Activity.Recentuploaded;
import com.melnovio.speedlearning.Activity.Testscreen;
import com.melnovio.speedlearning.Activity.Videoscreen;

import org.junit.Test;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class RecentuploadedTest extends ContentTestBase {

    @Test
    @Config(qualifiers = "h1600dp") // room for the whole list
    public void theNewestUploadsListAndEachOpensItsScreen() throws Exception {
        Activity home = startAs("9000000001", "secret1", "10");
        home.findViewById(R.id.recentuploadview).performClick();
        Activity recent = Start.follow(home);
        assertTrue(recent instanceof Recentuploaded);
        String seen = shown(recent);
        assertTrue(seen, seen.contains("Grand test 1|Test|2 questions|Daily quiz") && seen.contains("Cell notes|Book|1 book"));

        tap(recent, "Daily quiz");
        Intent test = next();
        assertEquals(Testscreen.class.getName(), test.getComponent().getClassName());
        assertEquals("5", test.getStringExtra("timer"));
        assertEquals("no", test.getStringExtra("show"));
        assertEquals("daily", test.getStringExtra("type"));

        tap(recent, "Daily bones");
        Intent video = next();
        assertEquals(Videoscreen.class.getName(), video.getComponent().getClassName());
        assertEquals("102", video.getStringExtra("id"));
        assertEquals("no", video.getStringExtra("status"));

        tap(recent, "Cell notes");
        Intent book = next();
        assertEquals(Bookscreen.class.getName(), book.getComponent().getClassName());
        assertEquals("211", book.getStringExtra("id"));
        assertTrue(held("viewed"), held("viewed").contains("\"type_id\":\"102\""));
    }
}
