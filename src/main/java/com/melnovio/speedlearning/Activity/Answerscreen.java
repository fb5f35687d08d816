/*
 * Pages through the answers for the questions in Global.questiondatas, one Answer fragment per
 * ViewPager page with tabs titled Q1, Q2 and so on. The page listener keeps questionpos on the
 * visible page, and appbaraction syncs the bookmark, doubt and report icons to that question's
 * flags. Taps on those icons change the shared Global lists right away and send fire-and-forget
 * POSTs through RequestHandler on AsyncTasks. Static view fields let zoomimageview swap the pages
 * for a full-screen zoomable image. onBackPressed closes that overlay first and otherwise finishes
 * the static Testscreen and Resultscreen instances as well, depending on Global.screen.
 */
package com.melnovio.speedlearning.Activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.google.android.material.tabs.TabLayout;
import com.melnovio.speedlearning.Animations.DepthPageTransformer;
import com.melnovio.speedlearning.Data.Chooseddata;
import com.melnovio.speedlearning.Data.Questiondata;
import com.melnovio.speedlearning.Fragment.Answer;
import com.melnovio.speedlearning.Others.Global;
import com.melnovio.speedlearning.Others.RequestHandler;
import com.melnovio.speedlearning.Photoview.PhotoView;
import com.melnovio.speedlearning.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class Answerscreen extends AppCompatActivity {
    /**
     * These views and isphotovisible are static so that zoomimageview and the close handler can
     * reach them. They belong to the most recent instance; isphotovisible starts false once per
     * process and is reset only by the close handler.
     */
    public static RelativeLayout contentview;
    public static RelativeLayout photoview;
    public static PhotoView zoomimage;
    public static ImageView close;
    public static Boolean isphotovisible = false;
    ImageView back;
    TextView title;
    TextView timer;
    ImageView askdoubt;
    ImageView report;
    ImageView bookmark;
    ViewPager viewpager;
    TabLayout tabbar;
    /**
     * Kept so that onCreate can read the "position" extra and onBackPressed can read the "type"
     * extra.
     */
    Intent intent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_answerscreen);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(getApplicationContext().getResources().getColor(R.color.colorPrimaryDark));
        }
        contentview = (RelativeLayout) findViewById(R.id.contentview);
        photoview = (RelativeLayout) findViewById(R.id.photoview);
        zoomimage = (PhotoView) findViewById(R.id.zoomimage);
        viewpager = (ViewPager) findViewById(R.id.viewpager);
        bookmark = (ImageView) findViewById(R.id.bookmark);
        askdoubt = (ImageView) findViewById(R.id.askdoubt);
        report = (ImageView) findViewById(R.id.report);
        tabbar = (TabLayout) findViewById(R.id.tabbar);
        timer = (TextView) findViewById(R.id.timer);
        title = (TextView) findViewById(R.id.title);
        close = (ImageView) findViewById(R.id.close);
        back = (ImageView) findViewById(R.id.back);

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        intent = getIntent();

        // Toggles the bookmark of the question on the current page. The icon, toast, server call
        // and local flag all change before any reply arrives, and no reply is checked.
        bookmark.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!Global.questiondatas.get(questionpos).bookmark) {
                    bookmark.setImageResource(R.drawable.bookmarked);
                    Toast.makeText(Answerscreen.this, "Bookmarked!", Toast.LENGTH_SHORT).show();
                    bookmarktask(Global.questiondatas.get(questionpos).id);
                    Global.questiondatas.get(questionpos).bookmark = true;
                    // Global.questionbookmark is scanned by id so that a question is never added
                    // twice. For example, bookmarking, unbookmarking and re-bookmarking question
                    // "12" leaves one entry.
                    Boolean exist = false;
                    for (Questiondata questiondata : Global.questionbookmark) {
                        if (questiondata.id.equals(Global.questiondatas.get(questionpos).id)) {
                            exist = true;
                        }
                    }
                    if (!exist) {
                        // Adds a field-by-field copy, with bookmark now true, together with a
                        // Chooseddata holding an empty choice for the same id.
                        Global.questionbookmark.add(new Questiondata(Global.questiondatas.get(questionpos).id, Global.questiondatas.get(questionpos).question, Global.questiondatas.get(questionpos).questionimage, Global.questiondatas.get(questionpos).choice1, Global.questiondatas.get(questionpos).choice2, Global.questiondatas.get(questionpos).choice3, Global.questiondatas.get(questionpos).choice4, Global.questiondatas.get(questionpos).correctchoice, Global.questiondatas.get(questionpos).explanation, Global.questiondatas.get(questionpos).explanationimage, Global.questiondatas.get(questionpos).correctmark, Global.questiondatas.get(questionpos).incorrectmark, Global.questiondatas.get(questionpos).reference, Global.questiondatas.get(questionpos).referenceimage, Global.questiondatas.get(questionpos).statistics, Global.questiondatas.get(questionpos).bookmark, Global.questiondatas.get(questionpos).doubt, Global.questiondatas.get(questionpos).report));
                        Global.chooseddatas.add(new Chooseddata(Global.questiondatas.get(questionpos).id, ""));
                    }
                } else {
                    bookmark.setImageResource(R.drawable.bookmark);
                    Toast.makeText(Answerscreen.this, "Bookmark Removed!", Toast.LENGTH_SHORT).show();
                    removebookmarktask(Global.questiondatas.get(questionpos).id);
                    Global.questiondatas.get(questionpos).bookmark = false;
                    if (Global.questiondatas.size() != 0) {
                        // Only the first entry with a matching id is removed. The break is
                        // required because removing from the list inside a for-each and then
                        // continuing would throw ConcurrentModificationException.
                        for (Questiondata questiondata : Global.questionbookmark) {
                            if (questiondata.id.equals(Global.questiondatas.get(questionpos).id)) {
                                Global.questionbookmark.remove(questiondata);
                                break;
                            }
                        }
                    }
                }
            }
        });

        askdoubt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is not cancelable, so it closes only through cancel or a submit with
                // non-blank text.
                final Dialog dialog = new Dialog(Answerscreen.this);
                dialog.setTitle("Ask a doubt on this Question");
                dialog.setContentView(R.layout.dialog_item);
                dialog.setCancelable(false);
                dialog.show();
                TextView submit = (TextView) dialog.findViewById(R.id.submit);
                TextView cancel = (TextView) dialog.findViewById(R.id.cancel);
                EditText query = (EditText) dialog.findViewById(R.id.query);

                submit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Whitespace-only input is rejected by the trim check, but the untrimmed
                        // text is what gets sent.
                        if (!query.getText().toString().trim().equals("")) {
                            Toast.makeText(Answerscreen.this, "Your doubts submitted successfully!", Toast.LENGTH_SHORT).show();
                            askdoubt.setImageResource(R.drawable.asked);
                            // The doubt flag and icon are set at once. appbaraction shows the
                            // asked icon again when the user returns to this page.
                            Global.questiondatas.get(questionpos).doubt = true;
                            askdoubttask(Global.questiondatas.get(questionpos).id, query.getText().toString());
                            dialog.dismiss();
                        } else {
                            Toast.makeText(Answerscreen.this, "Enter your query to submit.!", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
                cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });

            }
        });

        report.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same flow as the doubt dialog, but it sets the report flag and sends separation
                // "report" to the same endpoint.
                final Dialog dialog = new Dialog(Answerscreen.this);
                dialog.setTitle("Report this Question");
                dialog.setContentView(R.layout.dialog_item);
                dialog.setCancelable(false);
                dialog.show();
                TextView submit = (TextView) dialog.findViewById(R.id.submit);
                TextView cancel = (TextView) dialog.findViewById(R.id.cancel);
                EditText query = (EditText) dialog.findViewById(R.id.query);

                submit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!query.getText().toString().trim().equals("")) {
                            Toast.makeText(Answerscreen.this, "Your report submitted successfully!", Toast.LENGTH_SHORT).show();
                            report.setImageResource(R.drawable.reported);
                            Global.questiondatas.get(questionpos).report = true;
                            reporttask(Global.questiondatas.get(questionpos).id, query.getText().toString());
                            dialog.dismiss();
                        } else {
                            Toast.makeText(Answerscreen.this, "Enter your query to submit.!", Toast.LENGTH_SHORT).show();

                        }
                    }
                });
                cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });

            }
        });

        // Hides the zoom overlay and restores the pages. onBackPressed also reaches this through
        // performClick.
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                contentview.setVisibility(View.VISIBLE);
                photoview.setVisibility(View.GONE);
                isphotovisible = false;
            }
        });

        // In bookmark mode the three action icons are hidden, so the later appbaraction calls
        // change only views that are not shown.
        if (Global.screen.equals("Bookmark")) {
            bookmark.setVisibility(View.GONE);
            askdoubt.setVisibility(View.GONE);
            report.setVisibility(View.GONE);
        } else {
            bookmark.setVisibility(View.VISIBLE);
            askdoubt.setVisibility(View.VISIBLE);
            report.setVisibility(View.VISIBLE);
        }
        // The adapter must be set before setupWithViewPager so the tabs can take their titles from
        // getPageTitle.
        setuptabs(viewpager);
        tabbar.setupWithViewPager(viewpager);
        // The listener is registered before setCurrentItem, so the jump to the "position" extra in
        // bookmark mode also passes through onPageSelected and updates questionpos.
        viewpager.addOnPageChangeListener(viewPagerPageChangeListener);
        if (Global.screen.equals("Bookmark")) {
            title.setText("Bookmarked Questions");
            viewpager.setCurrentItem(intent.getIntExtra("position", 0));
        }
        // onPageSelected does not fire for the first page shown, so the icons for page 0 are set
        // here directly.
        appbaraction(0);
    }

    /**
     * Index into Global.questiondatas of the visible page. All icon handlers read it, so it must
     * stay in step with the pager.
     */
    int questionpos = 0;
    ViewPager.OnPageChangeListener viewPagerPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            questionpos = position;
            appbaraction(position);
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        @Override
        public void onPageScrollStateChanged(int arg0) {

        }
    };

    /**
     * The page count equals Global.questiondatas.size(), for example five questions give tabs Q1
     * to Q5. The `true` argument draws pages in reverse order, which DepthPageTransformer uses for
     * its stacking effect.
     */
    private void setuptabs(ViewPager viewPager) {
        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());
        viewPager.setPageTransformer(true, new DepthPageTransformer());
        for (int i = 0; i < Global.questiondatas.size(); i++) {
            adapter.addFrag(new Answer(), "Q" + String.valueOf(i + 1));
        }
        viewPager.setAdapter(adapter);
    }

    /**
     * The page count comes from the list length, while getItem builds each page with
     * Answer.newInstance(position), so the fragment passes its own index.
     */
    class ViewPagerAdapter extends FragmentPagerAdapter {
        private final List<Fragment> mFragmentList = new ArrayList<>();
        private final List<String> mFragmentTitleList = new ArrayList<>();

        public ViewPagerAdapter(FragmentManager manager) {
            super(manager);
        }

        @Override
        public Fragment getItem(int position) {
            return Answer.newInstance(position);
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
            return mFragmentTitleList.get(position);
        }
    }

    /**
     * Posts user, course, question, category and the fixed type "Tests" to bookmarkApi.php off the
     * main thread. The reply is ignored, so a failed request leaves the local bookmark state
     * unchanged.
     */
    private void bookmarktask(final String questionid) {
        class Register extends AsyncTask<Void, Void, String> {

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);
            }

            @Override
            protected String doInBackground(Void... params) {
                RequestHandler ruc = new RequestHandler(Answerscreen.this);
                HashMap<String, String> params1 = new HashMap<>();
                params1.put("user_id", Global.userid);
                params1.put("course_id", Global.courseid);
                params1.put("question_id", questionid);
                params1.put("type", "Tests");
                params1.put("category", Global.selected_category);
                return ruc.sendPostRequest(Global.fileurl + "bookmarkApi.php", params1);
            }
        }

        Register ur = new Register();
        ur.execute();

    }

    /**
     * Same request shape as bookmarktask, without the category, sent to removeBookmarkApi.php. The
     * reply is ignored.
     */
    private void removebookmarktask(final String questionid) {
        class Register extends AsyncTask<Void, Void, String> {

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);
            }

            @Override
            protected String doInBackground(Void... params) {
                RequestHandler ruc = new RequestHandler(Answerscreen.this);
                HashMap<String, String> params1 = new HashMap<>();
                params1.put("user_id", Global.userid);
                params1.put("course_id", Global.courseid);
                params1.put("question_id", questionid);
                params1.put("type", "Tests");
                return ruc.sendPostRequest(Global.fileurl + "removeBookmarkApi.php", params1);
            }
        }

        Register ur = new Register();
        ur.execute();

    }

    /**
     * Sends the doubt text to userQueriesApi.php with separation "doubt". That field is what tells
     * it apart from a report on the same endpoint.
     */
    private void askdoubttask(final String questionid, final String doubt) {
        class Register extends AsyncTask<Void, Void, String> {

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);
            }

            @Override
            protected String doInBackground(Void... params) {
                RequestHandler ruc = new RequestHandler(Answerscreen.this);
                HashMap<String, String> params1 = new HashMap<>();
                params1.put("user_id", Global.userid);
                params1.put("course_id", Global.courseid);
                params1.put("question_id", questionid);
                params1.put("type", "Tests");
                params1.put("category", Global.selected_category);
                params1.put("query", doubt);
                params1.put("separation", "doubt");
                return ruc.sendPostRequest(Global.fileurl + "userQueriesApi.php", params1);
            }
        }

        Register ur = new Register();
        ur.execute();

    }

    private void reporttask(final String questionid, final String report1) {
        class Register extends AsyncTask<Void, Void, String> {

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            /**
             * Only a reply equal to "success" after trimming shows a second toast. Any other reply
             * is ignored silently.
             */
            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);
                if (s.trim().equals("success")) {
                    Toast.makeText(Answerscreen.this, "Reported !", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            protected String doInBackground(Void... params) {
                RequestHandler ruc = new RequestHandler(Answerscreen.this);
                HashMap<String, String> params1 = new HashMap<>();
                params1.put("user_id", Global.userid);
                params1.put("course_id", Global.courseid);
                params1.put("question_id", questionid);
                params1.put("type", "Tests");
                params1.put("category", Global.selected_category);
                params1.put("query", report1);
                params1.put("separation", "report");
                return ruc.sendPostRequest(Global.fileurl + "userQueriesApi.php", params1);
            }
        }

        Register ur = new Register();
        ur.execute();

    }

    /**
     * Sets each icon from the question's flags at the given position. Any exception, such as an
     * index past the end of an empty list, is swallowed and leaves the icons as they were.
     */
    public void appbaraction(int position) {
        try {
            if (Global.questiondatas.get(position).bookmark) {
                bookmark.setImageResource(R.drawable.bookmarked);
            } else {
                bookmark.setImageResource(R.drawable.bookmark);
            }
            if (Global.questiondatas.get(position).doubt) {
                askdoubt.setImageResource(R.drawable.asked);
            } else {
                askdoubt.setImageResource(R.drawable.ask);
            }
            if (Global.questiondatas.get(position).report) {
                report.setImageResource(R.drawable.reported);
            } else {
                report.setImageResource(R.drawable.report);
            }
        } catch (Exception e) {

        }
    }

    /**
     * Hides the pages, shows the overlay and loads the URL with Glide using a placeholder and no
     * crossfade. Setting isphotovisible makes the next back press close the overlay instead of
     * leaving.
     */
    public void zoomimageview(Context context, String imageurl) {
        contentview.setVisibility(View.GONE);
        photoview.setVisibility(View.VISIBLE);
        Glide.with(context)
                .load(imageurl)
                .placeholder(R.drawable.placeholder)
                .dontAnimate()
                .into(zoomimage);
        isphotovisible = true;
    }

    /**
     * With no photo open, the cases work like this. In bookmark mode only this screen closes.
     * After a finished test (testresult "yes"), a "daily" test from Home closes Testscreen only,
     * and any other test closes Resultscreen and Testscreen. Otherwise Testscreen closes. The
     * "type" extra is read only when the screen is "Home".
     */
    @Override
    public void onBackPressed() {
        if (!isphotovisible) {
            if (!Global.screen.equals("Bookmark")) {
                if (Testscreen.testresult.equals("yes")) {
                    if (Global.screen.equals("Home") && intent.getStringExtra("type").equals("daily")) {
                        Testscreen.testscreen.finish();
                    } else {
                        Resultscreen.resultscreen.finish();
                        Testscreen.testscreen.finish();
                    }
                } else {
                    Testscreen.testscreen.finish();
                }
            }
            finish();
        } else {
            close.performClick();
        }
    }
}
