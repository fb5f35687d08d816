/*
 * Builds a YouTube embed address from the "video_id" extra, with autoplay on, and loads it in a
 * WebView that has JavaScript and a WebChromeClient. The activity's pause, resume and destroy
 * callbacks are passed on to the WebView, so playback follows the screen's lifecycle.
 */
package com.melnovio.speedlearning.Activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.melnovio.speedlearning.R;

/**
 * Plays a live class: the YouTube video of the "video_id" extra in a WebView, under the "title"
 * extra.
 */
public class Youtubescreen extends AppCompatActivity {
    TextView title;
    ImageView back;
    WebView videoview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_youtubescreen);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(getApplicationContext().getResources().getColor(R.color.colorPrimaryDark));
        }
        Intent intent = getIntent();
        title = findViewById(R.id.title);
        back = findViewById(R.id.back);
        videoview = findViewById(R.id.videoview);

        title.setTypeface(Splashscreen.regular);
        title.setText(intent.getStringExtra("title"));

        videoview.getSettings().setJavaScriptEnabled(true);
        // This lets autoplay start without a tap; otherwise the WebView waits for a user gesture
        // before it plays media.
        videoview.getSettings().setMediaPlaybackRequiresUserGesture(false);
        // A plain WebChromeClient is set so that the page's chrome-level calls have a handler.
        videoview.setWebChromeClient(new WebChromeClient());
        videoview.setWebViewClient(new WebViewClient());
        // The id is inserted as is, between the embed path and the autoplay query; a missing extra
        // puts the text "null" into the address.
        videoview.loadUrl("https://www.youtube.com/embed/" + intent.getStringExtra("video_id") + "?autoplay=1");

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        // WebView.onPause pauses the page's processing, media included, while the screen is
        // hidden; onResume below undoes this.
        videoview.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        videoview.onResume();
    }

    @Override
    protected void onDestroy() {
        // Stops the stream; a WebView keeps playing otherwise.
        videoview.destroy();
        super.onDestroy();
    }
}
