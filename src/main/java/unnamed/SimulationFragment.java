/*
 * Shows a simulation topic by launching a separately installed Android app, downloading and
 * installing its APK first when needed. onCreateView reads the topic path and server from the
 * arguments, derives a relative path and a content type from that path, then launches an installed
 * package, installs an APK already on storage, or starts DownloadTask. Every launch is an
 * ACTION_VIEW intent carrying a token from scrambleFileName or scrambleKey, chosen by contentType.
 * apkPath, downloadDir and relativePath are shared by the UI thread, the download task and the
 * install callbacks, and installPending links openApkInstaller to onResume.
 */
package unnamed;

import android.app.Activity;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.dm.eurekacontainerservice.R;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.Random;

public class SimulationFragment extends Fragment {

    public View rootView;
    /**
     * Fourth underscore-separated token of the third segment of topicFilePath; "052" selects the
     * launch form that puts the token in the URI, and any other value selects the form that passes
     * it as extras.
     */
    public String contentType;

    // dynamic download
    public String downloadUrl = "";
    /**
     * Server-relative path from the arguments; it is split for relativePath and contentType, and
     * also appended to serverIp to form downloadUrl.
     */
    public String topicFilePath = "";
    /**
     * Base directory ending in "/", set by resolveDownloadDir before any local path is built from
     * it.
     */
    public String downloadDir = "";
    /**
     * Full local APK path; onCreateView writes it, resolveDownloadDir reads it, and DownloadTask
     * rewrites it on its worker thread before onPostExecute and installDownloadedApk use it.
     */
    public String apkPath = "";
    /**
     * Last three segments of topicFilePath, kept under downloadDir so each topic's APK has its own
     * subfolder.
     */
    public String relativePath = "";
    /**
     * Only checked for being non-empty here; the download itself always uses port 5252.
     */
    public String serverIp = "", port = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.simulation_layout_lms, container,
                false);
        // Must run before any path is built, because apkPath below and the download task both
        // start from downloadDir.
        resolveDownloadDir();
        // All three arguments must be present, since the emptiness checks below call methods on
        // them.
        topicFilePath = getArguments().getString("TOPIC_SIMULATION_FILEPATH");
        serverIp = getArguments().getString("SERVERIP");
        port = getArguments().getString("PORT");
        // If any of the three is empty, only the bare layout is shown.
        if (!topicFilePath.equalsIgnoreCase("") && !serverIp.equals("") && !port.equals("")) {
            String splitFilePath[] = topicFilePath.split("/");
            if (splitFilePath.length > 2) {
                // For "x/y/p_q_r_052/dir/name", relativePath becomes "p_q_r_052/dir/name" and
                // contentType below becomes "052".
                relativePath = splitFilePath[splitFilePath.length - 3] + "/" + splitFilePath[splitFilePath.length - 2] + "/" + splitFilePath[splitFilePath.length - 1];
                // Throws if the third segment has fewer than four underscore-separated tokens.
                contentType = splitFilePath[2].split("_")[3];
                // The last segment is tried as a package name first with a "com." prefix, then as
                // it is; the first one installed is launched.
                if (isPackageInstalled("com." + splitFilePath[splitFilePath.length - 1])) {
                    apkPath = downloadDir + relativePath;
                    // A leftover APK for an already installed package is removed before launching.
                    if(new File(apkPath).exists())
                        new File(apkPath).delete();
                    launchSimulation("com." + splitFilePath[splitFilePath.length - 1]);
                } else if (isPackageInstalled(splitFilePath[splitFilePath.length - 1])) {
                    apkPath = downloadDir + relativePath;
                    if(new File(apkPath).exists())
                        new File(apkPath).delete();
                    launchSimulation(splitFilePath[splitFilePath.length - 1]);
                } else {
                    // No matching package is installed, so an APK left by an earlier download is
                    // installed instead of downloading again.
                    if (new File(downloadDir + relativePath).exists()) {
                        apkPath = downloadDir + relativePath;
                        installDownloadedApk();
                    } else {
                        if (NetworkUtils.isNetworkConnected(getActivity())) {
                            // serverIp must include the scheme, or the URL constructor in
                            // doInBackground throws and the task reports failure.
                            downloadUrl = serverIp + ":5252/" + topicFilePath;
                            // Runs on the thread pool rather than the default serial executor, so
                            // it does not queue behind other AsyncTasks.
                            new DownloadTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                        } else {
                            showToast(getString(R.string.internet_error));
                        }
                    }
                }
            }
        }
        return rootView;
    }

    /**
     * Chooses the base directory among the app's external files directories by comparing apkPath
     * with each directory's device root, the part of its path before "Android". On the first call
     * from onCreateView apkPath is still empty, so no check matches and the first external files
     * directory is used. Below KitKat, or if anything throws, downloadDir keeps its previous
     * value, which starts empty.
     */
    public final void resolveDownloadDir() {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {

                // Entries for storage that is not available are null, which is why the second
                // entry is checked before use.
                File[] appCacheList = getActivity().getExternalFilesDirs("");

                // second entry, when present, is the removable storage
                if (appCacheList.length > 1) {
                    File sdcardEmulated = appCacheList[0];
                    File sdcard = appCacheList[1];
                    if (sdcard != null) {
                        // For "/storage/emulated/0/Android/data/app/files", the compared root is
                        // "/storage/emulated/0/".
                        if (apkPath.contains(sdcard.getAbsolutePath().split("Android")[0])) {
                            downloadDir = sdcard.getAbsolutePath() + "/";
                        } else if (apkPath.contains(sdcardEmulated.getAbsolutePath().split("Android")[0])) {
                            downloadDir = apkPath + "/";

                        } else {
                            downloadDir = sdcardEmulated.getAbsolutePath() + "/";
                        }
                    } else {
                        if (apkPath.contains(sdcardEmulated.getAbsolutePath().split("Android")[0])) {
                            downloadDir = apkPath + "/";

                        } else {
                            downloadDir = sdcardEmulated.getAbsolutePath() + "/";
                        }
                    }
                } else {
                    File sdcardInternal = new File(getActivity().getExternalFilesDir("").getAbsolutePath());
                    if (apkPath.contains(sdcardInternal.getAbsolutePath().split("Android")[0])) {
                        downloadDir = apkPath + "/";

                    } else {
                        downloadDir = sdcardInternal.getAbsolutePath() + "/";
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private String getDownloadDir() {
        return downloadDir;
    }

    /**
     * Builds a launch token from a package name. It strips "air." and ".apk", turns dots into
     * underscores, splits on "_" and reorders the first ten tokens with a fixed permutation chosen
     * by the first token, ending each piece with ".". The input needs at least ten tokens, or an
     * ArrayIndexOutOfBoundsException is thrown. With an unrecognised first token the pieces stay
     * null and are joined as "null". Example: "b_1_2_3_4_5_6_7_8_9" gives "7.9.8.2.3.4.b.1.5.6."
     * before the random step below.
     */
    public String scrambleFileName(String fileName) {
        String[] scrambleFileName = null;

        fileName = fileName.replace("air.", "");
        fileName = fileName.replace(".apk", "");
        fileName = fileName.replace(".", "_");
        String[] spiltKey = fileName.split("_");

        scrambleFileName = new String[11];
        // In every branch the first token lands at position 6 before the swap.
        if (spiltKey[0].equals("b")) {
            scrambleFileName[0] = spiltKey[7] + ".";
            scrambleFileName[1] = spiltKey[9] + ".";
            scrambleFileName[2] = spiltKey[8] + ".";
            scrambleFileName[3] = spiltKey[2] + ".";
            scrambleFileName[4] = spiltKey[3] + ".";
            scrambleFileName[5] = spiltKey[4] + ".";
            scrambleFileName[6] = spiltKey[0] + ".";
            scrambleFileName[7] = spiltKey[1] + ".";
            scrambleFileName[8] = spiltKey[5] + ".";
            scrambleFileName[9] = spiltKey[6] + ".";
        } else if (spiltKey[0].equals("c")) {
            scrambleFileName[0] = spiltKey[8] + ".";
            scrambleFileName[1] = spiltKey[2] + ".";
            scrambleFileName[2] = spiltKey[3] + ".";
            scrambleFileName[3] = spiltKey[7] + ".";
            scrambleFileName[4] = spiltKey[9] + ".";
            scrambleFileName[5] = spiltKey[1] + ".";
            scrambleFileName[6] = spiltKey[0] + ".";
            scrambleFileName[7] = spiltKey[4] + ".";
            scrambleFileName[8] = spiltKey[5] + ".";
            scrambleFileName[9] = spiltKey[6] + ".";
        } else if (spiltKey[0].equals("m")) {
            scrambleFileName[0] = spiltKey[5] + ".";
            scrambleFileName[1] = spiltKey[6] + ".";
            scrambleFileName[2] = spiltKey[1] + ".";
            scrambleFileName[3] = spiltKey[9] + ".";
            scrambleFileName[4] = spiltKey[7] + ".";
            scrambleFileName[5] = spiltKey[8] + ".";
            scrambleFileName[6] = spiltKey[0] + ".";
            scrambleFileName[7] = spiltKey[3] + ".";
            scrambleFileName[8] = spiltKey[4] + ".";
            scrambleFileName[9] = spiltKey[2] + ".";
        } else if (spiltKey[0].equals("p")) {
            scrambleFileName[0] = spiltKey[4] + ".";
            scrambleFileName[1] = spiltKey[2] + ".";
            scrambleFileName[2] = spiltKey[3] + ".";
            scrambleFileName[3] = spiltKey[7] + ".";
            scrambleFileName[4] = spiltKey[1] + ".";
            scrambleFileName[5] = spiltKey[6] + ".";
            scrambleFileName[6] = spiltKey[0] + ".";
            scrambleFileName[7] = spiltKey[5] + ".";
            scrambleFileName[8] = spiltKey[8] + ".";
            scrambleFileName[9] = spiltKey[9] + ".";
        }else if (spiltKey[0].equals("k")) {
            scrambleFileName[0] = spiltKey[5] + ".";
            scrambleFileName[1] = spiltKey[6] + ".";
            scrambleFileName[2] = spiltKey[7] + ".";
            scrambleFileName[3] = spiltKey[1] + ".";
            scrambleFileName[4] = spiltKey[9] + ".";
            scrambleFileName[5] = spiltKey[8] + ".";
            scrambleFileName[6] = spiltKey[0] + ".";
            scrambleFileName[7] = spiltKey[4] + ".";
            scrambleFileName[8] = spiltKey[2] + ".";
            scrambleFileName[9] = spiltKey[3] + ".";
        }
        // swap two random entries and append their indices
        Random rand = new Random();
        // a and b are distinct digits from 0 to 9, so the appended pair is always two characters.
        // The result therefore varies from call to call for the same input.
        int a = rand.nextInt(10);
        int b;
        do {
            b = rand.nextInt(10);
        } while (a == b);
        String pa = scrambleFileName[b];
        scrambleFileName[b] = scrambleFileName[a];
        scrambleFileName[a] = pa;
        // With a=0 and b=3, the example above becomes "2.9.8.7.3.4.b.1.5.6.03".
        scrambleFileName[10] = "" + a + b;
        String key = "";
        for (int i = 0; i < 11; i++) {
            key = key + scrambleFileName[i];
        }
        return key;
    }

    /**
     * Uses the same scheme as scrambleFileName but with its own permutations. It removes every
     * "com." and ".apk", keeps other dots, splits only on "_", and ends each piece with "_".
     * Example: "com.b_1_2_3_4_5_6_7_8_9" gives "8_9_2_3_1_b_4_5_7_6_" before the random swap and
     * the two appended index digits. Fewer than ten tokens throws ArrayIndexOutOfBoundsException.
     */
    public String scrambleKey(String fileName) {
        String[] scrambleFileName = null;
        fileName = fileName.replace("com.", "");
        fileName = fileName.replace(".apk", "");
        String[] spiltKey = fileName.split("_");
        scrambleFileName = new String[11];
        // Every branch here puts the first token at position 5.
        if (spiltKey[0].equals("b")) {
            scrambleFileName[0] = spiltKey[8] + "_";
            scrambleFileName[1] = spiltKey[9] + "_";
            scrambleFileName[2] = spiltKey[2] + "_";
            scrambleFileName[3] = spiltKey[3] + "_";
            scrambleFileName[4] = spiltKey[1] + "_";
            scrambleFileName[5] = spiltKey[0] + "_";
            scrambleFileName[6] = spiltKey[4] + "_";
            scrambleFileName[7] = spiltKey[5] + "_";
            scrambleFileName[8] = spiltKey[7] + "_";
            scrambleFileName[9] = spiltKey[6] + "_";
        } else if (spiltKey[0].equals("c")) {
            scrambleFileName[0] = spiltKey[9] + "_";
            scrambleFileName[1] = spiltKey[8] + "_";
            scrambleFileName[2] = spiltKey[3] + "_";
            scrambleFileName[3] = spiltKey[1] + "_";
            scrambleFileName[4] = spiltKey[2] + "_";
            scrambleFileName[5] = spiltKey[0] + "_";
            scrambleFileName[6] = spiltKey[6] + "_";
            scrambleFileName[7] = spiltKey[7] + "_";
            scrambleFileName[8] = spiltKey[5] + "_";
            scrambleFileName[9] = spiltKey[4] + "_";
        } else if (spiltKey[0].equals("m")) {
            scrambleFileName[0] = spiltKey[6] + "_";
            scrambleFileName[1] = spiltKey[5] + "_";
            scrambleFileName[2] = spiltKey[7] + "_";
            scrambleFileName[3] = spiltKey[4] + "_";
            scrambleFileName[4] = spiltKey[3] + "_";
            scrambleFileName[5] = spiltKey[0] + "_";
            scrambleFileName[6] = spiltKey[2] + "_";
            scrambleFileName[7] = spiltKey[9] + "_";
            scrambleFileName[8] = spiltKey[1] + "_";
            scrambleFileName[9] = spiltKey[8] + "_";
        } else if (spiltKey[0].equals("p")) {
            scrambleFileName[0] = spiltKey[3] + "_";
            scrambleFileName[1] = spiltKey[4] + "_";
            scrambleFileName[2] = spiltKey[5] + "_";
            scrambleFileName[3] = spiltKey[7] + "_";
            scrambleFileName[4] = spiltKey[6] + "_";
            scrambleFileName[5] = spiltKey[0] + "_";
            scrambleFileName[6] = spiltKey[1] + "_";
            scrambleFileName[7] = spiltKey[8] + "_";
            scrambleFileName[8] = spiltKey[2] + "_";
            scrambleFileName[9] = spiltKey[9] + "_";
        } else if (spiltKey[0].equals("k")) {
            scrambleFileName[0] = spiltKey[8] + "_";
            scrambleFileName[1] = spiltKey[5] + "_";
            scrambleFileName[2] = spiltKey[6] + "_";
            scrambleFileName[3] = spiltKey[7] + "_";
            scrambleFileName[4] = spiltKey[9] + "_";
            scrambleFileName[5] = spiltKey[0] + "_";
            scrambleFileName[6] = spiltKey[2] + "_";
            scrambleFileName[7] = spiltKey[1] + "_";
            scrambleFileName[8] = spiltKey[3] + "_";
            scrambleFileName[9] = spiltKey[4] + "_";
        }
        // swap two random entries and append their indices
        Random rand = new Random();
        int a = rand.nextInt(10);
        int b;
        do {
            b = rand.nextInt(10);
        } while (a == b);
        String pa = scrambleFileName[b];
        scrambleFileName[b] = scrambleFileName[a];
        scrambleFileName[a] = pa;
        scrambleFileName[10] = "" + a + b;
        String key = "";
        for (int i = 0; i < 11; i++) {
            key = key + scrambleFileName[i];
        }
        return key;
    }

    /**
     * Set once the installer has been started; onResume clears it and launches the app if the
     * package is now installed.
     */
    public boolean installPending = false;

    // com://eureka/<application-package-name>,dm=<token>,<ContentType>
    public final void launchSimulation(String packageName) {
        try {
            Intent in = null;
            if(contentType.equals("052")) {
                Uri myUri = Uri.parse("com://eureka/" 
                        + packageName + ",dm=" + scrambleFileName(packageName) + ",102");
                in = new Intent(Intent.ACTION_VIEW, myUri);
            }else {

                Uri uri = Uri.parse(getString(R.string.eureka_uri)+packageName);
                in = new Intent(Intent.ACTION_VIEW, uri);
                in.putExtra(getString(R.string.dm), scrambleKey(packageName));
                in.putExtra(getString(R.string.lang_id), getString(R.string.lang_default_value));
            }
            startActivity(in);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Launches the APK's package if it is already installed, using the same two intent forms as
     * launchSimulation; otherwise it starts the system installer. Exceptions from the token
     * builders or startActivity are not caught here and reach the caller.
     */
    public final void installDownloadedApk() {
        if (new File(apkPath).exists()) {
            String packageName = readPackageName(apkPath);
            if (isPackageInstalled(packageName)) {
                if(contentType.equals("052")) {
                    Uri myUri = Uri.parse("com://eureka/" 
                            + packageName + ",dm=" + scrambleFileName(packageName) + ",102");
                    Intent in = new Intent(Intent.ACTION_VIEW, myUri);
                    startActivity(in);
                }else {
                    Uri uri = Uri.parse(getString(R.string.eureka_uri)+packageName);
                    Intent in = new Intent(Intent.ACTION_VIEW, uri);
                    in.putExtra(getString(R.string.dm), scrambleKey(packageName));
                    in.putExtra(getString(R.string.lang_id), getString(R.string.lang_default_value));
                    startActivity(in);
                }
            } else {
                // On Android O and later, installing needs the unknown-sources permission; the
                // settings screen is opened with request code 234, and onActivityResult calls back
                // here once it is granted.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && !getActivity()
                        .getPackageManager()
                        .canRequestPackageInstalls()) {//for android o or >
                    startActivityForResult(new Intent(android.provider.Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES)
                                    .setData(Uri.parse(String.format("package:%s", getActivity().getPackageName()))),
                            234);
                } else {
                    openApkInstaller();
                }
            }
        } else {
            showToast(apkPath + " is not exist");
        }
    }

    /**
     * Returns "" for a null path or an unreadable archive; getPackageArchiveInfo returning null
     * makes the field access throw, and the catch turns that into "".
     */
    public final String readPackageName(String apkFile) {
        if (apkFile == null)
            return "";
        PackageInfo info;
        String packagename;
        try {
            info = getActivity().getPackageManager().getPackageArchiveInfo(apkFile, 0);
            packagename = info.packageName;
        } catch (Exception ex) {
            packagename = "";
        }
        return packagename;
    }

    /**
     * Only NameNotFoundException means "not installed"; any other exception reaches the caller.
     */
    public final boolean isPackageInstalled(String packagename) {
        try {
            PackageInfo pInfo = getActivity().getPackageManager().getPackageInfo(packagename, PackageManager.GET_ACTIVITIES);
            if (pInfo != null)
                return true;
        } catch (PackageManager.NameNotFoundException e) {
        }
        return false;
    }

    public final void showToast(String message) {
        Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
    }

    public final void openApkInstaller() {
        try {
            Uri uri = null;
            // From Android N a file URI cannot be passed to another app, so the APK is shared
            // through the FileProvider authority, which must cover apkPath.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
                uri = FileProvider.getUriForFile(
                        getActivity(), "com.dm.eurekacontainerservice.provider", new File(apkPath));
            else
                uri = Uri.fromFile(new File(apkPath));
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(uri, "application/vnd.android.package-archive");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            startActivity(intent);
            // Set only after startActivity has returned without throwing, so onResume checks for
            // the install only when the installer really opened.
            installPending = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {//get permission from settings
        super.onActivityResult(requestCode, resultCode, intent);
        try {
            // Any other request code, or a permission that is still denied, ends with the generic
            // toast.
            if (requestCode == 234 && getActivity().getPackageManager().canRequestPackageInstalls()) {
                installDownloadedApk();
            } else {
                showToast("error");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Cleared first so that a later resume does not repeat the check; a cancelled install
        // leaves the package missing and nothing is launched.
        if (installPending) {
            installPending = false;
            String packageName = readPackageName(apkPath);
            if (isPackageInstalled(packageName))
                installDownloadedApk();
        }
    }
    
   

    /**
     * Downloads downloadUrl to downloadDir plus relativePath while showing a progress dialog.
     * doInBackground returns 1 on success and 0 on any exception; onPostExecute then either
     * installs the file or deletes what was written.
     */
    public class DownloadTask extends AsyncTask<String, String, Integer> {

        public ProgressDialog progressDialog;

        public DownloadTask() {
        }

        @Override
        public Integer doInBackground(String... params) {

            try {
                URL url = new URL(downloadUrl);
                // This connection only supplies the content length; url.openStream below makes a
                // second request for the data.
                URLConnection urlConnection = url.openConnection();
                urlConnection.connect();

                int fileLength = urlConnection.getContentLength();
                InputStream input = new BufferedInputStream(url.openStream(), 10 * 1024);

                // Creates the base directory and the parent folders of relativePath so
                // FileOutputStream can create the file; an existing file is overwritten.
                apkPath = getDownloadDir() + relativePath;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    apkPath = getDownloadDir();
                    File file = new File(apkPath);
                    if (!file.exists())
                        file.mkdirs();
                    apkPath = apkPath + relativePath;
                    if (!(new File(apkPath).exists())) {
                        file = new File(apkPath);
                        file.getParentFile().mkdirs();
                    }
                } else {
                    File file = new File(apkPath);
                    if (!(new File(apkPath).exists())) {
                        file = new File(apkPath);
                        file.getParentFile().mkdirs();
                    }
                }

                OutputStream output = new FileOutputStream(new File(apkPath));
                int fileScale = 1024;
                byte[] buffer = new byte[fileScale];
                long total = 0;
                int count;
                while ((count = input.read(buffer)) != -1) {
                    output.write(buffer, 0, count);
                    total += count;
                    // Integer percentage: 5120 of 20480 bytes gives 512000 / 20480 = 25.
                    // Multiplying before dividing keeps small fractions from truncating to 0.
                    publishProgress("" + (int) ((total * 100) / fileLength));
                }
                output.flush();
                output.close();
                input.close();

                // Any failure before this point, such as a malformed URL or an I/O error, falls
                // through to the catch and returns 0.
                return 1;
            }
            catch (Exception e) {
                e.printStackTrace();
            }
            return 0;
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(getActivity());
            progressDialog.setMessage("Downloading Simulation");
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            // Not cancelable, so the user stays on the dialog until onPostExecute dismisses it.
            progressDialog.setCancelable(false);
            progressDialog.setMax(100);
            progressDialog.show();
        }

        @Override
        public void onPostExecute(Integer result) {
            progressDialog.dismiss();
            if (result.intValue() == 1) {
                Toast.makeText(getActivity(), "Download successfully", Toast.LENGTH_LONG).show();
                installDownloadedApk();
            } else {
                // A failed download may leave a partial file, which is removed so the next visit
                // does not try to install it.
                if (new File(apkPath).exists())
                    new File(apkPath).delete();
                Toast.makeText(getActivity(), "Content not found on server.", Toast.LENGTH_LONG).show();
            }
        }

        @Override
        public void onProgressUpdate(String... progress) {
            // doInBackground publishes each percentage as a string, which is parsed back to an int
            // here.
            progressDialog.setProgress(Integer.parseInt(progress[0]));
        }
    }
}
