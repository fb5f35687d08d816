/*
 * Shows the tags in Global.tagDatas for one category; when a tag is tapped, it loads that tag's
 * sub-category content from the server and opens Subcategoryscreen. subcategoryTask posts the
 * category and tag, then rebuilds the shared Global.subcategorydatas from the JSON reply. While
 * rebuilding, it marks each video as stored, downloading or absent using the local Room records,
 * and only then starts the next screen. onCreate also records "Tags" in Global.screen.
 */
package com.melnovio.speedlearning.Activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.exoplayer2.offline.Download;
import com.google.android.exoplayer2.offline.DownloadManager;
import com.melnovio.speedlearning.Adapter.Tagadapter;
import com.melnovio.speedlearning.Data.Contentdata;
import com.melnovio.speedlearning.Exoplayerutils.DemoUtil;
import com.melnovio.speedlearning.Others.Global;
import com.melnovio.speedlearning.Others.RequestHandler;
import com.melnovio.speedlearning.R;
import com.melnovio.speedlearning.RoomDAO.Userstorecontent;
import com.melnovio.speedlearning.RoomDAO.WordRoomDatabase;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Tagscreen extends AppCompatActivity {
    ImageView back;
    TextView title;
    RecyclerView tagList;
    String category = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tagscreen);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE);
        Global.screen = "Tags";
        // setStatusBarColor exists from API 21, so older devices keep the default status bar
        // colour.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(getApplicationContext().
                    getResources().getColor(R.color.colorPrimaryDark));
        }
        back = findViewById(R.id.back);
        title = findViewById(R.id.title);
        tagList = findViewById(R.id.tagList);
        category = getIntent().getStringExtra("title");
        title.setText(category);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        tagList.setLayoutManager(layoutManager);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(tagList.getContext(),
                layoutManager.getOrientation());
        tagList.addItemDecoration(dividerItemDecoration);
        // The list comes from Global.tagDatas as filled before this screen opens; a tap passes
        // this screen's category along with the tapped tag.
        tagList.setAdapter(new Tagadapter(this, Global.tagDatas, new Tagadapter.TagListener() {
            @Override
            public void onClickListener(String tag) {
                subcategoryTask(category, tag);
            }
        }));
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    /**
     * The category parameter hides the field of the same name; the tap handler passes that field
     * in.
     */
    public void subcategoryTask(final String category, final String tag) {
        class Register extends AsyncTask<Void, Void, String> {
            /**
             * Built when Register is constructed, which happens on the main thread just before
             * execute, and shown in onPreExecute.
             */
            ProgressDialog dialog = new ProgressDialog(Tagscreen.this);

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                dialog.setTitle("Loading...");
                dialog.setMessage("Please wait..");
                dialog.setCancelable(false);
                dialog.show();
            }

            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);
                // An empty response opens nothing; in both cases the dialog is dismissed after the
                // possible start of Subcategoryscreen, which gets the tag as its title.
                if (!s.equals("")) {
                    Intent intent = new Intent(Tagscreen.this, Subcategoryscreen.class);
                    intent.putExtra("title", tag);
                    startActivity(intent);
                }
                dialog.dismiss();
            }

            @Override
            protected String doInBackground(Void... voids) {
                RequestHandler requestHandler = new RequestHandler(Tagscreen.this);
                HashMap<String, String> params = new HashMap<>();
                params.put("user_id", Global.userid);
                params.put("course_id", Global.courseid);
                params.put("category", category);
                params.put("tag", tag);
                // Logs the endpoint and every request parameter at debug level before the request
                // is sent.
                Log.d("s", Global.fileurl + "subCategoryListTagApi.php");
                Log.d("user_id", Global.userid);
                Log.d("course_id", Global.courseid);
                Log.d("category", category);
                Log.d("tag", tag);
                String response = requestHandler.sendPostRequest(Global.fileurl + "subCategoryListTagApi.php", params);
                try {
                    JSONArray jsonArray = new JSONArray(response);
                    // Cleared only after parsing succeeds, so an unparsable response keeps the old
                    // list.
                    Global.subcategorydatas.clear();
                    List<Userstorecontent> datas = WordRoomDatabase.getDatabase(Tagscreen.this)
                            .videolistDao().getdates(Global.userid, Global.courseid);
                    // Distinct ids of videos stored for this user and course, so the per-video
                    // query below runs only for stored videos.
                    List<String> downloadedvideos = new ArrayList<>();
                    final String[] isdownloads = {""};
                    if (datas.size() > 0) {
                        for (int j = 0; j < datas.size(); j++) {
                            if (!downloadedvideos.contains(datas.get(j).videoid))
                                downloadedvideos.add(datas.get(j).videoid);
                        }
                    }
                    final DownloadManager.Listener downloadlistener = new DownloadManager.Listener() {
                        @Override
                        public void onDownloadChanged(DownloadManager downloadManager, Download download, Exception e) {
                            if (download.state == Download.STATE_DOWNLOADING)
                                isdownloads[0] = "yes";
                        }
                    };
                    DemoUtil.getDownloadManager(Tagscreen.this).addListener(downloadlistener);
                    String isdownload = "";
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject object = (JSONObject) jsonArray.get(i);
                        String type = object.optString("type");
                        String id = object.optString("id");
                        String title = object.optString("title");
                        String topic = object.optString("topic");
                        String subtopic = object.optString("subtopic");
                        String videoType = object.optString("video_type");
                        String content = object.optString("content");
                        String p480 = object.optString("p480");
                        String p360 = object.optString("p360");
                        String detail = object.optString("detail");
                        String image = object.optString("image");
                        String bookmarktime = object.optString("bookmark_time");
                        String percentage = object.optString("percentage");
                        String totaltime = object.optString("total_time");
                        Boolean permission = object.optBoolean("permission");
                        Boolean status = object.optBoolean("status");
                        Boolean bookmark = object.optBoolean("bookmark");
                        Boolean rating = object.optBoolean("rating");
                        // Books and Tests skip the download check.
                        if (!type.equals("Books") && !type.equals("Tests")) {
                            if (downloadedvideos.contains(id)) {
                                // Starts at "yes", so a stored id whose specific query returns no
                                // rows still shows as stored; with rows, the last one decides,
                                // e.g. a row "downloading" after any other status gives
                                // "downloading".
                                isdownload = "yes";
                                List<Userstorecontent> dates = WordRoomDatabase.getDatabase(Tagscreen.this)
                                        .videolistDao().specificvideo(Global.userid, Global.courseid, id);
                                // The last stored entry decides the status
                                for (int j = 0; j < dates.size(); j++) {
                                    isdownload = dates.get(j).downloadstatus.equals("downloading")
                                            ? "downloading" : "yes";
                                }
                            } else {
                                // Videos with no local record are marked as not stored.
                                isdownload = "";
                            }
                        }
                        // The add_tag slot is left empty and only the title is URL-decoded;
                        // bookmark and progress fields are kept for every type.
                        Global.subcategorydatas.add(new Contentdata(type, id, URLDecoder.decode(title),
                                topic, subtopic,
                                videoType, content, p480, p360, detail, image, permission, status,
                                bookmark, rating, "", bookmarktime, percentage, totaltime, isdownload));
                    }
                    // Removed once the list is built, so the listener does not stay attached to
                    // the download manager from DemoUtil.
                    DemoUtil.getDownloadManager(Tagscreen.this).removeListener(downloadlistener);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Returning the raw response lets onPostExecute decide on emptiness even when
                // parsing failed.
                return response;
            }
        }
        Register registration = new Register();
        registration.execute();
    }
}
