/*
 * Resolves a topic file path passed in the launching intent to a local app archive, then launches
 * the installed app, installs a cached archive, or downloads the archive first. onCreate sets
 * baseDir through resolveBaseDir, derives relativePath and contentType from the path, and picks
 * one branch. DownloadTask writes the file to baseDir + relativePath and hands it to
 * installDownloadedFile. installApk sets installLaunched so that onResume can tell when the
 * installer has returned and open the new package. The fields are state shared by these steps, so
 * contentType and filePath must be set before any launch or install method runs.
 */
package com.dm.eurekacontainerservice;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.Random;

import unnamed.LicenceUtils;

public class NativeSimulationActivity extends Activity
{
    /**
     * Set only after the system installer has been started; onResume reads it and clears it.
     */
    public boolean installLaunched = false;
    /**
     * resolveBaseDir gives baseDir a trailing slash, so it is joined to relativePath by plain
     * concatenation.
     */
    public String downloadUrl = "", topicFilePath = "", baseDir = "";
    public String filePath = "";
    public String relativePath = "";
    /**
     * contentType stays null until onCreate parses a path with at least three segments; the launch
     * and install methods compare it with "052" and are only called after that.
     */
    public String serverIp = "", contentType;


    public final void launchInstalledApp(String pkg)
    {
        try {
            Intent intent;
            if (this.contentType.equals("052")) {
                intent = new Intent(Intent.ACTION_VIEW, Uri.parse("com://eureka/" + pkg + ",dm=" + buildDottedName(pkg) + ",102"));
            } else {
                intent = new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.eureka_uri) + pkg));
                intent.putExtra(getString(R.string.dm), buildUnderscoredName(pkg));
                intent.putExtra(getString(R.string.lang_id), getString(R.string.lang_default_value));
            }
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void installApk() {
        try {
            Uri fileUri;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                fileUri = FileProvider.getUriForFile(this, "com.dm.eurekacontainerservice.provider", new File(this.filePath));
            } else {
                fileUri = Uri.fromFile(new File(this.filePath));
            }
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(fileUri, "application/vnd.android.package-archive");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            startActivity(intent);
            // This is reached only if startActivity did not throw, so onResume re-checks only when
            // the installer was actually opened.
            this.installLaunched = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Acts on the archive at filePath. If its package is already installed, it opens the package
     * with the same two intent forms as launchInstalledApp. Otherwise it installs the archive when
     * allowed, or first asks the user for install permission.
     */
    public final void installDownloadedFile() {
        if (new File(this.filePath).exists()) {
            // An unreadable archive yields an empty name here.
            String archivePkg = getArchivePackageName(this.filePath);
            if (isPackageInstalled(archivePkg)) {
                if (this.contentType.equals("052")) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("com://eureka/" + archivePkg + ",dm=" + buildDottedName(archivePkg) + ",102"));
                    startActivity(intent);
                    return;
                }
                Intent intent2 = new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.eureka_uri) + archivePkg));
                intent2.putExtra(getString(R.string.dm), buildUnderscoredName(archivePkg));
                intent2.putExtra(getString(R.string.lang_id), getString(R.string.lang_default_value));
                startActivity(intent2);
            } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O || getPackageManager().canRequestPackageInstalls()) {
                installApk();
            } else {
                // Request code 234 brings the user back through onActivityResult, which retries
                // installApk only if the permission was granted there.
                startActivityForResult(new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES).setData(Uri.parse(String.format("package:%s", getPackageName()))), 234);
            }
        } else {
            // A missing file ends the activity, since there is nothing to open or install.
            showToast(this.filePath + " is not exist");
            finish();
        }
    }

    /**
     * Reads the package name from the archive without installing it. A null path, or any exception
     * (including one from a null result for an unparsable file), gives an empty string.
     */
    public final String getArchivePackageName(String apkPath) {
        if (apkPath == null) {
            return "";
        }
        try {
            return getPackageManager().getPackageArchiveInfo(apkPath, 0).packageName;
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Only whether the lookup succeeds matters; an unknown package surfaces as
     * NameNotFoundException and maps to false.
     */
    public final boolean isPackageInstalled(String pkg) {
        try {
            return getPackageManager().getPackageInfo(pkg, PackageManager.GET_ACTIVITIES) != null;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public final void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 112 just closes the activity. For 234, the unknown-sources settings screen,
        // the permission itself is re-checked rather than resultCode.
        if (requestCode == 112) {
            finish();
        } else if (requestCode == 234 && getPackageManager().canRequestPackageInstalls()) {
            installApk();
        }
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // baseDir must be known before relativePath is joined to it below. At this point filePath
        // is still empty, so none of resolveBaseDir's contains checks match and it falls back to
        // the primary external files directory.
        resolveBaseDir();
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            this.topicFilePath = extras.getString("TOPIC_SIMULATION_FILEPATH");
            this.serverIp = extras.getString("SERVERIP");
            extras.getString("PORT");
            // An empty topic path leaves the activity open without acting.
            if (!this.topicFilePath.equals("")) {
                String[] filePathArr = this.topicFilePath.split("/");
                if (filePathArr.length > 2) {
                    // relativePath keeps the last three segments, and contentType is the fourth
                    // underscore part of the third segment. For example, "a/b/x_y_z_052/name"
                    // gives relativePath "b/x_y_z_052/name" and contentType "052".
                    this.relativePath = filePathArr[filePathArr.length - 3] + "/" + filePathArr[filePathArr.length - 2] + "/" + filePathArr[filePathArr.length - 1];
                    this.contentType = filePathArr[2].split("_")[3];
                    // The last segment is tried as a package name first with a "com." prefix, then
                    // as it stands. If either is installed, any cached archive for it is deleted
                    // and the app is opened directly.
                    if (isPackageInstalled("com." + filePathArr[filePathArr.length - 1])) {
                        this.filePath = this.baseDir + this.relativePath;
                        if (new File(this.filePath).exists()) {
                            new File(this.filePath).delete();
                        }
                        launchInstalledApp("com." + filePathArr[filePathArr.length - 1]);
                    } else if (isPackageInstalled(filePathArr[filePathArr.length - 1])) {
                        this.filePath = this.baseDir + this.relativePath;
                        if (new File(this.filePath).exists()) {
                            new File(this.filePath).delete();
                        }
                        launchInstalledApp(filePathArr[filePathArr.length - 1]);
                    } else if (new File(this.baseDir + this.relativePath).exists()) {
                        this.filePath = this.baseDir + this.relativePath;
                        installDownloadedFile();
                        } else if (LicenceUtils.isNetworkConnected(this)) {
                        // serverIp must already include the scheme, since URL rejects a string
                        // without one; the fixed port and the full topic path are appended.
                        this.downloadUrl = this.serverIp + ":5353/" + this.topicFilePath;
                        // The thread pool executor runs this download alongside other AsyncTasks
                        // instead of queuing it behind them on the serial executor.
                        new DownloadTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                        } else {
                        showToast(getString(R.string.internet_error));
                        finish();
                    }
                }
            }
        }
    }

    /**
     * Streams downloadUrl into baseDir + relativePath on a background thread while a modal dialog
     * shows the percentage. It then installs the file on success, or removes it and finishes on
     * failure. The result is 1 on success and 0 after any exception.
     */
    public class DownloadTask extends AsyncTask<String, String, Integer>


    {
        public ProgressDialog progressDialog;


        @Override
        public Integer doInBackground(String... arg0)
        {
            int res;
            try
            {
                URL url = new URL(downloadUrl);

                URLConnection connection = url.openConnection();
                // This connection is used only for the content length; the bytes themselves are
                // read through a second connection opened by url.openStream.
                connection.connect();

                // get Length of file
                int lengthOfFile = connection.getContentLength();

                // Input stream to read file - with a bigger size buffer
                InputStream input = new BufferedInputStream(url.openStream(), 1024 * 10);

                filePath = baseDir + relativePath;

                // On KitKat and later, baseDir itself is created first and then the target's
                // parent folders. Both branches leave filePath equal to baseDir + relativePath.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    filePath = baseDir;

                    File fileObj = new File(filePath);
                    if (!fileObj.exists()) {
                        fileObj.mkdirs();
                    }
                    filePath = filePath + relativePath;

                    if (!new File(filePath).exists()) {
                        fileObj = new File(filePath);
                        fileObj.getParentFile().mkdirs();

                    }
                } else {
                    if (!new File(filePath).exists()) {

                        File f = new File(filePath);
                        f.getParentFile().mkdirs();

                    }

                }
                // Output stream to write file
                OutputStream output = new FileOutputStream(new File(filePath));

                byte data[] = new byte[1024];

                long total = 0;

                while ((res = input.read(data)) != -1)
                {
                    output.write(data, 0, res);

                    total += res;

                    // publishing the progress....
                    String progress = "" + (int) ((total * 100) / lengthOfFile);
                    // The percentage is bytes so far times 100 over the content length; for
                    // example, 5120 of 20480 bytes gives 25. total is a long, so the product can't
                    // overflow int on large files.
                    publishProgress(progress);
                }

                output.flush();

                // closing streams
                output.close();
                input.close();

                // Replaces the last read count, which is -1 at loop exit, with the success code.
                res = 1;

            }
            catch (Exception e1)
            {
                e1.printStackTrace();
                res = 0;
            }

            return res;
        }



        @Override
        public void onPostExecute(Integer result)
        {
            // onPreExecute runs on the UI thread before doInBackground, so the dialog exists here.
            progressDialog.dismiss();

            if (result == 1){
                Toast.makeText(getApplicationContext(), "Download successfully", Toast.LENGTH_LONG).show();
                installDownloadedFile();
            }else {
                // A failed download can leave a partial file. Removing it stops onCreate's
                // cached-archive branch from installing it on the next launch.
                if(new File(filePath).exists()){
                    new File(filePath).delete();
                }
                Toast.makeText(getApplicationContext(), "Download error, Please try again", Toast.LENGTH_LONG).show();
                finish();
            }
        }

        @Override
        public void onProgressUpdate(String... values)
        {

            // Values arrive as decimal strings from publishProgress and fall on the dialog's 0 to
            // 100 range.
            progressDialog.setProgress(Integer.parseInt(values[0]));
        }

        @Override
        public void onPreExecute()
        {
            super.onPreExecute();

            progressDialog = new ProgressDialog(NativeSimulationActivity.this);
            progressDialog.setTitle("Please wait");
            progressDialog.setMessage("Downloading Simulation"); //message
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL); //type of processbar
            // The dialog can't be dismissed by the user while the download runs.
            progressDialog.setCancelable(false);
            progressDialog.setMax(100);//maximum range of process bar
            progressDialog.show();//display process bar
        }



    }

    /**
     * Removes every "com." and ".apk", splits on underscores, and places parts 0 to 9 into ten
     * slots in an order fixed by the first part (b, c, m, p or k), each followed by an underscore.
     * The input needs at least ten parts, or indexing throws. Two distinct random slots are then
     * swapped and their indices appended; for example, r1=3 and r2=7 swap slots 3 and 7 and end
     * the name with "37". Any other first part leaves the slots null, and each then adds the text
     * "null".
     */
    public String buildUnderscoredName(String courseName) {
        courseName = courseName.replace("com.", "");
        courseName = courseName.replace(".apk", "");
        String[] coursePartName = courseName.split("_");
        String tempPath = "";
        String[] tempPathArr = new String[11];
        if (coursePartName[0].equals("b")) {
            tempPathArr[0] = coursePartName[8] + "_";
            tempPathArr[1] = coursePartName[9] + "_";
            tempPathArr[2] = coursePartName[2] + "_";
            tempPathArr[3] = coursePartName[3] + "_";
            tempPathArr[4] = coursePartName[1] + "_";
            tempPathArr[5] = coursePartName[0] + "_";
            tempPathArr[6] = coursePartName[4] + "_";
            tempPathArr[7] = coursePartName[5] + "_";
            tempPathArr[8] = coursePartName[7] + "_";
            tempPathArr[9] = coursePartName[6] + "_";
        }
        else if (coursePartName[0].equals("c")) {
            tempPathArr[0] = coursePartName[9] + "_";
            tempPathArr[1] = coursePartName[8] + "_";
            tempPathArr[2] = coursePartName[3] + "_";
            tempPathArr[3] = coursePartName[1] + "_";
            tempPathArr[4] = coursePartName[2] + "_";
            tempPathArr[5] = coursePartName[0] + "_";
            tempPathArr[6] = coursePartName[6] + "_";
            tempPathArr[7] = coursePartName[7] + "_";
            tempPathArr[8] = coursePartName[5] + "_";
            tempPathArr[9] = coursePartName[4] + "_";
        }
        else if (coursePartName[0].equals("m")) {
            tempPathArr[0] = coursePartName[6] + "_";
            tempPathArr[1] = coursePartName[5] + "_";
            tempPathArr[2] = coursePartName[7] + "_";
            tempPathArr[3] = coursePartName[4] + "_";
            tempPathArr[4] = coursePartName[3] + "_";
            tempPathArr[5] = coursePartName[0] + "_";
            tempPathArr[6] = coursePartName[2] + "_";
            tempPathArr[7] = coursePartName[9] + "_";
            tempPathArr[8] = coursePartName[1] + "_";
            tempPathArr[9] = coursePartName[8] + "_";
        }
        else if (coursePartName[0].equals("p")) {
            tempPathArr[0] = coursePartName[3] + "_";
            tempPathArr[1] = coursePartName[4] + "_";
            tempPathArr[2] = coursePartName[5] + "_";
            tempPathArr[3] = coursePartName[7] + "_";
            tempPathArr[4] = coursePartName[6] + "_";
            tempPathArr[5] = coursePartName[0] + "_";
            tempPathArr[6] = coursePartName[1] + "_";
            tempPathArr[7] = coursePartName[8] + "_";
            tempPathArr[8] = coursePartName[2] + "_";
            tempPathArr[9] = coursePartName[9] + "_";
        }
        else if (coursePartName[0].equals("k")) {
            tempPathArr[0] = coursePartName[8] + "_";
            tempPathArr[1] = coursePartName[5] + "_";
            tempPathArr[2] = coursePartName[6] + "_";
            tempPathArr[3] = coursePartName[7] + "_";
            tempPathArr[4] = coursePartName[9] + "_";
            tempPathArr[5] = coursePartName[0] + "_";
            tempPathArr[6] = coursePartName[2] + "_";
            tempPathArr[7] = coursePartName[1] + "_";
            tempPathArr[8] = coursePartName[3] + "_";
            tempPathArr[9] = coursePartName[4] + "_";
        }
        // swap two distinct random parts and append their indices
        Random rand = new Random();
        int r1 = rand.nextInt(10);
        int r2 = rand.nextInt(10);

        // Redrawing r2 until it differs keeps the swap from being a no-op. Both indices lie in 0
        // to 9, so the suffix is always exactly two digits.
        while (r2 == r1) {
            r2 = rand.nextInt(10);
        }
        String temp = tempPathArr[r2];
        tempPathArr[r2] = tempPathArr[r1];
        tempPathArr[r1] = temp;

        tempPathArr[10] = r1 + "" + r2;
        for (int j = 0; j < tempPathArr.length; j++) {
            tempPath += tempPathArr[j];
        }
        return tempPath;
    }

    /**
     * Follows the scheme of buildUnderscoredName with its own five orderings. It removes every
     * "air." and ".apk", needs at least ten parts, and follows each slot with a dot instead of an
     * underscore, before the same random swap and two-digit suffix.
     */
    public String buildDottedName(String pkg) {
        String p = pkg;
        p = p.replace("air.", "");
        p = p.replace(".apk", "");
        // Dots become underscores before splitting, so "b.x.y" and "b_x_y" split into the same
        // parts.
        p = p.replace(".", "_");
        String[] pkgName = p.split("_");
        String tempPath = "";
        String[] tempPathArr = new String[11];
        if (pkgName[0].equals("b")) {
            tempPathArr[0] = pkgName[7] + ".";
            tempPathArr[1] = pkgName[9] + ".";
            tempPathArr[2] = pkgName[8] + ".";
            tempPathArr[3] = pkgName[2] + ".";
            tempPathArr[4] = pkgName[3] + ".";
            tempPathArr[5] = pkgName[4] + ".";
            tempPathArr[6] = pkgName[0] + ".";
            tempPathArr[7] = pkgName[1] + ".";
            tempPathArr[8] = pkgName[5] + ".";
            tempPathArr[9] = pkgName[6] + ".";
        }
        else if (pkgName[0].equals("c")) {
            tempPathArr[0] = pkgName[8] + ".";
            tempPathArr[1] = pkgName[2] + ".";
            tempPathArr[2] = pkgName[3] + ".";
            tempPathArr[3] = pkgName[7] + ".";
            tempPathArr[4] = pkgName[9] + ".";
            tempPathArr[5] = pkgName[1] + ".";
            tempPathArr[6] = pkgName[0] + ".";
            tempPathArr[7] = pkgName[4] + ".";
            tempPathArr[8] = pkgName[5] + ".";
            tempPathArr[9] = pkgName[6] + ".";
        }
        else if (pkgName[0].equals("m")) {
            tempPathArr[0] = pkgName[5] + ".";
            tempPathArr[1] = pkgName[6] + ".";
            tempPathArr[2] = pkgName[1] + ".";
            tempPathArr[3] = pkgName[9] + ".";
            tempPathArr[4] = pkgName[7] + ".";
            tempPathArr[5] = pkgName[8] + ".";
            tempPathArr[6] = pkgName[0] + ".";
            tempPathArr[7] = pkgName[3] + ".";
            tempPathArr[8] = pkgName[4] + ".";
            tempPathArr[9] = pkgName[2] + ".";
        }
        else if (pkgName[0].equals("p")) {
            tempPathArr[0] = pkgName[4] + ".";
            tempPathArr[1] = pkgName[2] + ".";
            tempPathArr[2] = pkgName[3] + ".";
            tempPathArr[3] = pkgName[7] + ".";
            tempPathArr[4] = pkgName[1] + ".";
            tempPathArr[5] = pkgName[6] + ".";
            tempPathArr[6] = pkgName[0] + ".";
            tempPathArr[7] = pkgName[5] + ".";
            tempPathArr[8] = pkgName[8] + ".";
            tempPathArr[9] = pkgName[9] + ".";
        }
        else if (pkgName[0].equals("k")) {
            tempPathArr[0] = pkgName[5] + ".";
            tempPathArr[1] = pkgName[6] + ".";
            tempPathArr[2] = pkgName[7] + ".";
            tempPathArr[3] = pkgName[1] + ".";
            tempPathArr[4] = pkgName[9] + ".";
            tempPathArr[5] = pkgName[8] + ".";
            tempPathArr[6] = pkgName[0] + ".";
            tempPathArr[7] = pkgName[4] + ".";
            tempPathArr[8] = pkgName[2] + ".";
            tempPathArr[9] = pkgName[3] + ".";
        }
        // swap two distinct random parts and append their indices
        Random rand = new Random();
        int r1 = rand.nextInt(10);
        int r2 = rand.nextInt(10);
        while (r2 == r1) {
            r2 = rand.nextInt(10);
        }
        String temp = tempPathArr[r2];
        tempPathArr[r2] = tempPathArr[r1];
        tempPathArr[r1] = temp;
        tempPathArr[10] = r1 + "" + r2;
        for (int j = 0; j < tempPathArr.length; j++) {
            tempPath += tempPathArr[j];
        }
        return tempPath;
    }

    /**
     * Chooses the download directory, always with a trailing slash, and runs only from KitKat on;
     * on older versions baseDir stays empty. The text before "Android" in each app directory path
     * is taken as its volume root. If filePath lies on the secondary volume, that volume's app
     * directory is used. If it lies on the primary volume, filePath itself becomes the base.
     * Otherwise the primary app directory is used. Failures are only printed and leave baseDir
     * unchanged.
     */
    public final void resolveBaseDir() {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                File[] dirs = getExternalFilesDirs("");
                if (dirs.length > 1) {
                    File extDir0, extDir1;
                    extDir0 = dirs[0];
                    extDir1 = dirs[1];
                    // getExternalFilesDirs returns a null entry for a volume that isn't currently
                    // available.
                    if (extDir1 != null) {
                        // pick the storage root that the current file path lies on
                        if (filePath.contains(extDir1.getAbsolutePath().split("Android")[0])) {
                            baseDir = extDir1.getAbsolutePath() + "/";

                        } else if (filePath.contains(extDir0.getAbsolutePath().split("Android")[0])) {
                            baseDir = filePath + "/";

                        } else {
                            baseDir = extDir0.getAbsolutePath() + "/";

                        }
                        // if extDir1 is null, then dir = extDir0
                    } else if (filePath.contains(extDir0.getAbsolutePath().split("Android")[0])) {
                        baseDir = filePath + "/";

                    } else {
                        baseDir = extDir0.getAbsolutePath() + "/";

                    }
                } else {

                    // With a single volume, only the primary app directory is considered.
                    File dir = new File(getExternalFilesDir("").getAbsolutePath());
                    if (filePath.contains(dir.getAbsolutePath().split("Android")[0])) {
                        baseDir = filePath + "/";

                    } else {
                        baseDir = dir.getAbsolutePath() + "/";

                    }

                }
            }

        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    @Override
    public void onPause()
    {
        super.onPause();
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // After the installer returns, the archive's package being installed means the install
        // succeeded, so installDownloadedFile takes its installed branch and opens the app. The
        // flag is cleared either way, so a cancelled install isn't re-checked on later resumes.
        if (this.installLaunched) {
            String archivePkg = getArchivePackageName(this.filePath);
            if (isPackageInstalled(archivePkg)) {
                installDownloadedFile();
            }
            this.installLaunched = false;
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }
}
