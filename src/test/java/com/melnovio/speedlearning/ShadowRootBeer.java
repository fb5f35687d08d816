/*
 * Replaces RootBeer's root check under Robolectric with a static flag that tests set.
 */
package com.melnovio.speedlearning;

import com.scottyab.rootbeer.RootBeer;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The device's answer to RootBeer's root check. Under Robolectric RootBeer looks at the Linux host,
 * which has `su`, so it would always say rooted; the device the program runs on is not, unless a
 * test says so.
 */
@Implements(RootBeer.class)
public class ShadowRootBeer {
    /**
     * The flag is static, so every RootBeer instance reads the same value, and a value a test sets
     * stays until something sets it again.
     */
    public static boolean rooted = false;

    /**
     * Takes the place of RootBeer.isRooted whenever this shadow is listed in the runner's config
     * (as Start's is) and the rootbeer package is instrumented.
     */
    @Implementation
    public boolean isRooted() {
        return rooted;
    }
}
