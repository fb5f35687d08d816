/*
 * Shows the user's past test results one test at a time, picked from a spinner. The spinner is
 * filled from Global.historydatas, with a placeholder as its first entry. Picking a real entry
 * finds the matching record, derives the score, percentage and per-category shares, and fills the
 * result view. For tests whose type is not "daily", ranktask then posts the score to the server
 * and writes the returned rank into the rank view. currentview records which of the two panels is
 * showing, and onBackPressed uses it to step back from the results to the chooser before closing
 * the screen.
 */
package com.melnovio.speedlearning.Activity;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.mikhaellopez.circularprogressbar.CircularProgressBar;
import com.melnovio.speedlearning.Data.Historydata;
import com.melnovio.speedlearning.Others.Global;
import com.melnovio.speedlearning.Others.RequestHandler;
import com.melnovio.speedlearning.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class Historyscreen extends AppCompatActivity {
    Spinner test;
    ImageView options,back;
    TextView title;
    TextView rank;
    TextView congrats,testdetail,predicted,tscore,score,tpercentage,percentage,correct,wrong,skipped;
    ImageView closebutton;
    TextView tcorrect,twrong,tskipped;
    RelativeLayout chooseview,resultview;
    LinearLayout noitemview,contentview;
    CircularProgressBar correctprogress,wrongprogress,skippedprogress;
    List<String> spinnerdatas = new ArrayList<>();
    /**
     * Holds "chooseview" or "resultview" once a selection has been handled. onBackPressed treats
     * the initial empty string the same way as "resultview".
     */
    String currentview="";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_historyscreen);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(getApplicationContext().getResources().getColor(R.color.colorPrimaryDark));
        }

        test = findViewById(R.id.test);
        options = findViewById(R.id.options);
        back = findViewById(R.id.back);
        title = findViewById(R.id.title);
        congrats = findViewById(R.id.congrats);
        rank = findViewById(R.id.rank);
        testdetail = findViewById(R.id.testdetail);
        predicted = findViewById(R.id.predicted);
        tscore = findViewById(R.id.tscore);
        score = findViewById(R.id.score);
        tpercentage = findViewById(R.id.tpercentage);
        percentage = findViewById(R.id.percentage);
        tcorrect = findViewById(R.id.tcorrect);
        correct = findViewById(R.id.correct);
        twrong = findViewById(R.id.twrong);
        wrong = findViewById(R.id.wrong);
        tskipped = findViewById(R.id.tskipped);
        skipped = findViewById(R.id.skipped);
        closebutton = findViewById(R.id.closebutton);
        chooseview = findViewById(R.id.chooseview);
        resultview = findViewById(R.id.resultview);
        noitemview = findViewById(R.id.noitemview);
        contentview = findViewById(R.id.contentview);

        correctprogress = findViewById(R.id.correctprogress);
        wrongprogress = findViewById(R.id.wrongprogress);
        skippedprogress = findViewById(R.id.skippedprogress);

        title.setTypeface(Splashscreen.regular);
        rank.setTypeface(Splashscreen.semibold);
        congrats.setTypeface(Splashscreen.semibold);
        testdetail.setTypeface(Splashscreen.regular);
        predicted.setTypeface(Splashscreen.semibold);
        tscore.setTypeface(Splashscreen.semibold);
        score.setTypeface(Splashscreen.regular);
        tpercentage.setTypeface(Splashscreen.semibold);
        percentage.setTypeface(Splashscreen.regular);
        tcorrect.setTypeface(Splashscreen.semibold);
        correct.setTypeface(Splashscreen.semibold);
        twrong.setTypeface(Splashscreen.semibold);
        wrong.setTypeface(Splashscreen.semibold);
        tskipped.setTypeface(Splashscreen.semibold);
        skipped.setTypeface(Splashscreen.semibold);

        // The options icon opens the spinner's dropdown by forwarding a click to it.
        options.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                test.performClick();
            }
        });

        closebutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        loadspinnerdata();

        test.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // The placeholder entry switches back to the chooser panel instead of looking up a
                // record.
                if(test.getSelectedItem().toString().equals("-select your test-")){
                    currentview = "chooseview";
                    chooseview.setVisibility(View.VISIBLE);
                    resultview.setVisibility(View.GONE);
                }else{
                    resultview.setVisibility(View.VISIBLE);
                    chooseview.setVisibility(View.GONE);
                    // The raw title is shown first. If no record matches, it stays on screen and
                    // currentview is left unchanged.
                    testdetail.setText(test.getSelectedItem().toString());
                    // Linear search by title. The first record with an equal title wins and the
                    // break stops the loop, so when titles are duplicated the first record is
                    // always shown.
                    for(Historydata d:Global.historydatas){
                        if(d.title.equals(test.getSelectedItem().toString())){
                            currentview = "resultview";
                            testdetail.setText("Your Results for Test - "+d.title);
                            // Score is the marks for correct answers minus the negative marks for wrong ones
                            float cscore = (float) (d.correctmark*d.correct)-(float) (d.incorrectmark*d.incorrect);
                            // Total is every question at full marks. Example: correctmark 2,
                            // incorrectmark 0.5, 8 correct, 2 wrong and 0 skipped give cscore 16 -
                            // 1 = 15, total 10 * 2 = 20 and per 75.
                            float total = (float) ((d.correct+d.incorrect+d.skipped)*d.correctmark);
                            float per = (cscore/total)*100;
                            score.setText(String.valueOf(cscore));
                            // Rounded to one decimal with Locale.US so the separator is a dot,
                            // then parsed back by Float.valueOf. For example, 66.666 becomes
                            // "66.7" and is shown as "66.7%".
                            String percenttext = String.format(Locale.US,"%.01f",per);
                            // Zero or negative percentages, possible when negative marks outweigh
                            // earned marks, are shown as "0%".
                            if(per<=0) {
                                percentage.setText("0%");
                            }else{
                                percentage.setText(Float.valueOf(percenttext)+"%");
                            }
                            // Counts are rounded before display, so they appear without a decimal
                            // part.
                            correct.setText(String.valueOf(Math.round(d.correct)));
                            wrong.setText(String.valueOf(Math.round(d.incorrect)));
                            skipped.setText(String.valueOf(Math.round(d.skipped)));

                            // Each share is the category's part of the questions; with the
                            // example above, correct is 80%.
                            float correctper = (float) ((d.correct/(d.correct+d.incorrect+d.skipped))*100);
                            float wrongper = (float) ((d.incorrect/(d.correct+d.incorrect+d.skipped))*100);
                            float skippedper = (float) ((d.skipped/(d.correct+d.incorrect+d.skipped))*100);

                            // Each bar gets the complement of its share, for example 80 becomes
                            // 20.
                            correctprogress.setProgress(100-correctper);
                            wrongprogress.setProgress(100-wrongper);
                            skippedprogress.setProgress(100-skippedper);
                            // Rank is fetched only for tests whose type is not "daily". Daily
                            // tests hide the rank and predicted views instead.
                            if(!d.type.equals("daily")) {
                                ranktask(d.id, cscore,d.type);
                                rank.setVisibility(View.VISIBLE);
                                predicted.setVisibility(View.VISIBLE);
                            }else{
                                rank.setVisibility(View.GONE);
                                predicted.setVisibility(View.GONE);
                            }

                            break;
                        }

                    }

                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });


    }

    /**
     * Rebuilds the list from scratch. Clearing first stops repeated calls from onBackPressed from
     * duplicating entries, and index 0 is always the placeholder the selection listener checks
     * for.
     */
    public void loadspinnerdata() {
        if (Global.historydatas.size() != 0) {
            spinnerdatas.clear();
            spinnerdatas.add("-select your test-");
            for (Historydata d:Global.historydatas){
                spinnerdatas.add(d.title);

            }
            // A fresh adapter is set on each call, which resets the spinner's selection to the
            // placeholder.
            ArrayAdapter adapter = new ArrayAdapter(this, android.R.layout.simple_list_item_1, android.R.id.text1, spinnerdatas);
            test.setAdapter(adapter);
            contentview.setVisibility(View.VISIBLE);
            noitemview.setVisibility(View.GONE);

        } else {
            // With no history records, the empty-state view replaces the content and the spinner
            // is given no adapter.
            contentview.setVisibility(View.GONE);
            noitemview.setVisibility(View.VISIBLE);

        }

    }

    /**
     * Sends the selected test's computed score to the server and shows the returned rank. id and
     * type come from the matched record, and mark is the cscore computed in the selection
     * listener.
     */
    public void ranktask(String id, float mark, String type) {
        class Register extends AsyncTask<Void, Void, String> {
            ProgressDialog dialog = new ProgressDialog(Historyscreen.this);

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

                // A null, empty or literal "null" reply is treated as no connection, and only a
                // toast is shown.
                if (s != null && !s.equals("") && !s.equals("null")) {
                    try {
                        JSONObject jobj = new JSONObject(s);
                        // optString returns an empty string when the reply has no rank key, so the
                        // rank view is cleared rather than an exception being thrown.
                        String ranktext = jobj.optString("rank");
                            rank.setText(ranktext);



                    } catch (JSONException e) {
                        // A reply that is not a JSON object leaves the previous rank text in
                        // place.
                        e.printStackTrace();
                    }
                    dialog.dismiss();
                } else {
                    Toast.makeText(Historyscreen.this, "No interent.!", Toast.LENGTH_SHORT).show();
                    dialog.dismiss();
                }
                dialog.dismiss();

            }

            @Override
            protected String doInBackground(Void... voids) {
                RequestHandler ruc = new RequestHandler(Historyscreen.this);
                HashMap<String, String> params = new HashMap<>();
                // User and course ids are read from Global at the moment the request is built.
                params.put("user_id", Global.userid);
                params.put("course_id", Global.courseid);
                params.put("test_id", id);
                // The score is sent as the float's string form, e.g. 15 becomes "15.0".
                params.put("score", String.valueOf(mark));
                params.put("type", type);




                return ruc.sendPostRequest(Global.fileurl + "grandRankApi.php", params);

            }
        }
        Register ue = new Register();
        ue.execute();
    }

    @Override
    public void onBackPressed() {
        // From the chooser, back closes the screen. From anywhere else it returns to the chooser
        // and reloads the spinner, and resetting it to the placeholder lets the same test be
        // picked again and fire the listener.
        if(currentview.equals("chooseview")) {
            finish();
        }else{
            chooseview.setVisibility(View.VISIBLE);
            resultview.setVisibility(View.GONE);
            currentview = "chooseview";
            loadspinnerdata();
        }
    }
}
