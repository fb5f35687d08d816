/*
 * Stores one terms string under "terms" in the default preferences, alongside the keys of
 * Sharedpreference and RatePreference, and wraps it in a Termsdata when read.
 */
package com.melnovio.speedlearning.Others;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.melnovio.speedlearning.Data.Termsdata;

public class Termspreference {

    static final String PREF_TERMS = "terms";

    static SharedPreferences getSharedPreferences(Context ctx) {
        return PreferenceManager.getDefaultSharedPreferences(ctx);
    }

    public static void setTermsData(Context ctx, String terms) {
        SharedPreferences.Editor editor = getSharedPreferences(ctx).edit();
        editor.putString(PREF_TERMS, terms);
        // commit saves before returning, so an immediate getTermsData sees the new value.
        editor.commit();
    }

    public static Termsdata getTermsData(Context ctx) {
        return new Termsdata(getSharedPreferences(ctx).getString(PREF_TERMS, ""));
    }
}
