/*
 * Stateless static helpers shared by the app's screens, with no fields, so each call stands alone.
 * The helpers check connectivity, change string case and convert dp to pixels. They run fragment
 * add and replace transactions with or without slide animations and a back stack entry, and hide
 * the keyboard. Others show permission rationale and app settings dialogs in one white-background
 * theme. Several helpers convert dates between patterns and zones with SimpleDateFormat, and
 * setImage loads a URL into an ImageView through Glide in one of three styles chosen by an int
 * code.
 */
package com.belneza.datingapp.utils;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.provider.Settings;
import android.support.annotation.IdRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.belneza.datingapp.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import jp.wasabeef.glide.transformations.CropCircleTransformation;
import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

import permissions.dispatcher.PermissionRequest;

public class GeneralMethods {

    public static boolean isNetworkActive(Context context) {
        ConnectivityManager conMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo netInfo = conMgr.getActiveNetworkInfo();

        // A network that is still connecting counts as active, so a link that is coming up returns
        // true.
        return (netInfo != null && netInfo.isConnectedOrConnecting());
    }

    public static String capitalizeFirstAlphabet(String source) {

        // Null and empty input both return an empty string, not null.
        if (source == null || source.isEmpty())
            return "";
        // Upper-cases only the first character and lower-cases the rest, so "mARY ann" becomes
        // "Mary ann"; the case change uses the default locale.
        return source.substring(0, 1).toUpperCase() + source.substring(1).toLowerCase();
    }

