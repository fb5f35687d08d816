/*
 * Runs the app's main screen: a navigation drawer plus a four-tab bar (Home, Explore, Bookmarks,
 * Profile) that swaps fragments into content_view and launches other screens. Tab and drawer
 * clicks either act at once or first run one of the nested AsyncTask loaders. Most loaders post to
 * an endpoint under Global.fileurl, parse a JSON array into shared lists on Global, and on a
 * non-empty reply open the next fragment or activity. After wiring its listeners, onCreate acts
 * once on any pending push-notification category held in Global and then clears it. State is
 * shared mostly through static Global fields, and appstatus stops fragment commits once the
 * activity has paused.
 */
package com.melnovio.speedlearning.Activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.bumptech.glide.Glide;
import com.google.android.material.textview.MaterialTextView;
import com.melnovio.speedlearning.Data.Chooseddata;
import com.melnovio.speedlearning.Data.Contentdata;
import com.melnovio.speedlearning.Data.Coursedata;
import com.melnovio.speedlearning.Data.Historydata;
import com.melnovio.speedlearning.Data.Lessondata;
import com.melnovio.speedlearning.Data.Questiondata;
import com.melnovio.speedlearning.Data.Videostoredata;
import com.melnovio.speedlearning.Fragment.Bookmark;
import com.melnovio.speedlearning.Fragment.Explore;
import com.melnovio.speedlearning.Fragment.Home;
import com.melnovio.speedlearning.Fragment.Profile;
import com.melnovio.speedlearning.Others.Global;
import com.melnovio.speedlearning.Others.RequestHandler;
import com.melnovio.speedlearning.Others.Sharedpreference;
import com.melnovio.speedlearning.Pushnotification.Tokenpreference;
import com.melnovio.speedlearning.R;

import java.net.URLDecoder;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Main activity holding the drawer and the bottom tabs. It does not track the current tab itself;
 * it reads Global.screen. Each tab handler skips its work when Global.screen already names that
 * tab, so tapping the active tab again rebuilds nothing.
 */
@SuppressWarnings("ALL")
public class Homescreen extends AppCompatActivity {

    /**
     * Drawer row labels, the toolbar title and the four tab captions. The captions thome,
     * texplore, tbookmark and tprofile are recoloured on every tab switch to match the highlighted
     * icon.
     */
    TextView taboutus, tcontactus, tfaculty, tshareapp, thistory, tpayment, title, tlogout, viewcourse,
            ttopper, thome, tbookmark, tprofile, texplore;
    DrawerLayout drawer;
    LinearLayout courselayout, history, payment, logout, shareapp, contactus, aboutus, topper, faculty, chatid, appbar;
    /**
     * Static, so they can be reached without an instance. Each onCreate points them at the views
     * of the newest Homescreen.
     */
    public static TextView navusername;
    public static ImageView navprofile;
    /**
     * Tab icons plus the toolbar's help and menu buttons. While the Profile tab is shown, help
     * also serves as a settings button.
     */
    ImageView home, profile, bookmark, help, menu, explore;
    /**
     * Set true after the bookmarked-question load and the bookmarked book/video load succeed.
     * Nothing in this class sets them back to false.
     */
    Boolean bookmarkquestionloading = false, bookmarkvideobookloading = false;
    /**
     * Lifecycle marker: "start" from onStart, "pause" from onPause, and empty before the first
     * onStart. Loaders check it before committing a fragment, because a FragmentTransaction
     * committed after the activity has saved its state throws IllegalStateException.
     */
    String appstatus = "";
    /**
     * Shows the user's initials, which onResume builds from Global.username.
     */
    public MaterialTextView imagereplacename;

    @Override
    public void onStart(){
        super.onStart();
        appstatus = "start";
        // Only the lesson-browsing screens have a list to refresh. The data may have changed while
        // another activity was in front, so the Home fragment's static adapter is told to redraw
        // when this screen returns.
        if ( Global.screen.equals("Subcategory")||Global.screen.equals("Category") ) {
            // A failed refresh is logged and swallowed, so coming back to this screen does not
            // crash on a stale adapter.
            try {
                if(Home.lessonadapter!=null){
                    Home.lessonadapter.notifyDataSetChanged();
                }
            }catch(Exception e) {
                Log.e("Index", e.toString());
            }
        }
    }


