/*
 * Opens a quiz for a content path carried as a query parameter of the launching URI. The quiz is
 * shown in a restricted WebView when the licence check passes, and the user is sent to
 * ActivationActivity otherwise. A launch without a URI, or with a path LicenceUtils does not
 * recognise, just finishes. Page scripts reach JsBridge as the global object "Android".
 * TitleChromeClient shows a not-found image when the page title reports that the page is
 * unavailable.
 */
package com.dm.eurekacontainerservice;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import unnamed.LicenceUtils;
import unnamed.SettingsStore;

public class QuizActivity extends AppCompatActivity
{
    public WebView webView;
    public ImageView notFoundImage;
    public boolean needsCheck = true;
    public String topicPath, serviceType;
    public Uri intentData = null;
    public String firstSegment,secondSegment;
    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quiz);

        // FLAG_SECURE keeps the window out of screenshots and screen recordings.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);


        webView = findViewById(R.id.webViewQuiz);
        notFoundImage = findViewById(R.id.iv_pageNotFound);

        Uri data = getIntent().getData();
        intentData = data;

        if(data != null)
        {
            topicPath = intentData.getQueryParameter(getString(R.string.service_path));
            String isEnc = intentData.getQueryParameter(getString(R.string.service_Isenc));
            serviceType = intentData.getQueryParameter(getString(R.string.service_type));


        if (!LicenceUtils.isKnownContentPath(topicPath)) {
            Toast.makeText(this, getString(R.string.invalid_topic_url), Toast.LENGTH_SHORT).show();
            finish();
            return;
        }

        if(!needsCheck) {
            LicenceUtils.startBackgroundServices(this);
        }
        // The path needs at least three slash-separated segments. The first two are kept for the
        // quiz URL, and topicPath is cut to its last three, whose first part is the key passed to
        // the licence check and to ActivationActivity.
        String[] filePathArr = topicPath.split("/");
        firstSegment = filePathArr[0];
        secondSegment = filePathArr[1];
        String thirdSegment = filePathArr[2];
        topicPath = filePathArr[filePathArr.length - 3] + "/" + filePathArr[filePathArr.length - 2] + "/" + filePathArr[filePathArr.length - 1];
        String[] strings = topicPath.split("/");
        // When isRenewalDue returns true the quiz is loaded; otherwise ActivationActivity is
        // started with that key and this activity closes.
        if (LicenceUtils.isRenewalDue(this, strings[0])) {

            webView.getSettings().setJavaScriptEnabled(true);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
                webView.getSettings().setAllowFileAccessFromFileURLs(true);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
                webView.getSettings().setMediaPlaybackRequiresUserGesture(true);

            WebSettings webSetting = webView.getSettings();
            webSetting.setDomStorageEnabled(true);
            webView.getSettings().setJavaScriptEnabled(true);
            webView.getSettings().setPluginState(WebSettings.PluginState.ON);
            webSetting.setAllowFileAccess(true);
            webSetting.setAppCacheEnabled(true);
            webSetting.setLoadWithOverviewMode(true);
            webSetting.setUseWideViewPort(true);
            webSetting.setLoadsImagesAutomatically(true);
            webView.addJavascriptInterface(new JsBridge(this), "Android");
            webView.setOverScrollMode(View.OVER_SCROLL_NEVER);

            webView.setWebViewClient(new WebViewClient() {
                @Override
                public void onPageFinished(WebView view, String url) {

                    super.onPageFinished(view, url);
                }

                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    // Returning true stops the WebView from following any link or redirect, so it
                    // stays on the loaded quiz page.
                    return true;
                }
            });
            webView.getSettings().setSupportZoom(true);
            webView.getSettings().setBuiltInZoomControls(true);
            webView.getSettings().setDisplayZoomControls(false);

            webView.setWebChromeClient(new TitleChromeClient());

            // The page takes its parameters as one pipe-separated query: the two leading path
            // segments, two fixed account fields and the service type.
            webView.loadUrl(SettingsStore.getContentUrl(this) + "ThirdPartyUI_HLS.html?" + firstSegment + "|" + secondSegment + "|demo.account@example.com|PASSWORD_PLACEHOLDER|" + serviceType);
        }
    else {
        Intent dialogIntent = new Intent(this, ActivationActivity.class);
        dialogIntent.putExtra("coursepack", strings[0]);
        startActivity(dialogIntent);
        finish();
    }
    }
        else

    {
        finish();
    }


    }

    public class TitleChromeClient extends WebChromeClient {

        @Override
        public void onProgressChanged(WebView webView, int progress) {
            super.onProgressChanged(webView, progress);
        }

        @Override
        public void onReceivedTitle(WebView webView, String title) {
            super.onReceivedTitle(webView, title);

            // A title containing this text is taken to mean the quiz page is missing, so the
            // WebView is hidden and the image shown.
            if(title.contains("page not available"))
            {
                QuizActivity.this.webView.setVisibility(View.GONE);
                notFoundImage.setVisibility(View.VISIBLE);
            }

        }
        }



    public class JsBridge {
       
        public Context context;
       
        public JsBridge(Context context) {
            this.context = context;
       
        }
       
        /**
         * Page scripts call this as Android.showToast(message).
         */
        @JavascriptInterface
        public void showToast(String message) {
            Toast.makeText(context, message, Toast.LENGTH_LONG).show();
       
        }
        @JavascriptInterface
        public void getText(String variable) {

        }
    }


    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onResume()
    {
        super.onResume();
    }

}
