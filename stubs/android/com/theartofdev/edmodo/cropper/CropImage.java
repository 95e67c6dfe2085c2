/* Stand-in for the Android Image Cropper's CropImage: builds the intent that opens the
 * CropImageActivity stand-in for result (request code 203) with the crop options as extras. */
package com.theartofdev.edmodo.cropper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v4.app.Fragment;

public final class CropImage {

    public static final int CROP_IMAGE_ACTIVITY_REQUEST_CODE = 203;
    public static final int CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE = 204;

    public static final String CROP_IMAGE_EXTRA_SOURCE = "CROP_IMAGE_EXTRA_SOURCE";
    public static final String CROP_IMAGE_EXTRA_OUTPUT = "CROP_IMAGE_EXTRA_OUTPUT";
    public static final String CROP_IMAGE_EXTRA_FORMAT = "CROP_IMAGE_EXTRA_FORMAT";
    public static final String CROP_IMAGE_EXTRA_QUALITY = "CROP_IMAGE_EXTRA_QUALITY";
    public static final String CROP_IMAGE_EXTRA_ASPECT_RATIO = "CROP_IMAGE_EXTRA_ASPECT_RATIO";
    public static final String CROP_IMAGE_EXTRA_MIN_SIZE = "CROP_IMAGE_EXTRA_MIN_SIZE";
    public static final String CROP_IMAGE_EXTRA_REQUESTED_SIZE = "CROP_IMAGE_EXTRA_REQUESTED_SIZE";
    public static final String CROP_IMAGE_EXTRA_ROTATION = "CROP_IMAGE_EXTRA_ROTATION";

    private CropImage() {
    }

    public static ActivityBuilder activity(Uri source) {
        return new ActivityBuilder(source);
    }

    public static final class ActivityBuilder {

        private final Intent extras = new Intent();

        private ActivityBuilder(Uri source) {
            // Each option gets its own extra, unlike the library, which carries the source and a
            // single options object.
            extras.putExtra(CROP_IMAGE_EXTRA_SOURCE, source);
        }

        public ActivityBuilder setOutputCompressFormat(Bitmap.CompressFormat format) {
            extras.putExtra(CROP_IMAGE_EXTRA_FORMAT, format.name());
            return this;
        }

        public ActivityBuilder setAspectRatio(int aspectRatioX, int aspectRatioY) {
            extras.putExtra(CROP_IMAGE_EXTRA_ASPECT_RATIO, new int[] {aspectRatioX, aspectRatioY});
            return this;
        }

        public ActivityBuilder setMinCropResultSize(int minWidth, int minHeight) {
            extras.putExtra(CROP_IMAGE_EXTRA_MIN_SIZE, new int[] {minWidth, minHeight});
            return this;
        }

        public ActivityBuilder setInitialRotation(int degrees) {
            extras.putExtra(CROP_IMAGE_EXTRA_ROTATION, degrees);
            return this;
        }

        public ActivityBuilder setRequestedSize(int width, int height) {
            extras.putExtra(CROP_IMAGE_EXTRA_REQUESTED_SIZE, new int[] {width, height});
            return this;
        }

        public ActivityBuilder setOutputCompressQuality(int quality) {
            extras.putExtra(CROP_IMAGE_EXTRA_QUALITY, quality);
            return this;
        }

        public ActivityBuilder setOutputUri(Uri output) {
            extras.putExtra(CROP_IMAGE_EXTRA_OUTPUT, output);
            return this;
        }

        public void start(Activity activity) {
            activity.startActivityForResult(getIntent(activity), CROP_IMAGE_ACTIVITY_REQUEST_CODE);
        }

        public void start(Context context, Fragment fragment) {
            fragment.startActivityForResult(getIntent(context), CROP_IMAGE_ACTIVITY_REQUEST_CODE);
        }

        /**
         * The library validates the options here and throws IllegalArgumentException on bad ones;
         * this stub passes any values on.
         */
        private Intent getIntent(Context context) {
            return new Intent(context, CropImageActivity.class).putExtras(extras);
        }
    }
}
