/*
 * Checks that a logged-in user can switch course from the home screen's course entry. The cached
 * course list is cleared first so Coursescreen has to fetch it, and the chosen row must leave both
 * the saved user data and the server on course 11. The rebuilt home must then show that course's
 * content. serverCourse asks the server directly with a fresh login, so the check does not rest on
 * any value the app kept.
 */
package com.melnovio.speedlearning;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.melnovio.speedlearning.Activity.Coursescreen;
import com.melnovio.speedlearning.Activity.Homescreen;
import com.melnovio.speedlearning.Others.Global;
import com.melnovio.speedlearning.Others.RequestHandler;
import com.melnovio.speedlearning.Others.Sharedpreference;

import org.json.JSONObject;
import org.junit.Test;

import java.util.HashMap;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The course switch from Homescreen's drawer: Coursescreen (its list fetched when empty), courseUpdateApi. */
public class CourseSwitchTest extends AppTestBase {

    /**
     * Finds the row whose texts include the title and clicks its itemnode child rather than the
     * row itself. When no row matches, it fails and lists every shown text.
     */
    private static Activity tap(Activity screen, String title) {
        ViewGroup list = screen.findViewById(R.id.courselist);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (Start.texts(row).contains(title)) {
                row.findViewById(R.id.itemnode).performClick();
                Start.idle();
                return Start.follow(screen);
            }
        }
        throw new AssertionError(title + " not in " + Start.texts(list));
    }

    private Activity courses() {
        Activity home = startAs("9000000001", "secret1", "10");
        // Empties the cached course list before the screen opens so that its fetch path runs.
        Global.coursedatas.clear();
        home.findViewById(R.id.courselayout).performClick();
        Start.idle();
        Activity courses = Start.follow(home);
        assertTrue(courses instanceof Coursescreen);
        return courses;
    }

    /** The course the server now holds for user 1 (its login answer, from this device). */
    private String serverCourse() throws Exception {
        HashMap<String, String> p = new HashMap<>();
        p.put("mobile", "9000000001");
        p.put("password", "secret1");
        // Uses the app's own device id so the login is answered as coming from this device.
        p.put("deviceid", Global.deviceid);
        return new JSONObject(new RequestHandler(context).sendPostRequest(api.baseUrl() + "userLoginApi.php", p)).getString("course_id");
    }

    @Test
    public void anotherCourseRebuildsHomeForIt() throws Exception {
        Activity courses = courses();
        List<String> titles = Start.texts(courses.findViewById(R.id.courselist));
        assertTrue(titles.toString(), titles.contains("General Surgery") && titles.contains("SS - DM"));
        // MCH Urology is a sub-course and must not be listed at the top level.
        assertFalse(titles.contains("MCH Urology"));

        Activity home = tap(courses, "General Surgery");
        assertTrue(home instanceof Homescreen);
        assertEquals("11", Sharedpreference.getUserData(context).courseid);
        assertEquals("11", serverCourse());
        // Trauma is expected on home as content of course 11.
        assertTrue(Start.describe(home), Start.texts(home.getWindow().getDecorView()).contains("Trauma"));
    }
}
