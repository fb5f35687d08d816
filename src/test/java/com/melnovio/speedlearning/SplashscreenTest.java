package com.melnovio.speedlearning;

import android.app.Activity;

import com.melnovio.speedlearning.Activity.Homescreen;
import com.melnovio.speedlearning.Others.Global;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class SplashscreenTest extends AppTestBase {

    @Test
    public void aLaterLaunchLogsInByItselfAndOpensHome() {
        Activity screen = startAs("9000000001", "secret1", "10");
        assertTrue(Start.describe(screen), screen instanceof Homescreen);
        assertEquals("1", Global.userid);
    }
}
