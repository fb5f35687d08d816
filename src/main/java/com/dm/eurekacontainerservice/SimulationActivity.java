/*
 * Resolves a course-pack path from the launching Intent's data URI into a package name and an APK
 * location. It then does one of three things: launches that package through an ACTION_VIEW URI,
 * asks the system installer to install the APK, or downloads the APK first. onCreate does the
 * routing. openCourse, onResume and DownloadTask.onPostExecute repeat the install-or-launch
 * decision using the shared fields packageName, filePath, packType, launched, installRequested and
 * activated. Every launch carries an extra built by scrambleDotted or scrambleUnderscored, chosen
 * by the pack type, and the storage folder is deleted just before each launch.
 */
package com.dm.eurekacontainerservice;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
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
import unnamed.SettingsStore;

public class SimulationActivity extends Activity {
	
	/**
	 * Data URI of the starting Intent; onResume does nothing while it is null.
	 */
	public Uri dataUri = null;
	/**
	 * Starts as the full path query value and is cut in onCreate to its last three slash segments.
	 * The cut form is used both under storageDir and appended to the content URL.
	 */
	public String path;

	/**
	 * Fourth underscore-separated token of the APK file name; "052" selects the dotted scramble,
	 * anything else the underscored one.
	 */
	public String packType;
	/**
	 * Full, uncut split of the path query value; index 0 names the course pack and index 2 gives
	 * the package suffix.
	 */
	public String[] pathParts;

	/**
	 * Set once the package has been launched, so that onResume does not launch it a second time.
	 */
	public boolean launched = false;
	/**
	 * Set when the installer was started; onResume clears it when it finds the package still not
	 * installed.
	 */
	public boolean installRequested = false;
	public boolean activated = false;
	public String filePath = "";
	public String downloadUrl = "";
	/**
	 * True: the APK lives under storageDir and the package name is derived from the path. False:
	 * the path is used as given and the package name is read from the archive.
	 */
	public boolean useStorageDir = true;
	public String packageName = "";
	public String storageDir = "";

