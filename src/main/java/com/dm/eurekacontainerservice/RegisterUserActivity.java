/*
 * Reads registration details plus a server host and port from the query string of the launching
 * intent's data URI and checks them. If they pass, it saves the server address and posts the
 * details as a one-element JSON array to a registration endpoint on a background task. The caller
 * gets result code 101 with a "ResultCode" extra holding the HTTP status text, "error" after
 * failed validation, or a no-internet message. onCreate fills the public fields, validateInputs
 * reads them and registerUser serializes them, so the fields must be set before either runs. When
 * the intent has no data URI, the activity stays open and sets no result.
 */
package com.dm.eurekacontainerservice;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.WindowManager;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.LicenceUtils;
import unnamed.SettingsStore;

public class RegisterUserActivity extends Activity {

    public String tag = RegisterUserActivity.class.getSimpleName();
    /**
     * postJson appends every response line here without clearing it first, so text from earlier
     * calls on the same instance stays in front.
     */
    public String responseBody;

    public Uri uri = null;

    /**
     * Filled from the launch URI's query parameters in onCreate; a missing parameter leaves null,
     * which validateInputs rejects before registerUser sends anything.
     */
    public String userId = null;
    public String firstName = null;
    public String lastName = null;
    public String password = null;
    public String dealerId = null;
    public String langId = null;
    public String phoneNumber = null;
    public String licenseId = null;

    public String server = null;
    public String port = null;


    /**
     * A null or empty target fails before the pattern runs; matches() requires the whole sequence
     * to fit Android's email pattern, not just a substring.
     */
    public final static boolean isValidEmail(CharSequence target) {
        return !TextUtils.isEmpty(target) && Patterns.EMAIL_ADDRESS.matcher(target).matches();
    }

    // Returns the HTTP status code as text, or an empty string if the request failed.
    public String postJson(String _url, String jsonStr) {
        URL url;
        HttpURLConnection urlConnection = null;
        // Stays empty unless the try block reaches its end, because every exception below is
        // caught and dropped, so any failure, including a bad URL, returns "".
        String result = "";
        try {
            url = new URL(_url);
            urlConnection = (HttpURLConnection) url.openConnection();
            urlConnection.setDoInput(true);
            urlConnection.setDoOutput(true);
            urlConnection.setUseCaches(false);
            urlConnection.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
            urlConnection.setRequestMethod("POST");
            OutputStream os;
            // Method, headers and output mode must all be set before connect, since they can't
            // change once the connection is open.
            urlConnection.connect();
            os = urlConnection.getOutputStream();
            BufferedWriter wr = new BufferedWriter(new OutputStreamWriter(os, "UTF-8"));
            wr.write(jsonStr);
            wr.flush();
            wr.close();
            os.close();
            BufferedReader rd;
            // Only statuses 200 to 299 read the normal stream; any other status reads the error
            // stream, because getInputStream throws for error statuses.
            if (200 <= urlConnection.getResponseCode() && urlConnection.getResponseCode() <= 299) {
                rd = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
            } else {
                rd = new BufferedReader(new InputStreamReader(urlConnection.getErrorStream()));
            }
            String strCurrentLine;
            while ((strCurrentLine = rd.readLine()) != null) {
                responseBody += strCurrentLine;

            }
            // Appending the int to "" turns the status code into text, e.g. 201 becomes "201".
            result += urlConnection.getResponseCode();

        } catch (MalformedURLException mue) {
            String errorMsg = mue.getMessage();
        } catch (IOException ioe) {
            String errorMsg = ioe.getMessage();
        } catch (Exception e) {
            String errorMsg = e.getMessage();
        }
        return result;
    }

