/*
 * Shows a course page in a screenshot-blocking WebView, started by a URI whose query carries a
 * content path and a content type. onCreate checks the path, splits it into segments, and asks
 * LicenceUtils whether the course pack named by the third-from-last segment may be shown. If it
 * may, the WebView is configured and loads the page, and the activity stays open. Otherwise
 * ActivationActivity is opened and this activity finishes. The loaded page can call JsBridge, and
 * HtmlChromeClient swaps the WebView for a not-found image when the page title reports a missing
 * page.
 */
package com.dm.eurekacontainerservice;

import android.app.Activity;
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

import unnamed.LicenceUtils;
import unnamed.SettingsStore;

public class HtmlActivity extends Activity {

    public WebView webView;
    public String contentPath, firstSegment, secondSegment, contentType;
    public ImageView pageNotFoundView;
    /**
     * Controls the startBackgroundServices call in onCreate: that call runs only when this is
     * false, and the field starts as true.
     */
    public boolean verifyOnStart = true;
    /**
     * Holds the launching intent's URI, or null when the activity was started without data.
     */
    public Uri intentData = null;

    //
    // Overrides
    //

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_html);

        // Block screenshots and screen recording.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);

        // UI referencing
        webView = (WebView) findViewById(R.id.webViewHtml);
        pageNotFoundView = (ImageView) findViewById(R.id.iv_pageNotFound);

        // A null URI skips all parsing and falls straight through to the finish() at the end of
        // onCreate.
        Uri data = getIntent().getData();
        intentData = data;
        // Read parameters from the intent data (if any).
        if (data != null) {
            contentPath = data.getQueryParameter(getString(R.string.service_path));
            data.getQueryParameter(getString(R.string.service_Isenc));
            contentType = data.getQueryParameter(getString(R.string.service_type));

            // Invalid URL.
            if (!LicenceUtils.isKnownContentPath(contentPath)) {
                // An unrecognised path shows a short toast and closes the activity before any
                // splitting, so the indexing below only sees paths that isKnownContentPath
                // accepted.
                Toast.makeText(HtmlActivity.this, getString(R.string.invalid_topic_url), Toast.LENGTH_SHORT).show();
                finish();
                return;
            }

            // Start background services unless verification runs on start.
            if (!verifyOnStart) {
                LicenceUtils.startBackgroundServices(this);
            }

            // Indexing needs at least three '/'-separated parts, for pathSegments[2] and length -
            // 3. For "a/b/c/d/e/f" the first two segments are a and b, the last three are d, e and
            // f, and contentPath is rebuilt as "d/e/f".
            String pathSegments[] = contentPath.split("/");
            firstSegment = pathSegments[0];
            secondSegment = pathSegments[1];
            String thirdSegment = pathSegments[2];
            String fourthSegment = pathSegments[pathSegments.length - 3];
            String fifthSegment = pathSegments[pathSegments.length - 2];
            String sixthSegment = pathSegments[pathSegments.length - 1];
            contentPath = fourthSegment + "/" + fifthSegment + "/" + sixthSegment;

            // Check whether the course pack may be shown.
            boolean isActivationDue = LicenceUtils.isRenewalDue(HtmlActivity.this, fourthSegment);
            // The page is set up only when isRenewalDue returns true for the course-pack segment;
            // a false result sends the user to the activation screen.
            if (isActivationDue) {
                webView.getSettings().setJavaScriptEnabled(true);
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1){
                    webView.getSettings().setAllowFileAccessFromFileURLs(true);
                }
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
                    webView.getSettings().setMediaPlaybackRequiresUserGesture(true);
                }
                webView.getSettings().setDomStorageEnabled(true);
                webView.getSettings().setJavaScriptEnabled(true);
                webView.getSettings().setPluginState(WebSettings.PluginState.ON);
                webView.getSettings().setAllowFileAccess(true);
                webView.getSettings().setAppCacheEnabled(true);
                webView.getSettings().setLoadWithOverviewMode(true);
                webView.getSettings().setUseWideViewPort(true);
                webView.getSettings().setLoadsImagesAutomatically(true);
                // Exposes JsBridge to page scripts as the global object Android, so the HTML can
                // call showToast.
                webView.addJavascriptInterface(new HtmlActivity.JsBridge(HtmlActivity.this), "Android");
                webView.setOverScrollMode(WebView.OVER_SCROLL_NEVER);

                webView.setWebViewClient(new WebViewClient() {
                    public void onPageFinished(WebView view, String url) {
                        super.onPageFinished(view, url);
                    }
                    // Returning true tells the WebView the host handled the request, and nothing
                    // else is done, so links inside the page never navigate away.
                    public boolean shouldOverrideUrlLoading(WebView view, String url) {
                        return true;
                    }
                });
                webView.getSettings().setSupportZoom(true);
                webView.getSettings().setBuiltInZoomControls(true);
                webView.getSettings().setDisplayZoomControls(false);
                webView.setWebChromeClient(new HtmlChromeClient());
                webView.loadUrl(SettingsStore.getContentUrl(this) + "ThirdPartyUI_HLS.html?" + firstSegment + "|" + secondSegment + "|user@example.com" + "|YOUR_PASSWORD" + "|" + contentType);
                // Returning here is the only way to skip the finish() below and keep the page on
                // screen.
                return;
            } else {
                Intent intent = new Intent(HtmlActivity.this, ActivationActivity.class);
                // ActivationActivity receives the course-pack segment under the "coursepack"
                // extra.
                intent.putExtra("coursepack", fourthSegment);
                startActivity(intent);
            }

        } 
        // Reached when there is no URI or after activation was launched, so this activity never
        // remains behind the activation screen.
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
    // Custom classes
    //

    /* JavaScript interface class to allow native feature api usage by HTML assets */
    public class JsBridge {
        public Context context;
        /**
         * Stores the context used for toasts; the activity passes itself.
         */
        public JsBridge(Context context){
            this.context = context;
        }

        @JavascriptInterface
        public void getText(String text) {

        }

        @JavascriptInterface
        public void showToast(String toast) {
            // Called from page scripts through the Android object; shows the given text as a long
            // toast.
            Toast.makeText(this.context, toast, Toast.LENGTH_LONG).show();
        }
    }

    public class HtmlChromeClient extends WebChromeClient {
        public void onProgressChanged(WebView view, int progress) {
            super.onProgressChanged(view, progress);
        }

        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            // A title containing "page not available" hides the WebView and shows the not-found
            // image. This inner class reaches the outer activity's views directly.
            if (title.contains("page not available")) {
                webView.setVisibility(View.GONE);
                pageNotFoundView.setVisibility(View.VISIBLE);
            }
        }
    }

}
