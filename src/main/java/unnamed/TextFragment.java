/*
 * Shows a text topic as a page rendered by the server inside a web view. onCreateView copies the
 * connection and login values from the arguments into fields, then loadWebContent puts a new
 * CustomWebView into the layout's container and loads the LoadContentView URL built from those
 * fields.
 */
package unnamed;

import android.app.Fragment;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.dm.eurekacontainerservice.R;
import com.dm.eurekacontainerservice.util.CustomWebView;

public class TextFragment extends Fragment {
    public LinearLayout relativeWebView;
    public View rootView;
    public String serverIp, port, licenseKey, password, userId, coursepackId, topicId, langId;

    public TextFragment() {
    }

    /**
     * Builds a new web view on each call and replaces whatever the container held, so only one
     * view is ever attached.
     */
    public final void loadWebContent() {
        try {
            CustomWebView webView = new CustomWebView(getActivity());
            relativeWebView.removeAllViews();
            relativeWebView.addView(webView.getLayout());
            webView.getSettings().setDomStorageEnabled(true);
            webView.getSettings().setJavaScriptEnabled(true);
            webView.getSettings().setPluginState(WebSettings.PluginState.ON);
            webView.getSettings().setAllowFileAccess(true);
            webView.getSettings().setLoadWithOverviewMode(true);
            webView.getSettings().setUseWideViewPort(true);
            webView.getSettings().setLoadsImagesAutomatically(true);
            webView.getSettings().setAllowContentAccess(true);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {//17
                webView.getSettings().setAllowFileAccessFromFileURLs(true);
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)//19
                webView.getSettings().setMediaPlaybackRequiresUserGesture(true);
            webView.setWebViewClient(new WebViewClient() {
                @Override
                public void onPageFinished(WebView view, final String url) {
                    super.onPageFinished(view, url);
                }

                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    // Returning true stops the web view from following link clicks or redirects,
                    // so it stays on the loaded page.
                    return true;
                }
            });
            // Every argument is passed through Uri.encode so characters such as "&" or spaces
            // cannot break the query string; selected_ctmID is fixed for this fragment.
            String url = serverIp + ":" + port + "/EurekaLic/LoadContentView?userId="
                    + Uri.encode(userId) + "&&pwd=" + Uri.encode(password) + "&&coursepackId=" + Uri.encode(coursepackId) + "" +
                    "&&topicid=" + Uri.encode(topicId) + "&&selected_ctmID=021&LicenseId=" + Uri.encode(licenseKey) + "&lang_id=" + Uri.encode(langId);
            webView.loadUrl(url);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.text_layout_lms, container, false);
        Bundle args = getArguments();
        args.getString("TOPIC_TEXT_FILEPATH");
        args.getString("TOPIC_VIDEO_FILEPATH");
        serverIp = args.getString("SERVER_IP");
        port = args.getString("PORT");
        licenseKey = args.getString("LICENSEKEY");
        password = args.getString("PASSWORD");
        userId = args.getString("USERID");
        coursepackId = args.getString("COURSEPACK");
        topicId = args.getString("TOPICID");
        langId = args.getString("LANGID");
        // Must be set before loadWebContent, which adds the web view to this container.
        relativeWebView = rootView.findViewById(R.id.relativeLayout);
        loadWebContent();

        return rootView;
    }
}
