/*
 * Binds a list of lessons to rows and, when a row is tapped, loads that lesson's next level from
 * the server before opening the next screen. getView shows the image, title, "done/total Modules"
 * progress, a completion mark, a lock and an optional section tag. A tap runs tagTask or
 * subcategoryTask depending on the lesson's separate flag. Each task posts Global.userid,
 * Global.courseid and the lesson title to a PHP endpoint under Global.fileurl. It fills a shared
 * list in Global on a background thread, then opens Tagscreen or Subcategoryscreen with a "title"
 * extra once the response is non-empty.
 */
package com.melnovio.speedlearning.Adapter;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.android.material.textview.MaterialTextView;
import com.melnovio.speedlearning.Activity.Subcategoryscreen;
import com.melnovio.speedlearning.Activity.Tagscreen;
import com.melnovio.speedlearning.Data.Contentdata;
import com.melnovio.speedlearning.Data.Lessondata;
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

public class Lessonadapter extends BaseAdapter {

    private LayoutInflater mInflater;
    private Context mContext;
    /**
     * Backing list; every row position indexes it directly, including inside the click listener,
     * so it must not shrink while rows are on screen.
     */
    List<Lessondata> data;

    public Lessonadapter(Context context, List<Lessondata> adapterlist) {
        this.mContext = context;
        this.data = adapterlist;
        mInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // A new row is inflated on every call and the recycled view argument is ignored, so
        // nothing needs resetting from a previous binding.
        @SuppressLint("ViewHolder") View rowview = mInflater.inflate(R.layout.lesson_item, parent, false);
        ImageView image = rowview.findViewById(R.id.backgroundimage);
        ImageView status = rowview.findViewById(R.id.status);
        RelativeLayout lessonitem = rowview.findViewById(R.id.lessonitem);
        TextView title = rowview.findViewById(R.id.title);
        TextView modules = rowview.findViewById(R.id.module);
        ImageView permission = rowview.findViewById(R.id.permission);
        RelativeLayout showsection = rowview.findViewById(R.id.showsection);
        MaterialTextView categorytag = rowview.findViewById(R.id.categorytag);

        String titletext = data.get(position).title.toString();
        String imagelocation = data.get(position).image.toString();
        String category_session = data.get(position).category_session;
        int modulecount = data.get(position).module;
        int usermodule = data.get(position).usermodule;

        // A category_session of "0" means the row has no section header; any other string is shown
        // as the tag, for example "Basics".
        if (!category_session.equals("0")) {
            showsection.setVisibility(View.VISIBLE);
            categorytag.setText(category_session);
        } else {
            showsection.setVisibility(View.GONE);
        }


        //Setting value to the views
        Glide.with(mContext).load(imagelocation)
                .placeholder(R.drawable.placeholder)
                .dontAnimate().into(image);
        title.setText(titletext);
        // For example, usermodule 3 and modulecount 5 show "3/5 Modules".
        modules.setText(usermodule + "/" + String.valueOf(modulecount) + " Modules");
        title.setSelected(true);
        // The completion mark appears only when the counts match, for example 5/5; 0/0 also counts
        // as complete.
        if (modulecount == usermodule) {
            status.setVisibility(View.VISIBLE);
        } else {
            status.setVisibility(View.GONE);
        }

        // This runs after the completion check on purpose: a locked lesson shows the lock and
        // hides the completion mark even when its counts match.
        if (data.get(position).permission) {//Means true one.
            permission.setVisibility(View.GONE);
        } else {
            permission.setVisibility(View.VISIBLE);
            status.setVisibility(View.GONE);
        }
        lessonitem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both permission branches route by separate alone. A separate lesson opens the
                // tag list and any other opens the subcategory list. titletext is the same title
                // turned into a string.
                if (data.get(position).permission) {
                    if (data.get(position).separate) {
                        tagTask(titletext);
                    } else {
                        subcategoryTask(data.get(position).title);
                    }
                } else {

                    if (data.get(position).separate) {
                        tagTask(titletext);

                    } else
                        subcategoryTask(data.get(position).title);
                }


            }
        });
        return rowview;
    }

    /**
     * Posts user_id, category and course_id to tagListApi.php. Global.tagDatas is replaced with
     * the returned array, and Tagscreen opens once the work finishes, so the list is filled before
     * the screen starts.
     */
    public void tagTask(String category) {
        @SuppressLint("StaticFieldLeak")
        class Register extends AsyncTask<Void, Void, String> {
            private ProgressDialog dialog;


            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                // The dialog is built in onPreExecute on the UI thread, and setCancelable(false)
                // keeps the user from closing it while the request runs.
                dialog = new ProgressDialog(mContext);
                dialog.setTitle("Loading...");
                dialog.setMessage("Please wait..");
                dialog.setCancelable(false);
                dialog.show();
            }

            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);
                // Only an empty response suppresses navigation; a non-empty body that failed to
                // parse still opens Tagscreen. The dialog is dismissed in every case.
                if (!s.equals("")) {
                    Intent intent = new Intent(mContext, Tagscreen.class);
                    intent.putExtra("title", category);
                    mContext.startActivity(intent);
                }
                dialog.dismiss();
            }

            @Override
            protected String doInBackground(Void... voids) {
                RequestHandler requestHandler = new RequestHandler(mContext);
                HashMap<String, String> sendparams = new HashMap<String, String>();
                sendparams.put("user_id", Global.userid);
                sendparams.put("category", category);
                sendparams.put("course_id", Global.courseid);
                String s = requestHandler.sendPostRequest(Global.fileurl + "tagListApi.php", sendparams);
                try {
                    JSONArray tags = new JSONArray(s);
                    // The clear comes after the array has parsed, so a malformed response leaves
                    // the previous tags in place.
                    Global.tagDatas.clear();
                    for (int i = 0; i < tags.length(); i++) {
                        // Each element is stored through toString: string elements keep their text
                        // and object elements become their JSON text.
                        Global.tagDatas.add(tags.get(i).toString());

                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return s;
            }
        }
        Register register = new Register();
        register.execute();
    }

    /**
     * Posts user_id, course_id and category to subCategoryListApi.php. Each returned item becomes
     * a Contentdata in Global.subcategorydatas, marked with its local download state from the Room
     * database, and Subcategoryscreen then opens with the title.
     */
    public void subcategoryTask(String category) {
        @SuppressLint("StaticFieldLeak")
        class Register extends AsyncTask<Void, Void, String> {
            /**
             * Unlike tagTask, the dialog is created when Register is constructed, which happens on
             * the thread that calls subcategoryTask.
             */
            private ProgressDialog dialog = new ProgressDialog(mContext);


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
                if (!s.equals("")) {
                    Intent intent = new Intent(mContext, Subcategoryscreen.class);
                    intent.putExtra("title", category);
                    mContext.startActivity(intent);
                }
                dialog.dismiss();
            }

            @Override
            protected String doInBackground(Void... voids) {
                RequestHandler requestHandler = new RequestHandler(mContext);
                HashMap<String, String> sendparams = new HashMap<String, String>();
                sendparams.put("user_id", Global.userid);
                sendparams.put("course_id", Global.courseid);
                sendparams.put("category", category);
                String s = requestHandler.sendPostRequest(Global.fileurl + "subCategoryListApi.php", sendparams);

                try {
                    JSONArray items = new JSONArray(s);
                    // As in tagTask, the list is cleared only once the response has parsed as an
                    // array.
                    Global.subcategorydatas.clear();


                    //Video download
                    List<Userstorecontent> userstorecontents = WordRoomDatabase.getDatabase(mContext).videolistDao().getdates(Global.userid, Global.courseid);
                    // Collects the distinct video ids stored locally for this user and course. The
                    // contains check drops repeats, so stored rows with ids A, A, B give [A, B].
                    // The Room query runs here on the background thread.
                    List<String> videoidarray = new ArrayList<>();
                    videoidarray.clear();
                    if (userstorecontents.size() > 0) {
                        for (int i = 0; i < userstorecontents.size(); i++) {
                            Log.d("userstorecontents", userstorecontents.get(i).videourl);
                            if (!videoidarray.contains(userstorecontents.get(i).videoid)) {
                                videoidarray.add(userstorecontents.get(i).videoid);
                            }
                        }
                    }
                    Log.d("videoarrayid", videoidarray.toString());
                    Log.d("userstorecontents", userstorecontents.toString());
                    //End video download


                    for (int i = 0; i < items.length(); i++) {

                        JSONObject jsonObject = (JSONObject) items.get(i);
                        // optString yields "" for a missing key and optBoolean yields false, so
                        // absent fields never throw.
                        String type = jsonObject.optString("type").toString();
                        String video_id = jsonObject.optString("id").toString();
                        String video_title = jsonObject.optString("title").toString();
                        String topic = jsonObject.optString("topic").toString();
                        String subtopic = jsonObject.optString("subtopic").toString();
                        String video_type = jsonObject.optString("video_type").toString();
                        String video_url = jsonObject.optString("content").toString();
                        String video_url480 = jsonObject.optString("p480").toString();
                        String video_url360 = jsonObject.optString("p360").toString();
                        String detail = jsonObject.optString("detail").toString();
                        String imageurl = jsonObject.optString("image").toString();
                        String bookmarktime = jsonObject.optString("bookmark_time").toString();
                        String completion_percentage = jsonObject.optString("percentage").toString();
                        String total_time = jsonObject.optString("total_time").toString();
                        Boolean permission = jsonObject.optBoolean("permission");
                        Boolean status = jsonObject.optBoolean("status");
                        Boolean bookmarkstatus = jsonObject.optBoolean("bookmark");
                        Boolean ratingstatus = jsonObject.optBoolean("rating");
                        // Books and Tests keep an empty download_status no matter what is stored
                        // locally.
                        String download_status = "";

                        // Downloaded list check
                        if (!type.equals("Books") && !type.equals("Tests")) {
                            // For a locally stored id, the loop overwrites download_status on each
                            // stored row, so only the last row decides. Rows [downloading, done]
                            // give "yes" and rows [done, downloading] give "downloading".
                            if (videoidarray.contains(video_id)) {
                                List<Userstorecontent> storedRows = WordRoomDatabase.getDatabase(mContext).videolistDao().specificvideo(Global.userid, Global.courseid, video_id);
                                download_status = "yes";
                                for (int j = 0; j < storedRows.size(); j++) {
                                    Log.d("userstorecontents", storedRows.get(j).downloadstatus);
                                    if (storedRows.get(j).downloadstatus.equals("downloading")) {
                                        download_status = "downloading";
                                    } else {
                                        download_status = "yes";
                                    }
                                }
                            } else {
                                download_status = "";
                            }
                        }
                        // URLDecoder.decode turns '+' into spaces and %XX escapes into characters,
                        // and the same decoded title is stored in the Contentdata below.
                        Log.e("VIdeoname:Videoqu p480", URLDecoder.decode(video_title) + video_url480);
                        Log.e("VIdeone:Videoqu p360", URLDecoder.decode(video_title) + video_url360);
                        Log.e("VIdeone:Videoqu content", URLDecoder.decode(video_title) + video_url);
                        // The Contentdata arguments are positional, so their order must match the
                        // constructor exactly. The literal "" sits between ratingstatus and
                        // bookmarktime.
                        Global.subcategorydatas.add(new Contentdata(
                                type,
                                video_id,
                                URLDecoder.decode(video_title),
                                topic,
                                subtopic,
                                video_type,
                                video_url,
                                video_url480,
                                video_url360,
                                detail,
                                imageurl,
                                permission,
                                status,
                                bookmarkstatus,
                                ratingstatus,
                                "",
                                bookmarktime,
                                completion_percentage,
                                total_time,
                                download_status
                        ));
                    }

                } catch (JSONException e) {
                    // When the body is not a JSON array, subcategorydatas keeps its previous
                    // contents, and Subcategoryscreen still opens for any non-empty response.
                    e.printStackTrace();
                }
                // The raw body is returned so onPostExecute can decide by emptiness alone whether
                // to navigate.
                return s;
            }
        }
        Register register = new Register();
        register.execute();
    }
}
