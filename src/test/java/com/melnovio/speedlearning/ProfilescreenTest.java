/*
 * Drives the profile tab inside the home activity and the Profilescreen opened from it, then
 * checks what the app shows and the globals and static views it updates. The helpers build on each
 * other: profileTab logs in and switches tab, profilescreen goes one screen further, and save
 * fills the two fields and taps update. Each helper idles after its taps, so the app's server
 * requests have answered before any assertion runs. The camera tests register a capture activity,
 * write the picture the app asked for into its output file and deliver the result by hand; one of
 * them does this with the API server stopped during the upload.
 */
package com.melnovio.speedlearning;

import android.Manifest;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.melnovio.speedlearning.Activity.Changepwdscreen;
import com.melnovio.speedlearning.Activity.Homescreen;
import com.melnovio.speedlearning.Activity.Profilescreen;
import com.melnovio.speedlearning.Fragment.Profile;
import com.melnovio.speedlearning.Others.Global;
import com.melnovio.speedlearning.Others.RequestHandler;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The Profile tab and Profilescreen (its settings icon): name, e-mail and the camera photo. */
public class ProfilescreenTest extends AppTestBase {

    /**
     * Logs in with the given mobile, password and course, taps the profile tab and idles so the
     * tab's data requests have answered. The tab lives in the returned activity, which is why
     * callers read the tab's views from it.
     */
    private Activity profileTab() {
        Activity home = startAs("9000000002", "secret2", "10");
        home.findViewById(R.id.profile).performClick();
        Start.idle();
        return home;
    }

    /**
     * Goes one step past profileTab: the help icon on the tab opens Profilescreen, and follow
     * starts it. The cast throws ClassCastException if the tap ends on any other screen.
     */
    private Profilescreen profilescreen() {
        Activity home = profileTab();
        home.findViewById(R.id.help).performClick();
        return (Profilescreen) Start.follow(home);
    }

    /**
     * Reads a TextView's text by id; a view of another type throws ClassCastException, and a
     * missing id throws NullPointerException.
     */
    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Only sets the fields and taps update, so the caller must tap edit first whenever editing is
     * off. Idling afterwards lets the update request answer before the toast or the globals are
     * read.
     */
    private static void save(Activity screen, String name, String email) {
        ((EditText) screen.findViewById(R.id.name)).setText(name);
        ((EditText) screen.findViewById(R.id.email)).setText(email);
        screen.findViewById(R.id.update).performClick();
        Start.idle();
    }

    /** An image view shows a picture, not a bitmap drawable without a bitmap. */
    private static boolean showsPicture(ImageView view) {
        // A null drawable and a BitmapDrawable holding no bitmap both count as no picture; any
        // other drawable counts as one.
        Drawable d = view.getDrawable();
        return d != null && !(d instanceof BitmapDrawable && ((BitmapDrawable) d).getBitmap() == null);
    }

    @Test
    public void theTabShowsNameInitialsModulesDoneAndLessons() {
        // Marks module 101 of type Videos done for user_id 2 in course 10 by posting straight to
        // the API before the tab opens, so the tab loads with one completed module.
        HashMap<String, String> p = new HashMap<>();
        p.put("user_id", "2");
        p.put("course_id", "10");
        p.put("type_id", "101");
        p.put("type", "Videos");
        new RequestHandler(context).sendPostRequest(api.baseUrl() + "updateModuleStatusApi.php", p);
        Activity home = profileTab();

        // The initials are the first letters of the two words of the name: Free User gives FU.
        assertEquals("Free User", text(home, R.id.username));
        assertEquals("FU", text(home, R.id.imagereplacenameprofile));
        assertEquals("Module 1/13 completed", text(home, R.id.modulestatus));
        // The bar shows 8 for 1 of 13 modules, since 1/13 is about 7.7 percent.
        assertEquals(8, ((ProgressBar) home.findViewById(R.id.moduleprogress)).getProgress());
        // Only visible, non-empty texts below the list are collected, so both lesson names must be
        // laid out on screen.
        List<String> lessons = Start.texts(home.findViewById(R.id.modulelist));
        assertTrue(lessons.toString(), lessons.contains("Anatomy") && lessons.contains("Pharmacology"));
    }

    @Test
    public void aNewNameAndEmailAreSavedAndShownEverywhere() {
        Profilescreen screen = profilescreen();
        // Editing starts off, so edit is tapped before the fields take new values.
        screen.findViewById(R.id.edit).performClick();
        save(screen, "Freda Xavier", "freda@stand-in.test");

        // One successful save updates the global e-mail, the tab's name and the drawer's greeting
        // with its trailing " !". It also updates the initials on this screen and leaves both
        // profile images showing a picture.
        assertEquals("Profile Updated..!", ShadowToast.getTextOfLatestToast());
        assertEquals("freda@stand-in.test", Global.useremail);
        assertEquals("Freda Xavier", Profile.username.getText().toString());
        assertEquals("Freda Xavier !", Homescreen.navusername.getText().toString());
        assertEquals("FX", text(screen, R.id.imageprofilechange));
        assertTrue(showsPicture(Profile.profileimage));
        assertTrue(showsPicture(Homescreen.navprofile));
    }

