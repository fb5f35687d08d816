/*
 * Shows the tags of one category topic as a list and routes a tapped tag to Categoryscreen, going
 * through a server request first when the category is "Class Video". onCreate takes the category,
 * heading and topic filter from the intent extras. It then builds the shared Global.tagetage from
 * Global.categorydatas, or, for "Class Video", shows that list as it already stands. When no tag
 * is found, the screen hands over to Categoryscreen at once with an empty tag. categorytask
 * refills Global.categorydatas on a background thread and opens Categoryscreen only after that
 * work ends, so the next screen reads the fresh list.
 */
package com.melnovio.speedlearning.Activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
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
import com.melnovio.speedlearning.Adapter.Tagexploreadapter;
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

public class Tagbytagactivity extends AppCompatActivity {
    ImageView back;
    TextView title;
    RecyclerView tagList;
    /**
     * Intent extra "title"; it decides both how the tag list is built and what a tapped tag does.
     */
    String category = "";
    String categoryheading = "";
    /**
     * Intent extra "tag", used as the topic that items must match; it is passed on as "filtertag"
     * and sent to the server as "category".
     */
    String filter = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tagbytagactivity);
        // FLAG_SECURE keeps the window content out of screenshots and off non-secure displays.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE);
        back = findViewById(R.id.back);
        title = findViewById(R.id.title);
        tagList = findViewById(R.id.tagList);
        // Callers must supply "title": category is dereferenced with equals below, so a missing
        // extra cannot be handled here.
        category = getIntent().getStringExtra("title");
        categoryheading = getIntent().getStringExtra("heading");
        filter = getIntent().getStringExtra("tag");
        title.setText(categoryheading);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        tagList.setLayoutManager(layoutManager);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(tagList.getContext(),
                layoutManager.getOrientation());
        tagList.addItemDecoration(dividerItemDecoration);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // For "Class Video" the list is not rebuilt here; Global.tagetage keeps the tags filled in
        // before this screen opened, as Tageexplore.categorytag does.
        if (!category.equals("Class Video")) {
            // Global.tagetage is shared between screens, so it is cleared before refilling to drop
            // tags left from an earlier screen.
            Global.tagetage.clear();
            for (Contentdata data : Global.categorydatas) {
                if (category.equals("Topictest")) {
                    // Collects each distinct non-empty add_tag of items whose topic equals the
                    // filter, in first-seen order; e.g. items tagged "A", "", "A", "B" under the
                    // filter topic give ["A", "B"].
                    if (data.topic.equals(filter) && !data.add_tag.equals("")) {
                        if (!Global.tagetage.contains(data.add_tag))
                            Global.tagetage.add(data.add_tag);
                    }
                } else {
                    if (data.topic.equals(filter) && !data.add_tag.equals("")) {
                        if (!Global.tagetage.contains(data.add_tag))
                            Global.tagetage.add(data.add_tag);
                    }
                }
            }
        }
        // With no tag to pick, Categoryscreen opens directly with an empty tag; this activity is
        // not finished, so it stays beneath it on the back stack.
        if(Global.tagetage.size() == 0) {
            Intent i = new Intent(this, Categoryscreen.class);
            i.putExtra("title", category);
            i.putExtra("heading", categoryheading);
            i.putExtra("tag", "");
            i.putExtra("filtertag", filter);
            startActivity(i);
        }
        else {
            tagList.setAdapter(new Tagexploreadapter(this, Global.tagetage, new Tagexploreadapter.TagListener() {
                @Override
                public void onClickListener(String tag) {
                    // Other categories already have their content in Global.categorydatas and open
                    // Categoryscreen straight away; "Class Video" first fetches content for the
                    // tapped tag.
                    if (!category.equals("Class Video")) {
                        Intent i = new Intent(Tagbytagactivity.this, Categoryscreen.class);
                        i.putExtra("title", category);
                        i.putExtra("heading", categoryheading);
                        i.putExtra("tag", tag);
                        i.putExtra("filtertag", filter);
                        startActivity(i);
                    } else
                        categorytask(category, categoryheading, tag);
                }
            }));
        }
    }

    /**
     * Runs the "video" lookup of testexplore.php for one tag and opens Categoryscreen on a
     * non-empty response; Global.categorydatas is replaced in doInBackground before onPostExecute
     * starts the next screen.
     */
    public void categorytask(final String type, final String heading, final String tag) {
        class Register extends AsyncTask<Void, Void, String> {
            ProgressDialog dialog;

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                dialog = new ProgressDialog(Tagbytagactivity.this);
                dialog.setTitle("Loading...");
                dialog.setMessage("Please wait..");
                // The dialog blocks input until the request ends; a failure to show it, for
                // example after the activity has gone, is swallowed so the task still runs.
                dialog.setCancelable(false);
                try {
                    dialog.show();
                } catch (Exception e) {
                }
            }

            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);
                try {
                    dialog.dismiss();
                } catch (Exception e) {
                }
                // An empty response leaves the user on this screen. The extras come from the
                // activity fields, which at the one call site hold the same values passed in as
                // type and heading.
                if (!s.equals("")) {
                    Intent intent = new Intent(Tagbytagactivity.this, Categoryscreen.class);
                    intent.putExtra("title", category);
                    intent.putExtra("heading", categoryheading);
                    intent.putExtra("tag", tag);
                    intent.putExtra("filtertag", filter);
                    startActivity(intent);
                }
            }

            @Override
            protected String doInBackground(Void... voids) {
                // The network request and the Room queries run here because doInBackground runs
                // off the main thread.
                RequestHandler requestHandler = new RequestHandler(Tagbytagactivity.this);
                HashMap<String, String> params = new HashMap<>();
                params.put("user_id", Global.userid);
                params.put("course_id", Global.courseid);
                params.put("type", type);
                params.put("typec", "video");
                params.put("category", filter);
                params.put("etag", tag);
                // etag narrows the server result to the tapped tag, while category carries the
                // topic filter from the intent.
                String response = requestHandler.sendPostRequest(Global.fileurl + "testexplore.php", params);
                try {
                    JSONArray jsonArray = new JSONArray(response);
                    // Cleared only after the response parses as a JSON array, so a non-array
                    // response leaves the previous list in place.
                    Global.categorydatas.clear();
                    List<Userstorecontent> datas = WordRoomDatabase.getDatabase(Tagbytagactivity.this)
                            .videolistDao().getdates(Global.userid, Global.courseid);
                    // Distinct video ids stored locally for this user and course; the per-video
                    // query below runs only for ids in this list.
                    List<String> downloadedvideos = new ArrayList<>();
                    if (datas.size() > 0) {
                        for (int j = 0; j < datas.size(); j++) {
                            if (!downloadedvideos.contains(datas.get(j).videoid))
                                downloadedvideos.add(datas.get(j).videoid);
                        }
                    }
                    final String[] isdownloads = {""};
                    final DownloadManager.Listener downloadlistener = new DownloadManager.Listener() {
                        @Override
                        public void onDownloadChanged(DownloadManager downloadManager, Download download, Exception e) {
                            if (download.state == Download.STATE_DOWNLOADING)
                                isdownloads[0] = "yes";
                        }
                    };
                    // The listener is attached only while the list below is built and removed
                    // after the loop.
                    DemoUtil.getDownloadManager(Tagbytagactivity.this).addListener(downloadlistener);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject object = (JSONObject) jsonArray.get(i);
                        String contentType = object.optString("type");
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
                        String addTag = object.optString("add_tag");
                        String isdownload = "";
                        // Books and Tests get no download status, so isdownload stays empty for
                        // them.
                        if (!type.equals("Books") && !type.equals("Tests")) {
                            // Only stored ids are looked up; if the lookup returns no rows,
                            // isdownload stays empty.
                            if (downloadedvideos.contains(id)) {
                                List<Userstorecontent> dates = WordRoomDatabase.getDatabase(Tagbytagactivity.this)
                                        .videolistDao().specificvideo(Global.userid, Global.courseid, id);
                                // The last stored entry decides the status
                                for (int j = 0; j < dates.size(); j++) {
                                    isdownload = dates.get(j).downloadstatus.equals("downloading")
                                            ? "downloading" : "yes";
                                }
                            }
                        }
                        // Only these three video categories keep bookmark time, percentage, total
                        // time and download status; other types get empty strings in those four
                        // slots.
                        if (type.equals("Daily Video") || type.equals("Class Video") ||
                                type.equals("Test & Discussion Video")) {
                            // Title and tag are decoded with the one-argument URLDecoder.decode,
                            // which uses the platform default charset.
                            Global.categorydatas.add(new Contentdata(contentType, id, URLDecoder.decode(title), topic, subtopic, videoType,
                                    content, p480, p360, detail, image, permission, status, bookmark, rating,
                                    URLDecoder.decode(addTag), bookmarktime, percentage, totaltime, isdownload));
                        } else {
                            Global.categorydatas.add(new Contentdata(contentType, id, URLDecoder.decode(title), topic, subtopic, videoType,
                                    content, p480, p360, detail, image, permission, status, bookmark, rating,
                                    URLDecoder.decode(addTag), "", "", "", ""));
                        }
                    }
                    DemoUtil.getDownloadManager(Tagbytagactivity.this).removeListener(downloadlistener);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // The raw response is returned even when parsing failed, so onPostExecute decides
                // on emptiness alone.
                return response;
            }
        }
        Register registration = new Register();
        registration.execute();
    }
}
