/*
 * Builds a course home screen that fills four sections from lists held in Global: a lesson grid, a
 * banner pager with recent tests and videos, a live stream list with a countdown, and a question
 * popup. Lessons and banners are fetched only when their Global list is empty, while the live list
 * is fetched on every view creation. Each fetch runs in an AsyncTask that parses JSON into the
 * shared Global lists on a worker thread, and view updates then happen on the main thread. The
 * banner pager gets one page per banner entry, and a Timer advances it until onDestroy. The popup
 * can turn its own layout into a JPEG and pass it to a share chooser through a FileProvider URI.
 */
package com.melnovio.speedlearning.Fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;
import com.rbrooks.indefinitepagerindicator.IndefinitePagerIndicator;
import com.melnovio.speedlearning.Activity.Recentuploaded;
import com.melnovio.speedlearning.Activity.Splashscreen;
import com.melnovio.speedlearning.Activity.Youtubescreen;
import com.melnovio.speedlearning.Activity.Zoomlistactivity;
import com.melnovio.speedlearning.Adapter.Lessonadapter;
import com.melnovio.speedlearning.Adapter.LiveAdapter;
import com.melnovio.speedlearning.Adapter.Recenttestadapter;
import com.melnovio.speedlearning.Adapter.Recentvideoadapter;
import com.melnovio.speedlearning.Animations.DepthPageTransformer;
import com.melnovio.speedlearning.Chat.Postactivitychat;
import com.melnovio.speedlearning.Customview.ExpandableHeightGridView;
import com.melnovio.speedlearning.Data.Bannerdata;
import com.melnovio.speedlearning.Data.Contentdata;
import com.melnovio.speedlearning.Data.Coursedata;
import com.melnovio.speedlearning.Data.Homequestionimagedata;
import com.melnovio.speedlearning.Data.Lessondata;
import com.melnovio.speedlearning.Data.LiveData;
import com.melnovio.speedlearning.Others.Global;
import com.melnovio.speedlearning.Others.Myinterface;
import com.melnovio.speedlearning.Others.RequestHandler;
import com.melnovio.speedlearning.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Passes itself as the Myinterface to Recenttestadapter; its onRowPosition callback is empty, so
 * those callbacks have no effect here.
 */
