/*
 * Screen where the user enters a mobile number to ask the server for a password reset. onCreate
 * binds the views and attaches two listeners: one recolors a separate view when the mobile field
 * gains or loses focus, and one validates the number on the button tap. A valid number goes to
 * forgotpwdtask, which posts it on a background thread while a modal progress dialog is showing.
 * The server's reply selects one of two alert dialogs, and confirming the success dialog closes
 * the screen.
 */
package com.melnovio.speedlearning.Activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.melnovio.speedlearning.Others.Global;
import com.melnovio.speedlearning.Others.RequestHandler;
import com.melnovio.speedlearning.R;

import java.util.HashMap;

public class Forgotpwdscreen extends AppCompatActivity {
    /**
     * The focus listener recolors this view to show whether the mobile field has focus.
     */
    View mobileview;

    EditText mobile;

    Button getpwd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgotpwdscreen);
        // FLAG_SECURE keeps the window content out of screenshots and off non-secure displays.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        // setStatusBarColor exists only from API 21, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(getApplicationContext().getResources().getColor(R.color.whitestatus));
        }

        mobileview = findViewById(R.id.mobileview);

        mobile = findViewById(R.id.mobile);

        getpwd = findViewById(R.id.getpwd);

        // Typefaces are read from static fields on Splashscreen rather than loaded here.
        mobile.setTypeface(Splashscreen.regular);

        getpwd.setTypeface(Splashscreen.semibold);

        mobile.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if(hasFocus){
                    mobileview.setBackgroundColor(getApplicationContext().getResources().getColor(R.color.colorPrimaryDark));
                }else{
                    mobileview.setBackgroundColor(getApplicationContext().getResources().getColor(R.color.splitview));
                }
            }
        });

        getpwd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Input is trimmed before every check, so blank or whitespace-only input counts as
                // empty.
                if(mobile.getText().toString().trim().equals("")){
                    Toast.makeText(Forgotpwdscreen.this, "Mobile number can't be empty.!", Toast.LENGTH_SHORT).show();
                }
                else{
                    // Only the length is checked: exactly ten characters after trimming are
                    // accepted, so "0123456789" is sent, while a nine- or eleven-character entry
                    // gets the invalid-number toast.
                    if(mobile.getText().toString().trim().length()==10){
                        forgotpwdtask(mobile.getText().toString().trim());
                    }else{
                        Toast.makeText(Forgotpwdscreen.this, "Invalid Mobile Number", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }

    /**
     * Runs the reset request as a local AsyncTask. The String parameter shadows the mobile
     * EditText field, and the inner class captures this parameter, not the field.
     */
    private void forgotpwdtask(String  mobile) {
        class Register extends AsyncTask<Void, Void, String> {
            /**
             * The dialog is built when the task is constructed on the UI thread, before execute,
             * so onPreExecute can show it.
             */
            ProgressDialog dialog = new ProgressDialog(Forgotpwdscreen.this);
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                dialog.setTitle("Loading...");
                dialog.setMessage("Please wait...");
                // Not cancelable, so the user cannot dismiss it and use the screen while the
                // request runs.
                dialog.setCancelable(false);
                dialog.show();

            }
            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);
                dialog.dismiss();
                // Only a reply equal to "success" after trimming counts as success. Any other
                // text, such as an error body, shows the not-registered dialog.
                if(s.trim().equals("success")){
                    AlertDialog.Builder builder = new AlertDialog.Builder(Forgotpwdscreen.this);
                    builder.setTitle("Information!");
                    builder.setCancelable(false);
                    builder.setMessage("Password successfully sent to registered mobile number. Kindly check it out.");
                    builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            // Confirming finishes the activity through onBackPressed and returns
                            // to the previous screen.
                            onBackPressed();
                        }
                    });
                    AlertDialog alert = builder.create();
                    alert.show();

                }else{
                    AlertDialog.Builder builder = new AlertDialog.Builder(Forgotpwdscreen.this);
                    builder.setTitle("Sorry!");
                    builder.setCancelable(false);
                    builder.setMessage("The entered mobile number is not reigstered in the SpeedLearning Application. Kindly verify your mobile number.");
                    builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    AlertDialog alert = builder.create();
                    alert.show();
                }
            }
            @Override
            protected String doInBackground(Void... voids) {
                // Runs off the UI thread. It posts the single mobile field to forgotPwdApi.php
                // under Global.fileurl and passes the returned string to onPostExecute.
                RequestHandler ruc = new RequestHandler(Forgotpwdscreen.this);
                HashMap<String, String> params = new HashMap<>();
                params.put("mobile",mobile);
                return ruc.sendPostRequest(Global.fileurl+"forgotPwdApi.php",params);
            }
        }
        Register ue = new Register();
        ue.execute();
    }

    @Override
    public void onBackPressed() {
        finish();
    }
}
