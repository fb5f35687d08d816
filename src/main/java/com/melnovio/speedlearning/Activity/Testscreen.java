/*
 * Runs a timed test. onCreate reads the title, minute count, id, show and type extras from the
 * launching Intent and builds one ViewPager page per entry of Global.questiondatas. It then starts
 * a countdown and asks the server whether this test was already done. The server's answer goes
 * into the static testresult. When done is pressed, that value sends the user to Resultscreen if
 * it is "yes" and to Answerscreen otherwise, in both cases forwarding title, id, show and type.
 * The done button is the single exit shared by the user, timer expiry and the review choice, and
 * skipconfirm decides whether it asks first.
 */
package com.melnovio.speedlearning.Activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.google.android.material.tabs.TabLayout;
import com.melnovio.speedlearning.Animations.DepthPageTransformer;
import com.melnovio.speedlearning.Data.Chooseddata;
import com.melnovio.speedlearning.Fragment.Question;
import com.melnovio.speedlearning.Others.CountDownTimerPausable;
import com.melnovio.speedlearning.Others.Global;
import com.melnovio.speedlearning.Others.RequestHandler;
import com.melnovio.speedlearning.Photoview.PhotoView;
import com.melnovio.speedlearning.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class Testscreen extends AppCompatActivity {
    TextView title,timer;
    ImageView back,done;
    ViewPager viewpager;
    /**
     * Static, so it can be read without a reference to this activity; true while the photo viewer
     * covers the content, which makes back close the viewer instead of offering to leave the test.
     */
    public static Boolean isphotovisible=false;
    public CountDownTimerPausable countDownTimer;
    /**
     * When true, done skips its confirmation dialog; only timer expiry and the review choice set
     * it, and both then press done themselves.
     */
    Boolean skipconfirm=false;
    /**
     * All in milliseconds: the full duration, the remaining time updated on each tick, and the
     * threshold below which the timer view is made visible.
     */
    private long totalTimeCountInMilliseconds,totalleftTimeCountInMilliseconds,timeBlinkInMilliseconds;
    /**
     * Static views, so the image viewer can be driven through zoomimageview and the close button
     * without holding this instance.
     */
    public static RelativeLayout contentview,photoview;
    public static PhotoView zoomimage;
    public static ImageView close;
    /**
     * Server verdict from checkTestApi.php; being static, it keeps its previous value until a new
     * response overwrites it, and done reads whatever it holds at that moment.
     */
    public static String testresult="";
    TabLayout tabbar;
    /**
     * Assigned the current instance in onCreate, so it refers to the most recently created test
     * screen.
     */
    public static AppCompatActivity testscreen;
    @SuppressLint("SetTextI18n")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_testscreen);

        // FLAG_SECURE keeps the window out of screenshots and non-secure displays while the test
        // is shown.
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(getApplicationContext().getResources().getColor(R.color.colorPrimaryDark));
        }

        contentview=findViewById(R.id.contentview);
        photoview=findViewById(R.id.photoview);
        zoomimage=findViewById(R.id.zoomimage);
        viewpager=findViewById(R.id.viewpager);
        tabbar=findViewById(R.id.tabbar);
        timer=findViewById(R.id.timer);
        title=findViewById(R.id.title);
        back=findViewById(R.id.back);
        close=findViewById(R.id.close);
        done=findViewById(R.id.done);
        Intent intent=getIntent();
        String titles=intent.getStringExtra("title");
        String times=intent.getStringExtra("timer");
        title.setText(titles);
        timer.setText(times);
        testscreen=this;
        // The timer extra is a whole number of minutes and must parse as an int, or onCreate
        // throws; for "30" this gives 60 * 30 * 1000 = 1,800,000 ms.
        totalTimeCountInMilliseconds=60 * Integer.parseInt(times) * 1000;
        totalleftTimeCountInMilliseconds=60 * Integer.parseInt(times) * 1000;
        timeBlinkInMilliseconds = 30 * 1000;

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                onBackPressed();
            }
        });

        // Pages must exist before the tab bar is bound, because setupWithViewPager takes its tabs
        // from the adapter's count and titles.
        setuptabs(viewpager);
        tabbar.setupWithViewPager(viewpager);
        // This creates countDownTimer, which the daily branch below, onPause, onResume and the
        // dialogs all call; nothing else assigns it.
        startTimer();
        // Runs asynchronously, so the pages are usable and the timer is running while the request
        // is in flight.
        checktesttask(intent.getStringExtra("id"));
        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Manual presses ask first; on Yes the timer is cancelled before leaving so it
                // cannot press done again later.
                if(!skipconfirm)
                {
                    new AlertDialog.Builder(Testscreen.this)
                            .setTitle("Alert!")
                            .setMessage("Are you want to complete the test?")
                            .setCancelable(false)
                            .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    countDownTimer.cancel();
                                    if(testresult.equals("yes"))
                                    {
                                        Intent i=new Intent(Testscreen.this,Resultscreen.class);
                                        i.putExtra("title",intent.getStringExtra("title"));
                                        i.putExtra("id",intent.getStringExtra("id"));
                                        i.putExtra("show",intent.getStringExtra("show"));
                                        i.putExtra("type",intent.getStringExtra("type"));
                                        startActivity(i);
                                    }
                                    else {
                                        Intent i = new Intent(Testscreen.this, Answerscreen.class);
                                        i.putExtra("title", intent.getStringExtra("title"));
                                        i.putExtra("id", intent.getStringExtra("id"));
                                        i.putExtra("show", intent.getStringExtra("show"));
                                        i.putExtra("type", intent.getStringExtra("type"));
                                        startActivity(i);
                                    }

                                }
                            })
                            .setNegativeButton("No", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            })
                            .show();
                }
                else
                {
                    // Same routing as the Yes branch without cancelling, since both callers that
                    // set skipconfirm have already cancelled or finished the timer.
                    if(testresult.equals("yes"))
                    {
                        Intent i=new Intent(Testscreen.this,Resultscreen.class);
                        i.putExtra("title",intent.getStringExtra("title"));
                        i.putExtra("id",intent.getStringExtra("id"));
                        i.putExtra("show",intent.getStringExtra("show"));
                        i.putExtra("type",intent.getStringExtra("type"));
                        startActivity(i);
                    }
                    else {
                        Intent i = new Intent(Testscreen.this, Answerscreen.class);
                        i.putExtra("title", intent.getStringExtra("title"));
                        i.putExtra("id", intent.getStringExtra("id"));
                        i.putExtra("show", intent.getStringExtra("show"));
                        i.putExtra("type", intent.getStringExtra("type"));
                        startActivity(i);
                    }

                }
            }
        });

        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                contentview.setVisibility(View.VISIBLE);
                photoview.setVisibility(View.GONE);
                isphotovisible=false;
            }
        });
        // A daily test opened from the Home screen is not taken: the timer stops, each question's
        // chosen answer is set to its correct choice, and the answer screen opens directly; the
        // type extra must be present or equals throws.
        if(intent.getStringExtra("type").equals("daily") && Global.screen.equals("Home"))
        {
            countDownTimer.cancel();
            // set replaces existing slots, so Global.chooseddatas must already hold at least as
            // many entries as Global.questiondatas.
            for(int i=0;i<Global.questiondatas.size();i++)
            {
                String id=Global.questiondatas.get(i).id;
                String key=Global.questiondatas.get(i).correctchoice;
                Global.chooseddatas.set(i,new Chooseddata(id,key));
            }
            Intent i = new Intent(Testscreen.this, Answerscreen.class);
            i.putExtra("title", intent.getStringExtra("title"));
            i.putExtra("id", intent.getStringExtra("id"));
            i.putExtra("show", intent.getStringExtra("show"));
            i.putExtra("type", intent.getStringExtra("type"));
            startActivity(i);
        }

    }

    /**
     * Adds one tab per question, titled from 1 upward, so three questions give Q1, Q2 and Q3; the
     * true argument makes the pager draw pages in reverse order under DepthPageTransformer.
     */
    private void setuptabs(ViewPager viewpager) {
        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());
        viewpager.setPageTransformer(true, new DepthPageTransformer());
        int pos=1;
        for(int i=0;i<Global.questiondatas.size();i++)
        {
            Question question=new Question();
            adapter.addFrag(question,"Q"+String.valueOf(pos));
            pos+=1;
        }
        viewpager.setAdapter(adapter);

    }

    private void startTimer() {
        // Counts down from the full duration with a tick every 500 ms, so each displayed second is
        // refreshed at least once.
        countDownTimer = new CountDownTimerPausable(totalTimeCountInMilliseconds, 500) {
            @SuppressLint({"SetTextI18n", "DefaultLocale"})
            public void onTick(long leftTimeInMilliseconds) {
                long seconds = leftTimeInMilliseconds / 1000;
                totalleftTimeCountInMilliseconds=leftTimeInMilliseconds;
                // Once less than 30,000 ms remain, the timer view is made visible; this class
                // never hides it.
                if (leftTimeInMilliseconds < timeBlinkInMilliseconds) {
                    timer.setVisibility(View.VISIBLE);
                }
                // Shows hours:minutes:seconds; for 1,800,000 ms, seconds is 1800, giving 1800 /
                // 3600 = 0, (1800 % 3600) / 60 = 30 and 1800 % 60 = 0, displayed as 00:30:00.
                timer.setText(String.format("%02d:%02d:%02d", seconds / 3600, (seconds % 3600) / 60, (seconds % 60)));
            }

            // Expiry submits through the done button with skipconfirm set, so no dialog asks
            // first.
            public void onFinish() {
                // Codes to be executed when timer completes!
                skipconfirm = true;
                done.performClick();
            }
        }.start();
    }

    /**
     * Posts the user, course and test ids on a background thread and stores the reply's result in
     * testresult back on the main thread. Any result other than yes offers a choice between taking
     * the test and reviewing answers.
     */
    private void checktesttask(final String testid)
    {
        class Register extends AsyncTask<Void,Void,String>
        {
            /**
             * The progress dialog cannot be cancelled, so the screen stays blocked until the
             * request returns.
             */
            ProgressDialog dialog=new ProgressDialog(Testscreen.this);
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
                    // A response that is not valid JSON is only logged; testresult then keeps its
                    // previous value and no choice dialog appears.
                    JSONObject jsonObject=new JSONObject(s);
                    // A missing result key is treated like any value other than yes.
                    testresult=jsonObject.optString("result");
                    if(!testresult.equals("yes"))
                    {
                        new AlertDialog.Builder(Testscreen.this)
                                .setTitle("Attention!")
                                .setMessage("Do you want to attend the test or review answers?")
                                .setPositiveButton("Take Test", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // Take Test only dismisses the dialog; the timer keeps
                                        // running.
                                        dialog.dismiss();
                                    }
                                })
                                .setNegativeButton("Review Ansewers", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // Cancelled so onFinish cannot press done a second time.
                                        countDownTimer.cancel();
                                        skipconfirm = true;
                                        done.performClick();
                                    }
                                })
                                .show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                dialog.dismiss();
            }

            @Override
            protected String doInBackground(Void... voids) {
                // Runs off the main thread; the returned response text becomes the argument of
                // onPostExecute.
                RequestHandler requestHandler=new RequestHandler(Testscreen.this);
                HashMap<String,String> hashMap=new HashMap<>();
                hashMap.put("user_id",Global.userid);
                hashMap.put("course_id",Global.courseid);
                hashMap.put("test_id",testid);
                return requestHandler.sendPostRequest(Global.fileurl+"checkTestApi.php",hashMap);
            }
        }

        Register register=new Register();
        register.execute();
    }

    /**
     * The added fragments only set the page count, and the titles label the tabs; getItem builds
     * each page with Question.newInstance(position) rather than returning the objects passed to
     * addFrag.
     */
    class ViewPagerAdapter extends FragmentPagerAdapter
    {
        private final List<Fragment> mFragmentList = new ArrayList<>();
        private final List<String> mFragmentTitleList = new ArrayList<>();
        public ViewPagerAdapter(@NonNull FragmentManager fm) {
            super(fm);
        }
        @NonNull
        @Override
        public Fragment getItem(int position) {
            return Question.newInstance(position);
        }

        @Override
        public int getCount() {
            return mFragmentList.size();
        }

        public void addFrag(Fragment fragment, String title) {
            mFragmentList.add(fragment);
            mFragmentTitleList.add(title);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // position must be below the number of addFrag calls, the same bound getCount reports.
            return mFragmentTitleList.get(position);
        }
    }
    /**
     * Hides the test content, shows the full-screen viewer, and loads url into it with Glide,
     * showing the placeholder until the image arrives; close or back reverses this.
     */
    public void zoomimageview(Context context, String url) {
        contentview.setVisibility(View.GONE);
        photoview.setVisibility(View.VISIBLE);
        Glide.with(context)
                .load(url)
                .placeholder(R.drawable.placeholder)
                .dontAnimate()
                .into(zoomimage);
        isphotovisible=true;
    }

    /**
     * Pauses the countdown while the activity is not in the foreground; onResume calls start on
     * the same timer object.
     */
    @Override
    protected void onPause() {
        super.onPause();
        countDownTimer.pause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        countDownTimer.start();
    }

    /**
     * While the image viewer is open, back only closes it through the close button's listener;
     * otherwise it asks, then cancels the timer and finishes without submitting.
     */
    @Override
    public void onBackPressed() {
        if(!isphotovisible) {
            new AlertDialog.Builder(Testscreen.this)
                    .setTitle("Alert!")
                    .setMessage("Are you want to exit from this test?")
                    .setCancelable(false)
                    .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            countDownTimer.cancel();
                            finish();
                        }
                    })
                    .setNegativeButton("No", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    })
                    .show();
        }
        else
        {
            close.performClick();
        }
    }
}
