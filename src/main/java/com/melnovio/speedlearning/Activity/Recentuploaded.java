/*
 * Lists the user's recent content for the current course. onCreate marks Global.screen as "Recent"
 * and starts Recentdata. Recentdata posts the user and course ids to getrecentandroid.php in the
 * background, rebuilds the shared Global.recentdata list from the JSON reply, and binds it to the
 * ListView through Recentadapter. Leaving with back sets Global.screen to "Home".
 */
package com.melnovio.speedlearning.Activity;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import com.melnovio.speedlearning.Adapter.Recentadapter;
import com.melnovio.speedlearning.Data.Recentdata;
import com.melnovio.speedlearning.Others.Global;
import com.melnovio.speedlearning.Others.RequestHandler;
import com.melnovio.speedlearning.R;

import java.net.URLDecoder;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Recentuploaded extends AppCompatActivity {

    ListView recentlist;
    ImageView back;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recentuploaded);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        Init();

        // Both shared values are set before the fetch starts; onBackPressed later resets the
        // screen name to "Home".
        Global.screen = "Recent";
        Global.notification_category = "";

        Recentdata();

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    private void Init() {
        recentlist = findViewById(R.id.recentlist);
        back = findViewById(R.id.back);
    }

    public void Recentdata() {
        class Register extends AsyncTask<Void, Void, String> {

            /**
             * Created in onPreExecute on the UI thread, so onPostExecute checks it for null before
             * dismissing.
             */
            ProgressDialog dialog;

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                dialog = new ProgressDialog(Recentuploaded.this);
                dialog.setTitle("Loading...");
                dialog.setMessage("Please wait..");
                dialog.setCancelable(false);
                dialog.show();
            }

            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);

                // Any exception from dismissal is swallowed so that it cannot stop the list from
                // being bound.
                try {
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                } catch (Exception e) {
                }

                // The adapter is set only for a non-empty reply and a non-empty list; with no
                // items the ListView gets no adapter and shows nothing.
                if (!s.equals("")) {
                    if (Global.recentdata.size() != 0) {
                        Recentadapter adapter = new Recentadapter(Recentuploaded.this, Global.recentdata);
                        recentlist.setAdapter(adapter);
                    }
                }
            }

            @Override
            protected String doInBackground(Void... voids) {
                RequestHandler ruc = new RequestHandler(Recentuploaded.this);
                HashMap<String, String> hashMap = new HashMap<>();
                hashMap.put("user_id", Global.userid);
                hashMap.put("course_id", Global.courseid);
                // Logs the endpoint and both ids under short tags for debugging.
                Log.d("s", Global.fileurl + "getrecentandroid.php");
                Log.d("user_id", Global.userid);
                Log.d("course_id", Global.courseid);
                String s = ruc.sendPostRequest(Global.fileurl + "getrecentandroid.php", hashMap);

                try {
                    // Global.recentdata is cleared only after the reply parses as a JSON array; if
                    // parsing fails the earlier entries remain, and onPostExecute shows them when
                    // the reply is non-empty.
                    JSONArray jsonArray = new JSONArray(s);
                    Global.recentdata.clear();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        // optString and optBoolean give an empty string or false for missing keys;
                        // the video URL comes from "content" and the description from "detail".
                        JSONObject jsonObject = (JSONObject) jsonArray.get(i);
                        String type = jsonObject.optString("type");
                        String id = jsonObject.optString("id");
                        String title = jsonObject.optString("title");
                        String topic = jsonObject.optString("topic");
                        String subtopic = jsonObject.optString("subtopic");
                        String video_type = jsonObject.optString("video_type");
                        String video_url = jsonObject.optString("content");
                        String videourl480 = jsonObject.optString("p480");
                        String videourl360 = jsonObject.optString("p360");
                        String description = jsonObject.optString("detail");
                        String thumbnail = jsonObject.optString("image");
                        Boolean permission = jsonObject.optBoolean("permission");
                        Boolean status = jsonObject.optBoolean("status");
                        Boolean bookmark = jsonObject.optBoolean("bookmark");
                        Boolean rating = jsonObject.optBoolean("rating");
                        String addTag = jsonObject.optString("add_tag");
                        String noofitems = jsonObject.optString("noofitems");

                        // Only title and add_tag are URL-decoded, so a title sent as "Unit%201" or
                        // "Unit+1" is stored as "Unit 1"; the other fields are kept as received.
                        Global.recentdata.add(new Recentdata(type, id, URLDecoder.decode(title), topic, subtopic, video_type, video_url, videourl480,
                                videourl360, description, thumbnail, permission, status, bookmark, rating, URLDecoder.decode(addTag), noofitems));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // The raw reply is returned whether or not parsing succeeded, so onPostExecute
                // only tests it for emptiness.
                return s;
            }
        }
        Register ae = new Register();
        ae.execute();
    }

    @Override
    public void onBackPressed() {
        // Resets the shared screen name after the normal back handling closes this activity.
        super.onBackPressed();
        Global.screen = "Home";
    }
}
