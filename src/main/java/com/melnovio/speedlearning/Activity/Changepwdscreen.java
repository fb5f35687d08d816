/*
 * Lets the signed-in user change their password. The Update button checks three fields on the
 * device and compares the old password with the in-memory Global.userpassword. If every check
 * passes, passwordtask posts the new password and Global.userid to the server on a background
 * thread. Only a "success" reply rewrites the stored user record and Global.userpassword, and then
 * the screen closes.
 */
package com.melnovio.speedlearning.Activity;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.melnovio.speedlearning.Others.Global;
import com.melnovio.speedlearning.Others.RequestHandler;
import com.melnovio.speedlearning.Others.Sharedpreference;
import com.melnovio.speedlearning.R;

import java.util.HashMap;

public class Changepwdscreen extends AppCompatActivity {
    ImageView back;
    Button update;
    TextView title;
    EditText password,cpassword,oldpassword;
    View oldpwdview,newpwdview,cnewpwdview;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_changepwdscreen);
        // FLAG_SECURE keeps this window, which holds password fields, out of screenshots and
        // screen recordings.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);

        // Window.setStatusBarColor exists only from API 21, so older devices skip the call and
        // keep the default status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.setStatusBarColor(getApplicationContext().getResources().getColor(R.color.colorPrimaryDark));
        }
        password=findViewById(R.id.password);
        cpassword=findViewById(R.id.cpassword);
        oldpassword=findViewById(R.id.oldpassword);
        oldpwdview=findViewById(R.id.oldpwdview);
        newpwdview=findViewById(R.id.newpwdview);
        cnewpwdview=findViewById(R.id.cnewpwdview);
        update=findViewById(R.id.update);
        title=findViewById(R.id.title);
        back=findViewById(R.id.back);

        // Fonts come from static fields on Splashscreen rather than being loaded here, so every
        // screen shares the same Typeface objects.
        password.setTypeface(Splashscreen.regular);
        cpassword.setTypeface(Splashscreen.regular);
        oldpassword.setTypeface(Splashscreen.regular);
        update.setTypeface(Splashscreen.semibold);
        title.setTypeface(Splashscreen.regular);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // The checks run in order and stop at the first failure, so only one toast shows per tap.
        // Every value is trimmed before it is compared, so an old-password field of " pw1 "
        // matches a Global.userpassword of "pw1". The new password is trimmed before it is sent as
        // well.
        update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(oldpassword.getText().toString().trim().equals("")){
                    Toast.makeText(Changepwdscreen.this, "Old Password can't be empty..!", Toast.LENGTH_SHORT).show();
                }else if(password.getText().toString().trim().equals("")){
                    Toast.makeText(Changepwdscreen.this, "New Password can't be empty..!", Toast.LENGTH_SHORT).show();
                }else if(cpassword.getText().toString().trim().equals("")){
                    Toast.makeText(Changepwdscreen.this, "Confirm Password can't be empty..!", Toast.LENGTH_SHORT).show();
                } else if(!oldpassword.getText().toString().trim().equals(Global.userpassword)){
                    Toast.makeText(Changepwdscreen.this, "Entered old password is wrong..!", Toast.LENGTH_SHORT).show();
                }else if(!password.getText().toString().trim().equals(cpassword.getText().toString().trim())){
                    Toast.makeText(Changepwdscreen.this, "Entered new passwords mismatch..!", Toast.LENGTH_SHORT).show();
                }else{
                    passwordtask(password.getText().toString().trim());
                }
            }
        });


    }

    @Override
    public void onBackPressed() {
      finish();
    }

    /**
     * The password parameter is final so that the local AsyncTask class can capture it. The
     * progress dialog is shown and dismissed on the UI thread in onPreExecute and onPostExecute,
     * and the network call runs between them in doInBackground.
     */
    public void passwordtask(final String password){

        class Register extends AsyncTask<Void, Void, String> {
            /**
             * The dialog is built with the task and made non-cancelable in onPreExecute, so the
             * user cannot dismiss it while the request is in flight.
             */
            ProgressDialog dialog = new ProgressDialog(Changepwdscreen.this);
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                dialog.setTitle("Updating...");
                dialog.setMessage("Please wait...");
                dialog.setCancelable(false);
                dialog.show();
            }
            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);
                dialog.dismiss();
                // Only the server's "success" changes the password; any other reply keeps the old one.
                if(!s.trim().equals("success")){
                    Toast.makeText(Changepwdscreen.this, "Password not updated, try again..!", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Rewrites the whole stored record. Intros, id, mobile and courseid are read back
                // from the current store and only the password is replaced. Auto-login in
                // Contentcopyrightactivity later reads mobile and password from this store, so it
                // keeps working after the change.
                Sharedpreference.setUserData(Changepwdscreen.this, Sharedpreference.getUserData(Changepwdscreen.this).intros,Sharedpreference.getUserData(Changepwdscreen.this).id,
                        Sharedpreference.getUserData(Changepwdscreen.this).mobile,password,Sharedpreference.getUserData(Changepwdscreen.this).courseid);
                // Updating the Global copy as well means a second change in the same session
                // checks the old-password field against the new value.
                Global.userpassword = password;
                Toast.makeText(Changepwdscreen.this, "Your password updated.!", Toast.LENGTH_SHORT).show();
                Changepwdscreen.this.finish();


            }
            @Override
            protected String doInBackground(Void... voids) {
                RequestHandler requestHandler = new RequestHandler(Changepwdscreen.this);
                HashMap<String, String> params = new HashMap<>();
                // The request carries only the user id and the new password.
                params.put("user_id", Global.userid);
                params.put("password",password);
                return requestHandler.sendPostRequest(Global.fileurl+"passwordUpdateApi.php", params);

            }
        }

        Register ru = new Register();
        ru.execute();



    }
}