	/**
	 * Builds the extra passed to the launched package. The package name, minus "com." and ".apk",
	 * must split on "_" into at least ten tokens, or an index exception is thrown. The first token
	 * picks one of five fixed orders, and each token gets a trailing "_". Two distinct random
	 * slots are then swapped and their indices appended. Example "com.b_0_1_2_3_4_5_6_7_8": order
	 * b gives 7,8,1,2,0,b,3,4,6,5, and swapping slots 2 and 7 yields "7_8_4_2_0_b_3_1_6_5_27".
	 */
	public String scrambleUnderscored(String appPackage){
		String scrambledStr="";

		String[] fixedLength=appPackage.replace("com.", "").replace(".apk","").split("_");
		String[] splitedStr=new String[11];
		int x,y;
		String temp;
		// Every branch puts the first token in slot 5. A first token other than b, c, m, p or k
		// leaves slots 0 to 9 null, which concatenate as the text null.
		if(fixedLength[0].equals("b")){
			splitedStr[0]=fixedLength[8]+"_";
			splitedStr[1]=fixedLength[9]+"_";
			splitedStr[2]=fixedLength[2]+"_";
			splitedStr[3]=fixedLength[3]+"_";
			splitedStr[4]=fixedLength[1]+"_";
			splitedStr[5]=fixedLength[0]+"_";
			splitedStr[6]=fixedLength[4]+"_";
			splitedStr[7]=fixedLength[5]+"_";
			splitedStr[8]=fixedLength[7]+"_";
			splitedStr[9]=fixedLength[6]+"_";
		}else if(fixedLength[0].equals("c")){
			splitedStr[0]=fixedLength[9]+"_";
			splitedStr[1]=fixedLength[8]+"_";
			splitedStr[2]=fixedLength[3]+"_";
			splitedStr[3]=fixedLength[1]+"_";
			splitedStr[4]=fixedLength[2]+"_";
			splitedStr[5]=fixedLength[0]+"_";
			splitedStr[6]=fixedLength[6]+"_";
			splitedStr[7]=fixedLength[7]+"_";
			splitedStr[8]=fixedLength[5]+"_";
			splitedStr[9]=fixedLength[4]+"_";
		}else if(fixedLength[0].equals("m")){
			splitedStr[0]=fixedLength[6]+"_";
			splitedStr[1]=fixedLength[5]+"_";
			splitedStr[2]=fixedLength[7]+"_";
			splitedStr[3]=fixedLength[4]+"_";
			splitedStr[4]=fixedLength[3]+"_";
			splitedStr[5]=fixedLength[0]+"_";
			splitedStr[6]=fixedLength[2]+"_";
			splitedStr[7]=fixedLength[9]+"_";
			splitedStr[8]=fixedLength[1]+"_";
			splitedStr[9]=fixedLength[8]+"_";
		}else if(fixedLength[0].equals("p")){
			splitedStr[0]=fixedLength[3]+"_";
			splitedStr[1]=fixedLength[4]+"_";
			splitedStr[2]=fixedLength[5]+"_";
			splitedStr[3]=fixedLength[7]+"_";
			splitedStr[4]=fixedLength[6]+"_";
			splitedStr[5]=fixedLength[0]+"_";
			splitedStr[6]=fixedLength[1]+"_";
			splitedStr[7]=fixedLength[8]+"_";
			splitedStr[8]=fixedLength[2]+"_";
			splitedStr[9]=fixedLength[9]+"_";
		}else if(fixedLength[0].equals("k")){
			splitedStr[0]=fixedLength[8]+"_";
			splitedStr[1]=fixedLength[5]+"_";
			splitedStr[2]=fixedLength[6]+"_";
			splitedStr[3]=fixedLength[7]+"_";
			splitedStr[4]=fixedLength[9]+"_";
			splitedStr[5]=fixedLength[0]+"_";
			splitedStr[6]=fixedLength[2]+"_";
			splitedStr[7]=fixedLength[1]+"_";
			splitedStr[8]=fixedLength[3]+"_";
			splitedStr[9]=fixedLength[4]+"_";
		}
		Random random=new Random();
		x=random.nextInt(10);
		// Loops until y differs from x, so the swap always moves two different slots and the two
		// trailing digits always differ.
		do{
			y=random.nextInt(10);
		}while(y==x);
		temp=splitedStr[y];
		splitedStr[y]=splitedStr[x];
		splitedStr[x]=temp;
		// Slot 10 records the swap as two digits, x then y, with no separator after it.
		splitedStr[10]=x+""+y;
		int z=0;

		while(z<11){scrambledStr=scrambledStr+splitedStr[z++];}

		return scrambledStr;
	}
	
	/**
	 * Hands the course pack name (first path segment) to ActivationActivity and closes this
	 * screen; callers return straight after it.
	 */
	public final void openActivation(){
		Intent it = new Intent(SimulationActivity.this, ActivationActivity.class);
		it.putExtra("coursepack", pathParts[0]);
		startActivity(it);
		finish();
	}

	/**
	 * Depth-first: children are deleted before their directory, because File.delete only removes
	 * an empty directory.
	 */
	public final void deleteRecursively(File fileOrDirectory) {
		if (fileOrDirectory.isDirectory()) {
			for (File child : fileOrDirectory.listFiles()) {
				deleteRecursively(child);
			}
		}
		fileOrDirectory.delete();
	}

