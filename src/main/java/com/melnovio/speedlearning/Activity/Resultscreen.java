/*
 * Shows the outcome of a finished test: it tallies answered, skipped, correct and wrong questions
 * by comparing Global.chooseddatas with Global.questiondatas index by index. It turns the marks
 * into a score and a percentage, and fills the labels and three progress rings. The test's id,
 * title, type and show values arrive as Intent extras. After the tally, onCreate posts the counts
 * with resulttask and, unless the type is "daily", posts the score with ranktask, whose reply
 * fills the rank label. Closing or going back also finishes the test screen beneath this one.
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
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.mikhaellopez.circularprogressbar.CircularProgressBar;
import com.melnovio.speedlearning.Data.Chooseddata;
import com.melnovio.speedlearning.Others.Global;
import com.melnovio.speedlearning.Others.RequestHandler;
import com.melnovio.speedlearning.R;

import java.util.HashMap;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class Resultscreen extends AppCompatActivity {

    Button viewresult;
    TextView congrats,testdetail,predicted,rank,tscore,score,tpercentage,percentage,correct,wrong,skipped,tcorrect,twrong,tskipped;
    ImageView closebutton;
    CircularProgressBar correctprogress,wrongprogress,skippedprogress;

    /**
     * Start at zero and are raised only in onCreate's two loops; completedques and incompletedques
     * split the chosen answers by whether they are empty.
     */
    int correctques = 0,incorrectques = 0,completedques =0, incompletedques = 0;
    /**
     * Sums of per-question mark values; total is the highest reachable score and is the base for
     * the percentage.
     */
    double correctmark = 0,incorrectmark = 0,total = 0;

    /**
     * Holds the running instance in a static field, set in onCreate.
     */
    public static AppCompatActivity resultscreen;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_resultscreen);

        // FLAG_SECURE blocks screenshots and screen recording of the result and blanks it in the
        // recent apps preview.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(getApplicationContext().getResources().getColor(R.color.whitestatus));
        }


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
        closebutton = (ImageView) findViewById(R.id.closebutton);

        correctprogress = (CircularProgressBar) findViewById(R.id.correctprogress);
        wrongprogress = (CircularProgressBar) findViewById(R.id.wrongprogress);
        skippedprogress = (CircularProgressBar) findViewById(R.id.skippedprogress);

        viewresult = (Button)findViewById(R.id.viewresult);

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
        viewresult.setTypeface(Splashscreen.semibold);

        resultscreen = this;

        final Intent intent = getIntent();
        // The heading takes the test title passed in the "title" extra.
        testdetail.setText("Your Results for Test - "+intent.getStringExtra("title"));

        closebutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Routes the close icon through onBackPressed, so it also finishes the test
                // screen.
                onBackPressed();
            }
        });

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // This runs after the earlier status bar call, so colorPrimaryDark is the color that
            // remains.
            getWindow().setStatusBarColor(getApplicationContext().getResources().getColor(R.color.colorPrimaryDark));
        }

        viewresult.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Forwards the incoming "show" and "type" extras, read from the captured final
                // intent, to the answer screen; this screen stays on the back stack beneath it.
                Intent aIntent = new Intent(Resultscreen.this, Answerscreen.class);
                aIntent.putExtra("show",intent.getStringExtra("show"));
                aIntent.putExtra("type",intent.getStringExtra("type"));
                startActivity(aIntent);
            }
        });


        // An empty answer string marks a skipped question and any other value counts as attempted;
        // each entry needs a non-null answer.
        for (Chooseddata chooseddata : Global.chooseddatas) {
            if (chooseddata.answer.equals("")) {
                incompletedques = incompletedques + 1;
            }else{
                completedques = completedques + 1;
            }
        }


        // Skipped questions never match the correct choice, so they are also counted in incorrectques
        for(int i=0;i<Global.questiondatas.size();i++){
            // The two lists are read in parallel: entry i of each must be the same question, and
            // chooseddatas needs at least as many entries as questiondatas. A skipped "" matches
            // only when correctchoice is also empty.
            if (Global.chooseddatas.get(i).answer.equals(Global.questiondatas.get(i).correctchoice)) {
                correctques = correctques+1;
                correctmark  = correctmark + Global.questiondatas.get(i).correctmark;
            }else{
                incorrectques = incorrectques +1;
                // A skipped question costs nothing; a wrong answer costs its own incorrectmark.
                if (!Global.chooseddatas.get(i).answer.equals("")) {
                    incorrectmark  = incorrectmark + Global.questiondatas.get(i).incorrectmark;
                }
            }
            // correctmark and incorrectmark sum each question's own marks. total sums every
            // question's correctmark.
            total = total + Global.questiondatas.get(i).correctmark;
        }


        // Wrong answers are incorrectques minus skips. Example with 10 questions at +4/−1: 6
        // correct, 3 wrong and 1 skipped give correctmark 24 and incorrectmark 3, so 24 − 3 = 21.
        float scoredata = (float) correctmark - (float) incorrectmark;
        // With the example, total is 10 × 4 = 40, so 21 / 40 × 100 = 52.5.
        float percent = scoredata / (float) total * 100;

        String scoretext = String.valueOf(scoredata);
        // A negative score's text starts with "-", so the label shows "0"; otherwise
        // String.valueOf gives float text such as "21.0".
        if(scoretext.contains("-")){
            score.setText("0");
        }else {
            score.setText(scoretext);
        }

        // Rounds to one decimal and re-parses it, so the label shows the float's own text, such as
        // "52.5%". The US locale keeps the decimal point that Float.valueOf reads.
        String percenttext = String.format(Locale.US, "%.01f", percent);

        // A zero or negative percentage shows as "0%".
        if(percent <= 0){
            percentage.setText("0%");
        }else {
            float   roundedpercent = Float.valueOf(percenttext);
            percentage.setText(roundedpercent+"%");
        }

        correct.setText(String.valueOf(correctques));
        wrong.setText(String.valueOf(incorrectques-incompletedques));
        skipped.setText(String.valueOf(incompletedques));

        // Each ring gets 100 minus the category's share of the questions. With the example,
        // 100 − 6/10*100 = 40 for correct.
        float correctansinverse = 100-(correctques / (float) Global.questiondatas.size() * 100);
        // With the example, the wrong ring gets 100 − 3/10*100 = 70 and the skipped ring 100 −
        // 1/10*100 = 90.
        float incorrectansinverse = 100-((incorrectques-incompletedques) / (float) Global.questiondatas.size() * 100);
        float skippedansinverse = 100-(incompletedques / (float) Global.questiondatas.size() * 100);

        correctprogress.setProgress(correctansinverse);
        wrongprogress.setProgress(incorrectansinverse);
        skippedprogress.setProgress(skippedansinverse);

        // Sends wrong answers without skips as the incorrect count; the request runs in the
        // background and onCreate does not wait for it.
        resulttask(intent.getStringExtra("id"),correctques,(incorrectques-incompletedques),incompletedques);

        // Only non-daily tests ask for a rank, so for a daily test the rank label keeps its layout
        // text. The raw score is sent, negative values included, not the "0" shown on screen.
        if(!intent.getStringExtra("type").equals("daily")) {
            ranktask(intent.getStringExtra("id"), scoredata, intent.getStringExtra("type"));
        }

    }

    /**
     * Posts user, course, test and the three counts to userTestResultApi.php through
     * RequestHandler on a background thread; the reply is not read, and the pre and post hooks add
     * nothing.
     */
    public void resulttask(final String testid, final int correct, final  int incorrect, final int skipped) {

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
            protected String doInBackground(Void... voids) {
                RequestHandler ruc = new RequestHandler(Resultscreen.this);

                HashMap<String, String> params = new HashMap<>();
                params.put("user_id", Global.userid);
                params.put("course_id", Global.courseid);
                params.put("test_id", testid);
                params.put("correct", String.valueOf(correct));
                params.put("incorrect", String.valueOf(incorrect));
                params.put("skipped", String.valueOf(skipped));


                return ruc.sendPostRequest(Global.fileurl  + "userTestResultApi.php", params);
            }
        }

        Register ul = new Register();
        ul.execute();

    }

    /**
     * Shows a non-cancelable progress dialog, posts the score with user, course, test and type to
     * grandRankApi.php off the main thread, then in onPostExecute puts the reply's "rank" value
     * into the rank label.
     */
    public void ranktask(final String testid, final float score, final  String type) {

        class Register extends AsyncTask<Void, Void, String> {
            ProgressDialog loading;
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                loading = new ProgressDialog(Resultscreen.this);
                loading.setTitle("Loading...");
                loading.setMessage("Please wait...");
                loading.setCancelable(false);
                loading.show();

            }

            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);

                if(!s.equals("")){
                    try {
                        JSONObject jsonObj = new JSONObject(s);
                        // optString gives an empty string when "rank" is absent, which clears the
                        // label; malformed JSON is only printed to the log.
                        String ranktext = jsonObj.optString("rank");
                        rank.setText(ranktext);
                    } catch (JSONException ex) {
                        ex.printStackTrace();
                    }

                    loading.dismiss();
                }

                // Reached for every reply, so an empty one also closes the dialog.
                loading.dismiss();
            }

            @Override
            protected String doInBackground(Void... voids) {

                // Logs each value that is about to be posted, at error level.
                Log.e("user_id", Global.userid);
                Log.e("course_id", Global.courseid);
                Log.e("test_id", testid);
                Log.e("score", String.valueOf(score));
                Log.e("type", type);

                RequestHandler ruc = new RequestHandler(Resultscreen.this);

                HashMap<String, String> params = new HashMap<>();
                params.put("user_id", Global.userid);
                params.put("course_id", Global.courseid);
                params.put("test_id", testid);
                params.put("score", String.valueOf(score));
                params.put("type", type);


                return ruc.sendPostRequest(Global.fileurl  + "grandRankApi.php", params);
            }
        }

        Register ul = new Register();
        ul.execute();

    }

    @Override
    public void onBackPressed() {
        // Finishes the test screen held in Testscreen's static field and then this one, so back
        // leaves both; Testscreen.testscreen must be set by then.
        Testscreen.testscreen.finish();
        finish();
    }

}
