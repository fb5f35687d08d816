/*
 * Lists the tags in Global.tagexplore for one category and sends a tapped tag to the screen that
 * fits that category. Most categories move on at once: some go to Tagbytagactivity, which then
 * narrows by the tag, and the rest go to Categoryscreen. For "Class Video", categorytag first asks
 * the server for that tag's entries and fills Global.tagetage with their add_tag values, which
 * Tagbytagactivity then shows as they are. An empty Global.tagexplore skips the list and opens
 * Categoryscreen with an empty tag.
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

import com.melnovio.speedlearning.Adapter.Tagexploreadapter;
import com.melnovio.speedlearning.Others.Global;
import com.melnovio.speedlearning.Others.RequestHandler;
import com.melnovio.speedlearning.R;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Tageexplore extends AppCompatActivity {
    ImageView back;
    TextView title;
    RecyclerView tagList;
    String category = "";
    String categoryheading = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tageexplore);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE);
        back = findViewById(R.id.back);
        title = findViewById(R.id.title);
        tagList = findViewById(R.id.tagList);
        category = getIntent().getStringExtra("title");
        categoryheading = getIntent().getStringExtra("heading");
        title.setText(categoryheading);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        tagList.setLayoutManager(layoutManager);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(tagList.getContext(),
                layoutManager.getOrientation());
        tagList.addItemDecoration(dividerItemDecoration);
        // Global.tagexplore is read as it was filled before this activity started; nothing here
        // refills it.
        if(Global.tagexplore.size() == 0) {
            Intent i = new Intent(this, Categoryscreen.class);
            i.putExtra("title", category);
            i.putExtra("heading", categoryheading);
            i.putExtra("tag", "");
            startActivity(i);
        }
        else {
            tagList.setAdapter(new Tagexploreadapter(this, Global.tagexplore, new Tagexploreadapter.TagListener() {
                @Override
                public void onClickListener(String tag) {
                    if (category.equals("Class Video"))
                        categorytag(category, tag);
                    else {
                        // These categories get a second tag level: the tapped tag is passed as
                        // "tag", which Tagbytagactivity uses as the topic to filter
                        // Global.categorydatas by.
                        if (category.equals("Books") || category.equals("Class Notes") ||
                                category.equals("Subject Test") || category.equals("Test & Discussion Video") ||
                                category.equals("Topictest")) {
                            Intent i = new Intent(Tageexplore.this, Tagbytagactivity.class);
                            i.putExtra("title", category);
                            i.putExtra("heading", categoryheading);
                            i.putExtra("tag", tag);
                            startActivity(i);
                        } else {
                            Intent i = new Intent(Tageexplore.this, Categoryscreen.class);
                            i.putExtra("title", category);
                            i.putExtra("heading", categoryheading);
                            i.putExtra("tag", tag);
                            startActivity(i);
                        }
                    }
                }
            }));
        }
        // Registered whether or not the list was shown, so back also works when Categoryscreen was
        // launched for an empty list.
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    /**
     * Fetches the entries of one tag for a category with typec "tag" and opens Tagbytagactivity
     * once a non-empty response arrives.
     */
    public void categorytag(final String type, final String tag) {
        class Register extends AsyncTask<Void, Void, String> {
            ProgressDialog dialog;

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                dialog = new ProgressDialog(Tageexplore.this);
                dialog.setTitle("Loading...");
                dialog.setMessage("Please wait..");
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
                // Tagbytagactivity receives "Class Video" as its title here, so it skips its own
                // rebuild and shows Global.tagetage as filled in doInBackground.
                if (!s.equals("")) {
                    Intent intent = new Intent(Tageexplore.this, Tagbytagactivity.class);
                    intent.putExtra("title", category);
                    intent.putExtra("heading", categoryheading);
                    intent.putExtra("tag", tag);
                    startActivity(intent);
                }
            }

            @Override
            protected String doInBackground(Void... voids) {
                RequestHandler requestHandler = new RequestHandler(Tageexplore.this);
                HashMap<String, String> params = new HashMap<>();
                params.put("user_id", Global.userid);
                params.put("course_id", Global.courseid);
                params.put("type", type);
                params.put("typec", "tag");
                // The tapped tag goes to the server as "category"; Tagbytagactivity later sends it
                // back in the same parameter as its filter.
                params.put("category", tag);
                String response = requestHandler.sendPostRequest(Global.fileurl + "testexplore.php", params);
                try {
                    JSONArray jsonArray = new JSONArray(response);
                    // Both shared lists are cleared only after the response parses, so a non-array
                    // response leaves them unchanged; Global.categorydatas is then refilled by
                    // Tagbytagactivity.categorytask.
                    Global.categorydatas.clear();
                    Global.tagetage.clear();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject object = (JSONObject) jsonArray.get(i);
                        // Keeps each distinct add_tag in first-seen order; unlike
                        // Tagbytagactivity.onCreate, an empty value is kept as a tag. A missing
                        // key reads as an empty string through optString.
                        String etags = object.optString("add_tag");
                        if (!Global.tagetage.contains(etags))
                            Global.tagetage.add(etags);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return response;
            }
        }
        Register registration = new Register();
        registration.execute();
    }
}
