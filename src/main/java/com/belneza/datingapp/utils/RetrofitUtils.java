package com.belneza.datingapp.utils;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;

import com.belneza.datingapp.R;
import com.belneza.datingapp.activities.SignInActivity;
import com.belneza.datingapp.models.pojo.ApiError;
import com.facebook.login.LoginManager;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;

import java.io.File;
import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

/**
 * Util class related to retrofit
 */
public class RetrofitUtils {

    /**
     * Held statically so that only one session-expired dialog is built while one is showing on a
     * screen; it is reset to null when OK is pressed.
     */
    private static AlertDialog.Builder builder;

    /**
     * method to convert string value into request body
     *
     * @param value is string value like name, email id and all
     * @return RequestBody
     */
    public static RequestBody stringToRequestBody(String value) {
        return RequestBody.create(MediaType.parse("text/plain"), value);
    }

    /**
     * method to convert string path of image to request body
     *
     * @param imagePath is path of image
     * @return RequestBody
     */
    @NonNull
    public static RequestBody imageToRequestBody(@NonNull String imagePath) {
        return RequestBody.create(MediaType.parse("image/*"), new File(imagePath));
    }

    /**
     * method to get key in order to upload image
     *
     * @param key The key like "image"
     * @param name Name of image
     * @return The key for upload request
     */
    @NonNull
    public static String imageToRequestBodyKey(@NonNull String key, @NonNull String name) {
        // Closes the name quote and adds a filename part to the multipart disposition, so "image"
        // and "a.jpg" give image"; filename="a.jpg; the surrounding quotes complete it.
        return key + "\"; filename=\"" + name;
    }


    /**
     * Method to display error message using toast if we are not getting success response
     *
     * @param context      reference
     * @param responseBody body of response
     */
    public static void displayErrorMessage(@NonNull Context context, @NonNull ResponseBody responseBody, int statusCode) {
        ApiError apiError = null;

        // A 401 never reads the body and shows the session dialog instead of a toast.
        if (statusCode == StatusCode.UNAUTHORIZED.intValue()) {
            showAccessTokenExpiredDialog(context);

        } else {
            try {
                Gson gson = new GsonBuilder().create();
                // responseBody.string() consumes the body, so it can be read only once.
                apiError = gson.fromJson(responseBody.string(), ApiError.class);
            } catch (IOException | JsonParseException e) {
                e.printStackTrace();
            }
            // A body that does not parse or has no message shows nothing.
            if (apiError != null && apiError.message != null) {
                Toast.makeText(context, apiError.message, Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * to show dialog to user when access token expired
     *
     * @param context The context reference
     */
    private static void showAccessTokenExpiredDialog(final Context context) {
        // A second 401 while the dialog is open on the same screen does nothing; a screen destroyed
        // with the dialog open leaves the builder set, so another screen builds its own.
        if (builder == null || ((ContextWrapper) builder.getContext()).getBaseContext() != context) {
            builder = new AlertDialog.Builder(context, R.style.AlertDialogWhiteBGTheme);
            builder.setPositiveButton(android.R.string.ok,
                    new DialogInterface.OnClickListener() {
                        public void onClick(@NonNull DialogInterface dialog, int whichButton) {
                            builder = null;
                            // Sign-out and the jump to sign-in happen only if the preferences were
                            // cleared; the cast requires the context to be an AppCompatActivity.
                            if (SharedPrefs.getInstance(context).clearPreferences()) {
                                LoginManager.getInstance().logOut();
                                context.startActivity(new Intent(context, SignInActivity.class));
                                ((AppCompatActivity) context).finishAffinity();
                            }
                        }
                    }).setTitle(R.string.dialog_session_expired_title).setMessage(R.string.dialog_session_expired_message).setCancelable(false).show();
        }
    }
}
