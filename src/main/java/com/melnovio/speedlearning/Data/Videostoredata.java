/*
 * Keeps one video-progress record in the app's default SharedPreferences under five fixed keys.
 * setVideoData overwrites all five values at once, so only the most recently saved video is
 * remembered. getvideodata reads them back into a Storevideodata in the order user id, course id,
 * video id, bookmark time, total time.
 */
package com.melnovio.speedlearning.Data;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class Videostoredata {
    static final String PREF_CORSID = "course_id";
    static final String PREF_VIDEOID = "videoid";

    static final String PREF_CURRENTTIME = "bookmark_time";
    static final String PREF_VIDUSERID = "userid";
    static final String PREF_TOTALTIME = "totaltime";



    static SharedPreferences getSharedPreferences(Context ctx) {
        return PreferenceManager.getDefaultSharedPreferences(ctx);

    }

    public static void setVideoData(Context ctx, String userid, String course_id, String videoid, String bookmark_time,String totaltime) {
        // Every argument is written, so a null argument stores null for that key rather than
        // keeping the old value.
        SharedPreferences.Editor editor = getSharedPreferences(ctx).edit();
        editor.putString(PREF_VIDUSERID, userid);
        editor.putString(PREF_CORSID, course_id);
        editor.putString(PREF_VIDEOID, videoid);
        editor.putString(PREF_CURRENTTIME, bookmark_time);
        editor.putString(PREF_TOTALTIME, totaltime);
        // commit() writes to disk synchronously and blocks the calling thread until the write
        // finishes.
        editor.commit();
    }

    public static Storevideodata getvideodata(Context ctx) {
        // Each key that was never saved comes back as an empty string, so callers get no nulls
        // from this method.
        return new Storevideodata(
                getSharedPreferences(ctx).getString(PREF_VIDUSERID, ""),
                getSharedPreferences(ctx).getString(PREF_CORSID, ""),
                getSharedPreferences(ctx).getString(PREF_VIDEOID, ""),
                getSharedPreferences(ctx).getString(PREF_CURRENTTIME, ""),
                getSharedPreferences(ctx).getString(PREF_TOTALTIME, "")

        );
    }

}
