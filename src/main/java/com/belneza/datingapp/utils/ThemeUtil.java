package com.belneza.datingapp.utils;

import android.app.Activity;

import com.belneza.datingapp.R;

/**
 * Applies the theme chosen for the user (SharedPrefs theme 0 or 1) to a screen.
 */
public class ThemeUtil {

    public static void setTheme(Activity activity) {
        activity.setTheme(SharedPrefs.getInstance(activity).getTheme() == 1 ? R.style.AppThemeNew : R.style.AppTheme);
    }
}