    public static void replaceFragment(@NonNull FragmentManager fragmentManager,
                                       @NonNull Fragment fragment, @IdRes int containerId, @Nullable String TAG) {

        // The four animations are enter and exit for this transaction, then pop enter and pop exit
        // for when Back reverses it. The unnamed back stack entry lets Back restore the replaced
        // fragment. commit runs asynchronously and throws if the host has already saved its state.
        fragmentManager.beginTransaction().setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left, R.anim.enter_from_left, R.anim.exit_to_right).replace(containerId, fragment, TAG).addToBackStack(null).commit();
    }

    public static void replaceFragmentNoBackNoAnim(@NonNull FragmentManager fragmentManager,
                                                   @NonNull Fragment fragment,
                                                   @IdRes int containerId, @Nullable String TAG) {

        // No back stack entry is added, so Back cannot return to the replaced fragment.
        fragmentManager.beginTransaction().replace(containerId, fragment, TAG).commit();
    }

    public static String getFormatDate(Date date) {

        // Gives two-digit month, two-digit day and four-digit year, separated by slashes, in the
        // default locale.
        SimpleDateFormat dateFormat = new SimpleDateFormat("MM/dd/yyyy");
        String formattedDate = "";

        try {

            formattedDate = dateFormat.format(date);
        } catch (Exception e) {

            e.printStackTrace();
        }

        // Returns an empty string when formatting fails, for example on a null date.
        return formattedDate;
    }

    public static void addFragment(@NonNull FragmentManager fragmentManager, @NonNull Fragment fragment, @IdRes int containerId, @Nullable String TAG) {

        // add keeps the current fragment in the container under the new one, so Back removes only
        // the added fragment.
        fragmentManager.beginTransaction().setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left, R.anim.enter_from_left, R.anim.exit_to_right).add(containerId, fragment, TAG).addToBackStack(null).commit();
    }

    public static void addFragmentNoAnimation(FragmentManager fragmentManager, Fragment fragment, @IdRes int containerId, String TAG) {

        // Adds with no animation and no back stack entry.
        fragmentManager.beginTransaction().add(containerId, fragment, TAG).commit();
    }

    public static void hideSoftKeyboard(Activity activity, View view) {


        // The view must be attached to a window, because its token picks the window whose keyboard
        // is closed; flag 0 hides the keyboard even if it was shown explicitly.
        InputMethodManager inputMethodManager =
                (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(
                view.getWindowToken(), 0);
    }

    public static void showRationaleDialog(Context context, @StringRes int msg, PermissionRequest request) {
        // The dialog cannot be dismissed without a choice, so the pending permission request
        // always gets either proceed or cancel.
        new AlertDialog.Builder(context, R.style.AlertDialogWhiteBGTheme)
                .setPositiveButton(R.string.dialog_allow, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(@NonNull DialogInterface dialog, int which) {
                        request.proceed();
                    }
                })
                .setNegativeButton(R.string.dialog_deny, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(@NonNull DialogInterface dialog, int which) {
                        request.cancel();
                    }
                })
                .setCancelable(false)
                .setMessage(msg)
                .show();
    }

    public static void showAppSettingsDialog(Context context, @StringRes int msg) {
        new AlertDialog.Builder(context, R.style.AlertDialogWhiteBGTheme)
                .setPositiveButton(R.string.dialog_settings, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(@NonNull DialogInterface dialog, int which) {
                        Intent intent = new Intent();

                        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        // A package: URI built from this app's package name opens its own details
                        // page in system settings.
                        intent.setData(Uri.fromParts("package", context.getPackageName(), null));
                        context.startActivity(intent);
                    }
                })
                .setNegativeButton(R.string.dialog_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(@NonNull DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setCancelable(false)
                .setMessage(msg)
                .show();
    }

    public static float pxFromDp(final Context context, final float dp) {
        // The result is not rounded; for example 16 dp at density 2.0 gives 32.0 px.
        return dp * context.getResources().getDisplayMetrics().density;
    }

    /**
     * method to get drawable from resource attribute
     */
    public static Drawable getDrawableFromAttribute(
            @NonNull Context context, int attr) {
        // Resolves the attribute against the context's theme; a.getDrawable returns null if the
        // theme does not define it. The array is recycled only after the drawable has been read
        // from it.
        TypedArray a = context.obtainStyledAttributes(new int[]{attr});
        Drawable drawable = a.getDrawable(0);
        a.recycle();
        return drawable;
    }

    public static String getDate(long milliSeconds, String dateFormat) {
        // Create a DateFormatter object for displaying date in specified format.
        SimpleDateFormat formatter = new SimpleDateFormat(dateFormat);

        // Create a calendar object that will convert the date and time value in milliseconds to date.
        Calendar calendar = Calendar.getInstance();
        // Interprets the millis in the default time zone and locale.
        calendar.setTimeInMillis(milliSeconds);
        return formatter.format(calendar.getTime());
    }


    /**
     * Parses in one zone and formats in another, so "14:30" with pattern HH:mm read as UTC and
     * written as UTC+2 gives "16:30". Returns null when parsing fails.
     */
    public static String getFormattedDate(String inputPattern, String outputPattern, String dateString, TimeZone timeZoneFromFormat, TimeZone timeZoneToFormat) {
        SimpleDateFormat inputFormat = new SimpleDateFormat(inputPattern, Locale.getDefault());
        inputFormat.setTimeZone(timeZoneFromFormat);
        Date date = null;
        try {
            date = inputFormat.parse(dateString);
            SimpleDateFormat outputFormat = new SimpleDateFormat(outputPattern, Locale.getDefault());
            outputFormat.setTimeZone(timeZoneToFormat);
            return outputFormat.format(date);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Despite the name no zone is changed; both formats use the default zone. If parsing fails
     * localDate stays null and format throws.
     */
    public static Date localToGMT(String date, String time) {
        // The inputs must match yyyy/MM/dd and HH:mm once they are joined with a space.
        String dateTime = date + " " + time;
        SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm");

        Date localDate = null;
        try {
            localDate = inputFormat.parse(dateTime);
            System.out.println(localDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        SimpleDateFormat outputFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");

        String formattedDateTime = outputFormat.format(localDate);
        // The deprecated Date(String) constructor parses the formatted text back into a Date.
        return new Date(formattedDateTime);

    }

    public static void setImage(Context mContext, String imageUrl, ImageView imageView, int placeHolderIcon, int imageType) {

        // Code 0 loads plainly with source disk caching, 1 rounds all corners with the dp_4
        // radius, and 2 crops to a circle. Any other value loads nothing.
        switch (imageType) {

            case 0:

                // With Glide's SOURCE strategy the original download is cached on disk, not the
                // resized result.
                Glide.with(mContext).load(imageUrl).placeholder(placeHolderIcon).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(imageView);
                break;
            case 1:

                Glide.with(mContext)
                        .load(imageUrl)
                        .bitmapTransform(new RoundedCornersTransformation(mContext, mContext.getResources().getDimensionPixelOffset(R.dimen.dp_4), 0, RoundedCornersTransformation.CornerType.ALL))
                        .placeholder(placeHolderIcon)
                        .into(imageView);
                break;
            case 2:

                // asBitmap comes first so that centerCrop and then the circle transformation work
                // on a bitmap.
                Glide.with(mContext).load(imageUrl).asBitmap().centerCrop()
                        .placeholder(placeHolderIcon)
                        .transform(new CropCircleTransformation(mContext))
                        .into(imageView);
                break;
        }

    }

}
