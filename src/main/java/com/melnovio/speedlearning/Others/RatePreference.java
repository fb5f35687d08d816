/*
 * Stores one rating string under "rating" in the default preferences, the same file
 * Sharedpreference and Termspreference use, and wraps it in a RateData when read.
 */
package com.melnovio.speedlearning.Others;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.melnovio.speedlearning.Data.RateData;

public class RatePreference {

    static final String PREF_RATING = "rating";

    static SharedPreferences getSharedPreferences(Context ctx) {
        return PreferenceManager.getDefaultSharedPreferences(ctx);
    }

    public static void setRateData(Context ctx, String rating) {
        SharedPreferences.Editor editor = getSharedPreferences(ctx).edit();
        editor.putString(PREF_RATING, rating);
        editor.commit();
    }

    public static RateData getRateData(Context ctx) {
        // Before anything is stored, the RateData gets "".
        return new RateData(getSharedPreferences(ctx).getString(PREF_RATING, ""));
    }
}