	/**
	 * Same scheme as scrambleUnderscored for dotted package names. "air." and ".apk" are removed
	 * and dots become underscores before splitting. Each token is followed by ".", the first token
	 * always lands in slot 6, and the orders per letter differ. Example "air.k.0.1.2.3.4.5.6.7.8":
	 * order k gives 4,5,6,0,8,7,k,3,1,2, and with x=0, y=9 the result is "2.5.6.0.8.7.k.3.1.4.09".
	 */
	public String scrambleDotted(String appPackage){
		String scrambledStr="";

		String[] fixedLength=appPackage.replace("air.", "").replace(".apk","").replace(".","_").split("_");
		String[] splitedStr=new String[11];
		int x,y;
		String temp;
		if(fixedLength[0].equals("b")){
			splitedStr[0]=fixedLength[7]+".";
			splitedStr[1]=fixedLength[9]+".";
			splitedStr[2]=fixedLength[8]+".";
			splitedStr[3]=fixedLength[2]+".";
			splitedStr[4]=fixedLength[3]+".";
			splitedStr[5]=fixedLength[4]+".";
			splitedStr[6]=fixedLength[0]+".";
			splitedStr[7]=fixedLength[1]+".";
			splitedStr[8]=fixedLength[5]+".";
			splitedStr[9]=fixedLength[6]+".";
		}else if(fixedLength[0].equals("c")){
			splitedStr[0]=fixedLength[8]+".";
			splitedStr[1]=fixedLength[2]+".";
			splitedStr[2]=fixedLength[3]+".";
			splitedStr[3]=fixedLength[7]+".";
			splitedStr[4]=fixedLength[9]+".";
			splitedStr[5]=fixedLength[1]+".";
			splitedStr[6]=fixedLength[0]+".";
			splitedStr[7]=fixedLength[4]+".";
			splitedStr[8]=fixedLength[5]+".";
			splitedStr[9]=fixedLength[6]+".";
		}else if(fixedLength[0].equals("m")){
			splitedStr[0]=fixedLength[5]+".";
			splitedStr[1]=fixedLength[6]+".";
			splitedStr[2]=fixedLength[1]+".";
			splitedStr[3]=fixedLength[9]+".";
			splitedStr[4]=fixedLength[7]+".";
			splitedStr[5]=fixedLength[8]+".";
			splitedStr[6]=fixedLength[0]+".";
			splitedStr[7]=fixedLength[3]+".";
			splitedStr[8]=fixedLength[4]+".";
			splitedStr[9]=fixedLength[2]+".";
		}else if(fixedLength[0].equals("p")){
			splitedStr[0]=fixedLength[4]+".";
			splitedStr[1]=fixedLength[2]+".";
			splitedStr[2]=fixedLength[3]+".";
			splitedStr[3]=fixedLength[7]+".";
			splitedStr[4]=fixedLength[1]+".";
			splitedStr[5]=fixedLength[6]+".";
			splitedStr[6]=fixedLength[0]+".";
			splitedStr[7]=fixedLength[5]+".";
			splitedStr[8]=fixedLength[8]+".";
			splitedStr[9]=fixedLength[9]+".";
		}else if(fixedLength[0].equals("k")){
			splitedStr[0]=fixedLength[5]+".";
			splitedStr[1]=fixedLength[6]+".";
			splitedStr[2]=fixedLength[7]+".";
			splitedStr[3]=fixedLength[1]+".";
			splitedStr[4]=fixedLength[9]+".";
			splitedStr[5]=fixedLength[8]+".";
			splitedStr[6]=fixedLength[0]+".";
			splitedStr[7]=fixedLength[4]+".";
			splitedStr[8]=fixedLength[2]+".";
			splitedStr[9]=fixedLength[3]+".";
		}
		Random random=new Random();
		x=random.nextInt(10);
		do{
			y=random.nextInt(10);
		}while(y==x);
		temp=splitedStr[y];
		splitedStr[y]=splitedStr[x];
		splitedStr[x]=temp;
		splitedStr[10]=x+""+y;
		int z=0;

		while(z<11){scrambledStr=scrambledStr+splitedStr[z++];}

		return scrambledStr;
	}

