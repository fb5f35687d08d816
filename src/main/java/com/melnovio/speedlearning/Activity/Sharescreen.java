/*
 * Asks the user to share the app, then moves on into it. The share button works in two stages
 * tracked by shareopened: the first tap sends a plain-text share message and, five seconds later,
 * relabels the button. Any later tap routes by the course id saved in shared preferences, to
 * course selection when it is empty or to the home screen otherwise, clearing the task either way.
 * The code field's focus only changes the color of the codeview underline.
 */
package com.melnovio.speedlearning.Activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.melnovio.speedlearning.Others.Global;
import com.melnovio.speedlearning.Others.Sharedpreference;
import com.melnovio.speedlearning.R;

public class Sharescreen extends AppCompatActivity {

    TextView or, invitetext;
    Button share;
    ImageView sendcode;
    EditText sharecode;
    /**
     * False until the first share tap and never reset, so every later tap takes the continue path.
     */
    Boolean shareopened = false;
    View codeview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_sharescreen);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(getApplicationContext().getResources().getColor(R.color.whitestatus));
        }

        sharecode = (EditText) findViewById(R.id.sharecode);
        or = (TextView) findViewById(R.id.or);
        invitetext = (TextView) findViewById(R.id.invitetext);
        sendcode = (ImageView) findViewById(R.id.sendcode);
        codeview = findViewById(R.id.codeview);
        share = (Button) findViewById(R.id.share);

        sharecode.setTypeface(Splashscreen.semibold);
        or.setTypeface(Splashscreen.semibold);
        invitetext.setTypeface(Splashscreen.semibold);
        share.setTypeface(Splashscreen.semibold);

        sendcode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        sharecode.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {

                if (hasFocus) {
                    // codeview takes colorPrimaryDark while the field has focus and splitview once
                    // focus leaves.
                    codeview.setBackgroundColor(getApplicationContext().getResources().getColor(R.color.colorPrimaryDark));
                } else {
                    codeview.setBackgroundColor(getApplicationContext().getResources().getColor(R.color.splitview));
                }
            }
        });

        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // First tap opens the share sheet; later taps continue into the app
                if (!shareopened) {

                    Intent sendIntent = new Intent();
                    sendIntent.setAction(Intent.ACTION_SEND);
                    sendIntent.putExtra(Intent.EXTRA_TEXT, "I'm using SpeedLearning App. Download SpeedLearning App now! For Android - http://download.example/android\n For iOS http://download.example/ios");
                    sendIntent.setType("text/plain");
                    // Any app that accepts ACTION_SEND with text/plain can receive the message.
                    startActivity(sendIntent);

                    shareopened = true;

                    // The label changes to CONTINUE after 5 s, but shareopened is already true, so a
                    // tap during that wait already continues.
                    Handler handler = new Handler();
                    // The no-argument Handler binds to the looper of the click thread, the main
                    // thread, so run() may change the button text.
                    handler.postDelayed(new Runnable() {
                        public void run() {
                            share.setText("CONTINUE");
                        }
                    }, 5000);

                } else {

                    // An empty saved course id means no course has been chosen yet, so the user
                    // goes to Coursescreen first.
                    if(Sharedpreference.getUserData(Sharescreen.this).courseid.equals("")){

                        Intent next = new Intent(Sharescreen.this, Coursescreen.class);
                        // NEW_TASK with CLEAR_TASK removes every activity in the current task, so
                        // back from the next screen does not return here.
                        next.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(next);

                    }else{

                        // Copies the saved course id into Global before opening Homescreen.
                        Global.courseid = Sharedpreference.getUserData(Sharescreen.this).courseid;

                        Intent next = new Intent(Sharescreen.this, Homescreen.class);
                        next.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(next);
                    }

                }

            }
        });
    }

    @Override
    public void onBackPressed() {
        // Back only closes this screen.
        finish();
    }
}
