/*
 * Sets a fixed title, message and button text in code, not from resources, and styles them with
 * Splashscreen's static typefaces. The only action is UPDATE, which hands the store page address
 * to whatever app handles ACTION_VIEW for it.
 */
package com.melnovio.speedlearning.Activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.melnovio.speedlearning.R;

/**
 * Shown when the base config asks for an update: the app goes no further, and UPDATE opens the
 * app's store page.
 */
public class Updatescreen extends AppCompatActivity {
    TextView title, message;
    Button update;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_updatescreen);
        // As on the other screens, FLAG_SECURE keeps the content out of screenshots and the
        // recent-apps preview.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(getApplicationContext().getResources().getColor(R.color.whitestatus));
        }
        title = findViewById(R.id.title);
        message = findViewById(R.id.message);
        update = findViewById(R.id.update);

        title.setTypeface(Splashscreen.semibold);
        message.setTypeface(Splashscreen.regular);
        update.setTypeface(Splashscreen.semibold);

        title.setText("Update Available!");
        message.setText("A new version of SpeedLearning is available. Kindly update the application to continue.");
        update.setText("UPDATE");

        update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // The intent leaves the app, but this screen is not finished, so coming back
                    // from the store shows it again.
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("https://play.google.com/store/apps/details?id=com.melnovio.speedlearning")));
                } catch (Exception e) {
                    // When no installed app can handle the intent, startActivity throws
                    // ActivityNotFoundException, which is caught here and shown in a long toast.
                    Toast.makeText(Updatescreen.this, e.toString(), Toast.LENGTH_LONG).show();
                }
            }
        });
    }
}
