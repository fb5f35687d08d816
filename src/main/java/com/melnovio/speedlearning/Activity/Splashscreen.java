/*
 * Runs at launch. It marks the window secure, stores the device token and id and two shared
 * typefaces in static fields, starts a background service, and finishes at once on a rooted
 * device. Otherwise it sets up Firebase and a notification channel, then fetches a base
 * configuration whose fileurl becomes the prefix for the later login, course-list and
 * video-progress calls. The configuration response picks the next screen: update, intro, terms,
 * login, or an automatic login that chains into the course-list download before opening the course
 * or home screen. Each network step is a local AsyncTask whose onPostExecute starts the next one,
 * so the callbacks fix the order.
 */
package com.melnovio.speedlearning.Activity;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.FirebaseApp;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks;
import com.google.firebase.dynamiclinks.PendingDynamicLinkData;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.scottyab.rootbeer.RootBeer;
import com.melnovio.speedlearning.Analytics.EventHandler;
import com.melnovio.speedlearning.Data.Coursedata;
import com.melnovio.speedlearning.Data.Videostoredata;
import com.melnovio.speedlearning.Others.Global;
import com.melnovio.speedlearning.Others.RequestHandler;
import com.melnovio.speedlearning.Others.Sharedpreference;
import com.melnovio.speedlearning.Others.Statusidentifier;
import com.melnovio.speedlearning.Others.Termspreference;
import com.melnovio.speedlearning.Pushnotification.Tokenpreference;
import com.melnovio.speedlearning.R;

