/*
 * Reads the "title" and "content" extras from the starting intent, shows the title, and loads the
 * content as a URL with JavaScript enabled. Going back works in two ways: the toolbar image always
 * closes the screen, while the system back key first steps back through the page history.
 */
package com.melnovio.speedlearning.Activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.melnovio.speedlearning.R;

/**
 * Shows a web banner: the "title" extra above the page at the "content" address.
 */
public class WebActivity extends AppCompatActivity {
    TextView title;
    ImageView back;
    WebView webview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(getApplicationContext().getResources().getColor(R.color.colorPrimaryDark));
        }
        Intent intent = getIntent();
        title = findViewById(R.id.title);
        back = findViewById(R.id.back);
        webview = findViewById(R.id.webview);

        title.setTypeface(Splashscreen.regular);
        title.setText(intent.getStringExtra("title"));

        webview.getSettings().setJavaScriptEnabled(true);
        // Links inside the page open here, not in a browser.
        webview.setWebViewClient(new WebViewClient());
        // The "content" extra is loaded exactly as given, so it must be a complete URL.
        webview.loadUrl(intent.getStringExtra("content"));

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // E.g. after following two links inside the page, the first two presses step back to the
        // starting page and a third press closes the screen.
        if (webview.canGoBack()) {
            webview.goBack();
        } else {
            finish();
        }
    }
}