    /**
     * With no network it only shows a toast. Otherwise onPreExecute shows a modal dialog on the UI
     * thread, doInBackground builds and posts the request, and onPostExecute returns the status
     * text to the caller and finishes.
     */
    public final void registerUser() {
        try {
            if (LicenceUtils.isNetworkConnected(this)) {
                new AsyncTask<Void, Void, String>() {
                    public ProgressDialog progressDialog = null;

                    @Override
                    public String doInBackground(Void... voids) {
                        String strJSONResponse = null;
                        try {
                            // The server gets a JSON array holding one object; the keys come from
                            // the same string resources onCreate used to read the URI, so names
                            // match on both sides.
                            JSONArray jsonArray = new JSONArray();
                            JSONObject jsonReq = new JSONObject();
                            jsonReq.put(getResources().getString(R.string.service_user_id), userId);
                            jsonReq.put(getResources().getString(R.string.service_firstname), firstName);
                            jsonReq.put(getResources().getString(R.string.service_lastname), lastName);
                            jsonReq.put(getResources().getString(R.string.service_Password), password);
                            jsonReq.put(getResources().getString(R.string.service_dealerId), dealerId);
                            jsonReq.put(getResources().getString(R.string.service_lang_id), langId);
                            jsonReq.put(getResources().getString(R.string.service_phonenumber), phoneNumber);
                            jsonReq.put(getResources().getString(R.string.service_LicenseId), licenseId);
                            jsonArray.put(jsonReq);
                            String url = LicenceUtils.registerServerUrl + "LicMgt/RegisterUser";
                            String strLogReq = jsonArray.toString();
                            strJSONResponse = postJson(url, strLogReq);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Null if building the JSON threw before postJson ran; an empty string if
                        // the post itself failed.
                        return strJSONResponse;
                    }

                    @Override
                    public void onPostExecute(String resp) {
                        super.onPostExecute(resp);
                        try {
                            // onPreExecute always creates and shows the dialog before this
                            // callback runs on the same task, so it is set here.
                            if (progressDialog.isShowing())
                                progressDialog.dismiss();

                            Intent data = new Intent();
                            // resp goes back unchanged: a status code text, "" after a failed
                            // post, or null after a JSON failure.
                            data.putExtra("ResultCode", resp);
                            setResult(101, data);
                            finish();

                        } catch (Exception e) {
                            e.printStackTrace();
                            if (progressDialog.isShowing())
                                progressDialog.dismiss();
                        }
                    }

                    @Override
                    public void onPreExecute() {
                        super.onPreExecute();
                        if (progressDialog == null)
                            progressDialog = new ProgressDialog(RegisterUserActivity.this);
                        progressDialog.setMessage("Please wait...");
                        progressDialog.setCancelable(false);
                        progressDialog.show();
                    }
                }.execute();
            } else {
                showToast(getResources().getString(R.string.internet_error));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * Checks run in a fixed order and stop at the first failure, so only one message is shown;
     * e.g. with every field set but password "abc12", the length branch shows its toast and
     * returns false. Success returns true with no toast.
     */
    public final boolean validateInputs() {
        String errorMsg = "";
        try {
            if (server == null || server.equals("")) {
                errorMsg = "Server ip is blank";
            } else if (port == null || port.equals("")) {
                errorMsg = "Server Port is blank";
            } else if (userId == null || userId.equals("")) {
                errorMsg = "UserId is blank";
            } else if (!isValidEmail(userId)) {
                errorMsg = "UserId invalid";
            } else if (firstName == null || firstName.equals("")) {
                errorMsg = "Firstname is blank";
            } else if (lastName == null || lastName.equals("")) {
                errorMsg = "Lastname is blank";
            } else if (password == null || password.equals("")) {
                errorMsg = "Password is blank";
            } else if (password.length() < 6) {
                errorMsg = "Password is minimum 6 character.";
            } else if (dealerId == null || dealerId.equals("")) {
                errorMsg = "DealerId is blank";
            } else if (langId == null || langId.equals("")) {
                errorMsg = "LanguageId is blank";
            } else if (phoneNumber == null || phoneNumber.equals("")) {
                errorMsg = "Phonenumber is blank";
            } else if (licenseId == null || licenseId.equals("")) {
                errorMsg = "LicenseId is blank";
            } else if (licenseId.length() < 19) {
                errorMsg = "Enter valid License id";
            } else {
                return true;
            }
            // Any branch that sets a message falls through to here, shows it, and then returns
            // false.
            showToast(errorMsg);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // FLAG_SECURE stops screenshots of this window while the shared setting is on.
        if (LicenceUtils.screenshotsBlocked) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                    WindowManager.LayoutParams.FLAG_SECURE);
        }
        if (LicenceUtils.isNetworkConnected(this)) {
            uri = getIntent().getData();
            // Returning here skips finish and setResult, so the activity stays open.
            if (uri == null) {
                return;
            }
            userId = uri.getQueryParameter(getString(R.string.service_user_id));
            firstName = uri.getQueryParameter(getString(R.string.service_firstname));
            lastName = uri.getQueryParameter(getString(R.string.service_lastname));
            password = uri.getQueryParameter(getString(R.string.service_Password));
            dealerId = uri.getQueryParameter(getString(R.string.service_dealerId));
            langId = uri.getQueryParameter(getString(R.string.service_lang_id));
            phoneNumber = uri.getQueryParameter(getString(R.string.service_phonenumber));
            licenseId = uri.getQueryParameter(getString(R.string.service_LicenseId));

            server = uri.getQueryParameter(getString(R.string.Server));
            port = uri.getQueryParameter(getString(R.string.Port));

            if (validateInputs()) {
                // The joined address is stored under CONTENT_URL and, with a trailing slash,
                // becomes the base URL that the task in registerUser reads, so this must be set
                // before registerUser is called.
                String strContentURL = server + ":" + port;
                SettingsStore.save(this, "CONTENT_URL", strContentURL);
                LicenceUtils.registerServerUrl = strContentURL + "/";
                registerUser();
                // Returns early so that finish only happens in onPostExecute, once the post has
                // completed.
                return;
            } else {
                Intent data = new Intent();
                data.putExtra("ResultCode", "error");
                setResult(101, data);
            }
        } else {
            Intent data = new Intent();
            data.putExtra("ResultCode", "Internet is not available");
            setResult(101, data);
            showToast(getString(R.string.internet_error));
        }
        // Reached after failed validation or with no network, finishing with the result set just
        // above.
        finish();
    }
}
