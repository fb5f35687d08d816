/*
 * Receives Firebase push messages, copies their data fields into shared Global fields, and posts a
 * notification whose tap target depends on the category in "subtitle", on whether the app status
 * is "active", and on whether the message's course id matches Global.courseid. While the app is
 * active, a same-course video or book opens its own screen with extras, while another course, a
 * recently added item or a result opens Homescreen on a cleared task, and logout starts Homescreen
 * at once. A same-course test first downloads its questions into Global lists through
 * notifyquestiontask and is posted only from that task's callback. While the app is not active,
 * every category except logout posts a notification that opens Splashscreen. All posting goes
 * through sendnotification except the unknown-category case, and onNewToken saves the registration
 * token through Tokenpreference.
 */
package com.melnovio.speedlearning.Pushnotification;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.os.AsyncTask;
import android.os.Build;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.melnovio.speedlearning.Activity.Bookscreen;
import com.melnovio.speedlearning.Activity.Homescreen;
import com.melnovio.speedlearning.Activity.Splashscreen;
import com.melnovio.speedlearning.Activity.Testscreen;
import com.melnovio.speedlearning.Activity.Videoscreen;
import com.melnovio.speedlearning.Data.Chooseddata;
import com.melnovio.speedlearning.Data.Questiondata;
import com.melnovio.speedlearning.Others.Global;
import com.melnovio.speedlearning.Others.RequestHandler;
import com.melnovio.speedlearning.Others.Statusidentifier;
import com.melnovio.speedlearning.R;