import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Splashscreen extends AppCompatActivity {
    /**
     * Loaded once in onCreate and read statically by other screens such as Subcategoryscreen, so
     * they stay null in a process where this activity has not run.
     */
    public static Typeface regular,semibold;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splashscreen);
        // FLAG_SECURE stops screenshots and keeps the window content out of the recent-apps
        // thumbnail.
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE);
        // setStatusBarColor exists only from API 21, hence the version guard.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();

            window.setStatusBarColor(getApplicationContext().getResources().getColor(R.color.white));
        }
        // Reads the token that an earlier success callback in firebaseTokenGenerator saved. The
        // token fetched during this launch reaches Tokenpreference only later and is not copied
        // into Global here.
        Global.devicetoken= Tokenpreference.getTokendata(Splashscreen.this).token;
        // ANDROID_ID, later sent as deviceid with the automatic login request.
        Global.deviceid = Settings.Secure.getString(Splashscreen.this.getContentResolver(), Settings.Secure.ANDROID_ID);

        regular=Typeface.createFromAsset(getAssets(),"fonts/sfregular.ttf");
        semibold=Typeface.createFromAsset(getAssets(),"fonts/medium.otf");

        // Started before the root check, so the service runs even when the activity then finishes.
        startService(new Intent(getBaseContext(), Statusidentifier.class));

        RootBeer rootBeer = new RootBeer(this);
        double value = 44.427001569858715;
        int roundedValue = (int) value;
        Log.d("k", String.valueOf(roundedValue));

        // RootBeer's checks decide this branch. A rooted device only gets a toast and the activity
        // finishes, with no Firebase setup, no config request and no next screen opened.
        if(rootBeer.isRooted())
        {
            Toast.makeText(this,"Device is rooted",Toast.LENGTH_SHORT).show();
            finish();
        }
        else {
            firebaseTokenGenerator();
            pushNotificationChannelAssigner();

            versiontask();
        }
        // Runs on both branches and clears the screen marker that other activities, such as
        // Subcategoryscreen, set in their own onCreate.
        Global.screen="";
    }

    /**
     * The empty override swallows the back press, so this screen is left only through one of the
     * navigation branches or the rooted-device finish.
     */
    @Override
    public void onBackPressed() {
    }

    /**
     * Posts an access key to the base API and routes on the JSON "action". An empty action goes
     * through the credential, intro and terms checks, and "update" opens Updatescreen. Any other
     * value leaves the splash on screen with nothing started.
     */
    public void versiontask(){
        class Register extends AsyncTask<Void, Void, String> {

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);
                // An empty response skips all routing, and a body that is not JSON lands in the
                // catch below. In both cases the splash stays displayed with no next screen.
                if(!s.equals(""))
                {
                    try {
                        JSONObject jsonObject=new JSONObject(s);
                        String status=jsonObject.optString("action");
                        // fileurl is the prefix that Updatetime, logintask and coursetask append
                        // their script names to. Those tasks are started only from this callback
                        // or its chain, so it is always set before they run.
                        Global.fileurl=jsonObject.optString("fileurl");
                        Global.paymenturl=jsonObject.optString("paymenturl");

                        Log.d("Global.fileurl",Global.fileurl);
                        // A non-empty stored video id means saved playback progress is pending. It
                        // is posted through Updatetime and the store is cleared, so it is sent
                        // once.
                        if(!Videostoredata.getvideodata(Splashscreen.this).videoid.equals("")){

                            Updatetime(
                                    Videostoredata.getvideodata(Splashscreen.this).userid,
                                    Videostoredata.getvideodata(Splashscreen.this).course_id,
                                    Videostoredata.getvideodata(Splashscreen.this).totaltime,
                                    Videostoredata.getvideodata(Splashscreen.this).bookmark_time,
                                    Videostoredata.getvideodata(Splashscreen.this).videoid
                            );
                            // Updatetime's onPreExecute already ran synchronously inside execute()
                            // and cleared the store. The arguments were read before that call, so
                            // the values are not lost.
                            Videostoredata.setVideoData(Splashscreen.this, "", "", "", "", "");
                        }
                        if(status.equals(""))
                        {
                            if(Sharedpreference.getUserData(Splashscreen.this).mobile.length()!=0&&
                            Sharedpreference.getUserData(Splashscreen.this).password.length()!=0)
                            {
                                if(Termspreference.getTermsData(Splashscreen.this).Terms.equals("")) {
                                    Intent ic = new Intent(Splashscreen.this, Contentcopyrightactivity.class);
                                    startActivity(ic);
                                    finish();
                                }
                                else
                                {
                                    logintask(Sharedpreference.getUserData(Splashscreen.this).mobile,
                                            Sharedpreference.getUserData(Splashscreen.this).password);
                                }
                            }
                            else {
                                // No stored credentials. A first-time user (empty intros flag)
                                // sees the intro. Otherwise the user goes to the terms screen if
                                // the terms are not accepted, or else to the login screen.
                                if (Sharedpreference.getUserData(Splashscreen.this).intros.equals("")) {
                                    Intent i = new Intent(Splashscreen.this, Introscreen.class);
                                    startActivity(i);
                                    finish();
                                } else {
                                    if (Termspreference.getTermsData(Splashscreen.this).Terms.equals("")) {
                                        Intent ic = new Intent(Splashscreen.this, Contentcopyrightactivity.class);
                                        startActivity(ic);
                                        finish();
                                    } else {
                                        Intent i = new Intent(Splashscreen.this, Loginscreen.class);
                                        startActivity(i);
                                        finish();
                                    }
                                }
                            }
                        }
                        else
                        {
                            // Only "update" is handled. For example, an action of "maintenance"
                            // matches neither branch, and the activity stays open.
                            if(status.equals("update"))
                            {
                                Intent i=new Intent(Splashscreen.this,Updatescreen.class);
                                startActivity(i);
                                finish();
                            }
                        }

                    } catch (JSONException e) {
                        // A parse failure only logs, leaving the user on the splash screen.
                        e.printStackTrace();
                    }

                }
            }

            @Override
            protected String doInBackground(Void... voids) {
                RequestHandler ruc = new RequestHandler(Splashscreen.this);

                HashMap<String, String> params = new HashMap<>();

                params.put("access_key", "YOUR_ACCESS_KEY");

                return ruc.sendPostRequest(Global.baseapi("https://api.example/Android_App/baseApi.php"),
                        params);
            }
        }

        Register ru = new Register();
        ru.execute();
    }

    /**
     * Re-authenticates with the stored mobile and password plus the device id. On success it
     * copies the returned profile into Global and hands off to coursetask. If the login status is
     * "logout" or "multiple", it sends the user to Loginscreen instead.
     */
    public void logintask(final String mobile, final String password){
        class Register extends AsyncTask<Void, Void, String> {

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);
                // An empty response, or one that fails to parse, navigates nowhere and leaves the
                // splash displayed.
                if(!s.equals("")) {
                    try {

                        JSONObject jsonObject = new JSONObject(s);
                        String loginstatus=jsonObject.optString("loginstatus");
                        String id = jsonObject.optString("id");

                        String name = jsonObject.optString("name");
                        String email = jsonObject.optString("email");
                        // These locals shadow the method parameters, so Global.usermobile and
                        // Global.userpassword take the server's values rather than the stored
                        // ones.
                        String mobile = jsonObject.optString("mobile");
                        String password = jsonObject.optString("password");
                        String image = jsonObject.optString("image");
                        String invitecode = jsonObject.optString("invitecode");
                        String amount = jsonObject.optString("amount");
                        String referralamount = jsonObject.optString("referralamount");
                        // optBoolean yields false when the key is missing.
                        boolean rewardenable = jsonObject.optBoolean("rewardenable");
                        String course=jsonObject.optString("course_id");
                        String coursename=jsonObject.optString("course_name");

                        Global.coursename=coursename;
                        Log.e("course_id",course);
                        Log.e("course_name",coursename);

                        // optString returns "" for a missing key, so a response without
                        // loginstatus counts as success. For example, {"id":"7"} fills Global with
                        // id 7 and empty strings for the other fields.
                        if(!loginstatus.equals("logout")&&!loginstatus.equals("multiple"))
                        {
                            Global.userid=id;
                            Global.username=name;
                            Global.usermobile=mobile;
                            Global.useremail=email;
                            Global.userpassword=password;
                            Global.userprofile=image;
                            Global.userinvitecode=invitecode;
                            Global.useramount=amount;
                            Global.referralamount=referralamount;
                            Global.rewardenable=rewardenable;

                            // Navigation is left to coursetask's callback, so this activity is not
                            // finished here.
                            coursetask();

                            EventHandler evt=new EventHandler();
                            evt.auto_login();
                        }
                        else
                        {
                            // Either status sends the user to manual login. The stored credentials
                            // stay saved.
                            Intent i=new Intent(Splashscreen.this,Loginscreen.class);
                            startActivity(i);
                            finish();
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            }

            @Override
            protected String doInBackground(Void... voids) {
                RequestHandler ruc = new RequestHandler(Splashscreen.this);

                HashMap<String, String> params = new HashMap<>();
                params.put("mobile", mobile);
                params.put("password", password);
                params.put("deviceid", Global.deviceid);

                return ruc.sendPostRequest(Global.fileurl+"userLoginApi.php", params);
            }
        }

        Register ru = new Register();
        ru.execute();
    }

    /**
     * Downloads the course list in the background. Every course goes into Global.allcoursedatas,
     * and those whose type is neither "1" nor "2" go into Global.coursedatas. The next screen is
     * then chosen from the locally saved course id, not from the download.
     */
    public void coursetask(){
        class Register extends AsyncTask<Void, Void, String> {

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);

                // This runs whatever the request returned, even an empty or failed body, because
                // the choice depends only on Sharedpreference. An empty saved course id opens
                // Coursescreen. Any other value is copied into Global.courseid and opens
                // Homescreen.
                if(Sharedpreference.getUserData(Splashscreen.this).courseid.equals(""))
                {
                    Intent is=new Intent(Splashscreen.this,Coursescreen.class);
                    startActivity(is);
                    finish();
                }
                else
                {
                    Global.courseid=Sharedpreference.getUserData(Splashscreen.this).courseid;

                    Intent is=new Intent(Splashscreen.this,Homescreen.class);
                    // NEW_TASK with CLEAR_TASK empties the task before Homescreen starts, so no
                    // earlier screen remains beneath it.
                    is.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(is);
                    finish();
                }


            }

            @Override
            protected String doInBackground(Void... voids) {
                RequestHandler ruc = new RequestHandler(Splashscreen.this);
                HashMap<String, String> params = new HashMap<>();

                // The response is parsed here on the worker thread, not in onPostExecute, which
                // receives the raw string and ignores it.
                String res = ruc.sendPostRequest(Global.fileurl+"courseListApi.php", params);
                try {
                    // If the body is not a JSON array, this constructor throws before the clears
                    // run, and both lists keep their previous contents.
                    JSONArray jsonArray=new JSONArray(res);
                    // Both lists are cleared before refilling, so repeated calls do not duplicate
                    // courses.
                    Global.coursedatas.clear();
                    Global.allcoursedatas.clear();
                    for(int i=0;i<jsonArray.length();i++)
                    {
                        JSONObject jsonObject=(JSONObject)jsonArray.get(i);
                        String id=jsonObject.optString("id");
                        String title=jsonObject.optString("title");
                        String afcourse=jsonObject.optString("afcourse");
                        String afbook=jsonObject.optString("afbook");
                        String aftest=jsonObject.optString("aftest");
                        String afvideo=jsonObject.optString("afvideo");
                        String coursetype=jsonObject.optString("coursetype");
                        String showcontent=jsonObject.optString("showcontent");

                        // Every course lands here whatever its type. Subcourseselection later
                        // picks types "1" and "2" from this list.
                        Global.allcoursedatas.add(new Coursedata(id,title,afcourse,
                                afbook,aftest,afvideo,coursetype,showcontent));


                        // course types 1 and 2 are sub courses and are not listed directly
                        if(!coursetype.equals("2")&&!coursetype.equals("1"))
                        {
                            Log.e("coursename",title);
                            Global.coursedatas.add(new Coursedata(id,title,afcourse,
                                    afbook,aftest,afvideo,coursetype,showcontent));
                        }


                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                return res;
            }
        }

        Register ru = new Register();
        ru.execute();
    }

    /**
     * Initializes Firebase and analytics, then asynchronously fetches the instance token into
     * Tokenpreference and reads any dynamic link from the launch intent, only logging it.
     */
    public void firebaseTokenGenerator(){
        //Generates Firebase Token
        // Initialize FirebaseApp
        FirebaseApp.initializeApp(Splashscreen.this);
        // Obtain the FirebaseAnalytics instance.
        Global.mFirebaseAnalytics = FirebaseAnalytics.getInstance(Splashscreen.this);
        // The listeners are registered with this activity, so the Tasks library drops them when it
        // stops. A token that arrives after the activity stops is then not saved.
        FirebaseInstanceId.getInstance().getInstanceId()
                .addOnSuccessListener(Splashscreen.this, new OnSuccessListener<InstanceIdResult>() {
                    @Override
                    public void onSuccess(InstanceIdResult instanceIdResult) {
                        String newToken = instanceIdResult.getToken();

                        Tokenpreference.setTokendata(Splashscreen.this,newToken);
                    }
                });

        FirebaseDynamicLinks.getInstance()
                .getDynamicLink(getIntent())
                .addOnSuccessListener(Splashscreen.this, new OnSuccessListener<PendingDynamicLinkData>() {
                    @Override
                    public void onSuccess(PendingDynamicLinkData pendingDynamicLinkData) {
                        // A null result means the launch intent carried no dynamic link.
                        if (pendingDynamicLinkData != null) {
                            Uri deepLink = pendingDynamicLinkData.getLink();
                            pendingDynamicLinkData.getExtensions().getString("referral");
                            Log.w("DynamicLinks", deepLink.toString());
                        } else Log.w("DynamicLinks", "null value");
                    }
                })
                .addOnFailureListener(Splashscreen.this, new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception e) {
                        Log.w("DynamicLinks", "getDynamicLink:onFailure", e);
                    }
                });
    }

    /**
     * On Android 8 and later, notifications need a channel. Creating "Channel_01" again on later
     * launches does not add a second channel with that id.
     */
    private void pushNotificationChannelAssigner(){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager mNotificationManager = (NotificationManager)Splashscreen.this.getSystemService(Context.NOTIFICATION_SERVICE);
            int importance = NotificationManager.IMPORTANCE_HIGH;// this channel has high importance
            NotificationChannel notificationChannel = new NotificationChannel("Channel_01", "Updates", importance);
            notificationChannel.setDescription("Receive recent updates in StudyApp");
            notificationChannel.enableLights(true);
            notificationChannel.enableVibration(true);
            // The values alternate between wait and vibrate durations in milliseconds, starting
            // with a wait: 100 off, 200 on, 300 off, and so on.
            notificationChannel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});
            mNotificationManager.createNotificationChannel(notificationChannel);
        }
    }


    /**
     * Posts saved video progress to videoprogress.php, sending videotime as bookmark_time. The
     * response is ignored.
     */
    public void Updatetime(final String userid, final String course_id,
                           final String totaltime, final String videotime ,final String videoid){
        class Register extends AsyncTask<Void, Void, String> {

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                // Clears the local progress store on the UI thread before the request is sent, so
                // the same progress is not posted again on a later launch.
                Videostoredata.setVideoData(Splashscreen.this, "", "", "", "", "");
            }

            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);
            }

            @Override
            protected String doInBackground(Void... voids) {
                RequestHandler ruc = new RequestHandler(Splashscreen.this);
                HashMap<String, String> params = new HashMap<>();
                params.put("user_id",userid);
                params.put("course_id",course_id);
                params.put("videoid",videoid);
                params.put("bookmark_time",videotime);
                params.put("totaltime",totaltime);
                return ruc.sendPostRequest(Global.fileurl+"videoprogress.php", params);
            }
        }

        Register ru = new Register();
        ru.execute();
    }

}