	// Launch uri
	public final void openCourse() {
		
		// Recomputed from filePath because DownloadTask may have changed it; a file name with
		// fewer than four underscore-separated tokens throws here. The two branches below differ
		// only in which scramble supplies the extra.
		packType = filePath.substring(filePath.lastIndexOf("/")+1, filePath.length()).split("_")[3];
		if(packType.equals("052")) {
			// Installed: clear the storage folder, then open the package through the eureka_uri
			// scheme, passing the scrambled name under the dm key and the default language under
			// lang_id.
			if(isInstalled(packageName)) {
				
				if(useStorageDir) {
					if(new File(storageDir).exists()) deleteRecursively(new File(storageDir));
				}
				
				Uri uri = Uri.parse(getString(R.string.eureka_uri) + packageName);
				Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				intent.putExtra(getString(R.string.dm), scrambleDotted(packageName));
				intent.putExtra(getString(R.string.lang_id), getString(R.string.lang_default_value));
				
				startActivity(intent);
				launched = true;			
			} else {
				Uri source;
				
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
					source = FileProvider.getUriForFile(this, "com.dm.eurekacontainerservice.provider", new File(filePath));
				else
					source = Uri.fromFile(new File(filePath));
				
				Intent intent = new Intent(Intent.ACTION_VIEW);
				
				intent.setDataAndType(source, "application/vnd.android.package-archive");
				intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
				
				// Request code 112 is the one onActivityResult watches for.
				startActivityForResult(intent, 112);
				finish();
				
				// Set after finish() as well; onResume reads it to tell a pending install apart
				// from a plain resume.
				installRequested = true;
			}			
		} else {
			if(isInstalled(packageName)) {
				
				if(useStorageDir) {
					if(new File(storageDir).exists()) deleteRecursively(new File(storageDir));
				}
				
				Uri uri = Uri.parse(getString(R.string.eureka_uri) + packageName);
				Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				intent.putExtra(getString(R.string.dm), scrambleUnderscored(packageName));
				intent.putExtra(getString(R.string.lang_id), getString(R.string.lang_default_value));
				
				startActivity(intent);
				launched = true;				
			} else {
				Uri source;
				
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
					source = FileProvider.getUriForFile(this, "com.dm.eurekacontainerservice.provider", new File(filePath));
				else
					source = Uri.fromFile(new File(filePath));
				
				Intent intent = new Intent(Intent.ACTION_VIEW);
				
				intent.setDataAndType(source, "application/vnd.android.package-archive");
				intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

				startActivityForResult(intent, 112);
				finish();
				
				installRequested = true;
			}
		}
	}
	
	/**
	 * Returns the package name declared inside the APK at path. It returns an empty string when
	 * path is null or anything fails, including a null archive info.
	 */
	public final String readArchivePackageName(String path) {
		String packageName = "";
		
		if(path == null) return packageName;
		
		try {
			PackageInfo packageInfo = getPackageManager().getPackageArchiveInfo(path, 0);
			packageName = packageInfo.packageName;
		} catch (Exception e) {
		}
		
		return packageName;
	}
	
	/**
	 * True only when the package manager has an entry for the name; a NameNotFoundException means
	 * false.
	 */
	public final boolean isInstalled(String packageName) {
		
		try {
			PackageInfo info = getPackageManager().getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
			
			if(info != null) {
				return true;
			}
		} catch (PackageManager.NameNotFoundException e) {
		}
	
		return false;
	}

