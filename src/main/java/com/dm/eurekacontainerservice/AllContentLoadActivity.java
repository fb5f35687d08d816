/*
 * Validates the user, course and server values passed in the launching URI, stores the server
 * address and shows a server page in a WebView. The page answers through a JavaScript bridge with
 * a content path. handleContentPath then launches an installed package, opens an apk downloaded
 * earlier, or fetches it with DownloadTask and then opens or installs it. Launching sends a VIEW
 * intent with a shuffled code from toContentCode or toContentCodeFromResources, chosen by
 * contentType. Steps pass data through shared fields, so initFilePath must run before any path is
 * built, and handleContentPath must run before any download, install or launch.
 */
package com.dm.eurekacontainerservice;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.dm.eurekacontainerservice.util.CustomWebView;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.List;
import java.util.Random;

import unnamed.LicenceUtils;
import unnamed.SettingsStore;

public class AllContentLoadActivity extends Activity {

    public LinearLayout webViewContainer;
    public CustomWebView webView;
    /**
     * Holds the launching intent's data; when it is null, onCreate returns early and the activity
     * stays open with an empty layout.
     */
    public Uri dataUri = null;

    /**
     * Set by installApk and cleared by onResume, so that only the first resume after the system
     * installer opens checks whether the package got installed.
     */
    public boolean downloadStarted = false;
    /**
     * directory always ends with "/" once initFilePath has set it, and filePath is built as
     * directory plus contentName; downloadUrl is written on the UI thread and read by DownloadTask
     * on its worker thread.
     */
    public String filePath = "", downloadUrl = "", directory = "";
    /**
     * All are null until onCreate reads them from the URI; validateInputs requires each one to be
     * non-empty before the page is loaded.
     */
    public String userId = null, password = null, coursepackId = null, topicId = null, licenseId = null, langId = null, serverIp = null, serverPort = null;
    /**
     * contentName is the whole path reported by the page and is reused as a relative file path;
     * contentType is the fourth underscore-separated piece of that path's third segment and picks
     * the launch format.
     */
    public String contentName, contentType;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_allcontent);


        // FLAG_SECURE makes the system leave this window out of screenshots and screen recordings.
        if (LicenceUtils.screenshotsBlocked) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                    WindowManager.LayoutParams.FLAG_SECURE);
        }

        // filePath is still empty here, so on API 19 and up directory becomes the first external
        // files directory plus "/"; below API 19 it stays empty.
        initFilePath();
        // The page, the downloads and the server address all need the network, so without a
        // connection the activity closes at once.
        if (!LicenceUtils.isNetworkConnected(this)) {
            Toast.makeText(this, getString(R.string.internet_error), Toast.LENGTH_SHORT).show();
            finish();

        } else {

            dataUri = getIntent().getData();
            if (dataUri == null) {
                return;

            } else {
                // The query keys come from string resources, so the launching URI must use exactly
                // those names.
                userId = dataUri.getQueryParameter(getString(R.string.contentall_Userid));
                password = dataUri.getQueryParameter(getString(R.string.contentall_pwd));
                coursepackId = dataUri.getQueryParameter(getString(R.string.service_coursepackId));
                topicId = dataUri.getQueryParameter(getString(R.string.service_topicid));
                licenseId = dataUri.getQueryParameter(getString(R.string.service_LicenseId));
                langId = dataUri.getQueryParameter(getString(R.string.service_lang_id));
                serverIp = dataUri.getQueryParameter(getString(R.string.Server));
                serverPort = dataUri.getQueryParameter(getString(R.string.Port));

                if (validateInputs()) {

                    String serverAddress=serverIp+":"+serverPort;
                    // Stored without the trailing slash that the in-memory copy below gets.
                    SettingsStore.putString(this, "CONTENT_URL", serverAddress);

                    LicenceUtils.contentServerUrl = serverAddress + "/";
                    LicenceUtils.downloadServerUrl = serverIp + ":5252/";
                    loadWebView();
                } else {
                    finish();
                }
            }
        }

    }

    /**
     * Each call builds a fresh CustomWebView and clears the container first, so the container
     * never holds two pages.
     */
    public final void loadWebView() {
        try {
            // Custom WebView
            webViewContainer = (LinearLayout) findViewById(R.id.linearWebview);
            webView = new CustomWebView(this);
            webViewContainer.removeAllViews();
            // The view from getLayout is what goes into the container, not the WebView itself.
            webViewContainer.addView(webView.getLayout());

            webView.getSettings().setDomStorageEnabled(true);
            // JavaScript must stay on, because the page reports its choice through the "app"
            // bridge and onPause calls a page function.
            webView.getSettings().setJavaScriptEnabled(true);
            webView.getSettings().setPluginState(WebSettings.PluginState.ON);
            webView.getSettings().setAllowFileAccess(true);
            webView.getSettings().setAppCacheEnabled(true);
            webView.getSettings().setLoadWithOverviewMode(true);
            webView.getSettings().setUseWideViewPort(true);

            webView.getSettings().setLoadsImagesAutomatically(true);
            webView.getSettings().setSupportZoom(true);
            webView.getSettings().setBuiltInZoomControls(true);
            webView.getSettings().setDisplayZoomControls(false);
            webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
            // setMediaPlaybackRequiresUserGesture exists only from API 17, hence the version
            // guard.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                webView.getSettings().setMediaPlaybackRequiresUserGesture(false);
            }
            webView.getSettings().setAllowContentAccess(true);


            String url = LicenceUtils.contentServerUrl + "EurekaLic/LoadContentView?userId=" + Uri.encode(userId) + "&&pwd=" + Uri.encode(password) + "&&coursepackId="
                    + Uri.encode(coursepackId) + "&&topicid=" + Uri.encode(topicId) + "&&selected_ctmID=All&&LicenseId=" + Uri.encode(licenseId) + "&&lang_id=" + Uri.encode(langId);

            // The page reaches back through the object registered under the name "app", calling
            // app.GetContentPath(path, mappedId).
            webView.loadUrl(url);

            // Javascript for get content details
            webView.addJavascriptInterface(new ContentPathInterface(AllContentLoadActivity.this), "app");

            // The client shows each URL the page navigates to as a toast, then returns false so
            // the WebView loads that URL itself.
            webView.setWebViewClient(new WebViewClient() {

                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    try {
                        showToast(url);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return false;

                }

            });


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Receives the selected content path from the web page
     */
    public class ContentPathInterface {

        public ContentPathInterface(Context c) {

        }

        /**
         * WebView calls bridge methods on a background thread, so the work is posted to the UI
         * thread, where toasts and startActivity must run.
         */
        @JavascriptInterface
        public void GetContentPath(final String contentPath, String MappedId) {

            runOnUiThread(new Runnable() {
                public void run() {
                    handleContentPath(contentPath);
                }
            });

        }
    }

    /**
     * Example: for the path "a/b/x_y_z_052_w", parts[2] is "x_y_z_052_w" and contentType is "052".
     * The code then tries the package "com.x_y_z_052_w", then "x_y_z_052_w", then a file at
     * directory plus the path, and finally a download. A third segment with fewer than four
     * underscore pieces throws, and the catch below only logs it.
     */
    public final void handleContentPath(String contentPath) {

        try {

            // The page sends the literal "409" in place of a path; only a message is shown and
            // nothing is opened.
            if (contentPath.equals("409")) {
                Toast.makeText(this, "User already login other device.", Toast.LENGTH_SHORT).show();

            } else {

                String[] parts = contentPath.split("/");

                // A path needs at least three "/"-separated segments, because the package name is
                // read from the third one.
                if (parts.length > 2) {
                    String[] nameParts = parts[2].split("_");
                    contentType = nameParts[3];
                    contentName = contentPath;
                    boolean installed = isPackageInstalled("com." + parts[2]);
                    if (installed) {

                        // Once the package is installed, any apk left at the content path is
                        // deleted before launching, so it no longer takes up storage.
                        filePath = directory + contentName;
                        if (new File(filePath).exists()) {
                            new File(filePath).delete();
                        }
                        launchContent("com." + parts[2]);

                    } else {
                        installed = isPackageInstalled(parts[2]);
                        if (installed) {

                            filePath = directory + contentName;
                            if (new File(filePath).exists()) {
                                new File(filePath).delete();
                            }
                            launchContent(parts[2]);

                        } else {

                            // An apk already on disk is reused, and no second download is started.
                            if (new File(directory + contentName).exists()) {

                                filePath = directory + contentName;
                                openDownloadedFile();

                            } else {

                                // The network is checked again, because the page may have been
                                // loaded long before the user picked content.
                                if (!LicenceUtils.isNetworkConnected(this)) {
                                    Toast.makeText(this, getString(R.string.internet_error), Toast.LENGTH_SHORT).show();
                                    finish();
                                } else {

                                    downloadUrl = LicenceUtils.downloadServerUrl + contentPath;
                                    new DownloadTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                                }


                            }
                        }
                    }

                } else {

                    Toast.makeText(this, "Data is not available", Toast.LENGTH_SHORT).show();
                }
            }

        } catch (Exception e) {

            e.printStackTrace();
        }

    }

    /**
     * Downloads the content apk into the content directory
     */
    public class DownloadTask extends AsyncTask<String, String, Integer> {

        /**
         * Created in onPreExecute and dismissed in onPostExecute, both on the UI thread.
         */
        public ProgressDialog progressDialog;

        /**
         * Reads the URL from the shared downloadUrl field, not from its arguments, and returns 1
         * when the whole body is written and 0 after any exception.
         */
        @Override
        public Integer doInBackground(String... sUrl) {
            try {
                URL url = new URL(downloadUrl);
                URLConnection connection = url.openConnection();
                connection.connect();
                // fileLength comes from the Content-Length header and is the divisor for the
                // percentage below.
                int fileLength = connection.getContentLength();

                // A second stream is opened with url.openStream and read through a 10 KB buffer.
                InputStream input = new BufferedInputStream(url.openStream(), 10 * 1024);
                filePath = directory + contentName;
                // contentName can contain sub-folders such as "a/b/", so the base directory and
                // then the file's parent folders are created before writing.
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
                    filePath = directory;
                    File file = new File(filePath);

                    if (!file.exists()) {
                        file.mkdirs();
                    }
                    filePath = filePath + contentName;
                    if (!(new File(filePath).exists())) {
                        File dir = new File(filePath);
                        dir.getParentFile().mkdirs();

                    }
                } else {
                    if (!(new File(filePath).exists())) {
                        File dir = new File(filePath);
                        dir.getParentFile().mkdirs();

                    }
                }

                // FileOutputStream replaces any existing file at this path.
                OutputStream output = new FileOutputStream(new File(filePath));

                byte data[] = new byte[1024];
                long total = 0;
                int count;
                while ((count = input.read(data)) != -1) {
                    total += count;
                    // Percent done uses long arithmetic: 512000 of 1024000 bytes gives
                    // (512000*100)/1024000 = "50". It is passed as a string to match the task's
                    // progress type.
                    publishProgress("" + (int) ((total * 100) / fileLength));
                    output.write(data, 0, count);

                }

                output.flush();
                output.close();
                input.close();
            } catch (Exception e) {
                e.printStackTrace();
                return 0;
            }
            return 1;
        }

        @Override
        public void onPostExecute(Integer result) {
            // The dialog is dismissed on both success and failure, because it cannot be cancelled
            // by the user.
            progressDialog.dismiss();
            if (result == 1) {
                Toast.makeText(getApplicationContext(), "Download successfully", Toast.LENGTH_LONG).show();
                openDownloadedFile();
            } else {
                // A partial file is deleted so that handleContentPath does not later take it for a
                // complete apk and open it.
                if (new File(filePath).exists()) {
                    new File(filePath).delete();
                }
                Toast.makeText(getApplicationContext(), "Download error, Please try again", Toast.LENGTH_LONG).show();
            }
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(AllContentLoadActivity.this);
            progressDialog.setTitle("Please wait");
            progressDialog.setMessage("Downloading...");
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            progressDialog.setCancelable(false);
            progressDialog.setMax(100);
            progressDialog.show();
        }

        @Override
        public void onProgressUpdate(String... progress) {
            // Turns the string from publishProgress back into a number within the dialog's 0 to
            // 100 range.
            progressDialog.setProgress(Integer.parseInt(progress[0]));

        }
    }

    /**
     * install the downloaded apk
     */
    public final void installApk() {
        // Hands the apk at filePath to the system package installer through a VIEW intent with the
        // apk MIME type.
        try {
            Uri fileUri;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                fileUri = FileProvider.getUriForFile(this, "com.dm.eurekacontainerservice.provider", new File(filePath));
            } else {
                fileUri = Uri.fromFile(new File(filePath));
            }

            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(fileUri, "application/vnd.android.package-archive");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            startActivity(intent);
            // Lets onResume check, after the installer closes, whether the package was installed.
            downloadStarted = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * launch the content if its already available
     */
    public final void launchContent(String packageName) {

        // Launches an installed package in one of two ways, the same two that openDownloadedFile
        // uses.
        try {
            Uri uri;
            Intent intent;
            if (contentType.equals("052")) {
                uri = Uri.parse("com://eureka/" + packageName + ",dm=" + toContentCode(packageName) + ",102");
                intent = new Intent(Intent.ACTION_VIEW, uri);
            } else {
                uri = Uri.parse(getString(R.string.eureka_uri) + packageName);
                intent = new Intent(Intent.ACTION_VIEW, uri);
                intent.putExtra(getString(R.string.dm), toContentCodeFromResources(packageName));
                intent.putExtra(getString(R.string.lang_id), getString(R.string.lang_default_value));
            }
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * builds the dm code passed to content of type 052
     */

    public String toContentCode(String PackageName) {
        // The code changes on every call because of the random swap at the end, so it cannot be
        // compared with a stored value.
        String ContentIdCode = "";
        // replace removes or converts every occurrence anywhere in the name, not just at the ends,
        // and dots become underscores so that "_" splits all pieces.
        PackageName = PackageName.replace("air.", "");
        PackageName = PackageName.replace(".apk", "");
        PackageName = PackageName.replace(".", "_");
        // The name must yield at least ten pieces and start with b, c, m, p or k. Example:
        // "b.1.2.3.4.5.6.7.8.9" becomes pieces b and 1 to 9, and the "b" order gives
        // "7.9.8.2.3.4.b.1.5.6." before the swap.
        String[] spl = PackageName.split("_");
        int r1 = 0, r2 = 0;
        String[] arr = new String[11];
        if (spl[0].equals("b")) {
            arr[0] = spl[7] + ".";
            arr[1] = spl[9] + ".";
            arr[2] = spl[8] + ".";
            arr[3] = spl[2] + ".";
            arr[4] = spl[3] + ".";
            arr[5] = spl[4] + ".";
            arr[6] = spl[0] + ".";
            arr[7] = spl[1] + ".";
            arr[8] = spl[5] + ".";
            arr[9] = spl[6] + ".";
        } else if (spl[0].equals("c")) {
            arr[0] = spl[8] + ".";
            arr[1] = spl[2] + ".";
            arr[2] = spl[3] + ".";
            arr[3] = spl[7] + ".";
            arr[4] = spl[9] + ".";
            arr[5] = spl[1] + ".";
            arr[6] = spl[0] + ".";
            arr[7] = spl[4] + ".";
            arr[8] = spl[5] + ".";
            arr[9] = spl[6] + ".";
        } else if (spl[0].equals("m")) {
            arr[0] = spl[5] + ".";
            arr[1] = spl[6] + ".";
            arr[2] = spl[1] + ".";
            arr[3] = spl[9] + ".";
            arr[4] = spl[7] + ".";
            arr[5] = spl[8] + ".";
            arr[6] = spl[0] + ".";
            arr[7] = spl[3] + ".";
            arr[8] = spl[4] + ".";
            arr[9] = spl[2] + ".";
        } else if (spl[0].equals("p")) {
            arr[0] = spl[4] + ".";
            arr[1] = spl[2] + ".";
            arr[2] = spl[3] + ".";
            arr[3] = spl[7] + ".";
            arr[4] = spl[1] + ".";
            arr[5] = spl[6] + ".";
            arr[6] = spl[0] + ".";
            arr[7] = spl[5] + ".";
            arr[8] = spl[8] + ".";
            arr[9] = spl[9] + ".";
        } else if (spl[0].equals("k")) {
            arr[0] = spl[5] + ".";
            arr[1] = spl[6] + ".";
            arr[2] = spl[7] + ".";
            arr[3] = spl[1] + ".";
            arr[4] = spl[9] + ".";
            arr[5] = spl[8] + ".";
            arr[6] = spl[0] + ".";
            arr[7] = spl[4] + ".";
            arr[8] = spl[2] + ".";
            arr[9] = spl[3] + ".";
        }
        // r2 is drawn again until it differs from r1, so exactly two distinct slots are swapped.
        Random r = new Random();
        r1 = r.nextInt(10);
        do {
            r2 = r.nextInt(10);
        } while (r1 == r2);
        String tmp = arr[r1];
        arr[r1] = arr[r2];
        arr[r2] = tmp;
        // Both indexes are added as two digits; with r1=3 and r2=7, slots 3 and 7 are swapped and
        // the code ends in "37".
        arr[10] = "" + r1 + r2;

        // The ten dot-terminated pieces and the two-digit suffix are joined in order, so the
        // suffix comes right after the last dot.
        for (int i = 0; i < 11; i++) {
            ContentIdCode = ContentIdCode + arr[i];
        }

        return ContentIdCode;
    }

    /**
     * check valid email
     */
    public static final boolean isEmail(CharSequence target) {
        // Null or empty input returns false; otherwise the whole string must match Android's
        // EMAIL_ADDRESS pattern.
        return (!TextUtils.isEmpty(target) && Patterns.EMAIL_ADDRESS.matcher(target).matches());
    }

    /**
     * validate all the query parameters
     * @return true when all parameters are valid
     */
    public final boolean validateInputs() {
        // Checks run in a fixed order and stop at the first failure, which alone is shown as a
        // toast. Example: password "abc12" has 5 characters and produces "Password is minimum 6
        // character.". The toast is reached only on failure, because success returns earlier.
        try {

            String permissionMsg="";

            if(serverIp!=null && !serverIp.equals("")){
                if(serverPort!=null && !serverPort.equals("")){
                    if(userId!=null && !userId.equals(""))
                    {
                        if(isEmail(userId)){
                            if(password!=null && !password.equals(""))
                            {
                                if(password.length()<6){
                                    permissionMsg="Password is minimum 6 character.";
                                }else if(coursepackId!=null && !coursepackId.equals("")){
                                    if(topicId!=null && !topicId.equals("")){
                                        if(langId!=null && !langId.equals("")){
                                            if(licenseId!=null && !licenseId.equals("")){
                                                // Only the length is checked: 19 or more characters
                                                // pass and 18 fail.
                                                if(licenseId.length()>=19){
                                                    return true;
                                                }else{
                                                    permissionMsg="Enter valid License id";
                                                }
                                            }else{
                                                permissionMsg="LicenseId is blank";
                                            }
                                        }else{
                                            permissionMsg="LanguageId is blank";
                                        }
                                    }else{
                                        permissionMsg="topicid is blank";
                                    }
                                }else{
                                    permissionMsg="coursepackId is blank";
                                }
                            }else{
                                permissionMsg="Password is blank";
                            }
                        }else{
                            permissionMsg="UserId invalid";
                        }
                    }else
                    {
                        permissionMsg="UserId is blank";
                    }
                }else {
                    permissionMsg="Server Port is blank";
                }

            }else
            {
                permissionMsg="Server ip is blank";
            }
            showToast(permissionMsg);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * builds the dm extra passed with the eureka uri
     */
    public String toContentCodeFromResources(String PackageName) {
        // Works like toContentCode, but removes the R.string.com and R.string.apk texts instead of
        // fixed prefixes, leaves dots as they are, joins pieces with "_" and uses a different
        // order for each leading letter.
        String ContentIdCode = "";
        PackageName = PackageName.replace(getString(R.string.com), "");
        PackageName = PackageName.replace(getString(R.string.apk), "");

        // Only "_" splits here, so the name must already contain at least ten underscore-separated
        // pieces after the removals.
        String[] spl = PackageName.split("_");
        int r1 = 0, r2 = 0;
        String[] arr = new String[11];

        if (spl[0].equals("b")) {
            arr[0] = spl[8] + "_";
            arr[1] = spl[9] + "_";
            arr[2] = spl[2] + "_";
            arr[3] = spl[3] + "_";
            arr[4] = spl[1] + "_";
            arr[5] = spl[0] + "_";
            arr[6] = spl[4] + "_";
            arr[7] = spl[5] + "_";
            arr[8] = spl[7] + "_";
            arr[9] = spl[6] + "_";

        } else if (spl[0].equals("c")) {
            arr[0] = spl[9] + "_";
            arr[1] = spl[8] + "_";
            arr[2] = spl[3] + "_";
            arr[3] = spl[1] + "_";
            arr[4] = spl[2] + "_";
            arr[5] = spl[0] + "_";
            arr[6] = spl[6] + "_";
            arr[7] = spl[7] + "_";
            arr[8] = spl[5] + "_";
            arr[9] = spl[4] + "_";

        } else if (spl[0].equals("m")) {
            arr[0] = spl[6] + "_";
            arr[1] = spl[5] + "_";
            arr[2] = spl[7] + "_";
            arr[3] = spl[4] + "_";
            arr[4] = spl[3] + "_";
            arr[5] = spl[0] + "_";
            arr[6] = spl[2] + "_";
            arr[7] = spl[9] + "_";
            arr[8] = spl[1] + "_";
            arr[9] = spl[8] + "_";

        } else if (spl[0].equals("p")) {
            arr[0] = spl[3] + "_";
            arr[1] = spl[4] + "_";
            arr[2] = spl[5] + "_";
            arr[3] = spl[7] + "_";
            arr[4] = spl[6] + "_";
            arr[5] = spl[0] + "_";
            arr[6] = spl[1] + "_";
            arr[7] = spl[8] + "_";
            arr[8] = spl[2] + "_";
            arr[9] = spl[9] + "_";

        } else if (spl[0].equals("k")) {
            arr[0] = spl[8] + "_";
            arr[1] = spl[5] + "_";
            arr[2] = spl[6] + "_";
            arr[3] = spl[7] + "_";
            arr[4] = spl[9] + "_";
            arr[5] = spl[0] + "_";
            arr[6] = spl[2] + "_";
            arr[7] = spl[1] + "_";
            arr[8] = spl[3] + "_";
            arr[9] = spl[4] + "_";
        }

        // Uses the same random swap as toContentCode: two distinct slots, with their indexes added
        // as the last two characters.
        Random r = new Random();
        r1 = r.nextInt(10);
        do {
            r2 = r.nextInt(10);
        } while (r1 == r2);
        String tmp = arr[r1];
        arr[r1] = arr[r2];
        arr[r2] = tmp;
        arr[10] = "" + r1 + r2;

        for (int i = 0; i < 11; i++) {
            ContentIdCode = ContentIdCode + arr[i];
        }

        return ContentIdCode;
    }

    /**
     * directory of the downloaded contents
     */
    public final void initFilePath() {


        // Below API 19 nothing is set and directory stays empty.
        try {
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {

                // getExternalFilesDirs returns one entry per storage volume, and an entry is null
                // when that volume is not available, hence the null check on the second one.
                File[] dirs = getExternalFilesDirs("");
                if (dirs.length > 1) {
                    File extDir0 = dirs[0];
                    File extDir1 = dirs[1];
                    if (extDir1 != null) {
                        // A volume root is the part of a path before "Android"; for
                        // "/storage/emulated/0/Android/data/pkg/files" it is
                        // "/storage/emulated/0/". If filePath is already on the second volume,
                        // that volume's files directory is used.
                        if (filePath.contains(extDir1.getAbsolutePath().split("Android")[0])) {
                            directory = extDir1.getAbsolutePath() + "/";
                        } else {
                            if (filePath.contains(extDir0.getAbsolutePath().split("Android")[0])) {
                                // When filePath lies on the primary volume, filePath itself
                                // becomes the directory.
                                directory = filePath + "/";
                            } else {
                                directory = extDir0.getAbsolutePath() + "/";
                            }

                        }
                    } else {
                        if (filePath.contains(extDir0.getAbsolutePath().split("Android")[0])) {
                            directory = filePath + "/";
                        } else {
                            directory = extDir0.getAbsolutePath() + "/";
                        }
                    }
                } else {

                    // With a single volume, the same root test is made against
                    // getExternalFilesDir.
                    File dir = new File(getExternalFilesDir("").getAbsolutePath());
                    if (filePath.contains(dir.getAbsolutePath().split("Android")[0])) {
                        directory = filePath + "/";
                    } else {
                        directory = dir.getAbsolutePath() + "/";
                    }
                }


            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * The package name is read from the apk file itself, not from the content path, so launch and
     * install checks match what the file really contains.
     */
    public final void openDownloadedFile() {
        if (new File(filePath).exists()) {

            String packageName = getPackageNameFromApk(filePath);
            boolean isInstalled = isPackageInstalled(packageName);
            if (isInstalled) {
                Uri uri;
                Intent intent;
                if (contentType.equals("052")) {
                    uri = Uri.parse("com://eureka/" + packageName + ",dm=" + toContentCode(packageName) + ",102");
                    intent = new Intent(Intent.ACTION_VIEW, uri);
                } else {
                    uri = Uri.parse(getString(R.string.eureka_uri) + packageName);
                    intent = new Intent(Intent.ACTION_VIEW, uri);
                    intent.putExtra(getString(R.string.dm), toContentCodeFromResources(packageName));
                    intent.putExtra(getString(R.string.lang_id), getString(R.string.lang_default_value));
                }
                startActivity(intent);

            } else {
                // From API 26 the user must allow this app to install unknown apps; request code
                // 234 sends the answer to onActivityResult.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    if (!getPackageManager().canRequestPackageInstalls()) {
                        startActivityForResult(
                                new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, Uri.parse(String.format("package:%s",
                                        getPackageName()))), 234);
                    } else {
                        installApk();
                    }
                } else {
                    installApk();
                }
            }

        } else {

            // A missing file ends the activity after naming the path.
            Toast.makeText(this, filePath + " is not exist", Toast.LENGTH_SHORT).show();
            finish();
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            // Installs only when this is the 234 request and permission is now granted; a denial
            // or any other request shows "error".
            if (requestCode == 234 && getPackageManager().canRequestPackageInstalls()) {
                installApk();
            } else {
                showToast("error");
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * get package name from apk file
     */
    public final String getPackageNameFromApk(String filePath) {
        // getPackageArchiveInfo returns null for a file it cannot parse; the exception that
        // follows is swallowed and "" is returned.
        if (filePath == null) {
            return "";
        }
        String packageName = "";
        try {
            PackageManager packageManagers = getPackageManager();
            PackageInfo packageInfos = packageManagers.getPackageArchiveInfo(filePath, 0);
            packageName = packageInfos.packageName;

        } catch (Exception e) {
        }
        return packageName;
    }

    /**
     * check whether pacakage is installed or not
     */

    public final boolean isPackageInstalled(String packagename) {
        // Scans every installed package and compares exact names, so "" or a name that differs in
        // any way gives false.
        List<PackageInfo> pkgAppsList = getPackageManager().getInstalledPackages(PackageManager.GET_PERMISSIONS);
        boolean isInatalled = false;
        for (int i = 0; i < pkgAppsList.size(); i++) {
            if (pkgAppsList.get(i).packageName.equals(packagename)) {
                isInatalled = true;
            }
        }
        return isInatalled;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Asks the page to run its own pauseVideo() so playback stops when the activity leaves the
        // foreground.
        if (webView != null)
            webView.loadUrl("javascript:pauseVideo();");
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs once after installApk: if the downloaded package is now installed it is opened, and
        // the flag is cleared either way so later resumes do nothing.
        if (downloadStarted) {
            boolean isInstalled = isPackageInstalled(getPackageNameFromApk(filePath));
            if (isInstalled) {
                openDownloadedFile();
            }
            downloadStarted = false;
        }
    }

    /**
     * javascript interface whose GetContentPath does nothing
     */

    public static class JsInterface {

        public JsInterface(Activity activity) {

        }

        @JavascriptInterface
        public void GetContentPath(String Value, String MappedId) {

        }

    }


}
