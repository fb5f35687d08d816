/*
 * Validates the typed mobile number and password, then logintask posts them to userLoginApi.php in
 * the background. On any status except "logout" or "multiple", the reply fills Global's user
 * fields and the credentials and course are saved in Sharedpreference. Then coursetask reloads the
 * course lists into Global, and when it finishes this screen is replaced by Sharescreen.
 * coursetask is started only from logintask's onPostExecute, so Global already holds the user
 * before the course lists load.
 */
package com.melnovio.speedlearning.Activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.melnovio.speedlearning.Analytics.EventHandler;
import com.melnovio.speedlearning.Data.Coursedata;
import com.melnovio.speedlearning.Others.Global;
import com.melnovio.speedlearning.Others.RequestHandler;
import com.melnovio.speedlearning.Others.Sharedpreference;
import com.melnovio.speedlearning.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;

/**
 * Signs in with mobile number and password. The request and the globals it fills are those of
 * Splashscreen's auto-login; the credentials are saved so the next launch logs in by itself. After
 * the course list has loaded, Sharescreen invites the user to share the app and its CONTINUE
 * opens the course picker or Homescreen.
 */
public class Loginscreen extends AppCompatActivity {
    /**
     * Strips under the two fields; their colour shows which field has focus.
     */
    View mobileview, passwordview;

    EditText mobile, password;

    Button login;

