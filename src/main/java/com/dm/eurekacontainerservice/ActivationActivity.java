/*
 * Enter a licence id here to activate the course pack named in the "coursepack" extra. A click
 * checks the id's length and the network, then ActivateTask posts a JSON request in the
 * background. It packs the reply's HTTP status and body into one string, which onPostExecute
 * splits on the main thread. On status 200 the grant is stored through LicenceDbHelper and success
 * is shown; any other outcome shows the status and body. The device's ANDROID_ID goes both into
 * the request and into the stored licence.
 */
package com.dm.eurekacontainerservice;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;

import unnamed.LicenceDbHelper;
import unnamed.LicenceUtils;
import unnamed.SettingsStore;

/**
 * Started with extra "coursepack" when the licence check fails: asks the licence server to
 * activate that course pack with the licence id the user gives, and stores a granted licence.
 */
public class ActivationActivity extends Activity {

    /**
     * Read once in onCreate; without the extra it is null, and the status line then reads "Course
     * pack null ...".
     */
    public String coursepack;
    public EditText licenceField;
    public Button activateButton;
    public TextView statusText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_activation);
        coursepack = getIntent().getStringExtra("coursepack");
        statusText = findViewById(R.id.txt_activation_status);
        licenceField = findViewById(R.id.edt_licence);
        activateButton = findViewById(R.id.btn_activate);
        statusText.setText("Course pack " + coursepack + " is not activated.");
        licenceField.setHint("License id");
        activateButton.setText("Activate");
        activateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String licenceId = licenceField.getText().toString().trim();
                // The check uses the trimmed text, so an id shorter than 19 characters is refused
                // without any request, while any id of 19 or more characters goes on.
                if (licenceId.length() < 19) {
                    statusText.setText("Enter valid License id");
                } else if (!LicenceUtils.isNetworkConnected(ActivationActivity.this)) {
                    statusText.setText(getString(R.string.internet_error));
                } else {
                    // A new task starts on each accepted click; its non-cancelable progress dialog
                    // covers the screen until the reply arrives, which prevents a second click
                    // meanwhile.
                    new ActivateTask(licenceId).execute();
                }
            }
        });
    }

    /** POSTs {coursepack, LicenseId, device_id} to LicMgt/ActivateLicense; returns "<status>\n<body>". */
    public class ActivateTask extends AsyncTask<Void, Void, String> {
        public String licenceId;
        public ProgressDialog progressDialog;

        public ActivateTask(String licenceId) {
            this.licenceId = licenceId;
        }

        @Override
        public void onPreExecute() {
            progressDialog = new ProgressDialog(ActivationActivity.this);
            progressDialog.setMessage("Please wait...");
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        public String doInBackground(Void... voids) {
            try {
                JSONObject request = new JSONObject();
                request.put("coursepack", coursepack);
                // The licence id's key comes from a string resource, unlike the literal keys
                // beside it.
                request.put(getString(R.string.service_LicenseId), licenceId);
                request.put("device_id", deviceId());
                // The path is appended as is, so the content URL from SettingsStore has to end
                // where "LicMgt/ActivateLicense" can follow directly, e.g. with a slash.
                URL url = new URL(SettingsStore.getContentUrl(ActivationActivity.this) + "LicMgt/ActivateLicense");
                HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
                OutputStream os = connection.getOutputStream();
                os.write(request.toString().getBytes("UTF-8"));
                os.close();
                // getResponseCode sends the request and waits for the reply; for codes of 400 and
                // up the body is read from the error stream, which can be null, hence the check
                // below.
                int status = connection.getResponseCode();
                InputStream in = status < 400 ? connection.getInputStream() : connection.getErrorStream();
                StringBuilder body = new StringBuilder();
                if (in != null) {
                    BufferedReader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
                    String line;
                    while ((line = reader.readLine()) != null) {
                        // readLine drops the line breaks, so a body of several lines arrives
                        // joined into one line.
                        body.append(line);
                    }
                    reader.close();
                }
                // E.g. "403\n{...}", or on any exception "error\n" plus the message; both returns
                // contain a newline, which the split in onPostExecute relies on.
                return status + "\n" + body;
            } catch (Exception e) {
                e.printStackTrace();
                return "error\n" + e.getMessage();
            }
        }

        @Override
        public void onPostExecute(String result) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            // Splits at the first newline, so "200\n{...}" gives status "200" and body "{...}".
            String status = result.substring(0, result.indexOf('\n'));
            String body = result.substring(result.indexOf('\n') + 1);
            try {
                // Only 200 counts as a grant. Any other code, including "error", falls through to
                // the refusal line, and so does a 200 whose body lacks either field, because
                // getString then throws into the catch.
                if (status.equals("200")) {
                    // a grant: {"exp_date_time":"dd-MM-yyyy","totaldays":"..."}
                    JSONObject grant = new JSONObject(body);
                    String today = new SimpleDateFormat(LicenceUtils.DATE_FORMAT).format(new Date());
                    // Today's date, formatted with LicenceUtils.DATE_FORMAT, fills two positions,
                    // and the device id is stored with the licence; what each position means is up
                    // to upsertLicence.
                    new LicenceDbHelper(ActivationActivity.this).upsertLicence(coursepack, today, licenceId,
                            grant.getString("exp_date_time"), "", coursepack, deviceId(), today, 0,
                            grant.getString("totaldays"));
                    statusText.setText("Course pack " + coursepack + " is activated.");
                    return;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            statusText.setText("Activation refused (" + status + "): " + body);
        }
    }

    /**
     * The same ANDROID_ID value goes into both the request and the stored licence, so on one
     * device the two match.
     */
    public String deviceId() {
        return Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
