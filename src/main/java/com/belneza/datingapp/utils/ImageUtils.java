/*
 * Provides the app's photo flows: a camera or gallery chooser, square cropping with EXIF-based
 * rotation, and downloading an image into a directory through Retrofit. The camera path writes
 * into a timestamped JPEG file shared through a FileProvider. That file is stored in the static
 * AppConstants.IMAGE_FILE, which revokeUriPermission reads later, and a second capture overwrites
 * it. Camera and gallery results reach the caller's onActivityResult with request codes 101 and
 * 102, and the crop library delivers its own result. Every FileProvider URI uses the same
 * authority string, which has to match the provider declared for the app. setUpImageFile creates
 * the files for every flow, and it returns null when external storage is not mounted or the
 * directory cannot be created.
 */
package com.belneza.datingapp.utils;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.widget.Toast;

import com.belneza.datingapp.R;
import com.belneza.datingapp.network.RetrofitClient;
import com.theartofdev.edmodo.cropper.CropImage;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ImageUtils {

    private static final String TAG = "ImageUtils";
    public static final int DIR_EXTERNAL_CACHE = 0;
    public static final int DIR_PUBLIC_PICTURES = 1;
    private static final String JPEG_FILE_PREFIX = "IMG_";
    private static final String JPEG_FILE_SUFFIX = ".jpg";

    /**
     * uiReference must be a Fragment or an Activity; any other object shows no dialog, and the
     * click handler assumes that same pair of types.
     */
    public static void displayImagePicker(final Object uiReference) {
        Context context = null;
        if (uiReference instanceof Fragment) {
            context = ((Fragment) uiReference).getContext();
        } else if (uiReference instanceof Activity) {
            context = (Activity) uiReference;
        }
        if (context != null) {
            // The item order fixes the values of which: 0 is camera, 1 is gallery, and 2 is
            // cancel, which only dismisses the dialog.
            final String[] items = {context.getString(R.string.dialog_camera), context.getString(R.string.dialog_gallery), context.getString(R.string.dialog_cancel)};
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle(context.getString(R.string.dialog_select_your_choice));
            builder.setItems(items, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {

                    Fragment fragment = null;
                    Activity activity = null;
                    if (uiReference instanceof Fragment) {
                        fragment = (Fragment) uiReference;
                    } else {
                        activity = (Activity) uiReference;
                    }
                    switch (which) {
                        case 0:
                            if (fragment != null) {
                                openCamera(fragment);
                            } else {
                                openCamera(activity);
                            }
                            break;
                        case 1:
                            if (fragment != null) {
                                openGallery(fragment);
                            } else {
                                openGallery(activity);
                            }
                            break;
                    }
                    dialog.dismiss();
                }
            });
            AlertDialog alertDialog = builder.create();
            alertDialog.show();
        }
    }

    public static void openCamera(Activity activity) {
        try {
            // The file lives in a shared static field so its path survives until the capture
            // result arrives. It is null when storage is not mounted or the directory cannot be
            // made.
            AppConstants.IMAGE_FILE = setUpImageFile(getDirectory(activity, DIR_EXTERNAL_CACHE));
            if (AppConstants.IMAGE_FILE == null) {
                Toast.makeText(activity, R.string.error_loading_image, Toast.LENGTH_SHORT).show();
                return;
            }
            // Request code 101 marks camera results; the photo is written into the file, not
            // returned in the result data.
            activity.startActivityForResult(getCameraIntent(activity, AppConstants.IMAGE_FILE), 101);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private static void openCamera(Fragment fragment) {
        try {
            AppConstants.IMAGE_FILE = setUpImageFile(getDirectory(fragment.getContext(), DIR_EXTERNAL_CACHE));
            if (AppConstants.IMAGE_FILE == null) {
                Toast.makeText(fragment.getContext(), R.string.error_loading_image, Toast.LENGTH_SHORT).show();
                return;
            }
            // The fragment variant launches from the fragment, so the result comes back to the
            // fragment's onActivityResult with code 101.
            fragment.startActivityForResult(getCameraIntent(fragment.getContext(), AppConstants.IMAGE_FILE), 101);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private static Intent getCameraIntent(Context context, File imageFile) {
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The camera app receives a content URI, because exposing a plain file URI to another app
        // throws on newer Android versions.
        Uri fileUri = FileProvider.getUriForFile(context, "com.belneza.datingapp.provider", imageFile);
        takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
        // Grants read and write on the URI to every activity that can handle the capture intent,
        // since whichever camera app the user picks must write into it; revokeUriPermission undoes
        // these grants.
        List<ResolveInfo> resInfoList = context.getPackageManager().queryIntentActivities(takePictureIntent, PackageManager.MATCH_DEFAULT_ONLY);
        for (ResolveInfo resolveInfo : resInfoList) {
            String packageName = resolveInfo.activityInfo.packageName;
            context.grantUriPermission(packageName, fileUri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        return takePictureIntent;
    }

    private static void openGallery(Fragment fragment) {
        Intent pick = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        // Request code 102 marks gallery results; the returned content URI can be passed to
        // getImagePathFromGallery.
        fragment.startActivityForResult(pick, 102);
    }

    public static void openGallery(Activity activity) {
        Intent pick = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        activity.startActivityForResult(pick, 102);
    }

    /**
     * A non-successful HTTP response, a failed write or a network failure reaches
     * onImageDownloadFailed.
     */
    public static void downloadImage(final OnImageDownloadListener imageDownloadListener, String imageUrl, final String downloadDirectoryPath) {

        Call<ResponseBody> request = RetrofitClient.get().downloadImage(imageUrl);

        request.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    // Streams the body into a new timestamped file in the given directory; null
                    // means the file could not be created or written.
                    File imageFile = writeResponseBodyToStorage(response.body(), downloadDirectoryPath);
                    if (imageFile != null) {
                        Log.d(TAG, "File saved successfully at " + imageFile.getAbsolutePath());
                        imageDownloadListener.onImageDownloadSuccess(imageFile);
                    } else {
                        Log.d(TAG, "Error while saving file");
                        imageDownloadListener.onImageDownloadFailed();
                    }
                } else {
                    Log.d(TAG, "Error while saving image");
                    imageDownloadListener.onImageDownloadFailed();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable throwable) {
                imageDownloadListener.onImageDownloadFailed();
                Log.d(TAG, "Network error while downloading image");
            }
        });
    }

    private static File writeResponseBodyToStorage(ResponseBody body, @NonNull String destinationDirectory) {
        try {
            File imageFile = setUpImageFile(destinationDirectory);
            if (imageFile == null) {
                return null;
            }
            InputStream inputStream = null;
            OutputStream outputStream = null;

            try {
                // Copies in 4096-byte chunks until read returns -1; a 10000-byte body is read as
                // 4096, 4096 and 1808, then -1.
                byte[] buffer = new byte[4096];

                inputStream = body.byteStream();
                outputStream = new FileOutputStream(imageFile);

                while (true) {
                    int read = inputStream.read(buffer);

                    if (read == -1) {
                        break;
                    }

                    outputStream.write(buffer, 0, read);
                }
                outputStream.flush();
                return imageFile;
            } catch (IOException e) {
                // Any read or write failure returns null, so downloadImage reports it as a failed
                // download.
                return null;
            } finally {
                // The finally block closes both streams on success and on failure; an error while
                // closing is only printed and does not change the return value.
                try {
                    if (inputStream != null) {
                        inputStream.close();
                    }

                    if (outputStream != null) {
                        outputStream.close();
                    }

                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        } catch (IOException e) {
            // The outer catch covers createTempFile failing inside setUpImageFile.
            return null;
        }
    }

    public static String getImagePathFromGallery(Context context, @NonNull Uri uri) {

        String picturePath = null;
        // The DATA column holds a file-system path. The result is null when the query returns no
        // cursor.
        String[] filePathColumn = {MediaStore.MediaColumns.DATA};
        Cursor cursor = context.getContentResolver().query(uri,
                filePathColumn, null, null, null);
        if (cursor != null) {
            cursor.moveToFirst();
            picturePath = cursor.getString(cursor.getColumnIndex(filePathColumn[0]));
            cursor.close();
        }
        return picturePath;
    }

    @Nullable
    public static File setUpImageFile(@NonNull String destinationDirectory) throws IOException {
        File file = null;
        // When external storage is not mounted, this returns null without throwing.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {

            File directory = new File(destinationDirectory);

            // mkdirs also returns false when the directory already exists, so only a directory
            // that still does not exist counts as a failure.
            boolean isDirectoryCreated = directory.mkdirs();

            if (!isDirectoryCreated) {

                boolean exists = directory.exists();

                if (!exists) {
                    Log.d(TAG, "failed to create directory");
                    return file;
                }

            }

            String timeStamp = String.valueOf(System.currentTimeMillis());
            String imageFileName = JPEG_FILE_PREFIX + timeStamp + "_";
            // createTempFile adds its own random digits between the prefix and ".jpg", so two
            // files made in the same millisecond still get different names.
            file = File.createTempFile(imageFileName, JPEG_FILE_SUFFIX, directory);
        }

        return file;
    }

    public static void cropAndRotateImage(Activity activity, File sourceFile, File destinationFile) {
        Uri sourceUri = null;
        Uri destinationUri = null;
        if (sourceFile != null && destinationFile != null) {
            // Both files must lie under paths the provider is configured for, or getUriForFile
            // throws IllegalArgumentException.
            sourceUri = FileProvider.getUriForFile(activity, "com.belneza.datingapp.provider", sourceFile);
            destinationUri = FileProvider.getUriForFile(activity, "com.belneza.datingapp.provider", destinationFile);
        } else {
            Log.e(TAG, "Source or destination file is null");
            return;
        }
        try {
            // Crops at a 1:1 aspect with a 300 by 300 minimum and saves an 800 by 800 JPEG at
            // quality 95. The starting rotation comes from the EXIF data so the image opens
            // upright, and an EXIF read failure means no crop starts.
            CropImage.activity(sourceUri)
                    .setOutputCompressFormat(Bitmap.CompressFormat.JPEG)
                    .setAspectRatio(1, 1)
                    .setMinCropResultSize(300, 300)
                    .setInitialRotation(getDefaultRotation(sourceFile.getAbsolutePath()))
                    .setRequestedSize(800, 800)
                    .setOutputCompressQuality(95)
                    .setOutputUri(destinationUri)
                    .start(activity);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static void cropAndRotateImage(Fragment fragment, File sourceFile, File destinationFile) {
        Uri sourceUri;
        Uri destinationUri;
        Context context = fragment.getContext();
        if (sourceFile != null && destinationFile != null) {
            sourceUri = FileProvider.getUriForFile(context, "com.belneza.datingapp.provider", sourceFile);
            destinationUri = FileProvider.getUriForFile(context, "com.belneza.datingapp.provider", destinationFile);
        } else {
            Log.e(TAG, "Source or destination file is null");
            return;
        }
        try {
            // The fragment variant uses larger limits, a 700 minimum, 1500 output and quality 90,
            // and returns its result to the fragment.
            CropImage.activity(sourceUri)
                    .setOutputCompressFormat(Bitmap.CompressFormat.JPEG)
                    .setAspectRatio(1, 1)
                    .setMinCropResultSize(700, 700)
                    .setInitialRotation(getDefaultRotation(sourceFile.getAbsolutePath()))
                    .setRequestedSize(1500, 1500)
                    .setOutputCompressQuality(90)
                    .setOutputUri(destinationUri)
                    .start(context, fragment);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private static int getDefaultRotation(String absoluteFilePath) throws IOException {
        int rotation = 0;
        ExifInterface exif = new ExifInterface(absoluteFilePath);
        // A missing orientation tag defaults to normal, which yields 0 degrees; flipped
        // orientations also give 0.
        int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
        // Only the three plain rotation tags map to degrees; for example ORIENTATION_ROTATE_90
        // gives 90.
        switch (orientation) {
            case ExifInterface.ORIENTATION_ROTATE_90:
                rotation = 90;
                break;
            case ExifInterface.ORIENTATION_ROTATE_180:
                rotation = 180;
                break;
            case ExifInterface.ORIENTATION_ROTATE_270:
                rotation = 270;
                break;
        }
        return rotation;
    }

    /**
     * Returns a path string, not a File. DIR_PUBLIC_PICTURES points to a subfolder of the shared
     * Pictures directory, and any other type falls back to the external cache directory.
     */
    public static String getDirectory(Context context, int directoryType) {
        String dirPath = "";
        switch (directoryType) {
            case DIR_EXTERNAL_CACHE:
                dirPath = context.getExternalCacheDir() + "";
                break;
            case DIR_PUBLIC_PICTURES:
                dirPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) + "/PlusOne";
                break;
            default:
                dirPath = context.getExternalCacheDir() + "";
                break;
        }
        return dirPath;
    }

    public static File getFileFromBitmap(Context context, Bitmap bitmap) {
        File file = null;
        try {

            file = setUpImageFile(getDirectory(context, DIR_EXTERNAL_CACHE));
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            // The bitmap is compressed into memory at JPEG quality 100 and written only if a file
            // was created; if no file could be created, the method returns null without an error.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
            byte[] bitmapData = bytes.toByteArray();
            if (file != null) {
                FileOutputStream fileOutputStream = new FileOutputStream(file);
                try {
                    fileOutputStream.write(bitmapData);
                    fileOutputStream.flush();
                } finally {
                    // Closing in finally releases the stream even if the write throws; that
                    // IOException then reaches the outer catch and the method returns null.
                    fileOutputStream.close();
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        return file;
    }


    public static void revokeUriPermission(Context context) {
        Log.d(TAG, "Uri permission revoked");
        // Uses the file from the most recent camera launch, so openCamera must have set
        // AppConstants.IMAGE_FILE first.
        Uri uri = FileProvider.getUriForFile(context, "com.belneza.datingapp.provider", AppConstants.IMAGE_FILE);
        context.revokeUriPermission(uri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
    }

    public interface OnImageDownloadListener {

        void onImageDownloadSuccess(File imageFile);

        void onImageDownloadFailed();
    }
}