import java.net.URLDecoder;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Notificationlistner extends FirebaseMessagingService {
    /**
     * Fixed ID that sendnotification passes to notify, so each notification it posts replaces the
     * one before instead of stacking; the unknown-category path uses the same ID with the tag
     * "group", which is a separate slot.
     */
    public static final int NOTIFICATION_ID = 1;
    /**
     * Request code for this message's PendingIntents, set again for every message; distinct codes
     * keep each PendingIntent separate, so FLAG_UPDATE_CURRENT does not rewrite the extras of an
     * earlier one that has the same target class.
     */
    int requestID;

    /**
     * Called when Firebase issues a new registration token; storing it lets other code read it
     * back with Tokenpreference.getTokendata.
     */
    @Override
    public void onNewToken(String token) {
        Tokenpreference.setTokendata(this, token);
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {

        // Body text of the notification, used both as the collapsed text and as the expanded big
        // text.
        String message = remoteMessage.getData().get("message");


        // The cast keeps only the low 32 bits of the millisecond clock, so the code can be
        // negative, and messages received in different milliseconds get different codes.
        requestID = (int) System.currentTimeMillis();
        // Every value comes from the data payload map, where an absent key gives null; subtitle
        // holds the category that picks the branch below.
        Global.notification_category = remoteMessage.getData().get("subtitle");
        Global.notification_cattitle = remoteMessage.getData().get("title");
        Global.notification_catcontent = remoteMessage.getData().get("content");
        Global.notification_catid = remoteMessage.getData().get("id");
        Global.notification_catstatus = remoteMessage.getData().get("status");
        Global.notification_cattimer = remoteMessage.getData().get("timer");
        Global.notification_cattype = remoteMessage.getData().get("subtopic");
        // Compared with Global.courseid in the branches below to choose between the item's own
        // screen and Homescreen.
        Global.notification_courseid = remoteMessage.getData().get("courseid");


        // While the status is "active" the category picks the tap target; in any other status
        // every posted notification opens Splashscreen.
        if (Statusidentifier.appstatus.equals("active")) {
            if (Global.notification_category.equals("video")) {

                // A video for another course opens Homescreen instead of the video; both cases
                // keep the 480p and 360p links in Global.
                if (!Global.courseid.equals(Global.notification_courseid)) {
                    Global.notification_category = "video";
                    Global.notification_catcontent480p = remoteMessage.getData().get("480p");
                    Global.notification_catcontent360p = remoteMessage.getData().get("360p");


                    Intent intent = new Intent(getApplicationContext(), Homescreen.class);
                    // CLEAR_TASK only works together with NEW_TASK; together they replace the
                    // existing back stack, so Homescreen becomes the task root.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    PendingIntent pendingIntent = PendingIntent.getActivity(this, requestID, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                    sendnotification(pendingIntent, message);
                } else {
                    Global.notification_category = "video";
                    Global.notification_catcontent480p = remoteMessage.getData().get("480p");
                    Global.notification_catcontent360p = remoteMessage.getData().get("360p");


                    // Same course: the notification opens Videoscreen directly, and the item
                    // travels as intent extras rather than through Global.
                    Intent intent = new Intent(getApplicationContext(), Videoscreen.class);

                    intent.putExtra("title", Global.notification_cattitle);
                    intent.putExtra("content", Global.notification_catcontent);
                    intent.putExtra("480p", Global.notification_catcontent480p);
                    intent.putExtra("360p", Global.notification_catcontent360p);
                    intent.putExtra("240p", Global.notification_catcontent360p);
                    intent.putExtra("id", Global.notification_catid);
                    intent.putExtra("status", Global.notification_catstatus);
                    intent.putExtra("videostarttime", "");
                    intent.putExtra("videototal_timetime", "");

                    intent.putExtra("Fromwhatarray", "");


                    PendingIntent pendingIntent = PendingIntent.getActivity(this, requestID, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                    sendnotification(pendingIntent, message);
                }


            } else if (Global.notification_category.equals("book")) {

                // Same course rule as video: another course opens Homescreen, while this course
                // opens Bookscreen with title, content, id and status extras.
                if (!Global.courseid.equals(Global.notification_courseid)) {
                    Global.notification_category = "book";

                    Intent intent = new Intent(getApplicationContext(), Homescreen.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    PendingIntent pendingIntent = PendingIntent.getActivity(this, requestID, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                    sendnotification(pendingIntent, message);

                } else {
                    Global.notification_category = "book";


                    Intent intent = new Intent(getApplicationContext(), Bookscreen.class);

                    intent.putExtra("title", Global.notification_cattitle);
                    intent.putExtra("content", Global.notification_catcontent);
                    intent.putExtra("id", Global.notification_catid);
                    intent.putExtra("status", Global.notification_catstatus);


                    PendingIntent pendingIntent = PendingIntent.getActivity(this, requestID, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                    sendnotification(pendingIntent, message);
                }

            } else if (Global.notification_category.equals("test")) {

                // Another course opens Homescreen; for this course nothing is posted until the
                // test's questions have been downloaded.
                if (!Global.courseid.equals(Global.notification_courseid)) {
                    Global.notification_category = "test";

                    Intent intent = new Intent(getApplicationContext(), Homescreen.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    PendingIntent pendingIntent = PendingIntent.getActivity(this, requestID, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                    sendnotification(pendingIntent, message);

                } else {
                    // Passes the test id from the content field, the title, the timer and the
                    // subtopic, with show set to "yes"; the notification is posted later from the
                    // task's callback, or not at all if the reply does not parse.
                    notifyquestiontask(Global.notification_catcontent, Global.notification_cattitle, Global.notification_cattimer, "yes", Global.notification_cattype, this, message);
                }


            } else if (Global.notification_category.equals("logout")) {
                // Acts only while a user id is set, so an empty Global.userid makes the logout
                // message do nothing.
                if (!Global.userid.equals("")) {
                    Global.notification_category = "logout";

                    Intent intent = new Intent(getApplicationContext(), Homescreen.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    PendingIntent pendingIntent = PendingIntent.getActivity(this, requestID, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                    // Starts Homescreen immediately rather than posting a notification, so a
                    // logout message shows nothing in the tray.
                    startActivity(intent);

                }
            } else if (Global.notification_category.equals("recently_added")) {
                // Posted only while a user id is set, and it opens Homescreen whatever the course.
                if (!Global.userid.equals("")) {
                    Global.notification_category = "recently_added";

                    Intent intent = new Intent(getApplicationContext(), Homescreen.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    PendingIntent pendingIntent = PendingIntent.getActivity(this, requestID, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                    sendnotification(pendingIntent, message);

                }
            } else if (Global.notification_category.equals("result")) {

                // Both course cases open Homescreen on a cleared task with no extras, so the
                // category stored in Global is what this class leaves behind for that screen.
                if (!Global.courseid.equals(Global.notification_courseid)) {
                    Global.notification_category = "result";

                    Intent intent = new Intent(getApplicationContext(), Homescreen.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    PendingIntent pendingIntent = PendingIntent.getActivity(this, requestID, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                    sendnotification(pendingIntent, message);

                } else {
                    Global.notification_category = "result";


                    // Homescreen loads the history before it opens Historyscreen.
                    Intent intent = new Intent(getApplicationContext(), Homescreen.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

                    PendingIntent pendingIntent = PendingIntent.getActivity(this, requestID, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                    sendnotification(pendingIntent, message);
                }

            } else {
                // Unknown category: the category is cleared and the notification gets no content
                // intent, so tapping it opens no screen.
                Global.notification_category = "";

                String NOTIFICATION_CHANNEL_ID = "Channel_01";

                // Plain notification without a content intent
                android.app.Notification.Builder notificationBuilder = new android.app.Notification.Builder(this)
                        .setSmallIcon(getNotificationIcon())
                        .setLargeIcon(BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher))
                        .setContentTitle("SpeedLearning")
                        .setStyle(new android.app.Notification.BigTextStyle().bigText(message))
                        .setContentText(message)
                        .setAutoCancel(true)
                        .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
                        .setPriority(Notification.PRIORITY_MAX);


                NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);


                // On Android 8.0 (API 26) and later the notification is posted on channel
                // Channel_01, which then controls its sound and importance.
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                    notificationBuilder.setChannelId(NOTIFICATION_CHANNEL_ID);

                }


                // The tag "group" with NOTIFICATION_ID is a different slot from sendnotification's
                // untagged ID 1, so the two kinds of notification do not replace each other.
                String grId = "group";
                mNotificationManager.notify(grId, NOTIFICATION_ID, notificationBuilder.build());
            }
        } else {

            // App not active: the Splashscreen intent has no extras, so the message's details stay
            // only in the Global fields set above.
            Intent intent = new Intent(getApplicationContext(), Splashscreen.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            PendingIntent pendingIntent = PendingIntent.getActivity(this, requestID, intent, PendingIntent.FLAG_UPDATE_CURRENT);


            // A logout message while the app is not active clears the category and posts nothing.
            if (Global.notification_category.equals("logout")) {
                Global.notification_category = "";
            } else {
                // Known categories keep their value, and video also stores its 480p and 360p
                // links; any other value is cleared to empty before posting.
                if (Global.notification_category.equals("video")) {
                    Global.notification_category = "video";
                    Global.notification_catcontent480p = remoteMessage.getData().get("480p");
                    Global.notification_catcontent360p = remoteMessage.getData().get("360p");
                } else if (Global.notification_category.equals("book")) {
                    Global.notification_category = "book";
                } else if (Global.notification_category.equals("test")) {
                    Global.notification_category = "test";
                } else if (Global.notification_category.equals("recently_added")) {
                    Global.notification_category = "recently_added";
                } else if (Global.notification_category.equals("result")) {
                    Global.notification_category = "result";
                } else {
                    Global.notification_category = "";
                }
                sendnotification(pendingIntent, message);

            }


        }


    }


    /**
     * Posts one notification that opens pendingIntent when tapped and is removed from the tray by
     * that tap; every branch that posts uses it except the unknown-category one.
     */
    public void sendnotification(PendingIntent pendingIntent, String message) {

        String NOTIFICATION_CHANNEL_ID = "Channel_01";

        // Priority and sound set here govern alerts below Android 8.0; from 8.0 on, the channel's
        // settings apply instead.
        android.app.Notification.Builder notificationBuilder = new android.app.Notification.Builder(this)
                .setSmallIcon(getNotificationIcon())
                .setLargeIcon(BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher))
                .setContentTitle("SpeedLearning")
                .setStyle(new android.app.Notification.BigTextStyle().bigText(message))
                .setContentText(message)
                .setAutoCancel(true)
                .setContentIntent(pendingIntent)
                .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
                .setPriority(Notification.PRIORITY_MAX);


        NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);


        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            notificationBuilder.setChannelId(NOTIFICATION_CHANNEL_ID);

        }


        // Untagged and with the fixed ID, so a newer message replaces whatever this method showed
        // before.
        mNotificationManager.notify(NOTIFICATION_ID, notificationBuilder.build());


    }

    // Silhouette icon from Lollipop on, launcher icon before
    private int getNotificationIcon() {
        boolean useWhiteIcon = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP);
        return useWhiteIcon ? R.mipmap.silhouete_icon : R.mipmap.ic_launcher;
    }


    // Loads the test questions, then posts a notification that opens the test
    public void notifyquestiontask(final String testid, final String title, final String timer, final String show, final String type, final Context context, final String message
    ) {
        // Local class, so it captures this service and the final parameters; the lint warning
        // about that captured reference is suppressed.
        @SuppressLint("StaticFieldLeak")
        class Register extends AsyncTask<Void, Void, String> {

            @Override
            protected void onPreExecute() {

                super.onPreExecute();
            }

            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);

                // Only a reply that parsed as a question array posts the notification.
                if (!s.equals("")) {

                    // An empty but valid array still passes: doInBackground returns "[]", so a
                    // test with no questions is posted too.
                    Intent intent = new Intent(getApplicationContext(), Testscreen.class);

                    intent.putExtra("title", title);
                    intent.putExtra("timer", timer);
                    intent.putExtra("id", testid);
                    intent.putExtra("show", show);
                    intent.putExtra("type", type);

                    // Reads the requestID field when the download finishes, so it holds the value
                    // set by the latest message received, not necessarily this one's.
                    PendingIntent pendingIntent = PendingIntent.getActivity(context, requestID, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                    sendnotification(pendingIntent, message);


                }
            }

            @Override
            protected String doInBackground(Void... v) {
                // Runs on a background thread: posts the user, course and test ids to
                // questionListApi.php and expects a JSON array of questions in reply.
                RequestHandler rh = new RequestHandler(getApplicationContext());
                HashMap<String, String> params = new HashMap<>();
                params.put("user_id", Global.userid);
                params.put("course_id", Global.courseid);
                params.put("test_id", testid);

                String res = rh.sendPostRequest(Global.fileurl + "questionListApi.php", params);

                try {
                    // Parsing happens before the lists are cleared, so a reply that is not an
                    // array leaves the previous questions in place.
                    JSONArray array = new JSONArray(res);

                    // Both lists are rebuilt together in reply order, one blank Chooseddata per
                    // question, so index i in one matches index i in the other.
                    Global.questiondatas.clear();
                    Global.chooseddatas.clear();


                    for (int i = 0; i < array.length(); i++) {

                        JSONObject questionjson = (JSONObject) array.get(i);


                        // optString gives "" for a missing key, optDouble gives NaN and optBoolean
                        // gives false, so missing fields never throw.
                        String id = questionjson.optString("id");
                        String question = questionjson.optString("question");

                        String questionimage = questionjson.optString("questionimage");
                        String choice1 = questionjson.optString("choice1");

                        String choice2 = questionjson.optString("choice2");

                        String choice3 = questionjson.optString("choice3");

                        String choice4 = questionjson.optString("choice4");
                        String correctchoice = questionjson.optString("correctchoice");


                        String explanation = questionjson.optString("explanation");
                        String explanationimage = questionjson.optString("explanationimage");

                        String reference = questionjson.optString("reference");
                        String referenceimage = questionjson.optString("referenceimage");
                        String statistics = questionjson.optString("statistics");


                        double correctmark = questionjson.optDouble("correctmark");
                        double incorrectmark = questionjson.optDouble("incorrectmark");

                        Boolean bookmark = questionjson.optBoolean("bookmark");
                        Boolean doubt = questionjson.optBoolean("doubt");
                        Boolean report = questionjson.optBoolean("report");


                        // Only the question, choices, correct choice and explanation are
                        // URL-decoded, e.g. "2%2B2+is" becomes "2+2 is"; image, reference and
                        // statistics fields are stored as sent.
                        Global.questiondatas.add(new Questiondata(id, URLDecoder.decode(question), questionimage, URLDecoder.decode(choice1), URLDecoder.decode(choice2), URLDecoder.decode(choice3), URLDecoder.decode(choice4),
                                URLDecoder.decode(correctchoice), URLDecoder.decode(explanation), explanationimage, correctmark, incorrectmark, reference, referenceimage, statistics, bookmark, doubt, report));


                        Global.chooseddatas.add(new Chooseddata(id, ""));


                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                    // A reply that is not a question list posts no notification.
                    return "";
                }

                // A parsed reply is returned unchanged, and onPostExecute checks only that it is
                // not empty.
                return res;
            }
        }

        // execute returns at once: doInBackground runs off the main thread and onPostExecute back
        // on it, so this method ends before any notification is posted.
        Register register = new Register();
        register.execute();


    }


}
