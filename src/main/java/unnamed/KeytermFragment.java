/*
 * Shows a key-terms screen. onCreateView reads server, credential and course identifiers from the
 * fragment arguments into public fields, inflates the layout, sets the heading text and picks a
 * size for the device. loadWebContent then puts a new web view into the relKeyterm container and
 * loads a content page whose URL is built from those fields. The fields must be filled and
 * webContainer found before loadWebContent runs. Each step catches and prints its own exceptions,
 * so a failure leaves an empty view instead of a crash.
 */
package unnamed;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dm.eurekacontainerservice.R;
import com.dm.eurekacontainerservice.util.CustomWebView;

public class KeytermFragment extends Fragment {
	public View rootView;
	public RelativeLayout.LayoutParams layoutParams;
	public Context context;
	public RelativeLayout webContainer;
	
	
	/**
	 * Returns the physical diagonal in inches: pixels divided by dots per inch on each axis, then
	 * Pythagoras. For example, 1080x1920 px at 420 dpi gives about 2.57 and 4.57 inches, so
	 * roughly 5.25. Casts context to Activity, so it must run after context is set.
	 */
	public double getScreenDiagonal() {
		DisplayMetrics dm = new DisplayMetrics();
		((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(dm);
		double x = Math.pow(dm.widthPixels / dm.xdpi, 2);
		double y = Math.pow(dm.heightPixels / dm.ydpi, 2);
		return Math.sqrt(x + y);
	}

	/**
	 * Converts density-independent pixels with the display density and truncates; 185 dp at
	 * density 2.0 gives 370 px.
	 */
	public int dpToPx(int dp) {
		DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
				dp, displayMetrics);
	}
	
	public final void setKeytermText()
	{
		try
		{
			getArguments();
			TextView txtKeyterm=(TextView) rootView.findViewById(R.id.txt_keyterms);
			txtKeyterm.setText(Html.fromHtml("Keyterms"));
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}
	public final void loadWebContent()
	{
		try
		{
			CustomWebView customWebView =new CustomWebView(getActivity());
			webContainer.removeAllViews();
			webContainer.addView(customWebView.getLayout());
			customWebView.getSettings().setDomStorageEnabled(true);
			customWebView.getSettings().setJavaScriptEnabled(true);
			customWebView.getSettings().setPluginState(WebSettings.PluginState.ON);
			customWebView.getSettings().setAllowFileAccess(true);
			customWebView.getSettings().setLoadWithOverviewMode(true);
			customWebView.getSettings().setUseWideViewPort(true);
			customWebView.getSettings().setLoadsImagesAutomatically(true);
			customWebView.getSettings().setAllowContentAccess(true);
			customWebView.getSettings().setSupportZoom(true); 
			customWebView.getSettings().setBuiltInZoomControls(true);
			customWebView.getSettings().setDisplayZoomControls(false);
			customWebView.setWebChromeClient(new WebChromeClient());
			// Returning true from shouldOverrideUrlLoading tells the WebView not to load the
			// requested URL, and nothing else handles it, so links inside the page do not
			// navigate; only the loadUrl call below loads content.
			customWebView.setWebViewClient(new WebViewClient()
			{
				
				@Override
				public void onPageFinished(WebView view, String url) {
		         
		            super.onPageFinished(view, url);
				}
				
				@Override
		         public boolean  shouldOverrideUrlLoading(WebView view, String url)
		         {
		             
		             return true;
		         }
			});
			// Each query value is Uri-encoded, but serverIp and port are joined as given, so any
			// scheme must already be part of serverIp. selected_ctmID is a fixed value.
			customWebView.loadUrl(serverIp+":"+ port+"/EurekaLic/LoadContentView?userId="+Uri.encode(UserId)+"&&pwd="+Uri.encode(password)+"&&coursepackId="+Uri.encode(coursepackId)+"&&topicid="+Uri.encode(topicId)+"&&selected_ctmID=091&&LicenseId="+Uri.encode(licenseKey)+"&&lang_id="+Uri.encode(langId));
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}
	public String UserId;
	public String serverIp;
	public String port;
	public String licenseKey;
	public String password;
	public String coursepackId;
	public String topicId;
	public String langId;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The instance survives configuration changes, but onCreateView still runs for each new
		// view, so the page is loaded again.
		setRetainInstance(true);
		rootView = inflater.inflate(R.layout.keyterm_layout_lms, container, false);
		getArguments().getString("TOPIC_KEYTERM_FILEPATH");
		serverIp=getArguments().getString("SERVERIP");
		port=getArguments().getString("PORT");
		licenseKey=getArguments().getString("LICENSEKEY");
		password=getArguments().getString("PASSWORD");
		UserId = getArguments().getString("USERID");
		coursepackId = getArguments().getString("COURSEPACK");
		topicId = getArguments().getString("TOPICID");
		langId = getArguments().getString("LANGID");
		// Must be set here, before getScreenDiagonal casts it to Activity.
		context = getActivity();
		LinearLayout lay_sublist=(LinearLayout) rootView
				.findViewById(R.id.lay_sub_list);
		
		setKeytermText();
		// ***to get the screen size
		if (getScreenDiagonal() > 8) {
			layoutParams = new RelativeLayout.LayoutParams(dpToPx(185),
					dpToPx(185));
			layoutParams.setMargins(dpToPx(15), dpToPx(15), dpToPx(15),
					dpToPx(15));
		} else if (getScreenDiagonal() > 5
				&& getScreenDiagonal() <= 8) {
			layoutParams = new RelativeLayout.LayoutParams(dpToPx(150),
					dpToPx(150));
			layoutParams
					.setMargins(dpToPx(8), dpToPx(8), dpToPx(8), dpToPx(8));
		} else if (getScreenDiagonal() > 4
				&& getScreenDiagonal() <= 6) {
			layoutParams = new RelativeLayout.LayoutParams(dpToPx(100),
					dpToPx(100));
			layoutParams.setMargins(dpToPx(5), dpToPx(5), dpToPx(5),
					dpToPx(5));
		} else {
			layoutParams = new RelativeLayout.LayoutParams(dpToPx(80),
					dpToPx(80));
			layoutParams.setMargins(dpToPx(5), dpToPx(5), dpToPx(5),
					dpToPx(5));
		}
		
		
		// Must be looked up before loadWebContent, which clears this container and adds the web
		// view to it.
		webContainer=(RelativeLayout) rootView.findViewById(R.id.relKeyterm);
		loadWebContent();
		
		
		return rootView;
	}

	/**
	 * Only defers to the base class; the web view is not paused or resumed here.
	 */
	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

}
