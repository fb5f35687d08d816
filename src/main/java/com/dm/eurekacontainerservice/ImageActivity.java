/*
 * Shows course image content, gated by the same URI parsing and LicenceUtils check as the other
 * viewers. If isRenewalDue allows the course pack, onCreate chooses one of two renderers. With
 * localMode true, it hides the ImageView and loadContent drives a WebView page. Otherwise it hides
 * the WebView, and ImageLoadTask fetches a bitmap from a local HTTP server into the ImageView. The
 * fields contentPath, webView, imageView and progressDialog are shared between onCreate,
 * loadContent and the inner classes. A rejected path ends in a toast and finish(), and a refused
 * licence opens ActivationActivity.
 */
package com.dm.eurekacontainerservice;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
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

import java.io.BufferedInputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

import unnamed.LicenceUtils;
import unnamed.SettingsStore;

public class ImageActivity extends Activity {

    public WebView webView;
    /**
     * Chooses the renderer in onCreate: true uses the WebView page, false downloads the image over
     * HTTP. It starts as true.
     */
    public boolean localMode = true;
    /**
     * Created in loadContent and dismissed by the WebViewClient once a page finishes.
     */
    public ProgressDialog progressDialog;
    public String contentPath, firstSegment, secondSegment, contentType;
    public ImageView pageNotFoundView, imageView;
    public Uri intentData = null;

