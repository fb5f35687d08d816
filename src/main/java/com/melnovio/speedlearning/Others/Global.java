/*
 * Every field is public and static and is read and written directly by the screens with no
 * locking, so values live only as long as the process and are lost when it is killed. String
 * fields start as "" and lists start empty, so a read before anything is loaded gives an empty
 * value rather than null. Only the screen and analytics references start as null. cleardatas
 * empties the per-course lists in place.
 */
package com.melnovio.speedlearning.Others;

import android.app.NotificationManager;
import android.content.Context;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.melnovio.speedlearning.Activity.Categoryscreen;
import com.melnovio.speedlearning.Activity.Subcategoryscreen;
import com.melnovio.speedlearning.Data.Bannerdata;
import com.melnovio.speedlearning.Data.Chooseddata;
import com.melnovio.speedlearning.Data.Contentdata;
import com.melnovio.speedlearning.Data.Coursedata;
import com.melnovio.speedlearning.Data.Historydata;
import com.melnovio.speedlearning.Data.Homequestionimagedata;
import com.melnovio.speedlearning.Data.Lessondata;
import com.melnovio.speedlearning.Data.LiveData;
import com.melnovio.speedlearning.Data.Questiondata;
import com.melnovio.speedlearning.Data.Recentdata;
import com.melnovio.speedlearning.Data.Zoomdata;
import com.melnovio.speedlearning.Fragment.SubcategoryFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * State shared by the screens for the life of the process: the server address, the signed-in
 * user, the chosen course, the lists loaded for it and the fields of the last push message.
 */
public class Global {

    // Server
    public static String fileurl = "";
    public static String paymenturl = "";

    // Device
    public static String devicetoken = "";
    public static String deviceid = "";

    // Signed-in user
    public static String userid = "";
    public static String username = "";
    public static String usermobile = "";
    public static String useremail = "";
    public static String userpassword = "";
    public static String userprofile = "";
    public static String userinvitecode = "";
    public static String useramount = "";
    public static String referralamount = "";
    public static boolean rewardenable = false;
    public static int usermodule = 0;
    public static int totalmodule = 0;

    // Chosen course
    public static String courseid = "";
    public static String coursename = "";

    // Screen state
    public static String screen = "";
    /**
     * homeopen, appopen and showRating start false and are not reset by cleardatas.
     */
    public static boolean homeopen = false;
    public static boolean appopen = false;
    public static boolean showRating = false;
    public static String selected_category = "";
    public static String selectedtag = "";
    public static String subcatloadingpage = "";
    public static String bookmarkloadingpage = "";
    public static String subcategoryselected = "";
    public static int dow = 0;
    public static long videoDuration = 0;
    /**
     * These hold screen objects once assigned. Being static and left alone by cleardatas, each
     * keeps its screen reachable until the field is overwritten or the process ends.
     */
    public static Categoryscreen categoryscreen;
    public static Subcategoryscreen subcategoryscreen;
    public static SubcategoryFragment subcategoryFragment;

    /**
     * Null until a screen assigns it, so code using it must run after that assignment.
     */
    public static FirebaseAnalytics mFirebaseAnalytics;

    // Last push message
    public static String notification_category = "";
    /**
     * cleardatas leaves the push fields alone, so they hold the last value written until something
     * writes them again.
     */
    public static String notification_cattitle = "";
    public static String notification_catcontent = "";
    public static String notification_catcontent480p = "";
    public static String notification_catcontent360p = "";
    public static String notification_catid = "";
    public static String notification_catstatus = "";
    public static String notification_cattimer = "";
    public static String notification_cattype = "";
    public static String notification_courseid = "";

    // Course list
    public static List<Coursedata> coursedatas = new ArrayList<>();
    public static List<Coursedata> allcoursedatas = new ArrayList<>();
    public static List<Coursedata> subcoursedatas = new ArrayList<>();

    // Lists loaded for the chosen course
    public static List<Lessondata> lessondatas = new ArrayList<>();
    public static List<String> displaytages = new ArrayList<>();
    public static List<Bannerdata> bannerdatas = new ArrayList<>();
    public static List<Homequestionimagedata> homequestionimagedata = new ArrayList<>();
    public static ArrayList<Contentdata> hometestcategorydatas = new ArrayList<>();
    public static ArrayList<Contentdata> hometvideocategorydatas = new ArrayList<>();
    public static List<LiveData> liveDatas = new ArrayList<>();
    public static List<Contentdata> categorydatas = new ArrayList<>();
    public static List<Contentdata> subcategorydatas = new ArrayList<>();
    public static List<Contentdata> bookbookmark = new ArrayList<>();
    public static List<Contentdata> videobookmark = new ArrayList<>();
    public static List<Questiondata> questionbookmark = new ArrayList<>();
    public static List<Questiondata> questiondatas = new ArrayList<>();
    public static List<Chooseddata> chooseddatas = new ArrayList<>();
    public static List<Historydata> historydatas = new ArrayList<>();
    public static List<Recentdata> recentdata = new ArrayList<>();
    public static List<String> tagDatas = new ArrayList<>();
    public static List<String> tagexplore = new ArrayList<>();
    public static List<String> tagetage = new ArrayList<>();
    public static ArrayList<Zoomdata> zoomdata = new ArrayList<>();

    /**
     * Drops the lists loaded for the current course, so the screens load them again for the next
     * one. The user, the server address, the course list and the push message fields stay.
     */
    public static void cleardatas() {
        // Each list is emptied with clear() instead of being replaced, so an adapter or screen
        // holding a reference to one of these lists sees it empty at once and keeps working on the
        // same object. Code that wants the data back must refill these same lists.
        lessondatas.clear();
        displaytages.clear();
        bannerdatas.clear();
        homequestionimagedata.clear();
        hometestcategorydatas.clear();
        hometvideocategorydatas.clear();
        liveDatas.clear();
        categorydatas.clear();
        subcategorydatas.clear();
        bookbookmark.clear();
        videobookmark.clear();
        questionbookmark.clear();
        questiondatas.clear();
        chooseddatas.clear();
        historydatas.clear();
        recentdata.clear();
        tagDatas.clear();
        tagexplore.clear();
        tagetage.clear();
        zoomdata.clear();
    }

    /**
     * Removes the app's notifications from the status bar.
     */
    public static void clearnotification(Context context) {
        // getSystemService may return null for this service, hence the check; with no manager,
        // nothing is removed.
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (notificationManager != null) {
            // cancelAll removes every notification this app has posted, whatever its id or tag,
            // not only push messages.
            notificationManager.cancelAll();
        }
    }

    /**
     * The base-config address: the system property "speedlearning.baseapi" when set (runs and
     * tests point it at a server on this machine), otherwise the address the code gives.
     */
    public static String baseapi(String codeaddress) {
        // System.getProperty returns the default only when the property is absent: a property set
        // to "" gives "", and with no property a null argument gives null.
        return System.getProperty("speedlearning.baseapi", codeaddress);
    }
}
