/*
 * Sets up an empty list, then zoomtask posts the current course and user ids and parses the reply
 * on the main thread into the shared Global.zoomdata list. After parsing, if the list holds
 * anything, it gets a new Zoomadapter over Global.zoomdata; otherwise the list is hidden and the
 * no-item view shown. Global.courseid and Global.userid must be set before this screen opens,
 * because the request reads them when it runs.
 */
package com.melnovio.speedlearning.Activity;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melnovio.speedlearning.Adapter.Zoomadapter;
import com.melnovio.speedlearning.Data.Zoomdata;
import com.melnovio.speedlearning.Others.Global;
import com.melnovio.speedlearning.Others.RequestHandler;
import com.melnovio.speedlearning.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;

/**
 * Lists the course's live meetings: zoomListApi.php fills Global.zoomdata, and Zoomadapter shows
 * each with its join button.
 */
public class Zoomlistactivity extends AppCompatActivity {
    TextView title;
    ImageView back;
    RecyclerView zoomlist;
    LinearLayout noitemview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zoomlistactivity);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(getApplicationContext().getResources().getColor(R.color.colorPrimaryDark));
        }
        title = findViewById(R.id.title);
        back = findViewById(R.id.back);
        zoomlist = findViewById(R.id.zoomlist);
        noitemview = findViewById(R.id.noitemview);

        title.setTypeface(Splashscreen.regular);
        title.setText("Live Classes");
        // The layout manager is set now, but the adapter only after the reply, so the list stays
        // empty until then.
        zoomlist.setLayoutManager(new LinearLayoutManager(this));

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // This runs on every creation of the screen, e.g. again after a rotation, and each run
        // rebuilds Global.zoomdata.
        zoomtask();
    }

    /**
     * Posts course_id and user_id to zoomListApi.php. The reply is a JSON array of meetings; a
     * reply that is not one leaves Global.zoomdata as it was.
     */
    private void zoomtask() {
        class Register extends AsyncTask<Void, Void, String> {
            /**
             * Created with the task and not cancelable, so the screen is blocked until the reply
             * arrives.
             */
            ProgressDialog dialog = new ProgressDialog(Zoomlistactivity.this);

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
                try {
                    JSONArray jsonArray = new JSONArray(s);
                    // Cleared only once the reply parses as an array. An element that is not an
                    // object makes getJSONObject throw, which keeps the meetings read before it.
                    Global.zoomdata.clear();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        // optString gives "" for any absent field, so a meeting with missing keys
                        // is still added.
                        Global.zoomdata.add(new Zoomdata(jsonObject.optString("id"),
                                jsonObject.optString("title"),
                                jsonObject.optString("doctor_id"),
                                jsonObject.optString("course_id"),
                                jsonObject.optString("meeting_id"),
                                jsonObject.optString("password"),
                                jsonObject.optString("date_time"),
                                jsonObject.optString("status"),
                                jsonObject.optString("image"),
                                jsonObject.optString("timeDuration"),
                                jsonObject.optString("permission")));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // This is decided on Global.zoomdata rather than on this reply, so a reply that
                // fails to parse still shows the meetings from an earlier load.
                if (Global.zoomdata.size() != 0) {
                    // Each load sets a new adapter built over Global.zoomdata.
                    zoomlist.setAdapter(new Zoomadapter(Zoomlistactivity.this, Global.zoomdata));
                    zoomlist.setVisibility(View.VISIBLE);
                    noitemview.setVisibility(View.GONE);
                } else {
                    zoomlist.setVisibility(View.GONE);
                    noitemview.setVisibility(View.VISIBLE);
                }
            }

            @Override
            protected String doInBackground(Void... voids) {
                RequestHandler ruc = new RequestHandler(Zoomlistactivity.this);
                HashMap<String, String> params = new HashMap<>();
                // Both ids are read from Global when the background task runs.
                params.put("course_id", Global.courseid);
                params.put("user_id", Global.userid);
                return ruc.sendPostRequest(Global.fileurl + "zoomListApi.php", params);
            }
        }

        Register ru = new Register();
        ru.execute();
    }
}