    @Test
    public void theChecksStopTheSaveAndLeaveEditingOff() {
        Profilescreen screen = profilescreen();
        EditText name = screen.findViewById(R.id.name);
        screen.findViewById(R.id.edit).performClick();
        // Saving exactly the values the account already holds is refused.
        save(screen, "Free User", "user2@stand-in.test");
        assertEquals("Nothing Changed.!", ShadowToast.getTextOfLatestToast());

        // An empty name is refused. The refusal leaves editing off, so edit must be tapped again
        // before typing, and no screen is started.
        save(screen, "", "user2@stand-in.test");
        assertEquals("Enter a valid Name..!", ShadowToast.getTextOfLatestToast());
        screen.findViewById(R.id.edit).performClick();
        assertTrue(name.isEnabled());
        assertNull(shadowOf(screen).getNextStartedActivity());

        // An empty e-mail and the malformed free@user are each refused with their own message.
        save(screen, "Free User", "");
        assertEquals("Email can't be empty..!", ShadowToast.getTextOfLatestToast());
        // Each refusal turns editing off again, hence the edit tap before every further save.
        screen.findViewById(R.id.edit).performClick();
        save(screen, "Free User", "free@user");
        assertEquals("Invalid Email ID..!", ShadowToast.getTextOfLatestToast());

        // Clearing the recorded toasts lets the null check below prove that a taken e-mail is
        // reported through screen or dialog text (read by describe) and not by a toast.
        ShadowToast.reset();
        screen.findViewById(R.id.edit).performClick();
        save(screen, "Free User", "user1@stand-in.test");
        assertTrue(Start.describe(screen).contains("Entered email address is already used by another account"));
        assertNull(ShadowToast.getTextOfLatestToast());
        // The refused address is not stored: the global keeps the account's own e-mail.
        assertEquals("user2@stand-in.test", Global.useremail);

        // Two more taps on edit end with Changepwdscreen as the next started activity.
        screen.findViewById(R.id.edit).performClick();
        screen.findViewById(R.id.edit).performClick();
        assertEquals(Changepwdscreen.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    /** A camera app on the device, the permissions granted, and the shot it would take: its output Uri. */
    private ShadowActivity.IntentForResult cameraShot(Profilescreen screen) throws Exception {
        // Grants camera and storage permissions on the application shadow, so permission checks
        // against the app see them as granted.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Registers a capture activity with an IMAGE_CAPTURE filter. The DEFAULT category is
        // needed because implicit intents only resolve to activities whose filter carries it.
        ComponentName camera = new ComponentName("org.example.camera", "org.example.camera.Capture");
        ShadowPackageManager pm = shadowOf(context.getPackageManager());
        pm.addActivityIfNotPresent(camera);
        IntentFilter filter = new IntentFilter(MediaStore.ACTION_IMAGE_CAPTURE);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        pm.addIntentFilterForActivity(camera, filter);

        // Taps edit first, then change, which starts the capture for a result; the started intent
        // is read back to learn where the app expects the picture.
        screen.findViewById(R.id.edit).performClick();
        screen.findViewById(R.id.change).performClick();
        ShadowActivity.IntentForResult shot = shadowOf(screen).getNextStartedActivityForResult();
        Uri out = shot.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The picture goes into the app's external Pictures folder, under the file name the output
        // Uri ends in.
        File picture = new File(screen.getExternalFilesDir(Environment.DIRECTORY_PICTURES), out.getLastPathSegment());
        try (OutputStream o = new FileOutputStream(picture)) {
            // Writes a real 64 by 48 JPEG at quality 90, so the file decodes as an image when the
            // result arrives.
            Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, o);
        }
        return shot;
    }

    @Test
    public void aCameraPhotoIsUploadedAndShownFromTheUsersImage() throws Exception {
        Profilescreen screen = profilescreen();
        ShadowActivity.IntentForResult shot = cameraShot(screen);
        Uri out = shot.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The result intent is empty, so the photo the app uploads can only come from the output
        // file.
        shadowOf(screen).receiveResult(shot.intent, Activity.RESULT_OK, new Intent());
        Start.idle();
        // The update tap then saves the uploaded image as the profile's image.
        screen.findViewById(R.id.update).performClick();
        Start.idle();

        assertEquals("Profile Updated..!", ShadowToast.getTextOfLatestToast());
        // The stored image address is the API base, plus uploads/, plus the photo's file name.
        // Fetching it with HTTP 200 shows that the server kept the upload.
        assertEquals(api.baseUrl() + "uploads/" + out.getLastPathSegment(), Global.userprofile);
        HttpURLConnection image = (HttpURLConnection) new URL(Global.userprofile).openConnection();
        assertEquals(200, image.getResponseCode());
        assertTrue(showsPicture((ImageView) screen.findViewById(R.id.setimg)));
    }

    @Test
    public void aPhotoWhoseUploadFailedIsNotSavedAsTheProfileImage() throws Exception {
        Profilescreen screen = profilescreen();
        // Keeps the current image address, to show later that the failed photo did not replace it.
        String image = Global.userprofile;
        ShadowActivity.IntentForResult shot = cameraShot(screen);
        // The connection drops while the photo uploads, and is back for the save.
        int port = Uri.parse(api.baseUrl()).getPort();
        // Reusing the saved port on restart keeps every address built from baseUrl valid for the
        // save that follows.
        api.stop();
        shadowOf(screen).receiveResult(shot.intent, Activity.RESULT_OK, new Intent());
        Start.idle();
        api.start(port);
        assertEquals("Photo upload failed..!", ShadowToast.getTextOfLatestToast());

        screen.findViewById(R.id.update).performClick();
        Start.idle();
        // With the photo dropped, the save finds nothing new, and the global image address stays
        // as it was.
        assertEquals("Nothing Changed.!", ShadowToast.getTextOfLatestToast());
        assertEquals(image, Global.userprofile);
    }
}
