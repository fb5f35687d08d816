/*
 * setUserData writes all five values in one commit, and getUserData reads them back into a
 * Userdata, using "" for any key never stored. The keys share the default preferences file with
 * RatePreference and Termspreference.
 */
package com.melnovio.speedlearning.Others;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.melnovio.speedlearning.Data.Userdata;

/**
 * Keeps the signed-in user's record in the default preferences. Tokenpreference already keeps the
 * push token under "intros" there, so the intro flag has a key of its own.
 */
public class Sharedpreference {

    static final String PREF_INTROS = "introseen";
    static final String PREF_ID = "id";
    static final String PREF_MOBILE = "mobile";
    static final String PREF_PASSWORD = "password";
    static final String PREF_COURSEID = "courseid";

    static SharedPreferences getSharedPreferences(Context ctx) {
        return PreferenceManager.getDefaultSharedPreferences(ctx);
    }

    public static void setUserData(Context ctx, String intros, String id, String mobile, String password, String courseid) {
        SharedPreferences.Editor editor = getSharedPreferences(ctx).edit();
        editor.putString(PREF_INTROS, intros);
        editor.putString(PREF_ID, id);
        editor.putString(PREF_MOBILE, mobile);
        editor.putString(PREF_PASSWORD, password);
        // A null argument removes its key, as putString with null does, so getUserData then
        // returns "" for it.
        editor.putString(PREF_COURSEID, courseid);
        // commit saves on the calling thread before returning, so a read right after sees the new
        // values.
        editor.commit();
    }

    public static Userdata getUserData(Context ctx) {
        SharedPreferences prefs = getSharedPreferences(ctx);
        return new Userdata(prefs.getString(PREF_INTROS, ""), prefs.getString(PREF_ID, ""),
                prefs.getString(PREF_MOBILE, ""), prefs.getString(PREF_PASSWORD, ""),
                prefs.getString(PREF_COURSEID, ""));
    }
}
