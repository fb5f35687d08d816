/*
 * Saves the push token in the app's default SharedPreferences under the key "intros" and reads it
 * back wrapped in a Tokendata.
 */
package com.melnovio.speedlearning.Pushnotification;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class Tokenpreference {

    static final String PREF_TOKEN = "intros";

    static SharedPreferences getSharedPreferences(Context ctx) {
        return PreferenceManager.getDefaultSharedPreferences(ctx);
    }

    public static void setTokendata(Context ctx, String token) {
        SharedPreferences prefs = getSharedPreferences(ctx);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(PREF_TOKEN, token);
        // commit writes synchronously before returning.
        editor.commit();
    }

    public static Tokendata getTokendata(Context ctx) {

        // A token that was never saved reads back as an empty string.
        return new Tokendata(getSharedPreferences(ctx).getString(PREF_TOKEN, ""));
    }
}
