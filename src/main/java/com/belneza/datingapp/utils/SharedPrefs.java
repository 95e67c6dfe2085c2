package com.belneza.datingapp.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.NonNull;

import com.belneza.datingapp.models.pojo.SignInPojo;
import com.google.gson.Gson;

/**
 * class that handles all operations related to shared preferences
 */
public class SharedPrefs {
    private static final String PREF_NAME = "DatingApp";

    private static final String KEY_ACCESS_TOKEN = "pref_access_token";
    private static final String KEY_IS_PROFILE_UPDATED = "pref_is_profile_updated";
    private static final String KEY_SIGN_IN_DATA = "pref_user_sign_in";
    private static final String KEY_LATITUDE = "pref_latitude";
    private static final String KEY_LONGITUDE = "pref_longitude";
    private static final String KEY_THEME = "pref_theme";
    private static final String KEY_INSTAGRAM_TOKEN = "KEY_INSTAGRAM_TOKEN";
    private static final String KEY_SORT = "pref_sort";
    private static final String KEY_SORT_OPTION = "sort_option";

    private static Gson GSON = new Gson();
    private static SharedPrefs singleton;
    private SharedPreferences sharedPreferences;

    /**
     * private constructor prevents instantiating outside
     *
     * @param context The context for preferences
     */
    private SharedPrefs(Context context) {
        sharedPreferences = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    /**
     * method is called to get instance of class; the application context is used
     *
     * @param context The context for preferences
     */
    public static SharedPrefs getInstance(@NonNull Context context) {
        // Lazily created without synchronization; the application context is kept so no activity
        // is held by the static field.
        if (singleton == null)
            singleton = new SharedPrefs(context.getApplicationContext());
        return singleton;
    }

    /**
     * method to clear all shared preferences data
     */
    public boolean clearPreferences() {
        // Uses commit, so the caller learns synchronously whether clearing succeeded; all keys in
        // the file are removed, including the access token.
        return sharedPreferences.edit().clear().commit();
    }

    /**
     * method to store string data in shared preferences
     *
     * @param key   The key for data
     * @param value The value for data
     */
    private void putStringData(String key, String value) {
        // apply writes asynchronously and reports no failure.
        sharedPreferences.edit().putString(key, value).apply();
    }

    /**
     * method to get string data from preferences
     *
     * @param key The key for data
     * @return The value of saved data
     */
    private String getStringData(String key) {
        // Missing keys return null, unlike the Instagram token, which defaults to an empty string.
        return sharedPreferences.getString(key, null);
    }

    /**
     * method to get access token from shared preferences
     *
     * @return token of user
     */
    public String getAccessToken() {
        return getStringData(KEY_ACCESS_TOKEN);
    }

    /**
     * method to set access token in shared preferences
     *
     * @param token access token of user
     */
    public void setAccessToken(@NonNull String token) {
        putStringData(KEY_ACCESS_TOKEN, token);
    }

    /**
     * method to get access token with type for api header
     *
     * @return bearer token
     */
    public String getAuthorization() {
        // With no saved token this gives "bearer null".
        return "bearer " + getAccessToken();
    }

    /**
     * method to check whether profile is updated or not
     *
     * @return true or false
     */
    public boolean isProfileUpdated() {
        return sharedPreferences.getBoolean(KEY_IS_PROFILE_UPDATED, false);
    }

    /**
     * method to set is profile updated value
     *
     * @param value The boolean value
     */
    public void setProfileUpdated(boolean value) {
        sharedPreferences.edit().putBoolean(KEY_IS_PROFILE_UPDATED, value).apply();
    }

    /**
     * method to get user sign in data
     */
    public SignInPojo getSignInData() {
        // Before any sign-in data is saved this passes null to Gson and returns null.
        return GSON.fromJson(getStringData(KEY_SIGN_IN_DATA), SignInPojo.class);
    }

    /**
     * method to set user sign in data
     *
     * @param signInPojo The sign in data
     */
    public void setSignInData(@NonNull SignInPojo signInPojo) {
        putStringData(KEY_SIGN_IN_DATA, GSON.toJson(signInPojo, SignInPojo.class));
    }

    /**
     * method to get latitude of user
     */
    public String getLatitude() {
        return getStringData(KEY_LATITUDE);
    }

    /**
     * method to set latitude of user
     *
     * @param latitude The latitude value
     */
    public void setLatitude(@NonNull String latitude) {
        putStringData(KEY_LATITUDE, latitude);
    }

    /**
     * method to get longitude of user
     */
    public String getLongitude() {
        return getStringData(KEY_LONGITUDE);
    }

    /**
     * method to set longitude of user
     *
     * @param longitude The longitude value
     */
    public void setLongitude(@NonNull String longitude) {
        putStringData(KEY_LONGITUDE, longitude);
    }

    /**
     * method to get state of chosen theme
     *
     * @return the saved theme value, 0 by default
     */
    public int getTheme() {
        // 0 is returned when no theme has been saved.
        return sharedPreferences.getInt(KEY_THEME, 0);
    }

    /**
     * method to set state of chosen theme
     *
     * @param themeValue the theme value
     */
    public void setTheme(int themeValue) {
        sharedPreferences.edit().putInt(KEY_THEME, themeValue).apply();
    }

    /**
     * method to get instagram access token from shared preference
     *
     * @return token of instagram user
     */
    public String getInstagramToken() {
        return sharedPreferences.getString(KEY_INSTAGRAM_TOKEN, "");
    }

    /**
     * method to save instagram access token in shared preference
     *
     * @param token access token of instagram user
     */
    public void setInstagramToken(@NonNull String token) {
        sharedPreferences.edit().putString(KEY_INSTAGRAM_TOKEN, token).apply();
    }

    /**
     * method to delete instagram access token from shared preference
     */
    public void clearInstagramToken() {
        sharedPreferences.edit().remove(KEY_INSTAGRAM_TOKEN).apply();
    }

    /**
     * method to get applied sort value
     */
    public String getSort() {
        return getStringData(KEY_SORT);
    }

    /**
     * method to set sort value
     *
     * @param sort The sort value
     */
    public void setSort(@NonNull String sort) {
        putStringData(KEY_SORT, sort);
    }

    /**
     * method to get last sort option applied by user
     */
    public int getSortState() {
        // 0 is returned when no sort option has been saved.
        return sharedPreferences.getInt(KEY_SORT_OPTION, 0);
    }

    /**
     * method to set last sort option applied by user
     *
     * @param sortState The sort state value
     */
    public void setSortState(int sortState) {
        sharedPreferences.edit().putInt(KEY_SORT_OPTION, sortState).apply();
    }
}
