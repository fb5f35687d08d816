// Stand-in for Firebase Storage's StorageReference (firebase-storage is not served here): an object path
// in the bucket, stored as the file <app files folder>/<path>. The Context is the default FirebaseApp's,
// so FirebaseApp.initializeApp must have run (Splashscreen does it). Results are Tasks completed on the
// main thread.
package com.google.firebase.storage;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.firebase.FirebaseApp;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class StorageReference {
    private final String path;

    StorageReference(String path) {
        this.path = path;
    }

    public StorageReference child(String name) {
        return new StorageReference(path.isEmpty() ? name : path + "/" + name);
    }

    private static Context context() {
        return FirebaseApp.getInstance().getApplicationContext();
    }

    /** Copies the content at uri to this path. */
    public UploadTask putFile(Uri uri) {
        Exception error = null;
        Context context = context();
        File target = new File(context.getFilesDir(), path);
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            if (in == null) {
                throw new FileNotFoundException(uri.toString());
            }
            target.getParentFile().mkdirs();
            try (OutputStream out = new FileOutputStream(target)) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
            }
        } catch (Exception e) {
            error = e;
        }
        return new UploadTask(complete(new UploadTask.TaskSnapshot(), error));
    }

    /** A URI of the stored copy; fails if nothing was stored at this path. */
    public Task<Uri> getDownloadUrl() {
        File stored = new File(context().getFilesDir(), path);
        return stored.isFile() ? complete(Uri.fromFile(stored), null)
                : complete(null, new FileNotFoundException("Object does not exist at location: " + path));
    }

    private static <T> Task<T> complete(T result, Exception error) {
        TaskCompletionSource<T> source = new TaskCompletionSource<>();
        new Handler(Looper.getMainLooper()).post(() -> {
            if (error == null) {
                source.setResult(result);
            } else {
                source.setException(error);
            }
        });
        return source.getTask();
    }
}
