package com.melnovio.speedlearning.Activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.melnovio.speedlearning.Analytics.EventHandler;
import com.melnovio.speedlearning.Data.Coursedata;
import com.melnovio.speedlearning.Others.Global;
import com.melnovio.speedlearning.Others.RequestHandler;
import com.melnovio.speedlearning.Others.Sharedpreference;
import com.melnovio.speedlearning.Others.Termspreference;
import com.melnovio.speedlearning.R;

import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Contentcopyrightactivity extends AppCompatActivity {
    ImageView back;
    CheckBox agreebox;
    Button Accept;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contentcopyrightactivity);

        Init();

        // Accept is enabled, and given the stronger background, only while the box is checked.
        // Unchecking disables it again.
        agreebox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    Accept.setEnabled(true);
                    Accept.setBackground(getResources().getDrawable(R.drawable.copyrightbuttonedg));
                }else {
                    Accept.setEnabled(false);
                    Accept.setBackground(getResources().getDrawable(R.drawable.lightcopyrightblue));
                }

            }
        });

        Accept.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The terms answer is saved before the login branch, so acceptance is kept even
                // when the user ends up on the manual login screen.
                Termspreference.setTermsData(Contentcopyrightactivity.this,"yes");
                // Both stored credentials must be non-empty for auto-login. If either is empty,
                // the user goes straight to Loginscreen.
                if(Sharedpreference.getUserData(Contentcopyrightactivity.this).mobile.length()!=0&&Sharedpreference.getUserData(Contentcopyrightactivity.this).password.length()!=0)
                {
                    logintask(Sharedpreference.getUserData(Contentcopyrightactivity.this).mobile,Sharedpreference.getUserData(Contentcopyrightactivity.this).password);
                }else {
                    Intent intent = new Intent(Contentcopyrightactivity.this, Loginscreen.class);
                    startActivity(intent);
                    finish();
                }

            }
        });




    }

    private void Init(){
        back=(ImageView)findViewById(R.id.back);
        agreebox=(CheckBox) findViewById(R.id.selectcheck);
        Accept=(Button) findViewById(R.id.accept);
    }
    /**
     * Posts the stored mobile, password and Global.deviceid to the login endpoint. The reply is
     * handled on the UI thread.
     */
    public void logintask(final String mobile,final String password){

        class Register extends AsyncTask<Void, Void, String> {

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);
                // An empty reply does nothing: the screen stays open and no message is shown.
                if(s.equals("")){

                }else{
                    try {
                        // optString returns "" for a missing key, so a reply without loginstatus
                        // falls into the else branch below and is treated as a login. A reply that
                        // is not JSON is caught and leaves the screen as it is.
                        JSONObject jsonObject = new JSONObject(s);
                        String loginstatus=jsonObject.optString("loginstatus");
                        String id=jsonObject.optString("id");
                        String name=jsonObject.optString("name");
                        String email=jsonObject.optString("email");
                        String mobile=jsonObject.optString("mobile");
                        String password=jsonObject.optString("password");
                        String image=jsonObject.optString("image");
                        String invitecode=jsonObject.optString("invitecode");
                        String amount=jsonObject.optString("amount");
                        String referralamount=jsonObject.optString("referralamount");
                        boolean rewardenable=jsonObject.optBoolean("rewardenable");
                        String course_id=jsonObject.optString("course_id");
                        String course_name=jsonObject.optString("course_name");
                        // Global.coursename is set before the status check, so it changes even
                        // when the status sends the user to Loginscreen.
                        Global.coursename=course_name;
                        Log.e("course_id",course_id);
                        Log.e("course_name",course_name);

                        // Only "logout" and "multiple" reject the login. Any other status,
                        // including an empty one, fills Global and continues.
                        if(loginstatus.equals("logout")||loginstatus.equals("multiple")){
                            Intent intent = new Intent(Contentcopyrightactivity.this, Loginscreen.class);
                            startActivity(intent);
                            finish();
                        }else {
                            Global.userid=id;
                            Global.username=name;
                            Global.usermobile=mobile;
                            Global.useremail=email;
                            // The password stored in Global comes from the server reply, and
                            // Changepwdscreen compares the typed old password against it.
                            Global.userpassword=password;
                            Global.userprofile=image;
                            Global.userinvitecode=invitecode;
                            Global.useramount=amount;
                            Global.referralamount=referralamount;
                            Global.rewardenable=rewardenable;
                            // Navigation is left to coursetask's onPostExecute, so this screen
                            // stays visible until the course list request returns.
                            coursetask();
                            new EventHandler().auto_login();
                        }





                    } catch (JSONException e) {
                        e.printStackTrace();
                    }


                }



            }

            @Override
            protected String doInBackground(Void... voids) {
                RequestHandler requestHandler = new RequestHandler(Contentcopyrightactivity.this);
                HashMap<String, String> params = new HashMap<>();
                params.put("mobile", mobile);
                params.put("password",password);
                params.put("deviceid",Global.deviceid);

                return requestHandler.sendPostRequest(Global.fileurl+"userLoginApi.php", params);
            }
        }

        Register ru = new Register();
        ru.execute();



    }

    /**
     * Fetches the full course list. The Global lists are filled from the background thread, and
     * the UI thread then picks the next screen from the stored course id. The server reply itself
     * is not used for that choice.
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

                // An empty stored courseid sends the user to Coursescreen to pick a course.
                // Otherwise the id is copied into Global.courseid and Homescreen starts with
                // NEW_TASK|CLEAR_TASK, which removes this screen and everything below it from the
                // back stack.
                if(Sharedpreference.getUserData(Contentcopyrightactivity.this).courseid.equals("")) {
                    Intent intent = new Intent(Contentcopyrightactivity.this, Coursescreen.class);
                    startActivity(intent);
                    finish();

                }else {
                    Global.courseid=Sharedpreference.getUserData(Contentcopyrightactivity.this).courseid;

                    Intent intent = new Intent(Contentcopyrightactivity.this, Homescreen.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                    finish();
                }


            }

            @Override
            protected String doInBackground(Void... voids) {
                RequestHandler requestHandler = new RequestHandler(Contentcopyrightactivity.this);
                HashMap<String, String> params = new HashMap<>();

                // The request has no parameters, so every user gets the same course list.
                String  responses = requestHandler.sendPostRequest(Global.fileurl+"courseListApi.php", params);

                try {
                    // If the reply is not a JSON array, the constructor throws before the clears
                    // run, and the lists from any earlier load stay as they were.
                    JSONArray jsonArray=new JSONArray(responses);
                    Global.coursedatas.clear();
                    Global.allcoursedatas.clear();
                    // Every course goes into allcoursedatas, but coursedatas skips coursetype "1"
                    // and "2". For example, types 0, 1, 2 and 3 give four entries in
                    // allcoursedatas and two (types 0 and 3) in coursedatas.
                    for (int j=0;j<jsonArray.length();j++){
                        JSONObject jsonObject=(JSONObject) jsonArray.get(j);
                        String id= jsonObject.optString("id");
                        String title= jsonObject.optString("title");
                        String afcourse= jsonObject.optString("afcourse");
                        String afbook= jsonObject.optString("afbook");
                        String aftest= jsonObject.optString("aftest");
                        String afvideo= jsonObject.optString("afvideo");
                        String coursetype= jsonObject.optString("coursetype");
                        String showcontent= jsonObject.optString("showcontent");
                        Global.allcoursedatas.add(new Coursedata(id,title,afcourse,afbook,aftest,afvideo,coursetype,showcontent));
                        if(coursetype.equals("2")||coursetype.equals("1")){

                        }else {
                            Log.e("coursename",title);
                            Global.coursedatas.add(new Coursedata(id,title,afcourse,afbook,aftest,afvideo,coursetype,showcontent));
                        }
                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return responses;
            }
        }

        Register ru = new Register();
        ru.execute();



    }
}
