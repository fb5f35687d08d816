/*
 * Shows one topic's content page in a web view. onCreateView reads the server address, login and
 * course values from the fragment arguments into fields, finds the LinearImage container, then
 * calls loadWebContent. That method builds the page URL from those fields and loads it in a new
 * CustomWebView. The fields must be set before loadWebContent runs, which this order guarantees.
 */
package unnamed;

import android.app.Fragment;
import android.net.Uri;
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

/** The image tab of NativeContentActivity: the topic's image content page, as TextFragment shows the text. */
public class ImageFragment extends Fragment {
    public LinearLayout imageLinear;
    public View rootView;
    public String imagePath, serverIp, port, licenseKey, password, userId, coursepackId, topicId, langId;

    /**
     * Fragments need a public no-argument constructor so the framework can re-create them; values
     * arrive through the arguments bundle instead.
     */
    public ImageFragment() {
    }

    public final void loadWebContent() {
        try {
            CustomWebView webView = new CustomWebView(getActivity());
            // Clearing first keeps a repeated call from stacking a second web view beside the old
            // one.
            imageLinear.removeAllViews();
            imageLinear.addView(webView.getLayout());
            webView.getSettings().setDomStorageEnabled(true);
            webView.getSettings().setJavaScriptEnabled(true);
            webView.getSettings().setPluginState(WebSettings.PluginState.ON);
            webView.getSettings().setAllowFileAccess(true);
            webView.getSettings().setLoadWithOverviewMode(true);
            webView.getSettings().setUseWideViewPort(true);
            webView.getSettings().setLoadsImagesAutomatically(true);
            webView.getSettings().setAllowContentAccess(true);
            webView.getSettings().setSupportZoom(true);
            webView.getSettings().setBuiltInZoomControls(true);
            webView.getSettings().setDisplayZoomControls(false);
            webView.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    // Returning true keeps the web view from following links tapped in the page;
                    // the loadUrl call below is not routed through this method.
                    return true;
                }
            });
            // serverIp and port are joined without encoding, so serverIp must carry the scheme:
            // serverIp "S" and port "80" give "S:80/EurekaLic/...". The remaining values are
            // percent-encoded, and selected_ctmID is fixed at 031.
            String url = serverIp + ":" + port + "/EurekaLic/LoadContentView?userId="
                    + Uri.encode(userId) + "&&pwd=" + Uri.encode(password) + "&&coursepackId=" + Uri.encode(coursepackId) +
                    "&&topicid=" + Uri.encode(topicId) + "&&selected_ctmID=031&LicenseId=" + Uri.encode(licenseKey) + "&lang_id=" + Uri.encode(langId);
            webView.loadUrl(url);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.image_layout_lms, container, false);
        // A null getArguments() would throw here, so the fragment must be created with an
        // arguments bundle.
        Bundle args = getArguments();
        imagePath = args.getString("TOPIC_IMAGE_FILEPATH");
        serverIp = args.getString("SERVER_IP");
        port = args.getString("PORT");
        licenseKey = args.getString("LICENSEKEY");
        password = args.getString("PASSWORD");
        userId = args.getString("USERID");
        coursepackId = args.getString("COURSEPACK");
        topicId = args.getString("TOPICID");
        langId = args.getString("LANGID");
        imageLinear = rootView.findViewById(R.id.LinearImage);
        loadWebContent();
        return rootView;
    }
}