    /**
     * Registers this device's push token with the server. The call is fire-and-forget: no progress
     * dialog is shown and the reply is ignored. It reads Global.devicetoken, so onCreate must load
     * that value from Tokenpreference before calling here.
     */
    public void devicetoken() {

        class Register extends AsyncTask<Void, Void, String> {


            @Override
            protected void onPreExecute() {
                super.onPreExecute();

            }

            @Override

            protected void onPostExecute(String s) {
                super.onPostExecute(s);

            }

            @Override
            protected String doInBackground(Void... params) {
                RequestHandler ruc = new RequestHandler(Homescreen.this);

                // Posts user_id, device_token and Build.MODEL, which is the device's end-user
                // model name.
                HashMap<String, String> param = new HashMap<>();
                param.put("user_id", Global.userid);
                param.put("device_token", Global.devicetoken);
                param.put("device_model", android.os.Build.MODEL);

                return ruc.sendPostRequest(Global.fileurl + "deviceTokenApi.php", param);
            }
        }
        Register ur = new Register();

        // execute() runs doInBackground on a worker thread; onPreExecute and onPostExecute run on
        // the main thread.
        ur.execute();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_homescreen);
        // FLAG_SECURE keeps this window's content out of screenshots, screen recordings and
        // non-secure displays.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE);
        // setStatusBarColor exists only from API 21 (Lollipop), which is why the version is
        // checked first.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.setStatusBarColor(this.getApplicationContext().getResources().getColor(R.color.colorPrimaryDark));
        }

        // Binds every view once. The listeners and loaders below use these fields, so this block
        // has to run before any listener is set or performClick is called.
        drawer = findViewById(R.id.drawer_layout);
        courselayout = findViewById(R.id.courselayout);
        logout = findViewById(R.id.logout);
        shareapp = findViewById(R.id.shareapp);
        history = findViewById(R.id.history);
        contactus = findViewById(R.id.contactus);
        aboutus = findViewById(R.id.aboutus);
        topper = findViewById(R.id.topper);
        faculty = findViewById(R.id.faculty);
        payment = findViewById(R.id.payment);
        title = findViewById(R.id.title);
        tpayment = findViewById(R.id.tpayment);
        chatid = findViewById(R.id.chatid);
        navusername = findViewById(R.id.navusername);
        tlogout = findViewById(R.id.tlogout);
        tshareapp = findViewById(R.id.tshareapp);
        thistory = findViewById(R.id.thistory);
        tcontactus = findViewById(R.id.tcontactus);
        taboutus = findViewById(R.id.taboutus);
        viewcourse = findViewById(R.id.viewcourse);
        ttopper = findViewById(R.id.ttopper);
        tfaculty = findViewById(R.id.tfaculty);
        menu = findViewById(R.id.menu);

        home = findViewById(R.id.home);
        explore = findViewById(R.id.explore);
        bookmark = findViewById(R.id.bookmark);
        navprofile = findViewById(R.id.navprofile);
        profile = findViewById(R.id.profile);
        help = findViewById(R.id.help);

        thome = findViewById(R.id.thome);
        texplore = findViewById(R.id.texplore);
        tbookmark = findViewById(R.id.tbookmark);
        tprofile = findViewById(R.id.tprofile);
        appbar = findViewById(R.id.appbar);
        imagereplacename = findViewById(R.id.imagereplacename);

        // Only the drawer entry's caption depends on Global.rewardenable. Either way, the row
        // opens RewardsActivity through the shareapp listener.
        if (Global.rewardenable) {
            tshareapp.setText("Rewards");
        } else {
            tshareapp.setText("Refer a friend");
        }

        Global.homeopen = true;
        // The greeting adds " !" to the name; for example, username Sam shows "Sam !".
        navusername.setText(Global.username + " !");
        // Glide loads the image from Global.userprofile off the main thread. It shows the bundled
        // profile drawable until the image arrives, centre-crops it to fill the view and skips the
        // fade-in.
        Glide.with(this)
                .load(Global.userprofile)
                .placeholder(R.drawable.profile)
                .centerCrop()
                .dontAnimate()
                .into(navprofile);
        // Must come before devicetoken() further down, which sends this value.
        Global.devicetoken = Tokenpreference.getTokendata(this).token;
        // The toggle links the drawer's open/close state to the navigation indicator, and
        // syncState matches the indicator to the drawer's current state.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawer, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.setDrawerListener(toggle);
        toggle.syncState();
        Global.appopen = true;

        // Home tab. All four tab handlers follow one pattern. First they hide or show help. Then,
        // unless Global.screen already names the tab, they set the title, tint the chosen icon and
        // caption textbackblue and the other three menutextcolor, and show the tab's content. Each
        // icon keeps the same drawable whichever tab is active, so the highlight comes only from
        // the colour filter.
        home.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Runs even when Home is already current, so every tap hides the help/settings
                // button.
                help.setVisibility(View.INVISIBLE);
                if (!Global.screen.equals("Home")) {
                    help.setImageResource(R.drawable.help);
                    title.setText("Home");
                    home.setImageResource(R.drawable.ic_home_active);
                    home.setColorFilter(getResources().getColor(R.color.textbackblue), PorterDuff.Mode.SRC_IN);
                    explore.setImageResource(R.drawable.ic_explore_inactive);
                    explore.setColorFilter(getResources().getColor(R.color.menutextcolor), PorterDuff.Mode.SRC_IN);
                    bookmark.setImageResource(R.drawable.ic_bookmark_inactive);
                    bookmark.setColorFilter(getResources().getColor(R.color.menutextcolor), PorterDuff.Mode.SRC_IN);
                    profile.setImageResource(R.drawable.ic_profile_inactive);
                    profile.setColorFilter(getResources().getColor(R.color.menutextcolor), PorterDuff.Mode.SRC_IN);
                    thome.setTextColor(ContextCompat.getColor(Homescreen.this, R.color.textbackblue));
                    texplore.setTextColor(ContextCompat.getColor(Homescreen.this, R.color.menutextcolor));
                    tbookmark.setTextColor(ContextCompat.getColor(Homescreen.this, R.color.menutextcolor));
                    tprofile.setTextColor(ContextCompat.getColor(Homescreen.this, R.color.menutextcolor));

                    fragment = new Home();
                    FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                    // replace() plus addToBackStack keeps the previous tab on the back stack. The
                    // shared fragment field holds the one just shown.
                    fragmentTransaction.replace(R.id.content_view, fragment).addToBackStack(null);
                    fragmentTransaction.commit();
                }

            }
        });
        explore.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                help.setVisibility(View.INVISIBLE);

                if (!Global.screen.equals("Explore")) {
                    title.setText("Explore");
                    home.setImageResource(R.drawable.ic_home_active);
                    home.setColorFilter(getResources().getColor(R.color.menutextcolor), PorterDuff.Mode.SRC_IN);
                    explore.setImageResource(R.drawable.ic_explore_inactive);
                    explore.setColorFilter(getResources().getColor(R.color.textbackblue), PorterDuff.Mode.SRC_IN);
                    bookmark.setImageResource(R.drawable.ic_bookmark_inactive);
                    bookmark.setColorFilter(getResources().getColor(R.color.menutextcolor), PorterDuff.Mode.SRC_IN);
                    profile.setImageResource(R.drawable.ic_profile_inactive);
                    profile.setColorFilter(getResources().getColor(R.color.menutextcolor), PorterDuff.Mode.SRC_IN);
                    thome.setTextColor(ContextCompat.getColor(Homescreen.this, R.color.menutextcolor));
                    texplore.setTextColor(ContextCompat.getColor(Homescreen.this, R.color.textbackblue));
                    tbookmark.setTextColor(ContextCompat.getColor(Homescreen.this, R.color.menutextcolor));
                    tprofile.setTextColor(ContextCompat.getColor(Homescreen.this, R.color.menutextcolor));
                    // Explore is shown at once, without loading lessons first.
                    // exploretask("explore") can also show Explore after a load, but this handler
                    // does not use it.
                    fragment = new Explore();
                    FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                    fragmentTransaction.replace(R.id.content_view, fragment).addToBackStack(null);
                    fragmentTransaction.commit();
                }

            }
        });
        bookmark.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Like Home and Explore, Bookmarks hides help before checking whether it is
                // already current.
                help.setVisibility(View.INVISIBLE);

                if (!Global.screen.equals("Bookmarks")) {
                    title.setText("Bookmarks");
                    home.setImageResource(R.drawable.ic_home_active);
                    home.setColorFilter(getResources().getColor(R.color.menutextcolor), PorterDuff.Mode.SRC_IN);
                    explore.setImageResource(R.drawable.ic_explore_inactive);
                    explore.setColorFilter(getResources().getColor(R.color.menutextcolor), PorterDuff.Mode.SRC_IN);
                    bookmark.setImageResource(R.drawable.ic_bookmark_inactive);
                    bookmark.setColorFilter(getResources().getColor(R.color.textbackblue), PorterDuff.Mode.SRC_IN);
                    profile.setImageResource(R.drawable.ic_profile_inactive);
                    profile.setColorFilter(getResources().getColor(R.color.menutextcolor), PorterDuff.Mode.SRC_IN);
                    thome.setTextColor(ContextCompat.getColor(Homescreen.this, R.color.menutextcolor));
                    texplore.setTextColor(ContextCompat.getColor(Homescreen.this, R.color.menutextcolor));
                    tbookmark.setTextColor(ContextCompat.getColor(Homescreen.this, R.color.textbackblue));
                    tprofile.setTextColor(ContextCompat.getColor(Homescreen.this, R.color.menutextcolor));
                    // Bookmarks needs two server loads before its fragment appears. questiontask
                    // fetches the bookmarked questions and, on a non-empty reply, starts
                    // bookandvideotask, which commits the Bookmark fragment.
                    questiontask();
                }

            }
        });
        profile.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Profile is the only tab that keeps help visible, with a settings icon. While
                // Global.screen is "Profile", the help listener opens Profilescreen.
                help.setVisibility(View.VISIBLE);
                help.setImageResource(R.drawable.ic_setting);
                if (!Global.screen.equals("Profile")) {
                    title.setText("Profile");
                    home.setImageResource(R.drawable.ic_home_active);
                    home.setColorFilter(getResources().getColor(R.color.menutextcolor), PorterDuff.Mode.SRC_IN);
                    explore.setImageResource(R.drawable.ic_explore_inactive);
                    explore.setColorFilter(getResources().getColor(R.color.menutextcolor), PorterDuff.Mode.SRC_IN);
                    bookmark.setImageResource(R.drawable.ic_bookmark_inactive);
                    bookmark.setColorFilter(getResources().getColor(R.color.menutextcolor), PorterDuff.Mode.SRC_IN);
                    profile.setImageResource(R.drawable.ic_profile_inactive);
                    profile.setColorFilter(getResources().getColor(R.color.textbackblue), PorterDuff.Mode.SRC_IN);
                    thome.setTextColor(ContextCompat.getColor(Homescreen.this, R.color.menutextcolor));
                    texplore.setTextColor(ContextCompat.getColor(Homescreen.this, R.color.menutextcolor));
                    tbookmark.setTextColor(ContextCompat.getColor(Homescreen.this, R.color.menutextcolor));
                    tprofile.setTextColor(ContextCompat.getColor(Homescreen.this, R.color.textbackblue));
                    // Profile depends on the lesson list. When Global.lessondatas is empty, it is
                    // fetched first and exploretask("profile") shows the fragment after loading;
                    // otherwise the fragment is shown at once.
                    if (Global.lessondatas.size() == 0) {
                        exploretask("profile");
                    } else {
                        fragment = new Profile();
                        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                        fragmentTransaction.replace(R.id.content_view, fragment).addToBackStack(null);
                        fragmentTransaction.commit();
                    }
                }

            }
        });

        courselayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawer.closeDrawer(Gravity.START);
                // The course list is cached in Global.coursedatas. Only an empty cache starts
                // coursetask, which opens Coursescreen itself when its reply is non-empty, so both
                // branches end on the same screen.
                if (Global.coursedatas.size() == 0) {
                    coursetask();
                } else {
                    Intent intent = new Intent(Homescreen.this, Coursescreen.class);
                    startActivity(intent);
                }

            }
        });

        topper.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawer.closeDrawer(Gravity.START);
                Intent intent = new Intent(Homescreen.this, Topperscreen.class);
                startActivity(intent);

            }
        });
        faculty.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawer.closeDrawer(Gravity.START);
                Intent intent = new Intent(Homescreen.this, Facultyscreen.class);
                startActivity(intent);
            }
        });

        logout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logs out at once, with no confirmation dialog; logouttask describes what is
                // cleared.
                logouttask();
            }
        });
        shareapp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawer.closeDrawer(Gravity.START);
                Intent intent= new Intent(Homescreen.this, RewardsActivity.class);
                startActivity(intent);
            }
        });
        history.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawer.closeDrawer(Gravity.START);
                historytask();
            }
        });
        contactus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawer.closeDrawer(Gravity.START);
                // ACTION_SENDTO with a bare mailto: URI limits the chooser to email apps. The
                // recipient and subject come from the extras.
                Intent intent = new Intent(Intent.ACTION_SENDTO);
                intent.setData(Uri.parse("mailto:"));
                intent.putExtra(Intent.EXTRA_EMAIL, new String[]{"support@helpdesk.example"});
                intent.putExtra(Intent.EXTRA_SUBJECT, "SpeedLearning Help Request");
                startActivity(Intent.createChooser(intent, "Email via..."));
            }
        });
        aboutus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawer.closeDrawer(Gravity.START);
                Intent intent = new Intent(Homescreen.this, Aboutusscreen.class);
                startActivity(intent);
            }
        });
        payment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawer.closeDrawer(Gravity.START);
                // ACTION_VIEW on a web URL passes the payment page to a browser.
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("https://www.payments.example/"));
                startActivity(intent);
            }
        });
        chatid.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The chatid row opens the Downloaded_video activity.
                Intent intent = new Intent(Homescreen.this, Downloaded_video.class);
                startActivity(intent);
            }
        });
        help.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // While the Profile tab is current, this button opens Profilescreen as a settings
                // screen; otherwise it shows a help dialog.
                if (Global.screen.equals("Profile")) {
                    Intent intent = new Intent(Homescreen.this, Profilescreen.class);
                    startActivity(intent);
                } else {
                    // Reuses the permission_item layout and replaces all of its text. The dialog
                    // cannot be cancelled, so only its two buttons close it.
                    final Dialog dialog = new Dialog(Homescreen.this);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.permission_item);
                    dialog.setCancelable(false);
                    dialog.show();
                    final ImageView content = dialog.findViewById(R.id.content);
                    TextView lock = dialog.findViewById(R.id.lock);
                    TextView locktext = dialog.findViewById(R.id.locktext);
                    TextView cancel = dialog.findViewById(R.id.cancel);
                    TextView pay = dialog.findViewById(R.id.pay);
                    // The typefaces are shared static fields of Splashscreen.
                    lock.setTypeface(Splashscreen.semibold);
                    locktext.setTypeface(Splashscreen.regular);
                    pay.setTypeface(Splashscreen.regular);
                    cancel.setTypeface(Splashscreen.regular);
                    content.setImageResource(R.drawable.contact);
                    lock.setText("Need Help?");
                    locktext.setText("Got Lost? Don't know how to use? Have any problems in activating your account or viewing your course contents? Feel free to get in touch with us. By sending an email is the fastest way to get your problem resolved.");
                    cancel.setText("CANCEL");
                    pay.setText("PAYMENT");

                    cancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            dialog.dismiss();
                        }
                    });
                    pay.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Dismisses the dialog before leaving, so it is not still showing over
                            // the activity on return.
                            dialog.dismiss();
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            intent.setData(Uri.parse("https://www.payments.example/"));
                            startActivity(intent);

                        }
                    });
                }
            }
        });

        menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The menu button opens the drawer from the left; onBackPressed closes it again.
                drawer.openDrawer(Gravity.LEFT);
            }
        });
        // Sets the first tab. This loads Home unless Global.screen already reads "Home", in which
        // case the click does nothing.
        home.performClick();
        // Runs every time this activity is created.
        devicetoken();
        // Acts on a pushed notification that led here. Each content branch first checks the
        // notification's course. If it differs from Global.courseid, the course is switched,
        // cached data is cleared and Home is clicked again, so the item that opens belongs to the
        // active course.
        if (Global.notification_category.equals("logout")) {
            // A "logout" notification forces a logout before anything else happens.
            logouttask();
        } else if (Global.notification_category.equals("video")) {
            if (!Global.notification_courseid.equals(Global.courseid)) {
                Global.courseid = Global.notification_courseid;
                Global.cleardatas();
                home.performClick();
            }
            // Videoscreen receives the title, the quality variants, the id and the status. The
            // start-time, total-time and source-array extras are left empty.
            Intent intent = new Intent(Homescreen.this, Videoscreen.class);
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

            startActivity(intent);
        } else if (Global.notification_category.equals("book")) {
            if (!Global.notification_courseid.equals(Global.courseid)) {
                Global.courseid = Global.notification_courseid;
                Global.cleardatas();
                home.performClick();
            }
            // A book notification opens Bookscreen straight away, with no server load first.
            Intent intent = new Intent(Homescreen.this, Bookscreen.class);
            intent.putExtra("title", Global.notification_cattitle);
            intent.putExtra("content", Global.notification_catcontent);
            intent.putExtra("id", Global.notification_catid);
            intent.putExtra("status", Global.notification_catstatus);
            startActivity(intent);
        } else if (Global.notification_category.equals("test")) {
            if (!Global.notification_courseid.equals(Global.courseid)) {
                Global.courseid = Global.notification_courseid;
                Global.cleardatas();
                home.performClick();
            }
            // For a test, the questions load first and notifyquestiontask opens Testscreen
            // afterwards. It passes notification_catcontent as the test id and "yes" for show.
            notifyquestiontask(Global.notification_catcontent, Global.notification_cattitle, Global.notification_cattimer, "yes", Global.notification_cattype);
        } else if (Global.notification_category.equals("result")) {
            if (!Global.notification_courseid.equals(Global.courseid)) {
                Global.courseid = Global.notification_courseid;
                Global.cleardatas();
                home.performClick();
            }
            // Historyscreen opens once historytask has loaded the user's tests.
            historytask();
        } else if (Global.notification_category.equals("recently_added")) {
            // Recently added content needs a logged-in user. An empty Global.userid sends the user
            // to Loginscreen in a fresh task, which clears this one.
            if (!Global.userid.equals("")) {
                // Setting "Recent" makes the Home tab's check pass, so the click below always
                // rebuilds Home underneath Recentuploaded.
                Global.screen = "Recent";
                home.performClick();
                Intent intent = new Intent(Homescreen.this, Recentuploaded.class);
                startActivity(intent);
            } else {
                Intent intent = new Intent(Homescreen.this, Loginscreen.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
            }
        }
        // Cleared after handling, so the same notification is not acted on again when this
        // activity is created later.
        Global.notification_category = "";

    }

    /**
     * Loads the current course's lessons into Global.lessondatas, then shows Explore when type is
     * "explore" and Profile for any other value. The progress dialog cannot be cancelled and is
     * closed after the reply is handled.
     */
    public void exploretask(final String type) {

        class Register extends AsyncTask<Void, Void, String> {
            ProgressDialog loading;

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                loading = new ProgressDialog(Homescreen.this);
                loading.setTitle("Loading...");
                loading.setMessage("Please wait...");
                loading.setCancelable(false);
                loading.show();
            }

            @Override

            protected void onPostExecute(String s) {
                super.onPostExecute(s);
                // An empty reply shows nothing. A non-empty reply shows the fragment even if it
                // could not be parsed, and the lesson list may then hold older data.
                if (!s.equals("")) {
                    // Skips the commit once the activity has paused, because a commit after the
                    // state is saved throws.
                    if (!appstatus.equals("pause")) {
                        if (type.equals("explore")) {
                            fragment = new Explore();
                            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                            fragmentTransaction.replace(R.id.content_view, fragment).addToBackStack(null);
                            fragmentTransaction.commit();
                        } else {
                            fragment = new Profile();
                            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                            fragmentTransaction.replace(R.id.content_view, fragment).addToBackStack(null);
                            fragmentTransaction.commit();
                        }
                    }

                }
                loading.dismiss();

            }

            @Override
            protected String doInBackground(Void... params) {
                RequestHandler ruc = new RequestHandler(Homescreen.this);

                HashMap<String, String> param = new HashMap<>();
                param.put("user_id", Global.userid);
                param.put("course_id", Global.courseid);
                String url = Global.fileurl + "lessonListApi.php";
                String result = ruc.sendPostRequest(url, param);
                try {
                    // The array is parsed before the list is cleared, so a reply that is not a
                    // JSON array leaves the old lessons in place.
                    JSONArray jsonArray = new JSONArray(result);
                    Global.lessondatas.clear();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = (JSONObject) jsonArray.get(i);
                        String title = jsonObject.optString("title");
                        // When a key is missing, optInt gives 0, optString gives "" and optBoolean
                        // gives false, so a partial record still becomes a Lessondata.
                        int module = jsonObject.optInt("module");
                        int usermodule = jsonObject.optInt("usermodule");
                        String image = jsonObject.optString("image");
                        boolean permission = jsonObject.optBoolean("permission");
                        boolean separate = jsonObject.optBoolean("separate");
                        String categorySession = jsonObject.optString("category_session");
                        Global.lessondatas.add(new Lessondata(title, image, module,usermodule, permission, separate, categorySession));
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return result;
            }
        }

        Register ur = new Register();
        ur.execute();
    }

    /**
     * First of the two Bookmarks loads. It fetches the user's bookmarked questions for the current
     * course into Global.questionbookmark and, when the reply is non-empty, starts
     * bookandvideotask. Its own dialog closes right after that task starts, and the second task
     * shows its own dialog.
     */
    public void questiontask() {

        class Register extends AsyncTask<Void, Void, String> {
            ProgressDialog loading;

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                loading = new ProgressDialog(Homescreen.this);
                loading.setTitle("Loading...");
                loading.setMessage("Please wait..");
                loading.setCancelable(false);
                loading.show();
            }

            @Override

            protected void onPostExecute(String s) {
                super.onPostExecute(s);
                // A non-empty reply starts the second load even if it did not parse as a question
                // list.
                if (!s.equals("")) {
                    bookmarkquestionloading = true;
                    bookandvideotask();
                }
                loading.dismiss();

            }

            @Override
            protected String doInBackground(Void... params) {
                RequestHandler ruc = new RequestHandler(Homescreen.this);

                HashMap<String, String> param = new HashMap<>();
                param.put("user_id", Global.userid);
                param.put("course_id", Global.courseid);
                String url = Global.fileurl + "bookmarkQuestionListApi.php";
                String result = ruc.sendPostRequest(url, param);

                try {
                    JSONArray jsonArray = new JSONArray(result);
                    Global.questionbookmark.clear();
                    // chooseddatas is reset along with the questions. One Chooseddata with an
                    // empty answer is added per question, in the same order, so index i in both
                    // lists refers to the same question.
                    Global.chooseddatas.clear();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = (JSONObject) jsonArray.get(i);

                        String id = jsonObject.optString("id");
                        String question = jsonObject.optString("question");
                        String questionimage = jsonObject.optString("questionimage");
                        String choice1 = jsonObject.optString("choice1");
                        String choice2 = jsonObject.optString("choice2");
                        String choice3 = jsonObject.optString("choice3");
                        String choice4 = jsonObject.optString("choice4");
                        String correctchoice = jsonObject.optString("correctchoice");
                        String explanation = jsonObject.optString("explanation");
                        String explanationimage = jsonObject.optString("explanationimage");
                        String reference = jsonObject.optString("reference");
                        String referenceimage = jsonObject.optString("referenceimage");
                        String statistics = jsonObject.optString("statistics");
                        // optDouble gives NaN when a mark is missing or not a number.
                        double correctmark = jsonObject.optDouble("correctmark");
                        double incorrectmark = jsonObject.optDouble("incorrectmark");
                        Boolean bookmark = jsonObject.optBoolean("bookmark");
                        Boolean doubtmark = jsonObject.optBoolean("doubt");
                        Boolean report = jsonObject.optBoolean("report");

                        // The question text, the four choices, the correct choice and the
                        // explanation arrive URL-encoded and are decoded here; for example, "%20"
                        // and "+" both become a space. The image, reference and statistics fields
                        // are stored as received.
                        Global.questionbookmark.add(new Questiondata(id, URLDecoder.decode(question), questionimage, URLDecoder.decode(choice1), URLDecoder.decode(choice2),
                                URLDecoder.decode(choice3), URLDecoder.decode(choice4), URLDecoder.decode(correctchoice), URLDecoder.decode(explanation), explanationimage,
                                correctmark, incorrectmark, reference, referenceimage, statistics, bookmark, doubtmark, report));
                        Global.chooseddatas.add(new Chooseddata(id, ""));
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return result;
            }
        }

        Register ur = new Register();
        ur.execute();
    }

    /**
     * Second Bookmarks load. It fetches bookmarked books and videos for the current course, then
     * commits the Bookmark fragment when the reply is non-empty and the activity has not paused.
     */
    public void bookandvideotask() {

        class Register extends AsyncTask<Void, Void, String> {
            ProgressDialog loading;

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                loading = new ProgressDialog(Homescreen.this);
                loading.setTitle("Loading...");
                loading.setMessage("Please wait...");
                loading.setCancelable(false);
                loading.show();
            }

            @Override

            protected void onPostExecute(String s) {
                super.onPostExecute(s);
                if (!s.equals("")) {
                    if (!appstatus.equals("pause")) {
                        // Set only when the fragment is actually committed.
                        bookmarkvideobookloading = true;
                        fragment = new Bookmark();
                        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                        fragmentTransaction.replace(R.id.content_view, fragment).addToBackStack(null);
                        fragmentTransaction.commit();
                    }

                }
                loading.dismiss();

            }

            @Override
            protected String doInBackground(Void... params) {
                RequestHandler ruc = new RequestHandler(Homescreen.this);

                HashMap<String, String> param = new HashMap<>();
                param.put("user_id", Global.userid);
                param.put("course_id", Global.courseid);
                String url = Global.fileurl + "bookmarkListApi.php";
                String result = ruc.sendPostRequest(url, param);

                try {
                    JSONArray jsonArray = new JSONArray(result);
                    // Both lists are cleared together, and every record below goes into exactly
                    // one of them.
                    Global.bookbookmark.clear();
                    Global.videobookmark.clear();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = (JSONObject) jsonArray.get(i);
                        String type = jsonObject.optString("type");
                        String id = jsonObject.optString("id");
                        String title = jsonObject.optString("title");
                        String topic = jsonObject.optString("topic");
                        String subtopic = jsonObject.optString("subtopic");
                        String video_type = jsonObject.optString("video_type");
                        String content = jsonObject.optString("content");
                        String content480p = jsonObject.optString("p480");
                        String content360p = jsonObject.optString("p360");
                        String detail = jsonObject.optString("detail");
                        String image = jsonObject.optString("image");
                        String bookmarktime = jsonObject.optString("bookmark_time");
                        String percentage = jsonObject.optString("percentage");
                        String totaltime = jsonObject.optString("total_time");
                        Boolean permission = jsonObject.optBoolean("permission");
                        Boolean status = jsonObject.optBoolean("status");
                        Boolean bookmark = jsonObject.optBoolean("bookmark");
                        boolean rating = jsonObject.optBoolean("rating");

                        // Only type "Books", with that exact case, goes to bookbookmark; any other
                        // type, including a missing one, is treated as a video. Only videos keep
                        // bookmark_time, percentage and total_time; books get empty strings in
                        // those places.
                        if (type.equals("Books")) {
                            Global.bookbookmark.add(new Contentdata(type, id, URLDecoder.decode(title), topic, subtopic, video_type, content, content480p, content360p, detail, image, permission, status, bookmark, rating, "", "", "", "",""));
                        } else {
                            Global.videobookmark.add(new Contentdata(type, id, URLDecoder.decode(title), topic, subtopic, video_type, content, content480p, content360p, detail, image, permission, status, bookmark, rating, "", bookmarktime, percentage, totaltime,""));
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return result;
            }
        }

        Register ur = new Register();
        ur.execute();
    }

    @Override
    protected void onPause() {
        // Marks the activity as paused, so any loader that finishes in the background skips its
        // fragment commit. onStart clears the mark.
        super.onPause();
        appstatus = "pause";
    }

    /**
     * Loads the questions of one test, given by id, into Global.questiondatas. It resets
     * Global.chooseddatas to one empty answer per question, in the same order. It then opens
     * Testscreen with the given title, timer, id, show and type.
     */
    public void notifyquestiontask(final String id, final String title, final String timer, final String show, final String type) {

        class Register extends AsyncTask<Void, Void, String> {
            ProgressDialog loading;

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                loading = new ProgressDialog(Homescreen.this);
                loading.setTitle("Loading...");
                loading.setMessage("Please wait..");
                loading.setCancelable(false);
                loading.show();
            }

            @Override

            protected void onPostExecute(String s) {
                super.onPostExecute(s);
                if (!s.equals("")) {
                    Intent intent = new Intent(Homescreen.this, Testscreen.class);
                    intent.putExtra("title", title);
                    intent.putExtra("timer", timer);
                    // id here is the method's parameter, the test id, not a question id.
                    intent.putExtra("id", id);
                    intent.putExtra("show", show);
                    intent.putExtra("type", type);
                    startActivity(intent);
                }
                loading.dismiss();

            }

            @Override
            protected String doInBackground(Void... params) {
                RequestHandler ruc = new RequestHandler(Homescreen.this);

                HashMap<String, String> param = new HashMap<>();
                param.put("user_id", Global.userid);
                param.put("course_id", Global.courseid);
                // test_id is the method's id parameter. It is read here, before the loop declares
                // its own local id for each question.
                param.put("test_id", id);
                String url = Global.fileurl + "questionListApi.php";
                String result = ruc.sendPostRequest(url, param);

                try {
                    JSONArray jsonArray = new JSONArray(result);
                    Global.questiondatas.clear();
                    Global.chooseddatas.clear();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = (JSONObject) jsonArray.get(i);

                        String id = jsonObject.optString("id");
                        String question = jsonObject.optString("question");
                        String questionimage = jsonObject.optString("questionimage");
                        String choice1 = jsonObject.optString("choice1");
                        String choice2 = jsonObject.optString("choice2");
                        String choice3 = jsonObject.optString("choice3");
                        String choice4 = jsonObject.optString("choice4");
                        String correctchoice = jsonObject.optString("correctchoice");
                        String explanation = jsonObject.optString("explanation");
                        String explanationimage = jsonObject.optString("explanationimage");
                        String reference = jsonObject.optString("reference");
                        String referenceimage = jsonObject.optString("referenceimage");
                        String statistics = jsonObject.optString("statistics");
                        double correctmark = jsonObject.optDouble("correctmark");
                        double incorrectmark = jsonObject.optDouble("incorrectmark");
                        Boolean bookmark = jsonObject.optBoolean("bookmark");
                        Boolean doubtmark = jsonObject.optBoolean("doubt");
                        Boolean report = jsonObject.optBoolean("report");
                        Global.questiondatas.add(new Questiondata(id, URLDecoder.decode(question), questionimage, URLDecoder.decode(choice1), URLDecoder.decode(choice2),
                                URLDecoder.decode(choice3), URLDecoder.decode(choice4), URLDecoder.decode(correctchoice), URLDecoder.decode(explanation), explanationimage,
                                correctmark, incorrectmark, reference, referenceimage, statistics, bookmark, doubtmark, report));
                        Global.chooseddatas.add(new Chooseddata(id, ""));
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    // A reply that is not a question list opens no test.
                    return "";
                }
                return result;
            }
        }

        Register ur = new Register();
        ur.execute();
    }

    /**
     * The fragment most recently placed in content_view by any tab or loader; it is reassigned on
     * every switch.
     */
    Fragment fragment = null;

    /**
     * Fetches every course, posting no parameters, and opens Coursescreen when the reply is
     * non-empty.
     */
    public void coursetask() {

        class Register extends AsyncTask<Void, Void, String> {
            ProgressDialog loading;

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                loading = new ProgressDialog(Homescreen.this);
                loading.setTitle("Loading...");
                loading.setMessage("Please wait...");
                loading.setCancelable(false);
                loading.show();
            }

            @Override

            protected void onPostExecute(String s) {
                super.onPostExecute(s);
                if (!s.equals("")) {
                    Intent intent = new Intent(Homescreen.this, Coursescreen.class);
                    startActivity(intent);
                }
                loading.dismiss();
            }

            @Override
            protected String doInBackground(Void... params) {
                RequestHandler ruc = new RequestHandler(Homescreen.this);

                HashMap<String, String> param = new HashMap<>();
                String url = Global.fileurl + "courseListApi.php";
                String result = ruc.sendPostRequest(url, param);

                try {
                    JSONArray jsonArray = new JSONArray(result);
                    Global.coursedatas.clear();
                    Global.allcoursedatas.clear();

                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = (JSONObject) jsonArray.get(i);

                        String id = jsonObject.optString("id");
                        String title = jsonObject.optString("title");
                        String afCourse = jsonObject.optString("afcourse");
                        String afBook = jsonObject.optString("afbook");
                        String afTest = jsonObject.optString("aftest");
                        String afVideo = jsonObject.optString("afvideo");
                        String coursetype = jsonObject.optString("coursetype");
                        String showcontent = jsonObject.optString("showcontent");
                        Global.allcoursedatas.add(new Coursedata(id, title, afCourse, afBook, afTest, afVideo, coursetype, showcontent));
                        // allcoursedatas keeps every course, while coursedatas leaves out
                        // coursetype "1" and "2". For example, types "0", "1" and "3" give three
                        // entries in allcoursedatas and two ("0" and "3") in coursedatas. The
                        // drawer checks coursedatas before calling here, so a reply holding only
                        // types 1 and 2 makes the next tap load again.
                        if(!coursetype.equals("2")&&!coursetype.equals("1")) {
                            Log.e("coursename", title);
                            Global.coursedatas.add(new Coursedata(id, title, afCourse, afBook, afTest, afVideo, coursetype, showcontent));
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return result;
            }
        }

        Register ur = new Register();
        ur.execute();
    }

    /**
     * Loads the user's test history for the current course into Global.historydatas and opens
     * Historyscreen when the reply is non-empty.
     */
    public void historytask() {

        class Register extends AsyncTask<Void, Void, String> {
            ProgressDialog loading;

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                loading = new ProgressDialog(Homescreen.this);
                loading.setTitle("Loading...");
                loading.setMessage("Please wait...");
                loading.setCancelable(false);
                loading.show();
            }

            @Override

            protected void onPostExecute(String s) {
                super.onPostExecute(s);
                if (!s.equals("")) {
                    Intent intent = new Intent(Homescreen.this, Historyscreen.class);
                    startActivity(intent);
                }
                loading.dismiss();

            }

            @Override
            protected String doInBackground(Void... params) {
                RequestHandler ruc = new RequestHandler(Homescreen.this);

                HashMap<String, String> param = new HashMap<>();
                param.put("user_id", Global.userid);
                param.put("course_id", Global.courseid);
                String url = Global.fileurl + "historyListApi.php";
                String result = ruc.sendPostRequest(url, param);

                try {
                    JSONArray jsonArray = new JSONArray(result);
                    Global.historydatas.clear();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = (JSONObject) jsonArray.get(i);
                        String id = jsonObject.optString("id");
                        String title = jsonObject.optString("title");
                        String type = jsonObject.optString("type");
                        // Counts and marks are read as doubles; missing values become NaN.
                        double correct = jsonObject.optDouble("correct");
                        double incorrect = jsonObject.optDouble("incorrect");
                        double skipped = jsonObject.optDouble("skipped");
                        double correctmark = jsonObject.optDouble("correctmark");
                        double incorrectmark = jsonObject.optDouble("incorrectmark");
                        // Only the title is URL-decoded.
                        Global.historydatas.add(new Historydata(id, URLDecoder.decode(title), type, correct, incorrect, skipped, correctmark, incorrectmark));
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return result;
            }
        }

        Register ur = new Register();
        ur.execute();
    }


    /**
     * Tells the server about the logout, then resets local state whatever the reply, empty or not.
     * The user therefore ends on the login screen in every case that reaches onPostExecute.
     */
    private void logouttask() {
        class Register extends AsyncTask<Void, Void, String> {
            ProgressDialog loading;

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                loading = new ProgressDialog(Homescreen.this);
                loading.setTitle("Logging out...");
                loading.setMessage("Please wait..");
                loading.setCancelable(false);
                loading.show();
            }

            @Override

            protected void onPostExecute(String s) {
                super.onPostExecute(s);
                loading.dismiss();
                // The shared data and user id are cleared before anything else, so the next screen
                // does not see the old session.
                Global.cleardatas();
                Global.userid = "";
                // Rewrites the saved user record, keeping only intros and courseid and blanking
                // the three fields in between. It also empties the stored video data.
                Sharedpreference.setUserData(Homescreen.this, Sharedpreference.getUserData(Homescreen.this).intros,
                        "", "", "", Sharedpreference.getUserData(Homescreen.this).courseid);
                Videostoredata.setVideoData(Homescreen.this, "", "", "", "", "");
                final Intent intent = new Intent(Homescreen.this, Loginscreen.class);
                // NEW_TASK with CLEAR_TASK ends this activity and the rest of its task, so Back on
                // the login screen cannot return here.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
            }

            @Override
            protected String doInBackground(Void... params) {
                RequestHandler ruc = new RequestHandler(Homescreen.this);

                HashMap<String, String> param = new HashMap<>();
                // The logout request identifies the session by mobile, password and device id, not
                // by user id.
                param.put("mobile", Global.usermobile);
                param.put("password", Global.userpassword);
                param.put("deviceid", Global.deviceid);
                String url = Global.fileurl + "userLogoutApi.php";
                return ruc.sendPostRequest(url, param);
            }
        }

        Register ur = new Register();
        ur.execute();
    }
    @Override
    public void onBackPressed() {
        // Back works in three steps: it closes an open drawer; otherwise it returns to the Home
        // tab from any other tab; only on Home does it ask whether to quit.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        }else {
            Log.d("Screen",Global.screen);
            if(!Global.screen.equals("Home")){
                home.performClick();
            }else {
                new AlertDialog.Builder(Homescreen.this)
                        .setTitle("Alert!")
                        .setMessage("Are you want to quit the application?")
                        .setCancelable(false)
                        .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                // Sends the app to the launcher, clears the globals and
                                // notifications, then calls System.exit(0), which ends the whole
                                // process rather than just this activity.
                                Intent intent = new Intent(Intent.ACTION_MAIN);
                                intent.addCategory(Intent.CATEGORY_HOME);
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(intent);
                                Global.cleardatas();
                                Global.clearnotification(Homescreen.this);
                                Global.notification_category = "";
                                System.exit(0);
                            }
                        }).setNegativeButton("No", new DialogInterface.OnClickListener() {
                    // "No" only closes the dialog and leaves the app as it was.
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();

                    }
                }).show();
            }


        }

    }
    @Override
    protected void onResume() {
        // Rebuilds the initials from Global.username on every resume, so a name changed on another
        // screen shows here. Each space-separated word adds its first letter and the result is
        // upper-cased: "sam lee" gives "SL".
        super.onResume();
        StringBuilder result=new StringBuilder();
        try {
            String a = Global.username.trim();
            // The name is split on a single space. A double space, or an empty name, produces an
            // empty word whose charAt(0) throws. The catch then shows the whole trimmed name, so
            // "sam  lee" stays "sam  lee".
            String[] arr = a.split(" ");
            for (String s : arr) {
                result.append(s.charAt(0));
                // Set inside the loop, so the view briefly holds partial initials; the value left
                // when the loop ends is what remains.
                imagereplacename.setText(result.toString().toUpperCase());
            }
        }catch(Exception e){
            imagereplacename.setText(Global.username.trim());
        }

    }

    /**
     * Millisecond units for the clock below: 1,000, 60,000 and 3,600,000.
     */
    private static final int SECOND = 1000;
    private static final int MINUTE = 60 * SECOND;
    private static final int HOUR = 60 * MINUTE;
    /**
     * Timer state for runnable; as fields, they all start at 0.
     */
    long MillisecondTime, StartTime, TimeBuff, UpdateTime = 0L;

    Handler handler;
    int hours, Seconds, Minutes, MilliSeconds;

    /**
     * Writes the gap between StartTime and now, plus TimeBuff, into the title as hh:mm:ss. For
     * example, with StartTime 90,500 ms ahead and TimeBuff 0, UpdateTime is 90,500. That gives
     * Seconds 90, Minutes 1, hours 0, then Seconds 30 after the modulo and MilliSeconds 500.
     * minutes is 1 - 0 = 1, so the title reads "00:01:30".
     */
    public Runnable runnable = new Runnable() {
        public void run() {
            long currentTime = System.currentTimeMillis();
            MillisecondTime = StartTime - currentTime;
            UpdateTime = TimeBuff
                    + MillisecondTime;
            Seconds = (int) (UpdateTime / SECOND);
            Minutes = Seconds / 60;
            hours = Minutes / 60 ;
            Seconds = Seconds % 60 ;
            MilliSeconds = (int) (UpdateTime % SECOND);

            // minutes comes from MillisecondTime alone, without TimeBuff: total minutes minus the
            // whole hours in minutes. For example, 3,720,000 ms gives 62 - 60 = 2.
            long minutes = TimeUnit.MILLISECONDS.toMinutes(MillisecondTime) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(MillisecondTime));
          Log.i("time",String.valueOf(minutes));
          Log.i("times",String.format("%02d", minutes));
            title.setText(("" + String.format("%02d", hours) + ":"
                    + String.format("%02d", minutes) + ":" + String.format("%02d", Seconds)));
            // Posts itself again with no delay through handler, so it keeps running until it is
            // removed from that handler.
            handler.postDelayed(this, 0);
        }

    };

}
