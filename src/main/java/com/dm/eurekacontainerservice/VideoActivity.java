/*
 * Plays a course video chosen by the path query value of the launching Intent's data URI, once the
 * pack passes LicenceUtils.isRenewalDue. With useWebView set, a WebView loads an HTML player from
 * the content base URL and receives path segments in its query string. Otherwise a VideoView
 * streams from a local HTTP port. FLAG_SECURE keeps the window out of screenshots, and onPause and
 * onResume share wasPlaying and savedPosition to pause and restore playback.
 */
package com.dm.eurekacontainerservice;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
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
import android.widget.MediaController;
import android.widget.Toast;
import android.widget.VideoView;

import unnamed.LicenceUtils;
import unnamed.SettingsStore;

public class VideoActivity extends Activity {
	
	public Uri dataUri = null;
	public VideoView videoView;
	public String rootSegment;
	public String midSegment;
	public String path;
	public String accessType;
	public ImageView notFoundImage;
	public ProgressDialog loadingDialog;
	/**
	 * Chooses the player in onCreate: true loads the web player, false the VideoView.
	 */
	public boolean useWebView = true;
	/**
	 * Position in ms saved by onPause; onResume uses it only when wasPlaying is set.
	 */
	public int savedPosition;
	public boolean wasPlaying = false;

	public WebView webView;

	public PlaybackWaitTask waitTask;

	// Waits until the video has started playing
	public class PlaybackWaitTask extends AsyncTask<Void, Void, Void> {

		@Override
		public Void doInBackground(Void... params) {
			// Spins in the background until the VideoView reports a position of at least 1 ms,
			// meaning playback has begun; nothing runs after it.
			while (videoView.getCurrentPosition() < 1) {
			}
			return null;
		}

	}

	public void pausePlayback() {
		try {
			if (videoView != null) {
				videoView.isPlaying();
				videoView.pause();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Starts the VideoView only when it is not already playing; exceptions are printed and
	 * ignored.
	 */
	public void resumePlayback() {
		try {
			if (videoView != null) {
				boolean isPlaying = videoView.isPlaying();
				if (!isPlaying) {
					videoView.start();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public class JsBridge {

		public Context context;

		public JsBridge(Context context) {
			this.context = context;
		}

		@SuppressWarnings("unused")
		@JavascriptInterface
		public void showToast(String toastText) {
			Toast.makeText(this.context, toastText, Toast.LENGTH_LONG).show();
		}

		@SuppressWarnings("unused")
		@JavascriptInterface
		public void getText(String data) {
		}
	}

	public class ChromeClient extends WebChromeClient {
		@Override
		public void onProgressChanged(WebView view, int progress) {
			super.onProgressChanged(view, progress);
		}

		@Override
		public void onReceivedTitle(WebView view, String title) {
			super.onReceivedTitle(view, title);
			// A page whose title contains "page not available" is replaced by the not-found image.
			if (title.contains("page not available")) {
				webView.setVisibility(View.GONE);
				notFoundImage.setVisibility(View.VISIBLE);
			}
		}
	}

	public final void loadWebPlayer() {

		try {

			// Blocking dialog that the WebViewClient dismisses in onPageFinished.
			loadingDialog = ProgressDialog.show(this, "Please wait", "Loading Content", false, false);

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
			webView.addJavascriptInterface(new JsBridge(this), "Android");

			webView.setOverScrollMode(WebView.OVER_SCROLL_NEVER);

			webView.setWebViewClient(new WebViewClient() {

				@Override
				public void onPageFinished(WebView view, String url) {

					super.onPageFinished(view, url);
					if (loadingDialog.isShowing()) {
						loadingDialog.dismiss();
					}
				}

				@Override
				public boolean shouldOverrideUrlLoading(WebView view, String url) {
					// Returning true stops the WebView from following any link, keeping it on the
					// player page.
					return true;
				}
			});

			webView.setWebChromeClient(new ChromeClient());
			
			// The query is a pipe-separated list: the first two path segments, two fixed fields,
			// then the access type with "v" appended.
			webView.loadUrl(SettingsStore.getContentUrl(this) + "ThirdPartyUI_HLS.html?" + rootSegment + "|" + midSegment
					+ "|viewer@mail.example|PASSWORD_PLACEHOLDER|" + accessType + "v");
			
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public final void playLocalVideo() {

		try {
			// The three-part path gets a fixed prefix and is requested from a local HTTP port.
			// onCreate starts the LicenceUtils background services just before this call.
			path = "g1_Dpot_" + path;
			path = "http://localhost:4646/" + path;
			
			MediaController mediaController = new MediaController(this);
			videoView.setMediaController(mediaController);

			videoView.setVideoPath(path);
			videoView.requestFocus();
			videoView.start();
			
			waitTask = new PlaybackWaitTask();
			waitTask.execute();
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_video);
		// The secure flag is set before any content is shown.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);

		webView = (WebView) findViewById(R.id.webView);
		videoView = (VideoView) findViewById(R.id.videoView);
		notFoundImage = (ImageView) findViewById(R.id.iv_pageNotFound);

		dataUri = getIntent().getData();
		if (dataUri != null) {
			path = dataUri.getQueryParameter(getString(R.string.service_path));
			dataUri.getQueryParameter(getString(R.string.service_Isenc));
			accessType = dataUri.getQueryParameter(getString(R.string.service_type));

			if (!LicenceUtils.isKnownContentPath(path)) {
				Toast.makeText(this, getString(R.string.invalid_topic_url), Toast.LENGTH_SHORT).show();
				finish();
				return;
			}
			String[] pathSplitArr = path.split("/");
			// Root and middle segments come from the full path, before it is cut to its last three
			// segments below.
			rootSegment = pathSplitArr[0];
			midSegment = pathSplitArr[1];

			String topicSegment = pathSplitArr[2];

			path = pathSplitArr[pathSplitArr.length - 3] + "/" + pathSplitArr[pathSplitArr.length - 2] + "/" + pathSplitArr[pathSplitArr.length - 1];
			String[] segments = path.split("/");

			// The pack name checked is the first of the last three segments. When the check fails,
			// ActivationActivity opens and this activity finishes.
			boolean activated = LicenceUtils.isRenewalDue(this, segments[0]);
			if (activated) {

				if (useWebView) {
					videoView.setVisibility(View.GONE);
					loadWebPlayer();
					return;
				} else {
					webView.setVisibility(View.GONE);
					LicenceUtils.startBackgroundServices(this);
					playLocalVideo();		
					return;
				}
			} else {
				Intent intent = new Intent(this, ActivationActivity.class);
				intent.putExtra("coursepack", segments[0]);
				startActivity(intent);
			}
		}
		
		finish();
	}

	@Override
	public void onPause() {
		super.onPause();
		
		// Sent in both modes to pause the web player; the VideoView is handled below.
		webView.loadUrl("javascript:PauseVideo();");
		
		if(videoView.isPlaying()) {
			wasPlaying = true;
			savedPosition = videoView.getCurrentPosition();
		}
		pausePlayback();
	}

	@Override
	public void onResume() {
		super.onResume();
		
		// Seeks back only when onPause saw playback running; resumePlayback then starts the
		// VideoView whenever it is idle.
		if(wasPlaying) {
			wasPlaying = false;
			videoView.seekTo(savedPosition);
		}
		resumePlayback();
	}

	@Override
	public void onStop() {

		super.onStop();
	}

}
