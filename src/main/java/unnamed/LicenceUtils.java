/*
 * Static helpers for the licensed content screens: a connectivity check, a shape test for content
 * paths, the licence check against active licences read through LicenceDbHelper, and expiry-date
 * arithmetic. There are also an email check and file-path preparation. The three static URL fields
 * are shared state that callers fill and read.
 */
package unnamed;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;
import android.util.Patterns;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class LicenceUtils {

    /** true: the licensed screens block screenshots (FLAG_SECURE). */
    public static boolean screenshotsBlocked = true;

    /** "<Server>:<Port>/", base of EurekaLic/LoadContentView (AllContentLoadActivity). */
    public static String contentServerUrl = "";
    /** "<Server>:5252/", base of the content downloads (AllContentLoadActivity). */
    public static String downloadServerUrl = "";
    /** "<Server>:<Port>/", base of LicMgt/RegisterUser (RegisterUserActivity). */
    public static String registerServerUrl = "";

    /** Format of licence_detail.exp_date_time, as of lastlaunchdate. */
    public static final String DATE_FORMAT = "dd-MM-yyyy";

    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        // With no active network, NetworkInfo is null, which counts as disconnected.
        return info != null && info.isConnected();
    }

    /**
     * A content path is "<coursepack>/<topic>/<file>": exactly three non-empty segments, the
     * file name holding at least four "_" fields (the fourth is the content-type code).
     */
    public static boolean isKnownContentPath(String path) {
        if (path == null) {
            return false;
        }
        // split drops trailing empty strings, so "CP1/T1/f/" still yields three segments. A
        // leading slash leaves an empty first segment, which the loop below rejects.
        String[] segments = path.split("/");
        if (segments.length != 3) {
            return false;
        }
        for (String segment : segments) {
            if (segment.length() == 0) {
                return false;
            }
        }
        // Example: "CP1/T1/a_b_c_d" splits its file name into four fields and passes;
        // "CP1/T1/a_b_c" gives three and fails.
        return segments[segments.length - 1].split("_").length >= 4;
    }

    /**
     * The licence check: true (the content may be shown) only when the licence store holds an
     * active licence (is_expiry = 0) for this course pack whose expiry date has not passed.
     */
    public static boolean isRenewalDue(Context context, String coursepack) {
        if (coursepack == null) {
            return false;
        }
        // As the loop reads them, each TopicInfo here carries the course pack in its description
        // and the expiry date string in its topic name.
        ArrayList<TopicInfo> licences = new LicenceDbHelper(context).getActiveLicences();
        if (licences == null) {
            return false;
        }
        for (TopicInfo licence : licences) {
            // One matching unexpired licence is enough; other rows for the same pack are not
            // consulted.
            if (coursepack.equals(licence.getDescription()) && !isExpired(licence.getTopicName())) {
                return true;
            }
        }
        return false;
    }

    /** An expiry date that is missing or unreadable counts as passed. */
    public static boolean isExpired(String expiryDate) {
        if (expiryDate == null) {
            return true;
        }
        try {
            // A new formatter is made on each call because SimpleDateFormat is not safe to share
            // across threads. Non-lenient parsing rejects a value such as day 32 instead of
            // rolling it into the next month.
            SimpleDateFormat sdf = new SimpleDateFormat(DATE_FORMAT);
            sdf.setLenient(false);
            Calendar lastDay = Calendar.getInstance();
            lastDay.setTime(sdf.parse(expiryDate));
            // The expiry day itself stays valid: the licence lapses at the local midnight that
            // starts the following day, so for expiry day D the result turns true at D+1 00:00.
            lastDay.add(Calendar.DAY_OF_MONTH, 1);
            return !new Date().before(lastDay.getTime());
        } catch (ParseException e) {
            return true;
        }
    }

    /**
     * Would start the on-device content server (http://localhost:4646/) that the viewers' local
     * modes read from. That server is not part of this code, and every caller sits behind a flag
     * that is always true, so there is nothing to start.
     */
    public static void startBackgroundServices(Context context) {
    }

    public static boolean isEmail(String target) {
        return !TextUtils.isEmpty(target) && Patterns.EMAIL_ADDRESS.matcher(target).matches();
    }

    /** Absolute path of dir/relativePath, its parent folders created. */
    public static String getOrCreateFilePath(Context context, String dir, String relativePath) {
        File file = new File(dir, relativePath);
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        return file.getAbsolutePath();
    }
}