public class Home extends Fragment implements Myinterface {
    ImageView leftarrow, permission, rightarrow;
    ViewPager viewpager;
    /**
     * Static, so it is shared by all instances; each onViewCreated replaces it with a new adapter
     * over Global.lessondatas, which lessontask later fills in place.
     */
    public static Lessonadapter lessonadapter;
    ExpandableHeightGridView lessonlist;
    ProgressBar progress, banner_progress, live_progress;
    RelativeLayout livevideobaner, callzoomview, bannerview;
    TextView coursename, all_lessons, viewtitle, zoomcalltext, viewanswerid, strmingtext, recenttestid, recentvideoid, timer;
    ImageView homeimages, zoomview, gifbutton;
    IndefinitePagerIndicator indicator;
    LinearLayout livevideo, headingvis, zoomcallview;
    RelativeLayout homequestionadapterview;
    RecyclerView streminglist, recenttestlist, recentvideolist;
    /**
     * Wraps Global.liveDatas; it is attached to streminglist only once a live entry reports
     * started other than "no", or when the countdown finishes.
     */
    public LiveAdapter liveAdapter;
    /**
     * Holds this fragment and is handed to each Recenttestadapter built here.
     */
    Myinterface myinterface;
    /**
     * photoname is rebuilt by every createImageFile call; permissionlive is overwritten by each
     * live entry in livetask, so the last entry decides whether live items open or show the lock
     * dialog.
     */
    String photoname = "", permissionlive = "";
    private float mScaleFactor = 1.0f;
    Button recentuploadview, zoomclick, forumlick;
    /**
     * Absolute path of the most recent image file made by createImageFile; null until the first
     * share.
     */
    String path = null;
    RelativeLayout zoomlayoutid;
    /*---recent video adapter--*/
    public Recentvideoadapter recentvideoadapter;
    /*---recent test adapter----*/
    public Recenttestadapter recenttestadapter;
    /**
     * At most one countdown is kept here; startTimer and the live runnable cancel it before
     * replacing or skipping it.
     */
    public CountDownTimer countDownTimer;
    /**
     * Drives the banner auto-scroll; it is replaced by each autoScroll call and cancelled in
     * onDestroy.
     */
    Timer swipeTimer;
    /**
     * Index of the next banner page to show; autoScroll wraps it to 0 when it reaches the banner
     * count.
     */
    int currentPage = 0;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle onSavedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_home, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle onSavedInstanceState) {
        super.onViewCreated(view, onSavedInstanceState);
        /*--------screen name---------*/
        Global.screen="Home";

        // Every lookup goes through the activity's whole view tree, so each of these ids must
        // resolve uniquely there; findViewById returns the first match it meets.
        leftarrow = getActivity().findViewById(R.id.leftarrow);
        permission = getActivity().findViewById(R.id.permission);
        rightarrow = getActivity().findViewById(R.id.rightarrow);
        viewpager = getActivity().findViewById(R.id.viewpager);
        lessonlist = getActivity().findViewById(R.id.lessonlist);
        progress = getActivity().findViewById(R.id.progress);
        banner_progress = getActivity().findViewById(R.id.banner_progress);
        livevideobaner = getActivity().findViewById(R.id.livevideobaner);
        live_progress = getActivity().findViewById(R.id.live_progress);
        coursename = getActivity().findViewById(R.id.coursename);
        zoomcalltext = getActivity().findViewById(R.id.zoomcalltext);
        viewanswerid = getActivity().findViewById(R.id.viewanswerid);
        timer = getActivity().findViewById(R.id.timer);

        viewtitle = getActivity().findViewById(R.id.viewtitle);
        all_lessons = getActivity().findViewById(R.id.all_lessons);
        strmingtext = getActivity().findViewById(R.id.strmingtext);
        recenttestid = getActivity().findViewById(R.id.recenttestid);
        recentvideoid = getActivity().findViewById(R.id.recentvideoid);


        homeimages = getActivity().findViewById(R.id.homeimages);
        zoomview = getActivity().findViewById(R.id.zoomview);
        indicator = getActivity().findViewById(R.id.indicator);
        bannerview = getActivity().findViewById(R.id.bannerview);
        callzoomview = getActivity().findViewById(R.id.callzoomview);
        homequestionadapterview = getActivity().findViewById(R.id.homequestionadapterview);
        livevideo = getActivity().findViewById(R.id.livevideo);
        headingvis = getActivity().findViewById(R.id.headingvis);
        zoomcallview = getActivity().findViewById(R.id.zoomcallview);
        recentuploadview = getActivity().findViewById(R.id.recentuploadview);

        gifbutton =getActivity().findViewById(R.id.gifbutton);
        zoomclick =getActivity().findViewById(R.id.zoomclick);
        forumlick =getActivity().findViewById(R.id.forumlick);
        zoomlayoutid =getActivity().findViewById(R.id.zoomlayoutid);

        // Wrapping the ImageView in this target makes Glide play the raw resource as an animated
        // drawable rather than a still frame.
        GlideDrawableImageViewTarget imageViewTarget = new GlideDrawableImageViewTarget(gifbutton);
        Glide.with(getActivity()).load(R.raw.homebell).into(imageViewTarget);

        // These sections start hidden and are only revealed once their data is known.
        zoomcallview.setVisibility(View.GONE);
        zoomcalltext.setVisibility(View.GONE);

        livevideobaner.setVisibility(View.GONE);
        headingvis.setVisibility(View.GONE);
        recenttestid.setVisibility(View.GONE);
        recentvideoid.setVisibility(View.GONE);

        streminglist = getActivity().findViewById(R.id.streminglist);

        recenttestlist = getActivity().findViewById(R.id.recenttestlist);
        recentvideolist = getActivity().findViewById(R.id.recentvideolist);

        recenttestlist.setVisibility(View.GONE);
        recentvideolist.setVisibility(View.GONE);
        /*-----------checking course name from courselist---------*/
        String course_title = "";
        // Linear search by id where the first match wins; if no course matches, course_title stays
        // empty and the fallback at the all_lessons label uses Global.coursename instead.
        for (Coursedata cd : Global.allcoursedatas) {
            if (cd.id.equals(Global.courseid)) {
                course_title = cd.coursename;
                coursename.setText(cd.coursename);
                break;
            }
        }

        // A tapped item opens the player with its video_id and title only when permissionlive
        // equals "yes"; any other value, including the initial empty string, shows the
        // locked-content dialog.
        liveAdapter = new LiveAdapter(getActivity(), Global.liveDatas, new LiveAdapter.LiveInterface() {
            @Override
            public void onItemClicked(LiveData liveData) {
                if (permissionlive.equals("yes")) {
                    Intent intent = new Intent(getActivity(), Youtubescreen.class);
                    intent.putExtra("video_id", liveData.videoId);
                    intent.putExtra("title", liveData.title);
                    startActivity(intent);
                } else {
                    // The dialog is not cancelable, so back presses and outside taps are ignored
                    // and only CANCEL or PAYMENT closes it.
                    final Dialog dialog = new Dialog(getActivity());
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.permission_item);
                    dialog.setCancelable(false);
                    dialog.show();

                    ImageView content = dialog.findViewById(R.id.content);
                    TextView lock = dialog.findViewById(R.id.lock);
                    TextView locktext = dialog.findViewById(R.id.locktext);
                    TextView cancel = dialog.findViewById(R.id.cancel);
                    TextView pay = dialog.findViewById(R.id.pay);

                    lock.setTypeface(Splashscreen.semibold);
                    locktext.setTypeface(Splashscreen.regular);
                    pay.setTypeface(Splashscreen.regular);
                    cancel.setTypeface(Splashscreen.regular);

                    content.setImageResource(R.drawable.lock);
                    lock.setText("Content is Locked !");
                    locktext.setText("The content is a premium which is only available for paid users. Kindly proceed to view the payment plans.");
                    cancel.setText("CANCEL");
                    pay.setText("PAYMENT");

                    pay.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                            // The dialog is dismissed before the browser intent starts, so it is
                            // not left showing when the user returns.
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            intent.setData(Uri.parse("https://www.coursehub.example/"));
                            startActivity(intent);
                        }
                    });

                    cancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });

                }
            }
        });
        myinterface = this;
        // Live items scroll horizontally; the snap helper is attached later, when the adapter is
        // set.
        streminglist.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        lessonadapter = new Lessonadapter(getActivity(), Global.lessondatas);
        // Expanded mode is switched on before any adapter is set, so it already applies when the
        // lessons arrive.
        lessonlist.setExpanded(true);

        viewanswerid.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showpopup();
            }
        });

        // Example: if the course list has no entry whose id equals Global.courseid, the loop above
        // leaves course_title as "" and this branch shows Global.coursename.
        if (course_title.equals("")) {
            all_lessons.setText(Global.coursename);
        } else {
            all_lessons.setText(course_title);
        }
        // The course is known here, so its meetings section is shown.
        zoomcallview.setVisibility(View.VISIBLE);
        zoomcalltext.setVisibility(View.VISIBLE);

        /*------------lesson task-------------*/
        if (Global.lessondatas.isEmpty()) {
            // Only an empty list triggers a network load; otherwise the lessons cached from an
            // earlier visit are shown at once without a spinner.
            lessontask();
        } else {
            // The cached lessons are reused as they are, so they reflect the state of the last
            // lessontask run.
            lessonlist.setAdapter(lessonadapter);
        }

        /*---------banner task with home question---------*/
        if (Global.bannerdatas.isEmpty()) {
            // Only an empty banner list triggers a load. The cached branch below rebuilds the same
            // sections from Global, but unlike bannertask's completion it neither starts
            // autoScroll nor changes bannerview's visibility.
            bannertask();
        } else {
            try {
                // A failure while building the pager is only logged, so the test and video
                // sections below are still set up.
                setupViewpager(viewpager);
            } catch (Exception e) {
                Log.d("normal", e.toString());
            }

            // Both branches hide the question view; the non-empty branch still stores the first
            // question's summary in viewtitle.
            if (Global.homequestionimagedata.isEmpty()) {
                homequestionadapterview.setVisibility(View.GONE);
            } else {
                homequestionadapterview.setVisibility(View.GONE);
                viewtitle.setText(Global.homequestionimagedata.get(0).summary);
                viewtitle.setVisibility(View.GONE);
            }
            /*-------checking recent category test or not---on container---*/
            if (Global.hometestcategorydatas.isEmpty()) {
                recenttestid.setVisibility(View.GONE);
                recenttestlist.setVisibility(View.GONE);
            } else {
                recenttestid.setVisibility(View.VISIBLE);
                recenttestlist.setVisibility(View.VISIBLE);
                // Built over Global.hometestcategorydatas itself, so later changes to that list
                // are seen by this adapter.
                recenttestadapter = new Recenttestadapter(getActivity(), Global.hometestcategorydatas, myinterface);
                recenttestlist.setAdapter(recenttestadapter);
                recenttestlist.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
                // The snap helper makes the horizontal list settle on one item per fling.
                PagerSnapHelper snapHelper = new PagerSnapHelper();
                snapHelper.attachToRecyclerView(recenttestlist);
            }

            /*-----checking video type on container-----*/
            if (Global.hometvideocategorydatas.isEmpty()) {
                recentvideoid.setVisibility(View.GONE);
                recentvideolist.setVisibility(View.GONE);
            } else {
                recentvideoid.setVisibility(View.VISIBLE);
                recentvideolist.setVisibility(View.VISIBLE);
                recentvideolist.setAdapter(new Recentvideoadapter(getActivity(), Global.hometvideocategorydatas));
                recentvideolist.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
                PagerSnapHelper snapHelper = new PagerSnapHelper();
                snapHelper.attachToRecyclerView(recentvideolist);
            }

        }

        /*-------live task----------*/
        livetask();


        /*--------zoom click--------*/
        zoomclick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(getActivity(), Zoomlistactivity.class);
                startActivity(i);
            }
        });

        /*-----------forum click--------*/
        forumlick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(getActivity(), Postactivitychat.class);
                startActivity(i);
            }
        });

        recentuploadview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(getActivity(), Recentuploaded.class);
                startActivity(i);
            }
        });
    }

    /**
     * Fetches banners, the question of the day, recent tests and recent videos in one request,
     * refills the four Global lists, then refreshes the matching sections and starts the banner
     * auto-scroll.
     */
    public void bannertask() {
        // A new task object is created and executed on every call, since an AsyncTask instance can
        // be executed only once.
        class Register extends AsyncTask<Void, Void, String> {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                banner_progress.setVisibility(View.VISIBLE);
            }

            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);
                // Hiding the spinner and rebuilding the pager share one try, so a pager failure is
                // logged and the later visibility updates still run.
                try {
                    banner_progress.setVisibility(View.GONE);
                    setupViewpager(viewpager);
                } catch (Exception e) {
                    Log.d("Banner", e.toString());
                }

                // The whole banner block is hidden when the response gave no banners, so an empty
                // pager is not left on screen.
                if (Global.bannerdatas.isEmpty()) {
                    bannerview.setVisibility(View.GONE);
                } else {
                    bannerview.setVisibility(View.VISIBLE);
                }

                // The question view stays hidden in both cases; only the summary text is updated
                // from the first question.
                if (Global.homequestionimagedata.isEmpty()) {
                    homequestionadapterview.setVisibility(View.GONE);
                } else {
                    homequestionadapterview.setVisibility(View.GONE);
                    viewtitle.setText(Global.homequestionimagedata.get(0).summary);
                    viewtitle.setVisibility(View.GONE);
                }

                /*-------checking recent category test or not---on container---*/
                if (Global.hometestcategorydatas.isEmpty()) {
                    recenttestid.setVisibility(View.GONE);
                    recenttestlist.setVisibility(View.GONE);

                } else {
                    recenttestid.setVisibility(View.VISIBLE);
                    recenttestlist.setVisibility(View.VISIBLE);
                    recenttestadapter = new Recenttestadapter(getActivity(), Global.hometestcategorydatas, myinterface);
                    recenttestlist.setAdapter(recenttestadapter);
                    recenttestlist.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
                    PagerSnapHelper snapHelper = new PagerSnapHelper();
                    snapHelper.attachToRecyclerView(recenttestlist);
                }

                /*-----checking video type on container-----*/
                if (Global.hometvideocategorydatas.isEmpty()) {
                    recentvideoid.setVisibility(View.GONE);
                    recentvideolist.setVisibility(View.GONE);

                } else {
                    recentvideoid.setVisibility(View.VISIBLE);
                    recentvideolist.setVisibility(View.VISIBLE);
                    recentvideolist.setAdapter(new Recentvideoadapter(getActivity(), Global.hometvideocategorydatas));
                    recentvideolist.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
                    PagerSnapHelper snapHelper = new PagerSnapHelper();
                    snapHelper.attachToRecyclerView(recentvideolist);
                }

                /*----banner auto scroll----*/
                autoScroll();
            }

            @Override
            protected String doInBackground(Void... voids) {
                // Posts user_id and course_id to the banner endpoint; the response is read in this
                // worker thread.
                RequestHandler ruc = new RequestHandler(getActivity());
                HashMap<String, String> param = new HashMap<>();
                param.put("user_id", Global.userid);
                param.put("course_id", Global.courseid);
                String res = ruc.sendPostRequest(Global.fileurl + "bannerApi.php", param);
                try {
                    // The response is one JSON object whose four keys each hold an array;
                    // optString returns "" for a missing key, and new JSONArray("") throws a
                    // JSONException, which ends parsing at that point.
                    JSONObject jsonObject = new JSONObject(res);

                    /*---banner---*/
                    String bannerdata = jsonObject.optString("banner");
                    /*---home question---*/
                    String home_question = jsonObject.optString("home_question");

                    /*---hometest category---*/
                    String recenttest = jsonObject.optString("recenttest");
                    /*---home video category---*/
                    String recentvideo = jsonObject.optString("recentvideo");

                    /*------banner adding------*/
                    JSONArray array = new JSONArray(bannerdata);
                    // Each list is cleared only after its array has parsed, so a JSONException
                    // leaves that list and every list after it with their previous contents.
                    Global.bannerdatas.clear();
                    for (int i = 0; i < array.length(); i++) {
                        // Missing fields read as "" through optString, so a partial entry still
                        // becomes a Bannerdata.
                        JSONObject obj = (JSONObject) array.get(i);
                        String type_id = obj.optString("type_id");
                        String type = obj.optString("type");
                        String image = obj.optString("image");
                        String title = obj.optString("title");
                        String video_type = obj.optString("video_type");
                        String content = obj.optString("content");
                        String p360 = obj.optString("p360");
                        String p480 = obj.optString("p480");
                        // The constructor takes type before type_id, the reverse of the order the
                        // fields are read.
                        Global.bannerdatas.add(new Bannerdata(type, type_id, image, title, video_type, content, p360, p480));
                    }


                    /*-----home question-----*/
                    JSONArray homequestion = new JSONArray(home_question);
                    Global.homequestionimagedata.clear();
                    for (int i = 0; i < homequestion.length(); i++) {
                        JSONObject obj = (JSONObject) homequestion.get(i);
                        String summary = obj.optString("summary");
                        String question_image = obj.optString("question_image");
                        String answer_image = obj.optString("answer_image");
                        String question = obj.optString("question");
                        String choice1 = obj.optString("choice1");
                        String choice2 = obj.optString("choice2");
                        String choice3 = obj.optString("choice3");
                        String choice4 = obj.optString("choice4");
                        String correctchoice = obj.optString("correctchoice");
                        String explanation = obj.optString("explanation");
                        Global.homequestionimagedata.add(new Homequestionimagedata(summary, question_image, answer_image, question, choice1, choice2, choice3, choice4, correctchoice, explanation));
                    }

                    /*------------------Category_------------------*/
                    /*--------1.  hometestcategory------------*/
                    JSONArray hometestcategory = new JSONArray(recenttest);
                    Global.hometestcategorydatas.clear();
                    for (int i = 0; i < hometestcategory.length(); i++) {
                        JSONObject obj = (JSONObject) hometestcategory.get(i);
                        String type = obj.optString("type");
                        String id = obj.optString("id");
                        String title = obj.optString("title");
                        String topic = obj.optString("topic");
                        String subtopic = obj.optString("subtopic");
                        String video_type = obj.optString("video_type");
                        String content = obj.optString("content");
                        String p480 = obj.optString("p480");
                        String p360 = obj.optString("p360");
                        String detail = obj.optString("detail");
                        String image = obj.optString("image");
                        // optBoolean yields false for missing or non-boolean values, so an entry
                        // without "permission" counts as not permitted.
                        Boolean permission = obj.optBoolean("permission");
                        Boolean status = obj.optBoolean("status");
                        Boolean bookmark = obj.optBoolean("bookmark");
                        // URLDecoder.decode turns percent escapes and '+' into characters, for
                        // example "Unit%201+Test" becomes "Unit 1 Test"; the last six constructor
                        // arguments are fixed placeholders for test entries.
                        Global.hometestcategorydatas.add(new Contentdata(type, id, URLDecoder.decode(title), topic, subtopic, video_type, content, p480, p360, detail, image, permission, status, bookmark, false, "", "", "", "",""));
                    }


                    /*--------2. hometvideocategory------------*/
                    JSONArray hometvideocategory = new JSONArray(recentvideo);
                    Global.hometvideocategorydatas.clear();
                    for (int i = 0; i < hometvideocategory.length(); i++) {
                        JSONObject obj = (JSONObject) hometvideocategory.get(i);
                        String type = obj.optString("type");
                        String id = obj.optString("id");
                        String title = obj.optString("title");
                        String topic = obj.optString("topic");
                        String subtopic = obj.optString("subtopic");
                        String video_type = obj.optString("video_type");
                        String content = obj.optString("content");
                        String p480 = obj.optString("p480");
                        String p360 = obj.optString("p360");
                        String detail = obj.optString("detail");
                        String image = obj.optString("image");
                        Boolean permission = obj.optBoolean("permission");
                        Boolean status = obj.optBoolean("status");
                        Boolean bookmark = obj.optBoolean("bookmark");
                        // Video entries also carry bookmark_time and total_time, placed in the
                        // 17th and 19th constructor positions; the rest matches the test entries.
                        String bookmark_time = obj.optString("bookmark_time");
                        String total_time = obj.optString("total_time");
                        Global.hometvideocategorydatas.add(new Contentdata(type, id, URLDecoder.decode(title), topic, subtopic, video_type, content, p480, p360, detail, image, permission, status, bookmark, false, "", bookmark_time, "", total_time,""));
                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // The raw response is returned but onPostExecute ignores it and reads only the
                // Global lists.
                return res;
            }
        }
        Register ae = new Register();
        ae.execute();
    }

    /**
     * Reloads the live entries every time and schedules, for each entry, a main-thread update that
     * either starts a countdown until the stream begins or shows the live list.
     */
    public void livetask() {
        class Register extends AsyncTask<Void, Void, String> {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                live_progress.setVisibility(View.VISIBLE);
            }

            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);
                try {
                    live_progress.setVisibility(View.GONE);
                    // Completion rebuilds the banner pager again from Global.bannerdatas, so the
                    // pager reflects whichever banner data is present at this moment.
                    setupViewpager(viewpager);
                } catch (Exception e) {
                    Log.d("live_progress", e.toString());
                }
                // With no live entries both the countdown banner and the list stay hidden;
                // otherwise the delayed runnables below decide what is shown.
                if (Global.liveDatas.size() == 0) {
                    livevideobaner.setVisibility(View.GONE);
                    livevideo.setVisibility(View.GONE);
                }
            }

            @Override
            protected String doInBackground(Void... voids) {
                RequestHandler ruc = new RequestHandler(getActivity());
                HashMap<String, String> param = new HashMap<>();
                param.put("mobile", Global.usermobile);
                param.put("user_id", Global.userid);
                param.put("course_id",Global.courseid);
                // This endpoint answers with a top-level JSON array, not an object.
                String res = ruc.sendPostRequest(Global.fileurl + "livehomedataandroid.php", param);
                // The list is cleared before parsing, so a response that fails to parse leaves
                // Global.liveDatas empty and the live section hidden.
                Global.liveDatas.clear();
                try {
                    JSONArray array = new JSONArray(res);
                    int i;
                    Global.liveDatas.clear();
                    for (i = 0; i < array.length(); i++) {
                        JSONObject obj = (JSONObject) array.get(i);
                        String id = obj.optString("id");
                        String title = obj.optString("title");
                        String topic = obj.optString("topic");
                        String image = obj.optString("image");
                        String url = obj.optString("url");
                        String videoId = obj.optString("video_id");
                        String start_time = obj.optString("start_time");
                        // Overwritten on each entry, so after the loop the field holds the
                        // permission of the last entry.
                        permissionlive = obj.optString("permission");
                        String timeDuration = obj.optString("timeDuration");
                        String started = obj.optString("started");
                        Log.d("timeDuration",timeDuration);
                        Log.d("start_time",start_time);
                        Log.d("started",started);
                        Log.d("permissionlive",permissionlive);
                        Global.liveDatas.add(new LiveData( id,title,topic,image,url,videoId,start_time,timeDuration,started));
                        // Views cannot be touched from this worker thread, so each entry posts its
                        // update to the main looper one second later; the posts run in entry
                        // order, so the last entry's started value decides the final state.
                        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // Check the value of "started" field
                                if (started.equals("no")) {
                                    // If "started" is "no", show the banner and timer
                                    livevideobaner.setVisibility(View.VISIBLE);
                                    timer.setVisibility(View.VISIBLE);
                                    // timeDuration is whole seconds as a decimal string; for
                                    // example "5400" gives 5,400,000 ms of countdown.
                                    int timeDurationInSeconds = Integer.parseInt(timeDuration);
                                    totalTimeCountInMilliseconds = timeDurationInSeconds * 1000;
                                    // The label is forced visible once less than 30 seconds
                                    // remain.
                                    timeBlinkInMilliseconds = 30 * 1000;
                                    // Start the timer based on "timeDuration"
                                    startTimer(started);
                                } else {
                                    // If "started" is not "no", show the live video and headings
                                    livevideobaner.setVisibility(View.GONE);
                                    timer.setVisibility(View.GONE);
                                    if (Global.liveDatas.isEmpty()) {
                                        livevideo.setVisibility(View.GONE);
                                    } else {
                                        // PagerSnapHelper.attachToRecyclerView throws
                                        // IllegalStateException if an OnFlingListener is already
                                        // set, so the previous helper's listener is removed first;
                                        // this matters when a second entry repeats this block.
                                        streminglist.setOnFlingListener(null);
                                        livevideo.setVisibility(View.VISIBLE);
                                        headingvis.setVisibility(View.VISIBLE);
                                        streminglist.setAdapter(liveAdapter);
                                        PagerSnapHelper snaphelpers = new PagerSnapHelper();
                                        snaphelpers.attachToRecyclerView(streminglist);
                                    }
                                    // Stop the countdown timer
                                    if (countDownTimer != null) {
                                        countDownTimer.cancel();
                                    }
                                }
                                // The lock icon is shown for any value other than "yes", including
                                // an empty or missing permission.
                                if (permissionlive.equals("yes")) {
                                    permission.setVisibility(View.GONE);
                                } else {
                                    permission.setVisibility(View.VISIBLE);
                                }
                            }
                        }, 1000);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return res;
            }
        }
        Register ae = new Register();
        ae.execute();
    }

    /**
     * Loads the lesson grid for the current user and course, refilling Global.lessondatas and the
     * lowercase tag list used elsewhere.
     */
    public void lessontask() {
        class Register extends AsyncTask<Void, Void, String> {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                progress.setVisibility(View.VISIBLE);
            }

            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);
                // The spinner is hidden only when lessons arrived; an empty or failed response
                // leaves it showing. The activity check skips the update if the fragment was
                // detached meanwhile.
                if (!Global.lessondatas.isEmpty()) {
                    if (getActivity() != null) {
                        lessonlist.setAdapter(lessonadapter);
                        progress.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            protected String doInBackground(Void... voids) {
                RequestHandler ruc = new RequestHandler(getActivity());
                HashMap<String, String> param = new HashMap<>();
                param.put("user_id", Global.userid);
                param.put("course_id", Global.courseid);
                // The lesson endpoint answers with a top-level JSON array of lesson objects.
                String res = ruc.sendPostRequest(Global.fileurl + "lessonListApi.php", param);
                // Both lists are cleared before parsing, so a parse failure leaves them empty
                // rather than stale.
                Global.lessondatas.clear();
                Global.displaytages.clear();
                try {
                    JSONArray dataarray = new JSONArray(res);
                    int i;
                    Global.lessondatas.clear();
                    Global.displaytages.clear();
                    for (i = 0; i < dataarray.length(); i++) {
                        JSONObject obje = (JSONObject) dataarray.get(i);
                        String title = obje.optString("title");
                        int module = obje.optInt("module");
                        int usermodule = obje.optInt("usermodule");
                        String image = obje.optString("image");
                        boolean permission = obje.optBoolean("permission");
                        boolean separate = obje.optBoolean("separate");
                        // Only titles whose entry has permission true are added to displaytages,
                        // and they are stored lowercased.
                        if (!Global.displaytages.contains(title)) {
                            if (permission) {
                                Global.displaytages.add(title.toLowerCase());
                            }
                        }
                        String category_session = obje.optString("category_session");
                        // Every lesson is added whatever its permission, so locked lessons still
                        // appear in the grid.
                        Global.lessondatas.add(new Lessondata(title, image, module, usermodule, permission, separate, category_session));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return res;
            }
        }
        Register ae = new Register();
        ae.execute();
    }

    /**
     * Builds a new adapter on the child fragment manager each call, with one page per entry in
     * Global.bannerdatas, and reattaches the indicator so its dot count matches.
     */
    private void setupViewpager(ViewPager viewPager) {
        ViewPagerAdapter adapter = new ViewPagerAdapter(getChildFragmentManager());
        viewPager.setPageTransformer(true, new DepthPageTransformer());
        int size = Global.bannerdatas.size();
        for (int i = 0; i < size; i++) {
            // The added instances only set the page count; getItem builds each page through
            // Banner.newInstance(position).
            adapter.addFrag(new Banner());
        }
        viewPager.setAdapter(adapter);
        // Keeping every page alive avoids recreating banner fragments while auto-scrolling;
        // ViewPager raises any value below 1, including 0 for an empty list, to 1.
        viewPager.setOffscreenPageLimit(size);
        indicator.attachToViewPager(viewPager);
    }

    /**
     * Starts an endless 3 s page cycle after a 3 s delay. Every call replaces the earlier Timer,
     * and the cycle ends when this fragment is destroyed.
     */
    private void autoScroll() {
        // Created on the calling main thread, so posting through it moves each page change off the
        // Timer's background thread, where views cannot be touched.
        final Handler handler = new Handler();
        Runnable update = new Runnable() {
            @Override
            public void run() {
                // With 3 banners the pages shown are 0, 1, 2, 0, 1 and so on, because currentPage
                // is reset on reaching 3 and is incremented after each use.
                if (currentPage == Global.bannerdatas.size()) {
                    currentPage = 0;
                }
                viewpager.setCurrentItem(currentPage++, true);
            }
        };
        // Cancelling first means repeated calls never leave two timers advancing the pager.
        if (swipeTimer != null) {
            swipeTimer.cancel();
        }
        swipeTimer = new Timer();
        swipeTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                handler.post(update);
            }
        }, 3000, 3000);
    }

    /**
     * Shows the first question of Global.homequestionimagedata in a dialog and requires that list
     * to be non-empty, since every read uses index 0. The first tap on the action reveals the
     * answer and the second shares a capture.
     */
    public void showpopup() {
        // A one-element array serves as a mutable flag the anonymous listener can change; 0 means
        // the answer is still hidden.
        final int[] viewanswer = {0};
        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.imageopenlayout);
        // The transparent window background lets the layout's own shape show instead of the
        // default dialog frame.
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        dialog.setCancelable(false);
        dialog.show();
        // The width is set after show() so it applies to the created window, making the dialog
        // span the screen width.
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        ImageView homeimagepopup = dialog.findViewById(R.id.homeimagepopup);

        Button closeid = dialog.findViewById(R.id.closeid);
        LinearLayout firstlayout = dialog.findViewById(R.id.firstlayout);
        LinearLayout secondlayout = dialog.findViewById(R.id.secondlayout);
        LinearLayout threelayout = dialog.findViewById(R.id.threelayout);
        LinearLayout fourlayout = dialog.findViewById(R.id.fourlayout);
        LinearLayout screenshortlayout = dialog.findViewById(R.id.screenshortlayout);
        CardView visibleanswer = dialog.findViewById(R.id.visibleanswer);
        TextView view = dialog.findViewById(R.id.view);
        TextView questiontextid = dialog.findViewById(R.id.questiontextid);
        TextView answerquestion = dialog.findViewById(R.id.answerquestion);
        TextView answerone = dialog.findViewById(R.id.answerone);
        TextView answertwo = dialog.findViewById(R.id.answertwo);
        TextView answerthree = dialog.findViewById(R.id.answerthree);
        TextView answerfour = dialog.findViewById(R.id.answerfour);


        view.setCompoundDrawablesWithIntrinsicBounds(0,0,0,0);
        view.setText("View Answer");
        visibleanswer.setVisibility(View.GONE);


        answerone.setText("A) "+Global.homequestionimagedata.get(0).choice1);
        answertwo.setText("B) "+Global.homequestionimagedata.get(0).choice2);
        answerthree.setText("C) "+Global.homequestionimagedata.get(0).choice3);
        answerfour.setText("D) "+Global.homequestionimagedata.get(0).choice4);
        answerquestion.setText(Global.homequestionimagedata.get(0).explanation);
        questiontextid.setText(Global.homequestionimagedata.get(0).question);

        // The image URL is the fixed base path plus the question_image file name from the server.
        String url = "https://www.coursehub.example/Course_app/Asserts/QA/" + Global.homequestionimagedata.get(0).question_image;
        Glide.with(getActivity())
                .load(url)
                .placeholder(R.drawable.placeholder)
                .centerCrop()
                .dontAnimate()
                .into(homeimagepopup);


        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // First tap: the flag flips, the button becomes Share, the explanation card
                // appears and the correct option is highlighted.
                if (viewanswer[0] == 0) {
                    viewanswer[0] = 1;
                    view.setCompoundDrawablesWithIntrinsicBounds(R.drawable.sharewhite,0,0,0);
                    view.setText(" Share  ");
                    visibleanswer.setVisibility(View.VISIBLE);
                    // The correct choice is found by comparing its text with each choice in order;
                    // the first equal one is highlighted, and if none match nothing is marked.
                    if(Global.homequestionimagedata.get(0).correctchoice.equals(Global.homequestionimagedata.get(0).choice1)){
                        firstlayout.setBackground(getResources().getDrawable(R.drawable.selectedanswer));
                        answerone.setCompoundDrawablesWithIntrinsicBounds(0,0,R.drawable.ic_tick,0);
                        answerone.setTextColor(getResources().getColor(R.color.white));
                    }else if(Global.homequestionimagedata.get(0).correctchoice.equals(Global.homequestionimagedata.get(0).choice2)){
                        secondlayout.setBackground(getResources().getDrawable(R.drawable.selectedanswer));
                        answertwo.setCompoundDrawablesWithIntrinsicBounds(0,0,R.drawable.ic_tick,0);
                        answertwo.setTextColor(getResources().getColor(R.color.white));
                    }else if(Global.homequestionimagedata.get(0).correctchoice.equals(Global.homequestionimagedata.get(0).choice3)){
                        threelayout.setBackground(getResources().getDrawable(R.drawable.selectedanswer));
                        answerthree.setCompoundDrawablesWithIntrinsicBounds(0,0,R.drawable.ic_tick,0);
                        answerthree.setTextColor(getResources().getColor(R.color.white));
                    }else if(Global.homequestionimagedata.get(0).correctchoice.equals(Global.homequestionimagedata.get(0).choice4)){
                        fourlayout.setBackground(getResources().getDrawable(R.drawable.selectedanswer));
                        answerfour.setCompoundDrawablesWithIntrinsicBounds(0,0,R.drawable.ic_tick,0);
                        answerfour.setTextColor(getResources().getColor(R.color.white));
                    }

                } else {
                    view.setCompoundDrawablesWithIntrinsicBounds(R.drawable.sharewhite,0,0,0);
                    visibleanswer.setVisibility(View.VISIBLE);
                    // Second tap: the screenshot layout is captured and shared, then the dialog
                    // closes.
                    sendViewViaMail(screenshortlayout, getContext(), getActivity(), "report");
                    dialog.dismiss();
                    view.setText(" Share  ");
                }
            }
        });

        closeid.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Defers the capture with view.post so width and height are read after layout; before layout
     * they can be 0, and Bitmap.createBitmap rejects a zero size.
     */
    public void sendViewViaMail(final View view, final Context baseContext, final Context activityContextOnly, final String textToMail) {
        view.post(new Runnable() {
            @Override
            public void run() {
                int height = view.getHeight();
                int width = view.getWidth();
                sendViewViaMail(view, baseContext, activityContextOnly, width, height, textToMail);
            }
        });
    }

    /**
     * Draws the view into a bitmap, writes it as a JPEG at quality 100 into the file from
     * createImageFile, turns that file into a content URI, and opens a share chooser with it
     * attached.
     */
    private void sendViewViaMail(View view, Context baseContext, Context activityContext, int width, int height, String actualTextToMail) {
        Bitmap bitmap = createViewBitmap(view, width, height);
        FileOutputStream fos = null;
        Uri uri = null;
        try {
            File file = null;
            try {
                file = createImageFile();
            } catch (IOException ex) {
                // Error occurred while creating the File
                ex.printStackTrace();
            }
            if (!file.exists()) {
                file.mkdir();
            }

            File f = new File(file.getPath(), "img.jpg");
            fos = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            // Get the file's content URI using FileProvider
            uri = FileProvider.getUriForFile(activityContext,
                    activityContext.getPackageName() + ".fileprovider",
                    file);
        } catch (Exception e) {
        } finally {
            try {
                // The stream is closed in finally so the file handle is released even when
                // compress fails.
                if (fos != null) {
                    fos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        // Send intent
        Intent emailIntent = new Intent(Intent.ACTION_SEND);
        // NEW_TASK lets this start from any Context, not only an activity.
        emailIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // No recipients are filled in; the user picks them in the chosen app.
        emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[0]);
        // Add the attachment by specifying a reference to our custom ContentProvider
        // and the specific file of interest
        emailIntent.putExtra(Intent.EXTRA_STREAM, uri);
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, "[COMPANY_HEADER]");
        emailIntent.putExtra(Intent.EXTRA_TEXT, actualTextToMail);
        // setDataAndType sets both the mailto data and the image type in one call.
        emailIntent.setDataAndType(Uri.parse("mailto:mail@mail.example"), "image/jpg");
        // The chooser forces the app picker to appear even if a default handler is set.
        activityContext.startActivity(Intent.createChooser(emailIntent, "Send email using"));
    }

    /**
     * Creates an empty, uniquely named JPEG file in the app's own external Pictures folder and
     * remembers its name prefix and absolute path in fields.
     */
    private File createImageFile() throws IOException {
        // Create an image file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        // The prefix has the form "JPEG_<stamp>_"; createTempFile then appends random digits and
        // ".jpg", so two captures in the same second still get different files.
        photoname = "JPEG_" + timeStamp + "_";
        // getExternalFilesDir needs no storage permission on current Android; if it returns null,
        // createTempFile falls back to the default temporary directory.
        File storageDir = getActivity().getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        File image = File.createTempFile(photoname, ".jpg", storageDir);

        path = image.getAbsolutePath();
        return image;
    }

    /**
     * Renders a view into a new RGB_565 bitmap of the given size, which has no alpha and uses 2
     * bytes per pixel; for example 1080 by 1500 takes 3,240,000 bytes.
     */
    public static Bitmap createViewBitmap(View v, int width, int height) {
        Bitmap b = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
        Canvas c = new Canvas(b);
        Drawable drawable = v.getBackground();
        // When the view has a background drawable, only that drawable is drawn, within its own
        // bounds; the view and its children are drawn only when there is no background.
        if (drawable != null) {
            drawable.draw(c);
        } else {
            // The white fill gives uncovered areas a solid colour, since RGB_565 has no
            // transparency.
            c.drawColor(Color.WHITE);
            v.draw(c);
        }

        return b;
    }

    /**
     * Required by Myinterface; calls routed here through the recent-test adapter do nothing.
     */
    @Override
    public void onRowPosition(String position) {
    }

    /*...........Class for Pagerview......................*/
    class ViewPagerAdapter extends FragmentPagerAdapter {
        private final List<Fragment> mFragmentList = new ArrayList<>();

        public ViewPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return Banner.newInstance(position);
        }

        @Override
        public int getCount() {
            // The count comes from the number of fragments added through addFrag, which
            // setupViewpager sets to the banner count.
            return mFragmentList.size();
        }

        public void addFrag(Fragment fragment) {
            mFragmentList.add(fragment);
        }
    }

    /**
     * Set by livetask's runnable from timeDuration just before startTimer reads it.
     */
    private long totalTimeCountInMilliseconds;
    /**
     * Remaining time below which the countdown label is forced visible; set to 30,000 ms.
     */
    private long timeBlinkInMilliseconds;
    /**
     * Sets up the live section according to started, then replaces any running countdown with a
     * new one over totalTimeCountInMilliseconds that updates the timer label and switches to the
     * live list when it ends.
     */
    private void startTimer(String started) {
        // Show the live list unless the stream has not started yet
        if (!started.equals("no")) {
            if (Global.liveDatas.isEmpty()) {
                livevideo.setVisibility(View.GONE);
            } else {
                streminglist.setOnFlingListener(null);
                headingvis.setVisibility(View.VISIBLE);
                livevideo.setVisibility(View.VISIBLE);
                streminglist.setAdapter(liveAdapter);
                PagerSnapHelper snaphelpers = new PagerSnapHelper();
                snaphelpers.attachToRecyclerView(streminglist);
            }
        } else {
            // The list is made INVISIBLE rather than GONE, so it keeps its space in the layout
            // while the countdown runs.
            headingvis.setVisibility(View.VISIBLE);
            livevideo.setVisibility(View.INVISIBLE);
        }

        // A countdown started for an earlier entry is cancelled, so one countdown runs on the label.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        // Define the onTick and onFinish methods of the CountDownTimer
        countDownTimer = new CountDownTimer(totalTimeCountInMilliseconds, 500) {
            public void onTick(long leftTimeInMilliseconds) {
                // Integer division drops the fraction, so 1,999 ms shows as 1 second.
                long seconds = leftTimeInMilliseconds / 1000;
                if (leftTimeInMilliseconds < timeBlinkInMilliseconds) {
                    timer.setVisibility(View.VISIBLE);
                }

                // Extract hours, minutes, and seconds from the total time
                long hours = seconds / 3600;
                long minutes = (seconds % 3600) / 60;
                long remainingSeconds = seconds % 60;

                // Check if the total time is less than 1 hour
                if (hours == 0) {
                    // Display timer in mm:ss format
                    timer.setText(String.format("%02d:%02d mins", minutes, remainingSeconds));
                } else {
                    // Display timer in hh:mm:ss format
                    timer.setText(String.format("%02d:%02d:%02d", hours, minutes, remainingSeconds));
                }
            }

            // When the countdown ends, the banner and label are hidden and the live list is shown,
            // using the same fling-listener reset as livetask before attaching a new snap helper.
            public void onFinish() {
                livevideobaner.setVisibility(View.GONE);
                timer.setVisibility(View.GONE);
                if (Global.liveDatas.isEmpty()) {
                    livevideo.setVisibility(View.GONE);
                } else {
                    streminglist.setOnFlingListener(null);
                    livevideo.setVisibility(View.VISIBLE);
                    streminglist.setAdapter(liveAdapter);
                    PagerSnapHelper snaphelpers = new PagerSnapHelper();
                    snaphelpers.attachToRecyclerView(streminglist);
                }
            }
        }.start();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Cancelling the timer stops further page-change posts to this fragment's views after it is
     * destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (swipeTimer != null) {
            swipeTimer.cancel();
        }
    }


}
