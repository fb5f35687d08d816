/*
 * Tests course selection for a user who logs in without a course and is sent straight to
 * Coursescreen. Picking a plain course opens Homescreen and saves its id. Picking an SS group
 * opens Subcourseselection, titled for that group and listing only its sub-courses, and one of
 * those then becomes the saved course.
 */
package com.melnovio.speedlearning;

import android.app.Activity;
import android.widget.GridView;

import com.melnovio.speedlearning.Activity.Coursescreen;
import com.melnovio.speedlearning.Activity.Homescreen;
import com.melnovio.speedlearning.Activity.Subcourseselection;
import com.melnovio.speedlearning.Others.Global;
import com.melnovio.speedlearning.Others.Sharedpreference;

import org.junit.Before;
import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

public class CoursescreenTest extends AppTestBase {
    private Activity courses;

    @Before
    public void logInWithoutACourse() {
        // The empty third argument is the course id, so the login lands on the course list instead
        // of home.
        courses = startAs("9000000004", "secret4", "");
        assertTrue(Start.describe(courses), courses instanceof Coursescreen);
    }

    /**
     * Collects the texts of the grid's current children. A GridView holds only the rows laid out
     * on screen, so a long grid would report just its visible part.
     */
    private static List<String> rows(Activity screen) {
        GridView grid = screen.findViewById(R.id.courselist);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < grid.getChildCount(); i++) {
            titles.addAll(Start.texts(grid.getChildAt(i)));
        }
        return titles;
    }

    /**
     * Clicks the whole grid child whose texts contain the title and returns the screen it started.
     * fail throws, so the return null after it is never reached.
     */
    private static Activity pick(Activity screen, String title) {
        GridView grid = screen.findViewById(R.id.courselist);
        for (int i = 0; i < grid.getChildCount(); i++) {
            if (Start.texts(grid.getChildAt(i)).contains(title)) {
                grid.getChildAt(i).performClick();
                Start.idle();
                return Start.follow(screen);
            }
        }
        fail(title + " is not listed: " + Start.describe(screen));
        return null;
    }

    @Test
    public void aUserWithoutACoursePicksOneAndHomeOpensOnIt() {
        // The order is checked as well: the general courses come first, then the SS groups.
        assertEquals("[General Medicine, General Surgery, SS - MCH, SS - DM]", rows(courses).toString());
        Activity home = pick(courses, "General Surgery");
        assertTrue(Start.describe(home), home instanceof Homescreen);
        assertEquals("11", Global.courseid);
        assertEquals("11", Sharedpreference.getUserData(context).courseid);
    }

    @Test
    public void theMchGroupListsItsSubCoursesAndOneBecomesTheCourse() {
        Activity sub = pick(courses, "SS - MCH");
        assertTrue(Start.describe(sub), sub instanceof Subcourseselection);
        assertEquals("Choose your Course in MCH", SplashscreenTest.text(sub, R.id.title));
        assertEquals("[MCH Urology]", rows(sub).toString());
        assertTrue(pick(sub, "MCH Urology") instanceof Homescreen);
        // Picking MCH Urology saves 30 as the course id.
        assertEquals("30", Sharedpreference.getUserData(context).courseid);
    }

    @Test
    public void theDmGroupListsOnlyDmSubCourses() {
        Activity sub = pick(courses, "SS - DM");
        assertEquals("Choose your Course in DM", SplashscreenTest.text(sub, R.id.title));
        assertEquals("[DM Cardiology]", rows(sub).toString());
    }
}
