/*
 * Shows the signed-in user's profile from the shared Global fields and lets the user edit name and
 * email, take a new profile photo, or open the password screen. The edit icon switches the screen
 * into edit mode, and tapping it again while editing opens Changepwdscreen. Tapping change opens
 * the camera into a file whose name and path are kept in fields. On return the photo is uploaded
 * at once by UploadFileToServer, while the update button later posts name, email and photoname
 * through editprofile. A successful update writes the server's values into Global and into static
 * views of Profile and Homescreen.
 */
package com.melnovio.speedlearning.Activity;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.FileProvider;

import com.bumptech.glide.Glide;
import com.google.android.material.textview.MaterialTextView;
import com.melnovio.speedlearning.Fragment.Profile;
import com.melnovio.speedlearning.Others.Global;
import com.melnovio.speedlearning.Others.MultipartUtility;
import com.melnovio.speedlearning.Others.RequestHandler;
import com.melnovio.speedlearning.R;

import id.zelory.compressor.Compressor;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class Profilescreen extends AppCompatActivity {

    ImageView back, profile, changeimg, setimg, edit;
    TextView title, change, username;
    EditText name, email, mobile;
    Button update;
    View nameview, emailview;

    public MaterialTextView imageprofilechange;
    String emailpattern = "^[a-zA-Z0-9.!#$%&'*+/=?^_`{|}~-]+@((\\[[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\])|(([a-zA-Z\\-0-9]+\\.)+[a-zA-Z]{2,}))$";

    /**
     * Bitmap of the last captured photo; onActivityResult sets it and a failed upload clears it,
     * and it is pushed to Profile and Homescreen only when still non-null after a successful
     * update.
     */
    Bitmap photo;
    String[] PERMISSIONS = {Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    /**
     * Both codes are 1 without clashing, because the permission request and the camera result come
     * back through different callbacks.
     */
    int PERMISSION_ALL = 1, CAMERA_REQUEST = 1;
    /**
     * An empty photoname at update time means no new photo; createImageFile sets both values, and
     * path is read by onActivityResult and UploadFileToServer, so those must only run after a
     * capture was started.
     */
    String photoname="", path = null;
    /**
     * iseditable decides what the edit icon and a back press do; isupdated turns true after the
     * first successful server update and changes how onBackPressed restores the image.
     */
    Boolean iseditable = false, isupdated = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profilescreen);
        // FLAG_SECURE stops screenshots and keeps the profile data out of recents thumbnails.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);

        // setStatusBarColor exists only from API 21, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = this.getWindow();
            window.setStatusBarColor(this.getApplicationContext().getResources().getColor(R.color.colorPrimaryDark));
        }

        imageprofilechange = findViewById(R.id.imageprofilechange);
        back = findViewById(R.id.back);
        profile = findViewById(R.id.profile);
        changeimg = findViewById(R.id.changeimg);
        setimg = findViewById(R.id.setimg);
        edit = findViewById(R.id.edit);
        title = findViewById(R.id.title);
        change = findViewById(R.id.change);
        username = findViewById(R.id.username);
        name = findViewById(R.id.name);
        email = findViewById(R.id.email);
        mobile = findViewById(R.id.mobile);
        update = findViewById(R.id.update);
        nameview = findViewById(R.id.nameview);
        emailview = findViewById(R.id.emailview);

        title.setTypeface(Splashscreen.regular);
        change.setTypeface(Splashscreen.regular);
        username.setTypeface(Splashscreen.semibold);
        name.setTypeface(Splashscreen.regular);
        email.setTypeface(Splashscreen.regular);
        mobile.setTypeface(Splashscreen.regular);
        update.setTypeface(Splashscreen.semibold);

        // All three fields start read-only; the edit button later enables only name and email, so
        // mobile stays read-only on this screen.
        name.setEnabled(false);
        mobile.setEnabled(false);
        email.setEnabled(false);

        username.setText(Global.username + " !");
        name.setText(Global.username);
        email.setText(Global.useremail);
        mobile.setText(Global.usermobile);

        // Initials take the first character of each space-separated word, skipping the empty
        // pieces that repeated spaces produce: "red  blue" splits into "red", "", "blue" and
        // yields "RB".
        StringBuilder builder = new StringBuilder();
        String[] split = Global.username.split(" ");
        for( String tmp: split){
            if (!tmp.isEmpty()) {
                builder.append(tmp.charAt(0));
            }
        }
        imageprofilechange.setText(builder.toString().toUpperCase());

        // The placeholder drawable shows until Glide has loaded Global.userprofile, and also stays
        // if that load fails.
        Glide.with(Profilescreen.this).load(Global.userprofile).placeholder(R.drawable.profile).centerCrop().dontAnimate().into(profile);

        edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The first tap enters edit mode and swaps the icon; while iseditable stays true,
                // until update or back clears it, a tap opens the password screen instead.
                if(!iseditable){
                    edit.setImageResource(R.drawable.ic_password);
                    iseditable = true;
                    name.setEnabled(true);
                    email.setEnabled(true);
                    // Puts the cursor at the end of the existing name.
                    name.setSelection(name.getText().toString().length());
                    update.setVisibility(View.VISIBLE);
                    changeimg.setVisibility(View.VISIBLE);
                    change.setVisibility(View.VISIBLE);
                }
                else {
                    Intent intent = new Intent(Profilescreen.this, Changepwdscreen.class);
                    startActivity(intent);
                }
            }
        });

        change.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // When any permission is missing, this tap only asks for them; the camera opens on
                // a later tap, once hasPermissions returns true.
                if(!hasPermissions(Profilescreen.this, PERMISSIONS)){
                    ActivityCompat.requestPermissions(Profilescreen.this, PERMISSIONS, PERMISSION_ALL);
                }else {
                    Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    // With no camera app to handle the intent, the tap does nothing.
                    if(cameraIntent.resolveActivity(getPackageManager()) != null){
                        File photoFile = null;
                        try {
                            // createImageFile also sets photoname and path; if it throws,
                            // photoFile stays null and the camera is not started.
                            photoFile = createImageFile();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }

                        if(photoFile != null){
                            // The camera app writes through a content URI from the app's
                            // FileProvider, whose authority must equal the package name plus
                            // ".fileprovider"; the grant flags let the camera app write to that
                            // URI.
                            Uri photoURI = FileProvider.getUriForFile(Profilescreen.this, getPackageName() + ".fileprovider", photoFile);
                            cameraIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                            cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                            startActivityForResult(cameraIntent, CAMERA_REQUEST);
                        }
                    }
                }
            }
        });

        update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A change means a non-empty photoname, or a trimmed name or email that differs
                // from the Global value.
                if(photoname.trim().equals("") && Global.username.equals(name.getText().toString().trim()) && email.getText().toString().trim().equals(Global.useremail)){
                    Toast.makeText(Profilescreen.this, "Nothing Changed.!", Toast.LENGTH_SHORT).show();
                }else{
                    // Edit mode closes before validation, so a rejected name or email leaves the
                    // fields read-only until edit is tapped again.
                    edit.setImageResource(R.drawable.edit);
                    iseditable = false;
                    name.setEnabled(false);
                    email.setEnabled(false);
                    update.setVisibility(View.GONE);
                    changeimg.setVisibility(View.GONE);
                    change.setVisibility(View.GONE);

                    if(name.getText().toString().trim().equals("")){
                        Toast.makeText(Profilescreen.this, "Enter a valid Name..!", Toast.LENGTH_SHORT).show();
                    }
                    else if(email.getText().toString().trim().equals("")){
                        Toast.makeText(Profilescreen.this, "Email can't be empty..!", Toast.LENGTH_SHORT).show();
                    }
                    else if(!email.getText().toString().trim().matches(emailpattern)){
                        Toast.makeText(Profilescreen.this, "Invalid Email ID..!", Toast.LENGTH_SHORT).show();
                    }
                    else {
                        editprofile(name.getText().toString().trim(), email.getText().toString().trim());
                    }
                }
            }
        });

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful capture is handled; the camera already wrote the picture to path
        // through EXTRA_OUTPUT, so data is not read.
        if(requestCode == CAMERA_REQUEST && resultCode == Activity.RESULT_OK){

            File imgFile = new File(path);
            Uri uri = Uri.fromFile(imgFile);
            try {
                photo = MediaStore.Images.Media.getBitmap(this.getContentResolver(), uri);
                // getName includes the random part createTempFile put between the prefix and .jpg,
                // replacing the bare prefix createImageFile stored.
                photoname = imgFile.getName();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }

            // The image upload starts right after capture, separately from the update button.
            // editprofile later sends only photoname, which a failed upload clears.
            new UploadFileToServer().execute();

            // The captured bitmap replaces the profile image in setimg, and the change controls
            // are hidden while the upload runs.
            profile.setVisibility(View.INVISIBLE);
            changeimg.setVisibility(View.INVISIBLE);
            change.setVisibility(View.INVISIBLE);
            setimg.setImageBitmap(photo);
        }
    }

    private File createImageFile() throws IOException {
        // Create an image file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        // The prefix is JPEG_ plus a yyyyMMdd_HHmmss stamp; createTempFile adds random characters
        // before .jpg, so two captures in the same second still get separate files.
        photoname = "JPEG_" + timeStamp + "_";
        // getUriForFile accepts the file only if this app-specific pictures directory is among the
        // FileProvider's configured paths.
        File storageDir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        File image = File.createTempFile(photoname, ".jpg", storageDir);
        path = image.getAbsolutePath();
        return image;
    }

    /**
     * Posts name, email and the photo name to profileUpdateApi.php on a background task and
     * applies the reply on the UI thread, with a non-cancelable dialog blocking the screen
     * meanwhile.
     */
    public void editprofile(String name, String email) {

        class Register extends AsyncTask<Void, Void, String> {

            ProgressDialog dialog = new ProgressDialog(Profilescreen.this);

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

                // An empty reply is ignored without a message. Status "email" means the address
                // belongs to another account; any other status counts as success.
                if(!s.equals("")){
                    try {
                        JSONObject jsonObject = new JSONObject(s);
                        String status = jsonObject.optString("status");

                        if(status.equals("email")){
                            AlertDialog.Builder builder = new AlertDialog.Builder(Profilescreen.this);
                            builder.setTitle("Failed!");
                            builder.setCancelable(false);
                            builder.setMessage("Entered email address is already used by another account");
                            builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });
                            builder.create().show();
                        }else {
                            isupdated = true;
                            iseditable = false;
                            // The server's values, not the typed ones, become the new Global
                            // state; optString gives an empty string for any missing key.
                            String updatedname = jsonObject.optString("name");
                            String updatedemail = jsonObject.optString("email");
                            String updatedimage = jsonObject.optString("image");

                            Global.username = updatedname;
                            Global.useremail = updatedemail;
                            Global.userprofile = updatedimage;

                            if (photo != null) {
                                // profileimage and navprofile are static views of other screens,
                                // so they get the new bitmap directly; photo is null when nothing
                                // was captured or the upload failed.
                                Profile.profileimage.setImageBitmap(photo);
                                Homescreen.navprofile.setImageBitmap(photo);
                            }
                            Profile.username.setText(Global.username);
                            Homescreen.navusername.setText(Global.username + " !");
                            username.setText(Global.username);

                            // Initials are rebuilt from the server's name the same way as in
                            // onCreate.
                            StringBuilder builder = new StringBuilder();
                            String[] split = Global.username.split(" ");
                            for( String tmp: split){
                                if (!tmp.isEmpty()) {
                                    builder.append(tmp.charAt(0));
                                }
                            }
                            imageprofilechange.setText(builder.toString().toUpperCase());
                            Toast.makeText(Profilescreen.this, "Profile Updated..!", Toast.LENGTH_LONG).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            protected String doInBackground(Void... voids) {
                // With no new photo, the profile field carries Global.userprofile instead, and
                // stays empty only when that is empty too.
                if(photoname.equals("")){
                    if(Global.userprofile.equals("")){
                        photoname = "";
                    }else
                        photoname = Global.userprofile;
                }

                RequestHandler ruc = new RequestHandler(Profilescreen.this);
                HashMap<String, String> hashMap = new HashMap<>();
                hashMap.put("name", name);
                hashMap.put("email", email);
                hashMap.put("profile", photoname);
                hashMap.put("user_id", Global.userid);
                // The raw reply goes to onPostExecute, which parses it there.
                return ruc.sendPostRequest(Global.fileurl + "profileUpdateApi.php", hashMap);
            }
        }
        Register ru = new Register();
        ru.execute();
    }

    /**
     * Uploads the captured picture as a multipart POST to profileImageApi.php: onPreExecute
     * compresses the file at path, doInBackground sends the compressed copy, and onPostExecute
     * treats any non-null result as failure.
     */
    private class UploadFileToServer extends AsyncTask<Void, Integer, String> {

        File compressedImgFile;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            File file = new File(path);

            try {
                // Compression runs on the UI thread before doInBackground starts, and its output
                // file, not the camera file, is what gets uploaded.
                compressedImgFile = new Compressor(Profilescreen.this).compressToFile(file);
            } catch (IOException e) {
                e.printStackTrace();
            }

        }
        @Override
        protected String doInBackground(Void... params) {
            return uploadFile();
        }

        private String uploadFile() {

            // responseString stays null when the request completes; only an IOException sets it,
            // to the exception text, which onPostExecute reads as failure.
            String responseString = null;

            try {
                String url = Global.fileurl + "profileImageApi.php";
                MultipartUtility multipartUtility = new MultipartUtility(url, "UTF-8");
                // Set your POST request parameters
                multipartUtility.addFormField("param_name_1", "param_value");
                multipartUtility.addFormField("param_name_2", "param_value");
                multipartUtility.addFormField("param_name_3", "param_value");

                multipartUtility.addFilePart("image", compressedImgFile);

                // The server's reply is only printed to standard output; it does not decide
                // success.
                String response = multipartUtility.finish();
                System.out.println("*******");
                System.out.println(response);

            } catch (IOException e) {
                responseString = e.toString();
            }

            return responseString;

        }

        @Override
        protected void onProgressUpdate(Integer... progress) {

        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // A failed upload leaves no new photo for the update to name or show.
            if (result != null) {
                photoname = "";
                photo = null;
                Toast.makeText(Profilescreen.this, "Photo upload failed..!", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // While editing, back leaves edit mode instead of closing the screen. After a successful
        // update setimg keeps the captured bitmap; otherwise the server image is reloaded into it,
        // undoing a captured preview.
        if(iseditable){
            iseditable = false;
            name.setEnabled(false);
            email.setEnabled(false);

            if(isupdated) {
                edit.setImageResource(R.drawable.edit);
                update.setVisibility(View.GONE);
                changeimg.setVisibility(View.GONE);
                change.setVisibility(View.GONE);
                setimg.setImageBitmap(photo);
            }else {
                Glide.with(Profilescreen.this).load(Global.userprofile).placeholder(R.drawable.profile).centerCrop().dontAnimate().into(setimg);
                edit.setImageResource(R.drawable.edit);
                update.setVisibility(View.GONE);
                changeimg.setVisibility(View.GONE);
                change.setVisibility(View.GONE);

            }
        }
        else {
            finish();
        }
    }

    public static boolean hasPermissions(Context context, String... permissions) {
        // Below Android 6.0 permissions are granted at install, so the method returns true; it
        // also returns true for a null context or array, and otherwise returns false at the first
        // permission not granted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && context != null && permissions != null) {
            for (String permission : permissions) {
                if (ActivityCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }
        return true;
    }
}
