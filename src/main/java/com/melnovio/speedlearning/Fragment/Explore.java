/*
 * Shows the explore tiles and, on a tap, fetches the list behind that tile before opening the
 * screen that shows it. Seven tiles call categorytask, which posts the user, course and tile type
 * to categoryListApi.php. The Class Video tile calls categorytag, which posts to testexplore.php.
 * In each AsyncTask, onPreExecute shows a non-cancelable progress dialog, doInBackground refills
 * the shared lists Global.categorydatas and Global.tagexplore from the JSON reply, and
 * onPostExecute dismisses the dialog and starts Tageexplore or Categoryscreen. onPostExecute runs
 * only after doInBackground returns, so the shared lists are filled before the next screen starts.
 */
package com.melnovio.speedlearning.Fragment;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.melnovio.speedlearning.Activity.Categoryscreen;
import com.melnovio.speedlearning.Activity.Tageexplore;
import com.melnovio.speedlearning.Data.Contentdata;
import com.melnovio.speedlearning.Data.Tagorderlistdata;
import com.melnovio.speedlearning.Others.Global;
import com.melnovio.speedlearning.Others.RequestHandler;
import com.melnovio.speedlearning.R;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Explore extends Fragment {
    /**
     * Tile containers that take clicks; each is bound and given a listener in onViewCreated.
     */
    LinearLayout subjecttest,topicwisetestid,dailytest,grandtest,classvideo,dailyvideo,tdvideo,books,classnotes;
    TextView test,tsubjecttest, tdailytest, tdailyvideo, tgrandtest, tclassvideo, ttdvideo, tbooks, tclassnotes,video,book,topicwisetest;
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment returns the view and the framework attaches
        // it; the container only supplies layout parameters.
        return inflater.inflate(R.layout.exploretwolayout, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Records this page as the current screen in the shared Global.screen field each time the
        // view is created.
        Global.screen = "Explore";

        // Views are found through the host activity rather than through the fragment's view, so
        // each ID must resolve to this layout's view; if the activity holds another view with the
        // same ID, findViewById returns whichever match its search meets first.
        subjecttest = getActivity().findViewById(R.id.subjecttest);
        topicwisetestid = getActivity().findViewById(R.id.topicwisetestid);
        dailytest = getActivity().findViewById(R.id.dailytest);
        grandtest = getActivity().findViewById(R.id.grandtest);
        classvideo = getActivity().findViewById(R.id.classvideo);
        dailyvideo = getActivity().findViewById(R.id.dailyvideo);
        tdvideo = getActivity().findViewById(R.id.tdvideo);
        classnotes = getActivity().findViewById(R.id.classnotes);
        book=getActivity().findViewById(R.id.book);
        video=getActivity().findViewById(R.id.video);
        test=getActivity().findViewById(R.id.test);

        tsubjecttest = getActivity().findViewById(R.id.tsubjecttest);
        tdailytest = getActivity().findViewById(R.id.tdailytest);
        tdailyvideo = getActivity().findViewById(R.id.tdailyvideo);
        tgrandtest = getActivity().findViewById(R.id.tgrandtest);
        tclassvideo = getActivity().findViewById(R.id.tclassvideo);
        ttdvideo = getActivity().findViewById(R.id.ttdvideo);
        tclassnotes = getActivity().findViewById(R.id.tclassnotes);
        topicwisetest=getActivity().findViewById(R.id.topicwisetest);

        subjecttest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tile passes a type, which is sent to the server, picks how topics are
                // grouped and picks the target screen, plus a heading that is only forwarded as
                // the "heading" extra.
                categorytask("Subject Test","Subject - wise Test");
            }
        });
        topicwisetestid.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                categorytask("Topictest","Topic - wise Test");
            }
        });
        dailytest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                categorytask("Daily Test","Recent Test");
            }
        });
        grandtest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                categorytask("Grand Test","Grand Test");
            }
        });
        classvideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This tile alone uses categorytag, so its list comes from testexplore.php and
                // only the distinct "category" names are collected.
                categorytag("Class Video","Lecture Videos");
            }
        });
        dailyvideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                categorytask("Daily Video","Recent Video");
            }
        });
        tdvideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The type string must match the comparisons in categorytask exactly, including
                // the ampersand and spaces; otherwise its topics are collected in reply order and
                // no branch opens a screen.
                categorytask("Test & Discussion Video","Test & Discussion Video");
            }
        });
        classnotes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                categorytask("Class Notes","E - Notes");
            }
        });
    }

    /**
     * Starts one background request for a tile. The type is sent as the "type" parameter, decides
     * how topics are grouped while parsing and chooses the target screen; tagheading is only
     * passed on as an extra.
     */
    public void categorytask(String type,String tagheading) {
        // Local task class that reads the captured type and tagheading, so they must stay
        // effectively final. The dialog field links onPreExecute to onPostExecute, which both run
        // on the main thread.
        class Register extends AsyncTask<Void, Void, String> {
            ProgressDialog dialog;

            @Override
            protected void onPreExecute() {
                super.onPreExecute();

                dialog = new ProgressDialog(getActivity());
                dialog.setTitle("Loading...");
                dialog.setMessage("Please wait..");
                // Non-cancelable, so back presses and outside taps do not close it; only
                // onPostExecute dismisses it.
                dialog.setCancelable(false);
                // Any exception from show() is swallowed, so the request still runs without a
                // visible dialog.
                try {
                    dialog.show();
                } catch (Exception e) {

                }
            }

            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);

                try {
                    // A failure to dismiss is swallowed too, so the reply is still handled.
                    dialog.dismiss();
                } catch (Exception e) {

                }

                // An empty reply, or a fragment no longer attached, opens no screen. The dialog has
                // already been dismissed either way.
                if (!s.equals("") && getActivity() != null) {

                    // Subject Test and Topictest open Tageexplore; Daily Test, Daily Video and
                    // Grand Test open Categoryscreen; Books, Class Video, Class Notes and Test &
                    // Discussion Video open Tageexplore. A type that matches none of these opens
                    // nothing.
                    if(type.equals("Subject Test") || type.equals("Topictest"))
                    {
                        Intent intent=new Intent(getActivity(), Tageexplore.class);
                        intent.putExtra("title",type);
                        intent.putExtra("heading",tagheading);
                        startActivity(intent);
                    }
                    else if(type.equals("Daily Test") || type.equals("Daily Video") || type.equals("Grand Test"))
                    {
                        // Categoryscreen also gets the type as "tag": for the Daily Test tile the
                        // extras are title "Daily Test", heading "Recent Test" and tag "Daily
                        // Test".
                        Intent intent = new Intent(getActivity(), Categoryscreen.class);
                        intent.putExtra("title",type);
                        intent.putExtra("heading",tagheading);
                        intent.putExtra("tag", type);
                        startActivity(intent);
                    }
                    else if(type.equals("Books") || type.equals("Class Video") || type.equals("Class Notes") || type.equals("Test & Discussion Video"))
                    {
                        Intent intent=new Intent(getActivity(), Tageexplore.class);
                        intent.putExtra("title",type);
                        intent.putExtra("heading",tagheading);
                        startActivity(intent);
                    }
                }
            }

            @Override
            protected String doInBackground(Void... voids) {
                // Runs off the main thread. The raw reply string is returned to onPostExecute
                // whether or not it parses.
                RequestHandler ruc = new RequestHandler(getActivity());

                HashMap<String, String> params = new HashMap<>();

                params.put("user_id", Global.userid);
                params.put("course_id", Global.courseid);
                params.put("type", type);
                Log.d("s",Global.fileurl + "categoryListApi.php");
                Log.d("user_id",Global.userid);
                Log.d("course_id",Global.courseid);
                Log.d("type",type);
                // If the reply is not a JSON array, the constructor below throws before the
                // clears, so both shared lists keep their earlier contents while the reply string
                // is still returned.
                String s = ruc.sendPostRequest(Global.fileurl + "categoryListApi.php", params);
                try {
                    JSONArray jsonarray = new JSONArray(s);
                    // Both shared lists are cleared only after the reply has parsed, then rebuilt
                    // from scratch for this type.
                    Global.categorydatas.clear();
                    Global.tagexplore.clear();

                    // Holds (order, topic) pairs for the grouped types so the topics can be sorted
                    // by the server's order once every row has been read.
                    List<Tagorderlistdata> tagorders = new ArrayList<Tagorderlistdata>();
                    // checkerdatas records topics already taken, so each topic enters
                    // tagorders once, keeping the order of its first row.
                    List<String> checkerdatas=new ArrayList<>();
                    tagorders.clear();
                    checkerdatas.clear();

                    for (int i = 0; i < jsonarray.length(); i++) {
                        JSONObject jsonpro = (JSONObject) jsonarray.get(i);

                        // optString yields an empty string for a missing key, so a row without
                        // "topic" is grouped under the empty topic.
                        String itemtype = jsonpro.optString("type");
                        String id = jsonpro.optString("id");
                        String title = jsonpro.optString("title");
                        String topic = jsonpro.optString("topic");
                        String order = jsonpro.optString("order");
                        // For these five types, topics are sorted by their "order" value after the
                        // loop. For the other types (Daily Test, Daily Video, Grand Test), each
                        // topic goes straight into Global.tagexplore once, in reply order.
                        if(type.equals("Subject Test") || type.equals("Class Video") || type.equals("Class Notes") || type.equals("Test & Discussion Video") || type.equals("Topictest"))
                        {
                            // Rows with topics A (order 3), B (order 1) and A (order 2) give
                            // tagorders [A/3, B/1]. The second A is dropped, so its order 2 is
                            // never used.
                            if(!checkerdatas.contains(topic))
                            {
                                tagorders.add(new Tagorderlistdata(order,topic));
                                checkerdatas.add(topic);
                            }
                        }
                        else
                        {
                            if (!Global.tagexplore.contains(topic)) {
                                Global.tagexplore.add(topic);
                            }
                        }
                        String subtopic = jsonpro.optString("subtopic");
                        String videotype = jsonpro.optString("video_type");
                        String content = jsonpro.optString("content");
                        String p480 = jsonpro.optString("p480");
                        String p360 = jsonpro.optString("p360");
                        String detail = jsonpro.optString("detail");
                        String image = jsonpro.optString("image");
                        String bookmarktime = jsonpro.optString("bookmark_time");
                        String percent = jsonpro.optString("percentage");
                        String totaltime = jsonpro.optString("total_time");
                        // optBoolean gives false for a missing key.
                        Boolean permission = jsonpro.optBoolean("permission");
                        Boolean status = jsonpro.optBoolean("status");
                        Boolean favourite = jsonpro.optBoolean("bookmark");
                        Boolean flagged = jsonpro.optBoolean("rating");
                        String addtag = jsonpro.optString("add_tag");
                        // Every row is added, whatever its topic. Only the three video types keep
                        // bookmark time, percentage and total time; the others pass empty strings
                        // in those slots. Title and add_tag are URL-decoded, so
                        // "Cell%20Biology+Part" becomes "Cell Biology Part".
                        if (type.equals("Daily Video") || type.equals("Class Video") || type.equals("Test & Discussion Video"))
                            Global.categorydatas.add(new Contentdata(itemtype, id, URLDecoder.decode(title), topic, subtopic, videotype, content, p480, p360, detail, image, permission, status, favourite, flagged, URLDecoder.decode(addtag), bookmarktime, percent, totaltime, ""));
                        else
                            Global.categorydatas.add(new Contentdata(itemtype, id, URLDecoder.decode(title), topic, subtopic, videotype, content, p480, p360, detail, image, permission, status, favourite, flagged, URLDecoder.decode(addtag), "", "", "", ""));
                    }
                    // Sorting waits until all rows are read, so a topic's place depends on the
                    // order value of its first row, not on where it appeared in the reply.
                    if(type.equals("Subject Test") || type.equals("Class Video") || type.equals("Class Notes") || type.equals("Test & Discussion Video") || type.equals("Topictest"))
                    {
                        Collections.sort(tagorders, new Comparator<Tagorderlistdata>() {
                            @Override
                            public int compare(Tagorderlistdata lhs, Tagorderlistdata rhs) {
                                // Orders compare as integers, so "10" sorts after "2", where a
                                // string compare would put it first. Collections.sort is stable,
                                // so topics with equal orders keep their first-seen order.
                                return Integer.valueOf(lhs.order).compareTo(Integer.valueOf(rhs.order));
                            }
                        });

                        // Copies the sorted topic titles into Global.tagexplore, which then lists
                        // them in ascending order.
                        for(int i=0;i<tagorders.size();i++)
                        {
                            Log.d("orderlist", tagorders.get(i).title.toString() + " " + tagorders.get(i).order.toString());

                            if(!Global.tagexplore.contains(tagorders.get(i).title))
                            {
                                Global.tagexplore.add(tagorders.get(i).title);
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // Returned unchanged, so onPostExecute decides on the raw text: any non-empty
                // reply, even one that failed to parse, opens the next screen.
                return s;
            }
        }
        Register ur = new Register();
        ur.execute();
    }

    /**
     * Variant used by the Class Video tile. It posts to testexplore.php with the extra parameter
     * typec=cat and collects only the distinct "category" values into Global.tagexplore, in reply
     * order. Global.categorydatas is cleared but gets no rows here.
     */
    public void categorytag(String type,String tagheading) {
        class Register extends AsyncTask<Void, Void, String> {
            ProgressDialog dialog;

            @Override
            protected void onPreExecute() {
                super.onPreExecute();

                dialog = new ProgressDialog(getActivity());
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

                if (!s.equals("")) {
                    Log.e("sresult",s);

                    // Routing here differs from categorytask: Grand Test opens Tageexplore rather
                    // than Categoryscreen, and only Daily Test and Daily Video open Categoryscreen
                    // with the type as "tag".
                    if(type.equals("Grand Test") || type.equals("Subject Test") || type.equals("Topictest"))
                    {
                        Intent intent=new Intent(getActivity(), Tageexplore.class);
                        intent.putExtra("title",type);
                        intent.putExtra("heading",tagheading);
                        startActivity(intent);
                    }
                    else if(type.equals("Daily Test") || type.equals("Daily Video"))
                    {
                        Intent intent = new Intent(getActivity(), Categoryscreen.class);
                        intent.putExtra("title",type);
                        intent.putExtra("heading",tagheading);
                        intent.putExtra("tag", type);
                        startActivity(intent);
                    }
                    else if(type.equals("Books") || type.equals("Class Video") || type.equals("Class Notes") || type.equals("Test & Discussion Video"))
                    {
                        Intent intent=new Intent(getActivity(), Tageexplore.class);
                        intent.putExtra("title",type);
                        intent.putExtra("heading",tagheading);
                        startActivity(intent);
                    }
                }
            }

            @Override
            protected String doInBackground(Void... voids) {
                RequestHandler ruc = new RequestHandler(getActivity());

                HashMap<String, String> params = new HashMap<>();

                params.put("user_id", Global.userid);
                params.put("course_id", Global.courseid);
                params.put("type", type);
                // typec=cat is the one parameter this request adds beyond those that categorytask
                // sends.
                params.put("typec","cat");
                Log.e("s",Global.fileurl + "testexplore.php");
                Log.e("user_id",Global.userid);
                Log.e("course_id",Global.courseid);
                Log.e("type",type);
                Log.e("typec","cat");
                String s = ruc.sendPostRequest(Global.fileurl + "testexplore.php", params);
                try {
                    // As in categorytask, the lists are cleared only after the reply parses as a
                    // JSON array; otherwise they keep their earlier contents.
                    JSONArray jsonarray = new JSONArray(s);
                    Global.categorydatas.clear();
                    Global.tagexplore.clear();

                    for (int i = 0; i < jsonarray.length(); i++) {
                        JSONObject jsonpro = (JSONObject) jsonarray.get(i);

                        // Categories Physics, Chemistry, Physics give [Physics, Chemistry]. A
                        // missing "category" key yields an empty string, which is collected like
                        // any other name.
                        String topic = jsonpro.optString("category");
                        Log.e("topic",topic);
                        if(!Global.tagexplore.contains(topic))
                        {
                            Global.tagexplore.add(topic);
                        }
                    }

                } catch (JSONException e) {
                    Log.e("e",e.toString());
                    e.printStackTrace();
                }

                // Returned even when parsing failed, so any non-empty reply still opens the next
                // screen.
                return s;
            }
        }
        Register ur = new Register();
        ur.execute();
    }
}
