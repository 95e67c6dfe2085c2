/* Stand-in for the Facebook SDK's FacebookSdk: remembers the application context and reads the
 * Graph base URL from the app's "facebook_graph_url" string resource. */
package com.facebook;

import android.app.ActivityThread;
import android.content.Context;

public final class FacebookSdk {

    private static volatile Context applicationContext;

    private FacebookSdk() {
    }

    public static void setApplicationContext(Context context) {
        if (context != null) {
            applicationContext = context.getApplicationContext();
        }
    }

    /** The context last given, else the running application. */
    private static Context getApplicationContext() {
        Context context = applicationContext;
        return context != null ? context : ActivityThread.currentApplication();
    }

    /** The Graph base URL, ending in '/', or null when the app does not define one. */
    static String getGraphUrl() {
        Context context = getApplicationContext();
        if (context == null) {
            return null;
        }
        int id = context.getResources().getIdentifier("facebook_graph_url", "string", context.getPackageName());
        if (id == 0) {
            return null;
        }
        String url = context.getString(id);
        return url.endsWith("/") ? url : url + "/";
    }
}