    TextView forgotpwd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_loginscreen);
        // FLAG_SECURE keeps this screen, which shows the password field, out of screenshots and
        // the recent-apps preview.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // setStatusBarColor exists only from Lollipop on, hence the check; older devices keep
            // the theme's colour.
            getWindow().setStatusBarColor(getApplicationContext().getResources().getColor(R.color.whitestatus));
        }
        // Homescreen shows its Home tab only when the screen is not already "Home", which it may
        // still be after a logout.
        Global.screen = "";

        mobileview = findViewById(R.id.mobileview);
        passwordview = findViewById(R.id.passwordview);
        mobile = findViewById(R.id.mobile);
        password = findViewById(R.id.password);
        login = findViewById(R.id.login);
        forgotpwd = findViewById(R.id.forgotpwd);

        // The typefaces are static fields of Splashscreen and are only read here.
        mobile.setTypeface(Splashscreen.regular);
        password.setTypeface(Splashscreen.regular);
        forgotpwd.setTypeface(Splashscreen.regular);
        login.setTypeface(Splashscreen.semibold);

        // With focus, the strip under the field takes the primary dark colour; without focus, it
        // goes back to the divider colour.
        mobile.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    mobileview.setBackgroundColor(getApplicationContext().getResources().getColor(R.color.colorPrimaryDark));
                } else {
                    mobileview.setBackgroundColor(getApplicationContext().getResources().getColor(R.color.splitview));
                }
            }
        });
        password.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    passwordview.setBackgroundColor(getApplicationContext().getResources().getColor(R.color.colorPrimaryDark));
                } else {
                    passwordview.setBackgroundColor(getApplicationContext().getResources().getColor(R.color.splitview));
                }
            }
        });

        login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both values are trimmed, so a field of spaces counts as empty, and a number with
                // spaces around it can still pass the length check.
                String mobileno = mobile.getText().toString().trim();
                String pwd = password.getText().toString().trim();
                if (mobileno.equals("")) {
                    Toast.makeText(Loginscreen.this, "Mobile number can't be empty.!", Toast.LENGTH_SHORT).show();
                } else if (mobileno.length() != 10) {
                    Toast.makeText(Loginscreen.this, "Invalid Mobile Number", Toast.LENGTH_SHORT).show();
                } else if (pwd.equals("")) {
                    Toast.makeText(Loginscreen.this, "Password can't be empty..!", Toast.LENGTH_SHORT).show();
                } else {
                    logintask(mobileno, pwd);
                }
            }
        });

        forgotpwd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(Loginscreen.this, Forgotpwdscreen.class);
                startActivity(i);
            }
        });
    }

    /**
     * The login request of Splashscreen.logintask, with the typed credentials. "logout" (wrong
     * mobile number or password) and "multiple" (signed in elsewhere) keep the user here.
     */
    public void logintask(final String mobile, final String password) {
        class Register extends AsyncTask<Void, Void, String> {
            /**
             * The dialog is created with the task and shown in onPreExecute; it cannot be
             * cancelled, so the user waits for the reply.
             */
            ProgressDialog dialog = new ProgressDialog(Loginscreen.this);

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                dialog.setTitle("Loading...");
                dialog.setMessage("Please wait...");
                dialog.setCancelable(false);
                dialog.show();
            }

            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);
                dialog.dismiss();
                // An empty reply is taken to mean no connection. A reply that is not JSON is only
                // logged by the catch and leaves the screen unchanged, with no message.
                if (!s.equals("")) {
                    try {
                        JSONObject jsonObject = new JSONObject(s);
                        String loginstatus = jsonObject.optString("loginstatus");
                        String id = jsonObject.optString("id");
                        String name = jsonObject.optString("name");
                        String email = jsonObject.optString("email");
                        String usermobile = jsonObject.optString("mobile");
                        String userpassword = jsonObject.optString("password");
                        String image = jsonObject.optString("image");
                        String invitecode = jsonObject.optString("invitecode");
                        String amount = jsonObject.optString("amount");
                        String referralamount = jsonObject.optString("referralamount");
                        boolean rewardenable = jsonObject.optBoolean("rewardenable");
                        String course = jsonObject.optString("course_id");
                        String coursename = jsonObject.optString("course_name");

                        // This is set before the status check, so it changes even when the login
                        // is refused.
                        Global.coursename = coursename;

                        // Any other status counts as success, including an absent "loginstatus",
                        // for which optString gives "".
                        if (!loginstatus.equals("logout") && !loginstatus.equals("multiple")) {
                            // Only a successful login writes these globals; the refused branch
                            // leaves whatever values were there before.
                            Global.userid = id;
                            Global.username = name;
                            Global.usermobile = usermobile;
                            Global.useremail = email;
                            Global.userpassword = userpassword;
                            Global.userprofile = image;
                            Global.userinvitecode = invitecode;
                            Global.useramount = amount;
                            Global.referralamount = referralamount;
                            Global.rewardenable = rewardenable;

                            // The credentials Splashscreen's auto-login reads, and the user's
                            // course as the server keeps it ("" when none is chosen yet).
                            Sharedpreference.setUserData(Loginscreen.this,
                                    Sharedpreference.getUserData(Loginscreen.this).intros,
                                    id, mobile, password, course);

                            // The credentials saved just above are the typed ones, from the
                            // method's parameters, not the "mobile" and "password" fields of the
                            // reply. coursetask then loads the lists and leaves for Sharescreen.
                            coursetask();

                            EventHandler evt = new EventHandler();
                            // execute() returns at once, so the login event is logged while the
                            // course list is still loading.
                            evt.login();
                        } else {
                            // The dialog keeps the user on this screen with the fields as they
                            // were typed; Ok only closes it.
                            AlertDialog.Builder builder = new AlertDialog.Builder(Loginscreen.this);
                            builder.setTitle("Sorry!");
                            builder.setCancelable(false);
                            if (loginstatus.equals("multiple")) {
                                builder.setMessage("This account is already logged in on another device.");
                            } else {
                                builder.setMessage("The entered mobile number or password is wrong. Kindly verify and try again.");
                            }
                            builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });
                            builder.create().show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    Toast.makeText(Loginscreen.this, "No internet.!", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            protected String doInBackground(Void... voids) {
                RequestHandler ruc = new RequestHandler(Loginscreen.this);
                HashMap<String, String> params = new HashMap<>();
                params.put("mobile", mobile);
                params.put("password", password);
                params.put("deviceid", Global.deviceid);
                // The raw reply string goes to onPostExecute, which parses it on the main thread.
                return ruc.sendPostRequest(Global.fileurl + "userLoginApi.php", params);
            }
        }

        Register ru = new Register();
        ru.execute();
    }

    /**
     * Loads the course list as Splashscreen.coursetask does, then opens Sharescreen, whose
     * CONTINUE routes to Coursescreen or Homescreen by the saved course.
     */
    public void coursetask() {
        // This task has no dialog of its own: the login dialog is already dismissed, and the task
        // ends by leaving the screen.
        class Register extends AsyncTask<Void, Void, String> {

            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);
                // Sharescreen opens whatever the reply was, even when the course list could not be
                // parsed. finish() then removes this screen, so back does not return to it.
                Intent is = new Intent(Loginscreen.this, Sharescreen.class);
                startActivity(is);
                finish();
            }

            @Override
            protected String doInBackground(Void... voids) {
                RequestHandler ruc = new RequestHandler(Loginscreen.this);
                HashMap<String, String> params = new HashMap<>();
                // No parameters are sent, so the request carries no user data.
                String res = ruc.sendPostRequest(Global.fileurl + "courseListApi.php", params);
                try {
                    JSONArray jsonArray = new JSONArray(res);
                    // The lists are cleared only after the reply parses as an array, so a reply
                    // that is not one keeps the lists from before.
                    Global.coursedatas.clear();
                    Global.allcoursedatas.clear();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = (JSONObject) jsonArray.get(i);
                        String id = jsonObject.optString("id");
                        String title = jsonObject.optString("title");
                        String afcourse = jsonObject.optString("afcourse");
                        String afbook = jsonObject.optString("afbook");
                        String aftest = jsonObject.optString("aftest");
                        String afvideo = jsonObject.optString("afvideo");
                        String coursetype = jsonObject.optString("coursetype");
                        String showcontent = jsonObject.optString("showcontent");

                        // allcoursedatas gets every course, while coursedatas gets only types
                        // other than "1" and "2"; e.g. types "3" and "" are listed in both, but
                        // "1" only in allcoursedatas.
                        Global.allcoursedatas.add(new Coursedata(id, title, afcourse,
                                afbook, aftest, afvideo, coursetype, showcontent));
                        // course types 1 and 2 are sub courses and are not listed directly
                        if (!coursetype.equals("2") && !coursetype.equals("1")) {
                            Global.coursedatas.add(new Coursedata(id, title, afcourse,
                                    afbook, aftest, afvideo, coursetype, showcontent));
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // The raw reply is returned, but onPostExecute ignores it; the parsed lists live
                // in Global.
                return res;
            }
        }

        Register ru = new Register();
        ru.execute();
    }
}
