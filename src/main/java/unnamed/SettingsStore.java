/*
 * All values live in one private preferences file, and putString, save and saveString are
 * interchangeable writers. getContentUrl reads CONTENT_URL with a built-in default and appends a
 * slash.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Settings of the content service, kept in their own preferences file. CONTENT_URL is the
 * licence/content server the caller named last ("<Server>:<Port>"); the viewers load their pages
 * from it.
 */
public class SettingsStore {

    public static final String PREFS_NAME = "eureka_settings";
    public static final String DEFAULT_CONTENT_URL = "http://203.0.113.10:9191";

    public static void putString(Context context, String key, String value) {
        SharedPreferences.Editor editor = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit();
        editor.putString(key, value);
        // apply writes to disk in the background, but getString sees the new value at once.
        editor.apply();
    }

    public static void save(Context context, String key, String value) {
        putString(context, key, value);
    }

    public static void saveString(Context context, String key, String value) {
        putString(context, key, value);
    }

    public static String getString(Context context, String key, String defaultValue) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getString(key, defaultValue);
    }

    /** Base URL of the content server, with a trailing slash. */
    public static String getContentUrl(Context context) {
        // A stored "S" becomes "S/"; a stored value already ending in a slash comes back with two.
        return getString(context, "CONTENT_URL", DEFAULT_CONTENT_URL) + "/";
    }
}
