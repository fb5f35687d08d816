/*
 * Shows the user's invite code and reward balance from Global and lets the user copy or share that
 * code. Global.rewardenable picks between a rewards layout titled "Rewards" and a plain "Refer a
 * friend" screen. Each of the five share images opens the same invitation intent built by share().
 */
package com.melnovio.speedlearning.Activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.appinvite.AppInviteInvitation;
import com.melnovio.speedlearning.Others.Global;
import com.melnovio.speedlearning.R;

public class RewardsActivity extends AppCompatActivity {

    ImageView goback,image1,image2,image3,image4,image5;
    TextView tjoin,title,copy,tshare,tamount,amount,subtitle,code;
    LinearLayout rewardview;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_rewards);
        // Keeps the invite code and balance out of screenshots and the recent apps preview.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE);

        goback = (ImageView) findViewById(R.id.goback);
        image1 = (ImageView) findViewById(R.id.image1);
        image2 = (ImageView) findViewById(R.id.image2);
        image3 = (ImageView) findViewById(R.id.image3);
        image4 = (ImageView) findViewById(R.id.image4);
        image5 = (ImageView) findViewById(R.id.image5);
        tjoin = (TextView)findViewById(R.id.tjoin);
        title = (TextView)findViewById(R.id.title);
        tamount = (TextView)findViewById(R.id.tamount);
        amount = (TextView)findViewById(R.id.amount);
        subtitle = (TextView)findViewById(R.id.subtitle);
        code = (TextView)findViewById(R.id.code);
        copy = (TextView)findViewById(R.id.copy);
        tshare = (TextView)findViewById(R.id.tshare);
        rewardview = (LinearLayout)findViewById(R.id.rewardview);


        tamount.setTypeface(Splashscreen.regular);
        title.setTypeface(Splashscreen.regular);
        tjoin.setTypeface(Splashscreen.regular);
        amount.setTypeface(Splashscreen.semibold);
        subtitle.setTypeface(Splashscreen.regular);
        code.setTypeface(Splashscreen.regular);
        copy.setTypeface(Splashscreen.regular);
        tshare.setTypeface(Splashscreen.regular);

        // The code label is the source for both copy and share, so each uses the text shown here.
        code.setText(Global.userinvitecode);

        // An empty balance shows as "₹ 0"; any other value is shown as stored, with no number
        // formatting.
        if(Global.useramount.equals("")) {

            amount.setText("₹ 0");
        }else{

            amount.setText("₹ "+Global.useramount);
        }

        // With rewards off, the reward panel is set to GONE so it takes no space, and only the
        // referral parts remain.
        if(Global.rewardenable){
            rewardview.setVisibility(View.VISIBLE);
            title.setText("Rewards");
        }else{
            rewardview.setVisibility(View.GONE);
            title.setText("Refer a friend");
        }

        copy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The toast appears before the copy, and the copied text is the code label trimmed
                // of surrounding whitespace.
                Toast.makeText(RewardsActivity.this,"Copied your invite code!",Toast.LENGTH_SHORT).show();

                // Gets a handle to the clipboard service.
                ClipboardManager clipboard = (ClipboardManager)
                        getSystemService(Context.CLIPBOARD_SERVICE);
// Creates a new text clip to put on the clipboard
                ClipData clip = ClipData.newPlainText("Copied Text",code.getText().toString().trim());
// Set the clipboard's primary clip.
                clipboard.setPrimaryClip(clip);
            }
        });

        goback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Default back handling, which finishes this activity.
                onBackPressed();
            }
        });

        // All five images call share(), so any of them starts the same invitation.
        image1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                share();
            }
        });

        image2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                share();
            }
        });

        image3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                share();
            }
        });

        image4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                share();
            }
        });

        image5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                share();
            }
        });
    }

    /**
     * Builds a Google Play services App Invite intent whose message embeds the current code label
     * and whose deep link is that code parsed as a Uri, then starts it with request code 1. The
     * label must already hold the code, which onCreate sets before any click can happen.
     */
    public void share(){
        Intent intent = new AppInviteInvitation.IntentBuilder("Dowload SpeedLearning Application")
                .setMessage("Use my referral code (" + code.getText().toString() + ") and join SpeedLearning - India’s #1 NEET Training app .")
                .setDeepLink(Uri.parse(code.getText().toString()))
                .build();
        startActivityForResult(intent, 1);
    }
}
