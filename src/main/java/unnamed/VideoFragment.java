/*
 * Shows a video topic. When the arguments give a non-empty video path, onCreateView hides the
 * VideoView and loads the server's LoadContentView page into a CustomWebView in the LinearVideo
 * container, with autoplay allowed. onPause and onResume keep a VideoView playback position
 * through wasPlaying and playbackPosition. pausePlayback and resumePlayback guard against
 * videoView being null.
 */
package unnamed;

import android.app.Fragment;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.VideoView;

import com.dm.eurekacontainerservice.R;
import com.dm.eurekacontainerservice.util.CustomWebView;

public class VideoFragment extends Fragment {
    public Context context;
    public String videoPath = "";
    public View rootView;
    public VideoView videoView;
    public LinearLayout videoLinear;
    public boolean wasPlaying = false;
    public int playbackPosition;
    public String serverIp, port, licenseKey, password, userId, coursepackId, topicId, langId;

    /**
     * videoView is only looked up when the video path is non-empty, so it can be null here.
     */
    public void pausePlayback() {
        try {
            if (videoView != null)
                videoView.pause();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Starts only when not already playing, so calling it on every resume leaves a running video
     * alone.
     */
    public void resumePlayback() {
        try {
            if (videoView != null && !videoView.isPlaying())
                videoView.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void loadWebContent() {
        try {
            CustomWebView webView = new CustomWebView(getActivity());
            videoLinear.removeAllViews();
            videoLinear.addView(webView.getLayout());
            webView.getSettings().setDomStorageEnabled(true);
            webView.getSettings().setJavaScriptEnabled(true);
            webView.getSettings().setPluginState(WebSettings.PluginState.ON);
            webView.getSettings().setAllowFileAccess(true);
            webView.getSettings().setLoadWithOverviewMode(true);
            webView.getSettings().setUseWideViewPort(true);
            webView.getSettings().setLoadsImagesAutomatically(true);
            webView.getSettings().setAllowContentAccess(true);
            webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)//17
                webView.getSettings().setMediaPlaybackRequiresUserGesture(false);
            // The host comes from replacing the text "EurekaIntAPI" in serverIp with the port:
            // "a/EurekaIntAPI" with port "p" gives "a/p". If serverIp lacks that text, it is used
            // unchanged.
            String url = (serverIp.replace("EurekaIntAPI", port)) + "/EurekaLic/LoadContentView?userId="
                    + Uri.encode(userId) + "&&pwd=" + Uri.encode(password) + "&&coursepackId=" + Uri.encode(coursepackId) + "" +
                    "&&topicid=" + Uri.encode(topicId) + "&&selected_ctmID=011v&LicenseId=" + Uri.encode(licenseKey) +
                    "&lang_id=" + Uri.encode(langId);
            webView.loadUrl(url);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        try {
            super.onActivityCreated(savedInstanceState);
            // Refreshes context once the activity exists; onCreateView has already set it.
            context = getActivity();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.video_layout_lms, container, false);
        context = getActivity();
        Bundle args = getArguments();
        // Must be non-null, since equalsIgnoreCase is called on it below.
        videoPath = args.getString("TOPIC_VIDEO_FILEPATH");
        userId = args.getString("USERID");
        password = args.getString("PASSWORD");
        serverIp = args.getString("SERVER_IP");
        port = args.getString("PORT");
        licenseKey = args.getString("LICENSEKEY");
        coursepackId = args.getString("COURSEPACK");
        topicId = args.getString("TOPICID");
        langId = args.getString("LANGID");


        if (!videoPath.equalsIgnoreCase("")) {
            String fileUrl = videoPath;

            videoView = (VideoView) rootView.findViewById(R.id.videoView);
            // Relies on context, which was set above from the activity.
            videoView.setMediaController(new MediaController(context));

            Uri.parse(fileUrl);
            // Playback happens in the web view, so the native player stays hidden.
            videoView.setVisibility(View.GONE);
            videoLinear = rootView.findViewById(R.id.LinearVideo);
            loadWebContent();
        }

        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Records the position only while playing, so onResume seeks only after an interrupted
        // playback.
        if (videoView != null && videoView.isPlaying()) {
            wasPlaying = true;
            playbackPosition = videoView.getCurrentPosition();
        }
        pausePlayback();
    }

    @Override
    public void onResume() {
        super.onResume();
        // wasPlaying becomes true only when videoView was non-null in onPause, so seekTo has a
        // view to act on.
        if (wasPlaying) {
            // Restore playback position
            wasPlaying = false;
            videoView.seekTo(playbackPosition);
        }
        resumePlayback();
    }
}
