// Stand-in for Dhaval2404's ImagePicker (com.github.dhaval2404:imagepicker, which no registry here serves):
// ImagePicker.Companion.with(activity)...start() opens ImagePickerActivity, which takes a picture from the
// gallery or the camera, shrinks it to the compress() size and returns its file URI as the data of a
// RESULT_OK result to the activity's onActivityResult (request code REQUEST_CODE).
package com.github.dhaval2404.imagepicker;

import android.app.Activity;
import android.content.Intent;

public class ImagePicker {
    public static final int REQUEST_CODE = 2404;
    static final String EXTRA_CAMERA = "imagepicker.camera";
    static final String EXTRA_MAX_KB = "imagepicker.maxKb";

    public static final Companion Companion = new Companion();

    public static final class Companion {
        private Companion() {
        }

        public Builder with(Activity activity) {
            return new Builder(activity);
        }
    }

    public static final class Builder {
        private final Activity activity;
        /**
         * False by default, so with neither galleryOnly() nor cameraOnly() this stub goes straight
         * to the gallery, where the library first lets the user choose between camera and gallery.
         */
        private boolean camera;
        private int maxKb;

        Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder galleryOnly() {
            camera = false;
            return this;
        }

        public Builder cameraOnly() {
            camera = true;
            return this;
        }

        /** No crop screen here: the whole picture is kept, as an untouched crop frame would. */
        public Builder crop() {
            return this;
        }

        /** Pictures larger than maxKb kilobytes are scaled down until they fit. */
        public Builder compress(int maxKb) {
            this.maxKb = maxKb;
            return this;
        }

        public void start() {
            Intent intent = new Intent(activity, ImagePickerActivity.class)
                    .putExtra(EXTRA_CAMERA, camera)
                    .putExtra(EXTRA_MAX_KB, maxKb);
            activity.startActivityForResult(intent, REQUEST_CODE);
        }
    }
}