	// download to temp folder
	public final String toTempPath(String path) {
		
		// Prefixes the third slash segment (the file name in the three-part path) with "temp_", so
		// "a/b/c.apk" becomes "a/b/temp_c.apk". String.replace changes every occurrence, so the
		// same text elsewhere in the path is renamed too.
		String[] paths = path.split("/");
		String original = paths[2];
		String partOfPath = "temp_" + original;
		
		return path.replace(original, partOfPath);
	}


	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// Closes the screen once the installer started by openCourse returns.
		if(requestCode == 112) {
			finish();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Folder for downloaded APKs on external storage; it is deleted every time an installed
		// package is launched.
		storageDir = Environment.getExternalStorageDirectory() + "/" + getString(R.string.service_app_name);
		
		launched = false;
		dataUri = getIntent().getData();
		if (dataUri != null) {
			// The type value read here is overwritten further down from the APK file name.
			path = dataUri.getQueryParameter(getString(R.string.service_path));
			dataUri.getQueryParameter(getString(R.string.service_Isenc));
			packType = dataUri.getQueryParameter(getString(R.string.service_type));
			
			// Unrecognised paths end the activity with a toast before any splitting.
			if (!LicenceUtils.isKnownContentPath(path)) {
				Toast.makeText(this, getString(R.string.invalid_topic_url), Toast.LENGTH_SHORT).show();
				finish();
				return;
			}
			pathParts = path.split("/");

			// Keeps only the last three segments, so "p/x/y/z.apk" becomes "x/y/z.apk"; the path
			// needs at least three segments.
			String[] pathSplitArr = path.split("/");
			path = pathSplitArr[pathSplitArr.length - 3] + "/" + pathSplitArr[pathSplitArr.length - 2] + "/"
					+ pathSplitArr[pathSplitArr.length - 1];
		
			File file = null;
			
			if(useStorageDir) {
				// The package name is "com." plus the third segment of the full path, so no
				// archive has to exist to test whether it is installed.
				packageName = "com." + pathParts[2];
				file = new File(storageDir, path);
				filePath = file.getAbsolutePath();
			} else {
				file = new File(path);
				filePath = file.getAbsolutePath();
				packageName = readArchivePackageName(filePath);
			}
			
			// A false result sends the user to activation before anything is launched, installed
			// or downloaded.
			activated = LicenceUtils.isRenewalDue(this, pathParts[0]);
			// Replaces the query type with the fourth underscore token of the file name; onResume
			// relies on this value.
			packType = filePath.substring(filePath.lastIndexOf("/")+1, filePath.length()).split("_")[3];
			
			if(!activated) {
				openActivation();
				return;
			} else {
								
				if(useStorageDir) {
					// Routing order: launch if installed, otherwise install an APK already on
					// disk, otherwise download it. Only the last two return without finishing.
					if(isInstalled(packageName)) {
						
						if(useStorageDir) {
							if(new File(storageDir).exists()) deleteRecursively(new File(storageDir));
						}
						
						if(packType.equals("052")) {
							Uri uri = Uri.parse(getString(R.string.eureka_uri) + packageName);
							Intent intent = new Intent(Intent.ACTION_VIEW, uri);
							intent.putExtra(getString(R.string.dm), scrambleDotted(packageName));
							intent.putExtra(getString(R.string.lang_id), getString(R.string.lang_default_value));
							
							startActivity(intent);
							launched = true;							
						} else {
							Uri uri = Uri.parse(getString(R.string.eureka_uri) + packageName);
							Intent intent = new Intent(Intent.ACTION_VIEW, uri);
							intent.putExtra(getString(R.string.dm), scrambleUnderscored(packageName));
							intent.putExtra(getString(R.string.lang_id), getString(R.string.lang_default_value));
							
							startActivity(intent);
							launched = true;							
						}
					} else {
						// An existing file means a complete APK, because DownloadTask writes to a
						// temp name and renames only after the whole body is saved.
						if (file.exists()) {
							openCourse();
							return;
						} else {
							// Remote location is the content base URL plus the three-part relative
							// path, mirroring the local layout under storageDir.
							downloadUrl = SettingsStore.getContentUrl(this) + path;
							if(LicenceUtils.isNetworkConnected(SimulationActivity.this)) {
								new DownloadTask().execute();
								return;
							} else {
								Toast.makeText(SimulationActivity.this, getString(R.string.internet_error), Toast.LENGTH_SHORT).show();
							}
						}
					}
				} else {
					if (file.exists()) {
						openCourse();
						return;
					} else {
						Toast.makeText(this, path + " is not exist", Toast.LENGTH_SHORT).show();
					}
				}
			}
		}
		// Reached after a launch, a failed lookup or a missing data URI. The early returns above
		// keep the activity alive for the installer or the download.
		finish();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onPostResume() {
		super.onPostResume();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Runs again when the user comes back from the installer. If the package is now installed
		// and not yet launched, it is launched; if not, the activity stays open and
		// installRequested is cleared.
		if (dataUri != null) {
			if (packType.equals("052") && !launched) {
				if (activated) {
					if (isInstalled(packageName)) {
						
						if(useStorageDir) {
							if(new File(storageDir).exists()) deleteRecursively(new File(storageDir));
						}
						
						Uri uri = Uri.parse(getString(R.string.eureka_uri) + packageName);
						Intent intent = new Intent(Intent.ACTION_VIEW, uri);
						intent.putExtra(getString(R.string.dm), scrambleDotted(packageName));
						intent.putExtra(getString(R.string.lang_id), getString(R.string.lang_default_value));
						
						startActivity(intent);						
					} else {
						// Not installed yet: return without finishing, so the activity remains
						// open.
						if(!installRequested) return;
						installRequested = false;
						return;
					}
					
				} else {					
					Toast.makeText(this, "This course pack is not activated or invalid",
							Toast.LENGTH_SHORT).show();
				}
			} else if(!launched) {
				if (activated) {
					if (isInstalled(packageName)) {
						
						if(useStorageDir) {
							if(new File(storageDir).exists()) deleteRecursively(new File(storageDir));
						}
						
						Uri uri = Uri.parse(getString(R.string.eureka_uri) + packageName);
						Intent intent = new Intent(Intent.ACTION_VIEW, uri);
						intent.putExtra(getString(R.string.dm), scrambleUnderscored(packageName));
						intent.putExtra(getString(R.string.lang_id), getString(R.string.lang_default_value));
						
						startActivity(intent);												
					} else {
						if(!installRequested) return;
						installRequested = false;
						return;
					}					
				} else {
					
					Toast.makeText(this, "This course pack is not activated or invalid",
							Toast.LENGTH_SHORT).show();
				}
			}

			// Also reached when launched is already true, so a resumed activity that has done its
			// work closes.
			finish();
		}
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	// Download Simulation
	public class DownloadTask extends AsyncTask<String, String, Integer> {

		/**
		 * Non-cancelable 0–100 dialog shown from onPreExecute until onPostExecute.
		 */
		public ProgressDialog mProgressDialog;
		/**
		 * Temp file location that LicenceUtils.getOrCreateFilePath returns for the temp_ variant
		 * of path.
		 */
		public String outputPath = "";		

		@Override
		public void onPreExecute() {
			super.onPreExecute();
			mProgressDialog = new ProgressDialog(SimulationActivity.this);
			mProgressDialog.setTitle("Please wait");
			mProgressDialog.setMessage("Downloading Simulation");
			mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			mProgressDialog.setCancelable(false);
			mProgressDialog.setMax(100);
			mProgressDialog.show();
		}

		@Override
		public Integer doInBackground(String... params) {

			try {
				URL url = new URL(downloadUrl);

				// establish connection
				URLConnection conn = url.openConnection();
				conn.connect();

				// Get filesize of the file
				int lenghtOfFile = conn.getContentLength();

				// establish input stream
				InputStream input = new BufferedInputStream(url.openStream(), 10240);

				// stores in temp folder
				outputPath = LicenceUtils.getOrCreateFilePath(SimulationActivity.this, storageDir, toTempPath(path));
				// Writes into the temp file; the final name is given only after the copy loop
				// ends.
				OutputStream output = new FileOutputStream(new File(outputPath));

				byte data[] = new byte[1024];
				long total = 0;
				int count;

				// Save file
				while ((count = input.read(data)) != -1) {
					total += count;
					output.write(data, 0, count);
					// Percent done is total*100/length, so 512000 of 1024000 bytes gives 50; the
					// long keeps total*100 from overflowing int for large files.
					publishProgress("" + (int) ((total * 100) / lenghtOfFile));
				}

				// close streams
				output.flush();
				output.close();
				input.close();
				
				File tempFile = new File(outputPath);
				
				File correctFilePath = new File(storageDir, path);
				// The rename moves the finished download to the path onCreate checks. filePath is
				// updated so that openCourse in onPostExecute installs that file.
				tempFile.renameTo(correctFilePath);
				filePath = correctFilePath.getAbsolutePath();
				
				// 1 means success and 0 any exception; onPostExecute branches on it.
				return 1;
			} catch (Exception e) {
				e.printStackTrace();
			}

			return 0;
		}

		@Override
		public void onPostExecute(Integer result) {
			mProgressDialog.dismiss();
			// On success openCourse takes over, installing or launching; on failure the activity
			// closes.
			if (result == 1) {
				Toast.makeText(getApplicationContext(), "Download successfully", Toast.LENGTH_LONG).show();
				openCourse();
			} else {
				Toast.makeText(getApplicationContext(), "Download error, Please try again", Toast.LENGTH_LONG)
						.show();
				finish();
			}
		}

		@Override
		public void onProgressUpdate(String... values) {
			// Each value is the percent string produced in doInBackground.
			mProgressDialog.setProgress(Integer.parseInt(values[0]));
		}
	}
}
