// Stand-in for the picking screen of Dhaval2404's ImagePicker (not served here): starts the system gallery
// (GET_CONTENT image/*) or camera (IMAGE_CAPTURE into a file shared through the app's FileProvider,
// authority <package>.fileprovider), then writes the picture, re-encoded smaller if it exceeds the maximum
// size, to cacheDir/ImagePicker and returns that file's URI. Declared in the app's AndroidManifest.xml.
package com.github.dhaval2404.imagepicker;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class ImagePickerActivity extends Activity {
    private static final int PICK = 1, CAPTURE = 2, CAMERA_PERMISSION = 3;
    private File captured;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            captured = (File) savedInstanceState.getSerializable("captured");
        } else if (!getIntent().getBooleanExtra(ImagePicker.EXTRA_CAMERA, false)) {
            startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), PICK);
        } else if (checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{Manifest.permission.CAMERA}, CAMERA_PERMISSION);
        } else {
            capture();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("captured", captured);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            capture();
        } else {
            setResult(RESULT_CANCELED);
            finish();
        }
    }

    private void capture() {
        File dir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        dir.mkdirs();
        captured = new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
        Uri output = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", captured);
        startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                .putExtra(MediaStore.EXTRA_OUTPUT, output)
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION), CAPTURE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Uri source = requestCode == CAPTURE ? Uri.fromFile(captured) : data == null ? null : data.getData();
        if (resultCode != RESULT_OK || source == null) {
            setResult(RESULT_CANCELED);
        } else {
            try {
                File picked = store(source, getIntent().getIntExtra(ImagePicker.EXTRA_MAX_KB, 0) * 1024L);
                setResult(RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
            } catch (IOException e) {
                // A failed read, decode or write ends as RESULT_CANCELED here, with no message,
                // whereas the library reports such errors with its own ImagePicker.RESULT_ERROR
                // code and an error text.
                setResult(RESULT_CANCELED);
            }
        }
        finish();
    }

    /** Copies the picture at source, re-encoded as JPEG at shrinking sizes while it is over maxBytes (0: any size). */
    private File store(Uri source, long maxBytes) throws IOException {
        byte[] bytes;
        try (InputStream in = getContentResolver().openInputStream(source)) {
            if (in == null) {
                throw new FileNotFoundException(source.toString());
            }
            ByteArrayOutputStream all = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                all.write(buffer, 0, n);
            }
            bytes = all.toByteArray();
        }
        String name = source.getLastPathSegment();
        String extension = name != null && name.lastIndexOf('.') > 0 ? name.substring(name.lastIndexOf('.')) : ".jpg";
        if (maxBytes > 0 && bytes.length > maxBytes) {
            Bitmap picture = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
            if (picture == null) {
                throw new IOException("Not an image: " + source);
            }
            for (float scale = 1f; bytes.length > maxBytes && picture.getWidth() * scale >= 1; scale *= 0.8f) {
                Bitmap scaled = scale == 1f ? picture : Bitmap.createScaledBitmap(picture,
                        Math.max(1, Math.round(picture.getWidth() * scale)), Math.max(1, Math.round(picture.getHeight() * scale)), true);
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                scaled.compress(Bitmap.CompressFormat.JPEG, 85, out);
                bytes = out.toByteArray();
            }
            extension = ".jpg";
        }
        File dir = new File(getCacheDir(), "ImagePicker");
        dir.mkdirs();
        File picked = new File(dir, "IMG_" + System.currentTimeMillis() + extension);
        try (OutputStream out = new FileOutputStream(picked)) {
            out.write(bytes);
        }
        return picked;
    }
}
