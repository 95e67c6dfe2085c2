/* Stand-in for the Facebook SDK's FacebookSdk: reads the Graph base URL from the running app's
 * "facebook_graph_url" string resource. */
package com.facebook;

import android.app.ActivityThread;
import android.content.Context;

public final class FacebookSdk {

    private FacebookSdk() {
    }

    /** The Graph base URL, ending in '/', or null when the app does not define one. */
    static String getGraphUrl() {
        Context context = ActivityThread.currentApplication();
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
