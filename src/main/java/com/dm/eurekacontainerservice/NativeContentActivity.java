/*
 * Shows one topic's lesson content full screen, with a row of buttons that switch between video,
 * text, image, quiz, key-term, simulation, interactive and flash views. onCreate reads the user,
 * license, course and topic values from the launching intent's data URI and validates them. If
 * they pass, it builds a topic-details URL and starts ContentLoadTask, which fetches a JSON
 * description off the main thread. The result hides buttons whose content is "0", picks a default
 * view and sets up a WebView. Button clicks resize the buttons and replace the fragment in the
 * content frame, while currentScreen keeps a repeated tap from rebuilding the same view.
 */
package com.dm.eurekacontainerservice;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

import unnamed.ImageFragment;
import unnamed.KeytermFragment;
import unnamed.LicenceUtils;
import unnamed.QuizFragment;
import unnamed.SettingsStore;
import unnamed.SimulationFragment;
import unnamed.TextFragment;
import unnamed.VideoFragment;

/**
 * Handles its own button clicks through onClick, so bindViews registers this activity as the
 * listener for every content button.
 */
public class NativeContentActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Data URI from the launching intent; all of the query values below are read from it in
     * onCreate.
     */
    Uri contentUri = null;

    /**
     * Credentials and identifiers read from the URI. They are validated once, then copied into
     * each fragment's arguments and into the request URLs.
     */
    String userId = null;
    String password = null;
    String coursePackId = null;
    String topicId = null;
    String licenseId = null;
    String langId = null;
    String serverIp = null;
    String serverPort = null;
    String selectedCtmId = null;
    /**
     * Built in onCreate only after validateInputs passes, and read by ContentLoadTask on a
     * background thread.
     */
    String topicDetailsUrl = null;
    /**
     * The content fields below stay at their initial values until onPostExecute parses the server
     * JSON. A value of "0" means that content kind is absent for the topic and its button is
     * hidden.
     */
    String videoFilePath = null;
    String imageFilePath = null;
    /**
     * Starts as an empty string while its neighbours start as null. The first JSON parse
     * overwrites it either way.
     */
    String keytermFilePath = "";
    /**
     * Holds the quiz data string itself, not a path, and it is passed unchanged to QuizFragment.
     */
    String quizJson = null;
    String simulationFilePath = null;
    String flashFilePath = null;
    String interactiveFilePath = null;
    String textFilePath = null;
    /**
     * Button and separator views are looked up in bindViews. They are null until then, so the load
     * task must not run before bindViews has assigned them.
     */
    Button backButton;
    Button videoButton, textButton, imageButton, quizButton, keytermsButton, interactionButton, simulationFlashButton, simulationButton;
    View videoSeparator, textSeparator, interactiveSeparator, simulationSeparator, flashSeparator, quizSeparator, imageSeparator;
    /**
     * Container of the content buttons. It is hidden three seconds after bindViews runs, and
     * nothing here makes it visible again.
     */
    LinearLayout buttonLayout;

    /**
     * Fragment tags, one per content kind, used when a fragment replaces the content frame. The
     * three simulation-style views share SimulationFragment but get different tags.
     */
    public static String videoFragmentTag = "VIDEO_FRAGMENT";
    public static String textFragmentTag = "TEXT_FRAGMENT";
    public static String imageFragmentTag = "IMAGE_FRAGMENT";
    public static String quizFragmentTag = "QUIZ_FRAGMENT";
    public static String keytermFragmentTag = "KEYTERM_FRAGMENT";
    public static String simulationFragmentTag = "SIMULATION_FRAGMENT";
    public static String interactiveFragmentTag = "INTERACTIVE_FRAGMENT";
    public static String flashFragmentTag = "FLASH_FRAGMENT";

    /**
     * Code of the view now in the content frame: 0 video, 1 text, 2 interactive, 3 simulation, 4
     * flash, 5 quiz, 6 image, 7 key terms, and -1 before any view is shown.
     */
    int currentScreen = -1;

    /**
     * Fetches the topic details off the main thread and then sets up the screen on the main
     * thread. It shows a blocking progress dialog for as long as it runs.
     */
    class ContentLoadTask extends AsyncTask<Void, Void, String> {

        /**
         * Created in onPreExecute and dismissed in onPostExecute, on both the normal path and the
         * exception path.
         */
        ProgressDialog progressDialog;

        /**
         * Runs on a thread-pool thread because bindViews starts the task with executeOnExecutor.
         * Any exception here yields an empty string, which onPostExecute sends to the finish()
         * branch.
         */
        @Override
        protected String doInBackground(Void... voids) {
            try {
                return fetchContent(topicDetailsUrl);
            }catch (Exception e){
                e.printStackTrace();
            }
            return "";
        }

        /**
         * Runs on the main thread and reads the response in order. A bare status string maps to
         * returnStatus. A body naming both video keys is parsed. Anything else, including an empty
         * string, closes the activity.
         */
        @Override
        protected void onPostExecute(String contentJson) {
            super.onPostExecute(contentJson);
            try {
                // Dismissed first, so the dialog never stays up over the result dialog or a
                // finishing activity.
                if (progressDialog.isShowing())
                    progressDialog.dismiss();

                // These four exact strings end the activity with result code 101 and a message.
                // For example, a response of "401" returns StatusCode "401" and StatusMsg "License
                // has expired.".
                if(contentJson.equals("505")){
                    returnStatus("505","Unable to access server.");
                }else if(contentJson.equals("404")){
                    returnStatus("404","Invalid user or password.");
                }else if(contentJson.equals("401")){
                    returnStatus("401","License has expired.");
                }else if(contentJson.equals("500")){
                    returnStatus("500","Internal server error.");
                }else if(contentJson.contains("video_Hls") &&
                        contentJson.contains("video_Nav")){
                    if(contentJson == null || contentJson.equals(""))
                        return;

                    else if(contentJson.equals("505") || contentJson.equals("404") ||
                            contentJson.equals("401") || contentJson.equals("500")){
                        return;
                    }else {
                        // Each getString throws if its key is missing, and the catch below then
                        // only dismisses the dialog. So every one of these nine keys must be
                        // present for the buttons to be set up.
                        JSONObject jsonObject = new JSONObject(contentJson);
                        String videoHls = jsonObject.getString("video_Hls");
                        videoFilePath = jsonObject.getString("video_Nav");
                        textFilePath = jsonObject.getString("textScript");
                        imageFilePath = jsonObject.getString("imageUrl");
                        quizJson = jsonObject.getString("quizData");
                        keytermFilePath = jsonObject.getString("keytermData");
                        simulationFilePath = jsonObject.getString("SimulationApk");
                        interactiveFilePath = jsonObject.getString("InteractiveApk");
                        flashFilePath = jsonObject.getString("FlashApk");
                        // Each "0" hides a button and a separator. GONE removes the view from
                        // layout, so the remaining buttons close up.
                        if(videoFilePath.equals("0")){
                            videoButton.setVisibility(View.GONE);
                            videoSeparator.setVisibility(View.GONE);
                        }

                        if(imageFilePath.equals("0")){
                            imageButton.setVisibility(View.GONE);
                            imageSeparator.setVisibility(View.GONE);
                        }

                        if(textFilePath.equals("0")){
                            textButton.setVisibility(View.GONE);
                            textSeparator.setVisibility(View.GONE);
                        }

                        if(quizJson.equals("0")){
                            quizButton.setVisibility(View.GONE);
                            quizSeparator.setVisibility(View.GONE);
                        }

                        if(keytermFilePath.equals("0")){
                            keytermsButton.setVisibility(View.GONE);
                            imageSeparator.setVisibility(View.GONE);
                        }

                        if(simulationFilePath.equals("0")){
                            simulationButton.setVisibility(View.GONE);
                            simulationSeparator.setVisibility(View.GONE);
                        }

                        if(interactiveFilePath.equals("0")){
                            interactionButton.setVisibility(View.GONE);
                            interactiveSeparator.setVisibility(View.GONE);
                        }

                        if(flashFilePath.equals("0")){
                            simulationFlashButton.setVisibility(View.GONE);
                            flashSeparator.setVisibility(View.GONE);
                        }

                        // Picks the first view to show, in the order video, text, quiz, image, key
                        // terms. Simulation, interactive and flash are never chosen here. For
                        // example, video_Nav "0" with textScript "a.txt" enlarges the text button,
                        // shows TextFragment and sets currentScreen to 1. If all five are "0", no
                        // fragment is shown.
                        if(!videoFilePath.equals("0")) {
                            enlargeButton(videoButton);
                            shrinkButton(textButton);
                            shrinkButton(simulationButton);
                            shrinkButton(simulationFlashButton);
                            shrinkButton(quizButton);
                            shrinkButton(imageButton);
                            shrinkButton(keytermsButton);
                            shrinkButton(interactionButton);
                            showVideoFragment();
                        }else if(!textFilePath.equals("0")) {
                            shrinkButton(videoButton);
                            enlargeButton(textButton);
                            shrinkButton(simulationButton);
                            shrinkButton(simulationFlashButton);
                            shrinkButton(quizButton);
                            shrinkButton(imageButton);
                            shrinkButton(keytermsButton);
                            shrinkButton(interactionButton);
                            showTextFragment();
                        }else if(!quizJson.equals("0")) {
                            shrinkButton(videoButton);
                            shrinkButton(textButton);
                            shrinkButton(simulationButton);
                            shrinkButton(simulationFlashButton);
                            enlargeButton(quizButton);
                            shrinkButton(imageButton);
                            shrinkButton(keytermsButton);
                            shrinkButton(interactionButton);
                            showQuizFragment();
                        }else if(!imageFilePath.equals("0")){
                            shrinkButton(videoButton);
                            shrinkButton(textButton);
                            shrinkButton(simulationButton);
                            shrinkButton(simulationFlashButton);
                            shrinkButton(quizButton);
                            enlargeButton(imageButton);
                            shrinkButton(keytermsButton);
                            shrinkButton(interactionButton);
                            showImageFragment();
                        }else if(!keytermFilePath.equals("0")){
                            shrinkButton(videoButton);
                            shrinkButton(textButton);
                            shrinkButton(simulationButton);
                            shrinkButton(simulationFlashButton);
                            shrinkButton(quizButton);
                            shrinkButton(imageButton);
                            enlargeButton(keytermsButton);
                            shrinkButton(interactionButton);
                            showKeytermFragment();
                        }
                        // Runs whenever the body was parsed, even when no fragment was chosen
                        // above.
                        setupWebView();
                    }
                }else{
                    // Reached for any body lacking either video key, which includes the empty
                    // string returned after a fetch failure.
                    finish();
                }
            }catch (Exception e){
                e.printStackTrace();
                if(progressDialog.isShowing())
                    progressDialog.dismiss();
            }
        }

        /**
         * Runs on the main thread before doInBackground. The dialog cannot be cancelled, so the
         * user waits for onPostExecute.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(NativeContentActivity.this);
            progressDialog.setMessage("Please wait...");
            progressDialog.setCancelable(false);
            progressDialog.show();
        }
    }

    /**
     * Performs a plain GET with HttpURLConnection defaults and returns the whole body as one
     * string. For an error status, getInputStream throws, so the exception message is returned in
     * place of a body. onPostExecute compares that string against the status codes.
     */
    private String fetchContent(String urlString){
        String responseString = "";
        InputStream in = null;
        try {
            URL url = new URL(urlString);
            // No timeouts are set, so the connection uses the platform defaults.
            HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
            in = new BufferedInputStream(urlConnection.getInputStream());
            // readStream closes the stream after it reads it, so nothing is closed here on the
            // success path.
            responseString = readStream(in);
        } catch( Exception e) {
            e.printStackTrace();
            // Replaces any partly read result with the exception's message.
            responseString = e.getMessage();
        }
        return responseString;
    }

    /**
     * Reads with the platform default charset and joins lines with no separator. For example, a
     * body of "{\"a\":1}\n{" comes back as "{\"a\":1}{". An IOException mid-read returns whatever
     * was read so far.
     */
    private String readStream(InputStream is) {
        BufferedReader reader = new BufferedReader(new InputStreamReader(is));
        String line;
        String inputStr = "";
        try {
            // Each += copies the whole string so far, so the cost grows with the square of the
            // line count.
            while ((line = reader.readLine()) != null)
                inputStr += line;
            // Reached only when reading ends without an IOException.
            is.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return inputStr;
    }

    /**
     * Checks the URI values in a fixed order and shows a toast for only the first failure. For
     * example, a valid email user with password "abc12" stops at the length check and shows
     * "Password is minimum 6 character.". It returns true only when every check passes.
     */
    private boolean validateInputs(){
        String msg = null;
        try{
            // An empty string and a missing parameter, which arrives as null from
            // getQueryParameter, are treated alike.
            if (serverIp == null || serverIp.equals(""))
                msg = "Server ip is blank";
            else if (serverPort == null || serverPort.equals(""))
                msg = "Server Port is blank";
            else if (userId == null || userId.equals(""))
                msg = "UserId is blank";
            else if (!LicenceUtils.isEmail(userId))
                msg = "UserId invalid";
            else if (password == null || password.equals(""))
                msg = "Password is blank";
            else if (password.length() < 6)
                msg = "Password is minimum 6 character.";
            else if (coursePackId == null || coursePackId.equals(""))
                msg = "coursepackId is blank";
            else if (topicId == null || topicId.equals(""))
                msg = "topicid is blank";
            else if (langId == null || langId.equals(""))
                msg = "LanguageId is blank";
            else if (licenseId == null || licenseId.equals(""))
                msg = "LicenseId is blank";
            else if (licenseId.length() < 19)
                msg = "Enter valid License id";
            else
                return true;
            // Reached only when one of the checks set msg. The success branch has already returned
            // true.
            showToast(msg);
        }catch (Exception e){
            e.printStackTrace();
        }
        // Any exception during the checks also counts as failure, and no toast is shown for it.
        return false;
    }

    private void showToast(String msg){
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * Replaces the button's layout params with a square of the small shortcut size and equal left
     * and right margins. This discards any weight or gravity set in XML.
     */
    private void shrinkButton(View button){
        LinearLayout.LayoutParams params =new LinearLayout.LayoutParams(getResources().getDimensionPixelSize(R.dimen.shortcut_height_width), getResources().getDimensionPixelSize(R.dimen.shortcut_height_width));
        params.setMargins(getResources().getDimensionPixelSize(R.dimen.Marginset),
                0,
                getResources().getDimensionPixelSize(R.dimen.Marginset),
                0);
        button.setLayoutParams(params);
        button.requestLayout();
    }

    /**
     * Same as shrinkButton but uses the big shortcut size. Exactly one button is enlarged per
     * selection so the current view stands out.
     */
    private void enlargeButton(View button){
        LinearLayout.LayoutParams params =new LinearLayout.LayoutParams(getResources().getDimensionPixelSize(R.dimen.shortcut_big_height_width), getResources().getDimensionPixelSize( R.dimen.shortcut_big_height_width));
        params.setMargins(getResources().getDimensionPixelSize(R.dimen.Marginset),
                0,
                getResources().getDimensionPixelSize(R.dimen.Marginset),
                0);
        button.setLayoutParams(params);
        button.requestLayout();
    }

    /**
     * Sends the status code and message back to the caller in the intent extras, then closes the
     * activity.
     */
    private void returnStatus(String code, String msg){
        Intent intent = new Intent();
        intent.putExtra("StatusCode", code);
        intent.putExtra("StatusMsg", msg);
        // Uses the custom result code 101 in place of RESULT_OK or RESULT_CANCELED, so the caller
        // has to check for 101 to read the extras.
        setResult(101, intent);
        finish();
    }

    /**
     * Must run after setContentView, because it finds the views in that layout. It wires the
     * clicks, starts the content load and schedules the button bar to hide. Any failure is only
     * logged, so the screen may then stay empty.
     */
    private void bindViews(){
        try{
            backButton = findViewById(R.id.btnBackToContent);
            videoButton = findViewById(R.id.btnVideo);
            textButton = findViewById(R.id.btnText);
            imageButton = findViewById(R.id.btnImage);
            quizButton = findViewById(R.id.btnQuiz);
            keytermsButton = findViewById(R.id.btnKeyterms);
            interactionButton = findViewById(R.id.btnInteraction);
            simulationFlashButton = findViewById(R.id.btnSimulationFlash);
            simulationButton = findViewById(R.id.btnSimulation);
            FrameLayout contentBodyLayout = findViewById(R.id.contentBodyLayout);
            buttonLayout = findViewById(R.id.LinearButtonLayout);

            videoSeparator = findViewById(R.id.sepraterVideo);
            imageSeparator = findViewById(R.id.sepraterImage);
            textSeparator = findViewById(R.id.sepraterText);
            flashSeparator = findViewById(R.id.sepraterFlash);
            simulationSeparator = findViewById(R.id.sepraterSimulation);
            interactiveSeparator = findViewById(R.id.sepraterInterctive);
            quizSeparator = findViewById(R.id.sepraterQuiz);

            backButton.setOnClickListener(this);
            videoButton.setOnClickListener(this);
            imageButton.setOnClickListener(this);
            quizButton.setOnClickListener(this);
            simulationButton.setOnClickListener(this);
            simulationFlashButton.setOnClickListener(this);
            interactionButton.setOnClickListener(this);
            textButton.setOnClickListener(this);
            keytermsButton.setOnClickListener(this);
            // Started only after the buttons are assigned, because onPostExecute changes their
            // visibility and size.
            new ContentLoadTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            // Hides the button bar three seconds after bindViews runs, whether or not the content
            // has loaded by then.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    buttonLayout.setVisibility(View.GONE);
                }
            }, 3000);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Runs the whole start-up sequence. With no network it shows a toast and finishes. With no
     * data URI it returns early. If validation fails it finishes. Otherwise it builds the request
     * URL and calls bindViews.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before setContentView, so the layout is drawn full screen.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activiy_native_content);
        if (LicenceUtils.isNetworkConnected(this)) {
            contentUri = getIntent().getData();
            // Returns without calling finish, so the activity stays open on its unfilled layout.
            if (contentUri == null)
                return;
            // Query parameter names come from string resources, so the URI keys can change without
            // code edits.
            userId = contentUri.getQueryParameter(getString(R.string.contentall_Userid));
            password = contentUri.getQueryParameter(getString(R.string.contentall_pwd));
            coursePackId = contentUri.getQueryParameter(getString(R.string.service_coursepackId));
            topicId = contentUri.getQueryParameter(getString(R.string.service_topicid));
            licenseId = contentUri.getQueryParameter(getString(R.string.service_LicenseId));
            langId = contentUri.getQueryParameter(getString(R.string.service_lang_id));
            serverIp = contentUri.getQueryParameter(getString(R.string.Server));
            // A fixed literal, not a value from the URI. setupWebView and the saved CONTENT_URL
            // join it after a colon.
            serverPort = "EurekaTPIUI";
            selectedCtmId = contentUri.getQueryParameter(getString(R.string.selected_ctmID));
            // On failure, validateInputs has already shown the reason, and control falls through
            // to finish() below.
            if (validateInputs()){
                // Swaps one fixed base segment for another in serverIp. This applies only when the
                // URI carries that exact prefix, and every later URL is built from the swapped
                // value.
                serverIp = serverIp.replace("https://content.example/EurekaTPIUI", "https://content.example/EurekaIntAPI");
                // Stores the address and the serverPort literal joined by a colon under
                // CONTENT_URL in SettingsStore.
                SettingsStore.saveString(this, "CONTENT_URL", serverIp+":"+serverPort);
                // Each value is passed through Uri.encode, so characters such as '@' in the email
                // or '&' in the password cannot break the query.
                topicDetailsUrl = serverIp + "/UserLicMgt/GetAllTopicDetails?coursepackName="+Uri.encode(coursePackId)+
                        "&topicId="+Uri.encode(topicId)+"&langId="+Uri.encode(langId)+"&userName="+Uri.encode(userId)+"&userPwd="
                        +Uri.encode(password)+"&selected_ctmID="+Uri.encode(selectedCtmId)+"&licenseId="+Uri.encode(licenseId);
                // Returns right after so that the finish() below runs only on the failure paths.
                bindViews();
                return;
            }
        } else
            showToast(getString(R.string.internet_error));
        finish();
    }

    /**
     * Configures the WebView and loads a page built from the server address and credentials. The
     * page then talks back through the "app" bridge. It is called only after the topic JSON was
     * parsed.
     */
    @SuppressLint("SetJavaScriptEnabled")
    private void setupWebView() {
        try {
            WebView webView = findViewById(R.id.webviewTest);
            // These settings exist only from the API levels checked, so older devices skip them.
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
            webView.getSettings().setAllowContentAccess(true);
            // Page scripts can call window.app.GetContentPath. That is the only method here marked
            // @JavascriptInterface.
            webView.addJavascriptInterface(new ContentJsBridge(this), "app");
            // Joins serverIp and serverPort with a colon, then the path and encoded credentials.
            String url = serverIp + ":" + serverPort + "/" + "EurekaLic/LoadAndroidAPKView"+
                    "?userId="+Uri.encode(userId)+"&pwd="+Uri.encode(password)+"&LicenseId="+Uri.encode(licenseId);
            webView.loadUrl(url);

        }catch (Exception e ){
            e.printStackTrace();
        }
    }

    /**
     * Object exposed to page JavaScript. Its constructor ignores the context it is given.
     */
    public class ContentJsBridge{

        // The page reports "409" when the user is logged in elsewhere.
        @JavascriptInterface
        public void GetContentPath(String data, String path){
            // Interface calls arrive on a WebView background thread, so the dialog is posted to
            // the UI thread. Only a data string containing "409" reacts, and the path argument is
            // not used.
            if(data.contains("409"))
                runOnUiThread(new Runnable() {
                    public void run() {
                        showDuplicateLoginDialog();
                    }
                });
        }

        public ContentJsBridge(Context context){
        }
    }

    /**
     * Shows the flash content in a SimulationFragment, rebuilding it only when another view is
     * current. Like every show method, it sets currentScreen even when it finishes for lack of
     * network.
     */
    private void showFlashFragment(){
        // Skipping an equal screen code keeps a second tap on the same button from replacing the
        // fragment and restarting its content.
        if(currentScreen != 4) {
            Bundle flash_bundle = new Bundle();
            flash_bundle.putString("TOPIC_SIMULATION_FILEPATH", flashFilePath);
            flash_bundle.putString("SERVERIP", serverIp);
            flash_bundle.putString("PORT", serverPort);
            Fragment flash_fragment = null;
            // Network is checked again at each switch. When offline, the activity finishes and no
            // fragment is built.
            if(LicenceUtils.isNetworkConnected(this))
                flash_fragment = new SimulationFragment();
            else{
                showToast(getString(R.string.internet_error));
                finish();
            }
            // The replace goes through the framework fragment manager. Commit is asynchronous, so
            // the new view appears on a later main-thread pass.
            if (flash_fragment != null) {
                flash_fragment.setArguments(flash_bundle);
                FragmentTransaction ftManager = getFragmentManager().beginTransaction();
                ftManager.replace(R.id.contentBodyLayout, flash_fragment, flashFragmentTag);
                ftManager.commit();
            }
        }
        // Set after the block, so it records the flash view even when the guard skipped the
        // replace.
        currentScreen = 4;
    }

    /**
     * Shows the image view. It passes the image path with the full set of server, credential,
     * course and topic values, under the SERVER_IP key rather than SERVERIP.
     */
    private void showImageFragment(){
        if(currentScreen != 6) {
            Bundle imageBundle = new Bundle();
            imageBundle.putString("TOPIC_IMAGE_FILEPATH", imageFilePath);
            imageBundle.putString("SERVER_IP", serverIp);
            imageBundle.putString("PORT", serverPort);
            imageBundle.putString("LICENSEKEY", licenseId);
            imageBundle.putString("PASSWORD", password);
            imageBundle.putString("USERID", userId);
            imageBundle.putString("COURSEPACK", coursePackId);
            imageBundle.putString("TOPICID", topicId);
            imageBundle.putString("LANGID", langId);

            Fragment imageFragment = null;
            if (LicenceUtils.isNetworkConnected(this)){
                imageFragment = new ImageFragment(); }
            else{
                showToast(getString(R.string.internet_error));
                finish();
            }
            if (imageFragment != null) {
                imageFragment.setArguments(imageBundle);
                FragmentTransaction ftManager = getFragmentManager().beginTransaction();
                ftManager.replace(R.id.contentBodyLayout, imageFragment, imageFragmentTag);
                ftManager.commit();
            }
        }
        currentScreen = 6;
    }

    /**
     * Shows the interactive content in SimulationFragment. It passes interactiveFilePath under the
     * same TOPIC_SIMULATION_FILEPATH key used by the simulation and flash views.
     */
    private void showInteractiveFragment(){
        if(currentScreen != 2) {
            Bundle interactive_bundle = new Bundle();
            interactive_bundle.putString("TOPIC_SIMULATION_FILEPATH", interactiveFilePath);
            interactive_bundle.putString("SERVERIP", serverIp);
            interactive_bundle.putString("PORT", serverPort);
            Fragment interactive_fragment = null;
            if (LicenceUtils.isNetworkConnected(this))
                interactive_fragment = new SimulationFragment();
            else{
                showToast(getString(R.string.internet_error));
                finish();
            }
            if (interactive_fragment != null) {
                interactive_fragment.setArguments(interactive_bundle);
                FragmentTransaction ftManager = getFragmentManager().beginTransaction();
                ftManager.replace(R.id.contentBodyLayout, interactive_fragment, interactiveFragmentTag);
                ftManager.commit();
            }
        }
        currentScreen = 2;
    }

    /**
     * Shows the key-terms view. It uses the SERVERIP key, like the simulation views, together with
     * the full set of credential and topic values.
     */
    private void showKeytermFragment(){
        if(currentScreen != 7) {
            Bundle keyterm_bundle = new Bundle();
            keyterm_bundle.putString("SERVERIP", serverIp);
            keyterm_bundle.putString("TOPIC_KEYTERM_FILEPATH", keytermFilePath);
            keyterm_bundle.putString("PORT", serverPort);
            keyterm_bundle.putString("LICENSEKEY", licenseId);
            keyterm_bundle.putString("PASSWORD", password);
            keyterm_bundle.putString("USERID", userId);
            keyterm_bundle.putString("COURSEPACK", coursePackId);
            keyterm_bundle.putString("TOPICID", topicId);
            keyterm_bundle.putString("LANGID", langId);

            Fragment keyterm_fragment = null;
            if (LicenceUtils.isNetworkConnected(this)){
                keyterm_fragment = new KeytermFragment();
            }
            else{
                showToast(getString(R.string.internet_error));
                finish();
            }
            if (keyterm_fragment != null) {
                keyterm_fragment.setArguments(keyterm_bundle);
                FragmentTransaction ftManager = getFragmentManager().beginTransaction();
                ftManager.replace(R.id.contentBodyLayout, keyterm_fragment, keytermFragmentTag);
                ftManager.commit();
            }
        }
        currentScreen = 7;
    }

    /**
     * Shows the quiz view. It passes only the quiz data, so QuizFragment gets no server or
     * credential values from here.
     */
    private void showQuizFragment(){
        if(currentScreen != 5) {
            Bundle quizBundle = new Bundle();
            // The key says file path, but the value is the quizData string taken straight from the
            // JSON.
            quizBundle.putString("TOPIC_QUIZ_FILEPATH", quizJson);

            Fragment quizFragment = null;
            if (LicenceUtils.isNetworkConnected(this))
                quizFragment = new QuizFragment();
            else {
                showToast(getString(R.string.internet_error));
                finish();
            }
            if (quizFragment != null) {
                quizFragment.setArguments(quizBundle);
                FragmentTransaction ftManager = getFragmentManager().beginTransaction();
                ftManager.replace(R.id.contentBodyLayout, quizFragment, quizFragmentTag);
                ftManager.commit();
            }
        }
        currentScreen = 5;
    }

    /**
     * Shows the simulation view with only the file path, server address and serverPort. It shares
     * SimulationFragment with the flash and interactive views.
     */
    private void showSimulationFragment(){
        if(currentScreen != 3) {
            Bundle simulation_bundle = new Bundle();
            simulation_bundle.putString("TOPIC_SIMULATION_FILEPATH", simulationFilePath);
            simulation_bundle.putString("SERVERIP", serverIp);
            simulation_bundle.putString("PORT", serverPort);
            Fragment simulation_fragment = null;
            if(LicenceUtils.isNetworkConnected(this))
                simulation_fragment = new SimulationFragment();
            else{
                showToast(getString(R.string.internet_error));
                finish();
            }

            if (simulation_fragment != null) {
                simulation_fragment.setArguments(simulation_bundle);
                FragmentTransaction ftManager = getFragmentManager().beginTransaction();
                ftManager.replace(R.id.contentBodyLayout, simulation_fragment, simulationFragmentTag);
                ftManager.commit();
            }
        }
        currentScreen = 3;
    }

    /**
     * Shows the text view. It also passes videoFilePath, so TextFragment receives the video path
     * along with the text path.
     */
    private void showTextFragment(){
        if(currentScreen != 1){
            Bundle text_bundle = new Bundle();
            text_bundle.putString("TOPIC_VIDEO_FILEPATH", videoFilePath);
            text_bundle.putString("TOPIC_TEXT_FILEPATH", textFilePath);
            text_bundle.putString("SERVER_IP", serverIp);
            text_bundle.putString("PORT", serverPort);
            text_bundle.putString("LICENSEKEY", licenseId);
            text_bundle.putString("PASSWORD", password);
            text_bundle.putString("USERID", userId);
            text_bundle.putString("COURSEPACK", coursePackId);
            text_bundle.putString("TOPICID", topicId);
            text_bundle.putString("LANGID", langId);
            Fragment text_fragment = null;
            if (LicenceUtils.isNetworkConnected(this))
                text_fragment = new TextFragment();
            else{
                showToast(getString(R.string.internet_error));
                finish();
            }

            if (text_fragment != null) {
                text_fragment.setArguments(text_bundle);
                FragmentTransaction ftManager = getFragmentManager().beginTransaction();
                ftManager.replace(R.id.contentBodyLayout, text_fragment, textFragmentTag);
                ftManager.commit();
            }
        }
        currentScreen = 1;
    }

    /**
     * Shows the video view with its path, credentials and topic identifiers. This is the default
     * view whenever video_Nav is not "0".
     */
    private void showVideoFragment(){
        if(currentScreen != 0) {
            Bundle bundle = new Bundle();
            bundle.putString("TOPIC_VIDEO_FILEPATH", videoFilePath);
            bundle.putString("USERID", userId);
            bundle.putString("PASSWORD", password);
            bundle.putString("SERVER_IP", serverIp);
            bundle.putString("PORT", serverPort);
            bundle.putString("LICENSEKEY",licenseId);
            bundle.putString("COURSEPACK", coursePackId);
            bundle.putString("TOPICID", topicId);
            bundle.putString("LANGID",langId);
            Fragment contentFragment = null;
            if (LicenceUtils.isNetworkConnected(this))
                contentFragment = new VideoFragment();
            else{
                showToast(getString(R.string.internet_error));
                finish();
            }

            if (contentFragment != null) {
                contentFragment.setArguments(bundle);
                FragmentTransaction ftManager = getFragmentManager().beginTransaction();
                ftManager.replace(R.id.contentBodyLayout, contentFragment, videoFragmentTag);
                ftManager.commit();
            }
        }
        currentScreen = 0;
    }

    /**
     * Blocks the screen with a non-cancelable dialog. Its only button closes the activity, so a
     * duplicate login always ends the session here.
     */
    private void showDuplicateLoginDialog(){
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.AppCompatAlertDialogStyle);
            builder.setMessage("User is already logged In from another Location");
            builder.setCancelable(false);
            builder.setPositiveButton("OK",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog,
                                            int id) {
                            finish();
                        }
                    });
            builder.show();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Dispatches on the clicked view's id. Each content branch makes its own button the one big
     * button, shrinks the other seven, then calls the matching show method, which skips the
     * rebuild if that view is already current.
     */
    @Override
    public void onClick(View v) {
        // The back button only closes the activity and sets no result.
        if (v.getId() == R.id.btnBackToContent)
            finish();
        else if(v.getId() == R.id.btnVideo){
            enlargeButton(videoButton);
            shrinkButton(textButton);
            shrinkButton(simulationButton);
            shrinkButton(simulationFlashButton);
            shrinkButton(quizButton);
            shrinkButton(imageButton);
            shrinkButton(keytermsButton);
            shrinkButton(interactionButton);
            showVideoFragment();
        } else if(v.getId() == R.id.btnImage){
            shrinkButton(videoButton);
            shrinkButton(textButton);
            shrinkButton(simulationButton);
            shrinkButton(simulationFlashButton);
            shrinkButton(quizButton);
            enlargeButton(imageButton);
            shrinkButton(keytermsButton);
            shrinkButton(interactionButton);
            showImageFragment();
        } else if(v.getId() == R.id.btnQuiz){
            shrinkButton(videoButton);
            shrinkButton(textButton);
            shrinkButton(simulationButton);
            shrinkButton(simulationFlashButton);
            enlargeButton(quizButton);
            shrinkButton(imageButton);
            shrinkButton(keytermsButton);
            shrinkButton(interactionButton);
            showQuizFragment();
        }else if(v.getId() == R.id.btnKeyterms){
            shrinkButton(videoButton);
            shrinkButton(textButton);
            shrinkButton(simulationButton);
            shrinkButton(simulationFlashButton);
            shrinkButton(quizButton);
            shrinkButton(imageButton);
            enlargeButton(keytermsButton);
            shrinkButton(interactionButton);
            showKeytermFragment();
        }else if(v.getId() == R.id.btnSimulationFlash){
            shrinkButton(videoButton);
            shrinkButton(textButton);
            shrinkButton(simulationButton);
            enlargeButton(simulationFlashButton);
            shrinkButton(quizButton);
            shrinkButton(imageButton);
            shrinkButton(keytermsButton);
            shrinkButton(interactionButton);
            showFlashFragment();
        }else if(v.getId() == R.id.btnSimulation){
            shrinkButton(videoButton);
            shrinkButton(textButton);
            enlargeButton(simulationButton);
            shrinkButton(simulationFlashButton);
            shrinkButton(quizButton);
            shrinkButton(imageButton);
            shrinkButton(keytermsButton);
            shrinkButton(interactionButton);
            showSimulationFragment();
        }else if(v.getId() == R.id.btnInteraction){
            shrinkButton(videoButton);
            shrinkButton(textButton);
            shrinkButton(simulationButton);
            shrinkButton(simulationFlashButton);
            shrinkButton(quizButton);
            shrinkButton(imageButton);
            shrinkButton(keytermsButton);
            enlargeButton(interactionButton);
            showInteractiveFragment();
        }else if(v.getId() == R.id.btnText){
            shrinkButton(videoButton);
            enlargeButton(textButton);
            shrinkButton(simulationButton);
            shrinkButton(simulationFlashButton);
            shrinkButton(quizButton);
            shrinkButton(imageButton);
            shrinkButton(keytermsButton);
            shrinkButton(interactionButton);
            showTextFragment();
        }
    }
}
