/* Stand-in for the Android Image Cropper's CropImageActivity: shows the source image and a
 * "Crop" button; the crop is the largest centred region with the aspect ratio, after the initial
 * rotation, scaled down to the requested size and written to the output uri. */
package com.theartofdev.edmodo.cropper;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Unlike the library's activity, with its movable crop window and rotate and flip controls, this
 * stub only shows the image and a button and crops the centred region.
 */
public class CropImageActivity extends AppCompatActivity {

    /** Tag of the "Crop" button, for finding it with findViewWithTag. */
    public static final String CROP_BUTTON_TAG = "crop";

    private Bitmap source;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            source = decodeSource();
        } catch (Exception e) {
            fail(e);
            return;
        }
        ImageView preview = new ImageView(this);
        preview.setImageBitmap(source);
        preview.setAdjustViewBounds(true);
        Button crop = new Button(this);
        crop.setText("Crop");
        crop.setTag(CROP_BUTTON_TAG);
        crop.setOnClickListener(view -> cropAndFinish());
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(preview, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
        layout.addView(crop, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        setContentView(layout);
    }

    private Bitmap decodeSource() throws IOException {
        Uri uri = getIntent().getParcelableExtra(CropImage.CROP_IMAGE_EXTRA_SOURCE);
        if (uri == null) {
            throw new IOException("No source image given");
        }
        try (InputStream in = getContentResolver().openInputStream(uri)) {
            Bitmap bitmap = in != null ? BitmapFactory.decodeStream(in) : null;
            if (bitmap == null) {
                throw new IOException("Cannot decode image " + uri);
            }
            return bitmap;
        }
    }

    private void cropAndFinish() {
        try {
            Intent extras = getIntent();
            // Without an output uri the library saves to a cache file; here the write throws and
            // the error code is returned.
            Uri output = extras.getParcelableExtra(CropImage.CROP_IMAGE_EXTRA_OUTPUT);
            Bitmap.CompressFormat format = Bitmap.CompressFormat.valueOf(
                    stringExtra(extras, CropImage.CROP_IMAGE_EXTRA_FORMAT, Bitmap.CompressFormat.JPEG.name()));
            Bitmap cropped = crop(source, extras.getIntExtra(CropImage.CROP_IMAGE_EXTRA_ROTATION, 0),
                    extras.getIntArrayExtra(CropImage.CROP_IMAGE_EXTRA_ASPECT_RATIO),
                    extras.getIntArrayExtra(CropImage.CROP_IMAGE_EXTRA_REQUESTED_SIZE),
                    extras.getIntArrayExtra(CropImage.CROP_IMAGE_EXTRA_MIN_SIZE));
            try (OutputStream out = getContentResolver().openOutputStream(output)) {
                if (out == null || !cropped.compress(format, extras.getIntExtra(CropImage.CROP_IMAGE_EXTRA_QUALITY, 90), out)) {
                    throw new IOException("Cannot write cropped image to " + output);
                }
            }
            // The library returns its result object in an extra; this stub gives only the output
            // uri as the intent's data.
            setResult(RESULT_OK, new Intent().setData(output));
            finish();
        } catch (Exception e) {
            fail(e);
        }
    }

    /**
     * Rotates, takes the largest centred region with aspect ratio x:y (the whole image when there
     * is none) and scales it to fit inside the requested size, but never below the minimum size.
     */
    static Bitmap crop(Bitmap image, int rotation, int[] aspect, int[] requested, int[] minimum) {
        Matrix rotate = new Matrix();
        rotate.setRotate(rotation);
        Bitmap rotated = Bitmap.createBitmap(image, 0, 0, image.getWidth(), image.getHeight(), rotate, true);
        int width = rotated.getWidth();
        int height = rotated.getHeight();
        if (aspect != null && aspect[0] > 0 && aspect[1] > 0) {
            if ((long) width * aspect[1] > (long) height * aspect[0]) {
                width = Math.max(1, height * aspect[0] / aspect[1]);
            } else {
                height = Math.max(1, width * aspect[1] / aspect[0]);
            }
        }
        float scale = 1f;
        if (requested != null && requested[0] > 0 && requested[1] > 0) {
            scale = Math.min(scale, Math.min((float) requested[0] / width, (float) requested[1] / height));
        }
        if (minimum != null) {
            scale = Math.max(scale, Math.max((float) minimum[0] / width, (float) minimum[1] / height));
            scale = Math.min(scale, 1f);
        }
        Matrix resize = new Matrix();
        resize.setScale(scale, scale);
        return Bitmap.createBitmap(rotated, (rotated.getWidth() - width) / 2, (rotated.getHeight() - height) / 2,
                width, height, resize, true);
    }

    private static String stringExtra(Intent intent, String name, String fallback) {
        String value = intent.getStringExtra(name);
        return value != null ? value : fallback;
    }

    private void fail(Exception e) {
        Log.e("CropImageActivity", String.valueOf(e));
        // The library also returns the exception with this code; this stub sends no data intent.
        setResult(CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE);
        finish();
    }
}