    //
    // Overrides
    //

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image);

        // Block screenshots and screen recording.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);

        // UI referencing
        webView = (WebView) findViewById(R.id.webViewImage);
        imageView = (ImageView) findViewById(R.id.imageView);
        pageNotFoundView = (ImageView) findViewById(R.id.iv_pageNotFound);

        // Without a URI nothing is parsed and onCreate ends at the final finish().
        Uri data = getIntent().getData();
        intentData = data;
        // Read parameters from the intent data (if any).
        if (data != null) {
            // Store content path and content type.
            contentPath = data.getQueryParameter(getString(R.string.service_path));
            data.getQueryParameter(getString(R.string.service_Isenc));
            contentType = data.getQueryParameter(getString(R.string.service_type));

            // Invalid URL.
            if (!LicenceUtils.isKnownContentPath(contentPath)) {
                // An unknown path is rejected before splitting, so the segment indexing below only
                // runs on paths that isKnownContentPath accepted.
                Toast.makeText(ImageActivity.this, getString(R.string.invalid_topic_url), Toast.LENGTH_SHORT).show();
                finish();
                return;
            }

            // Needs at least three segments; for "a/b/c/d/e/f" it keeps a and b as the first two,
            // and contentPath becomes "d/e/f" from the last three.
            String pathSegments[] = contentPath.split("/");
            firstSegment = pathSegments[0];
            secondSegment = pathSegments[1];
            String thirdSegment = pathSegments[2];
            String fourthSegment = pathSegments[pathSegments.length - 3];
            String fifthSegment = pathSegments[pathSegments.length - 2];
            String sixthSegment = pathSegments[pathSegments.length - 1];
            contentPath = fourthSegment + "/" + fifthSegment + "/" + sixthSegment;

            // Check whether the course pack may be shown.
            boolean isActivationDue = LicenceUtils.isRenewalDue(ImageActivity.this, fourthSegment);
            // Only a true result from isRenewalDue leads to rendering; false opens the activation
            // screen.
            if (isActivationDue) {
                if (localMode) { // Render using WebView.
                    // The ImageView is hidden so the WebView alone shows the content.
                    imageView.setVisibility(View.GONE);
                    loadContent();
                    return;
                } else { // Load image directly from Java code.
                    // In this activity, only the direct-download branch starts the background
                    // services.
                    LicenceUtils.startBackgroundServices(this);
                    webView.setVisibility(View.GONE);

                    // Verify if prefix already present.
                    if (!contentPath.contains("s1_")) {
                        contentPath = "g1_Dpot_/" + contentPath;
                    }

                    // Append host string.
                    contentPath = "http://localhost:4646/" + contentPath;
                    // The download runs off the UI thread; returning keeps the activity open while
                    // onPostExecute delivers the result later.
                    new ImageLoadTask().execute();
                    return;
                }
            } else { // Activation needed: open the activation screen.
                Intent intent = new Intent(ImageActivity.this, ActivationActivity.class);
                intent.putExtra("coursepack", fourthSegment);
                startActivity(intent);
            }
        } 
        // Reached with no URI or after activation was launched, so this activity always closes on
        // those paths.
        finish();

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    //
    // Utility methods
    //

    public final void loadContent() {
        // Shows a blocking dialog, then applies the same settings as the other viewers, leaving
        // out zoom and app cache. It then registers the clients and the bridge and loads the page.
        // Any exception is only printed.
        try {
            // Configure progress dialog.
            progressDialog = ProgressDialog.show(this, "Please wait", "Loading Content", false, false);

            // Configure web-view.
            webView.getSettings().setJavaScriptEnabled(true);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                webView.getSettings().setAllowFileAccessFromFileURLs(true);
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                webView.getSettings().setMediaPlaybackRequiresUserGesture(true);
            }
            webView.getSettings().setDomStorageEnabled(true);
            webView.getSettings().setJavaScriptEnabled(true);
            webView.getSettings().setPluginState(WebSettings.PluginState.ON);
            webView.getSettings().setAllowFileAccess(true);
            webView.getSettings().setLoadWithOverviewMode(true);
            webView.getSettings().setUseWideViewPort(true);
            webView.getSettings().setLoadsImagesAutomatically(true);
            webView.addJavascriptInterface(new ImageActivity.JsBridge(this), "Android");
            webView.setOverScrollMode(WebView.OVER_SCROLL_NEVER);

            // Register event handlers.
            webView.setWebViewClient(new WebViewClient() {
                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                    // Dismisses on the first finished page; the isShowing check makes later
                    // onPageFinished calls do nothing.
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                }

                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    // Claiming every navigation without acting on it keeps the WebView on the
                    // loaded page.
                    return (true);
                }
            });
            webView.setWebChromeClient(new ImageActivity.ImageChromeClient());

            // Redirect to content.
            webView.loadUrl(SettingsStore.getContentUrl(this) + "ThirdPartyUI_HLS.html?" + firstSegment + "|" + secondSegment
                    + "|user@example.com" + "|YOUR_PASSWORD" + "|" + contentType);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //
    // Custom classes
    //

    /* JavaScript interface class to allow native feature api usage by HTML assets */
    public class JsBridge {
        public Context context;

        public JsBridge(Context context) {
            this.context = context;
        }

        @JavascriptInterface
        public void getText(String text) {
        }

        @JavascriptInterface
        public void showToast(String toast) {
            // Invoked by page scripts through the Android object to show a long toast.
            Toast.makeText(this.context, toast, Toast.LENGTH_LONG).show();
        }
    }

    public class ImageChromeClient extends WebChromeClient {
        public void onProgressChanged(WebView view, int progress) {
            super.onProgressChanged(view, progress);
        }

        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            // A "page not available" title swaps the WebView for the not-found image, using the
            // outer activity's views.
            if (title.contains("page not available")) {
                webView.setVisibility(View.GONE);
                pageNotFoundView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Fetches the bitmap at contentPath on a background thread and hands it to the ImageView on
     * the UI thread. contentPath is read when doInBackground runs, so it must already hold the
     * full http URL built in onCreate.
     */
    public class ImageLoadTask extends AsyncTask<Void, Void, Bitmap> {
        public ImageLoadTask() {
            super();
        }

        @Override
        public Bitmap doInBackground(Void... arg) {
            HttpURLConnection urlConnection = null;
            BufferedInputStream bufferedInputStream = null;

            try {
                // contentPath is an absolute URL here because onCreate adds the localhost host
                // before starting the task.
                URL url = new URL(contentPath);
                urlConnection = (HttpURLConnection) url.openConnection();
                urlConnection.setDoInput(true);
                urlConnection.connect();
            } catch (IOException e1) {
                e1.printStackTrace();
            }

            try {
                bufferedInputStream = new BufferedInputStream(urlConnection.getInputStream());
            } catch (IOException e) {
                e.printStackTrace();
            }

            // BitmapFactory.decodeStream returns null when the bytes cannot be decoded, and
            // onPostExecute treats that as no image.
            return BitmapFactory.decodeStream(bufferedInputStream);
        }

        @Override
        public void onPostExecute(Bitmap result) {
            super.onPostExecute(result);
            // A null bitmap leaves the ImageView as it was, so nothing is drawn for a failed
            // decode.
            if (result != null) {
                imageView.setImageBitmap(result);
            }
        }
    }

}
