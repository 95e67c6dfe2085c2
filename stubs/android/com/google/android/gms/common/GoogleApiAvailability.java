/* Stand-in for Google Play services' GoogleApiAvailability: the stand-in services are built into
 * the app, so they are always available and there is no error to resolve. */
package com.google.android.gms.common;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;

public class GoogleApiAvailability {

    private static final GoogleApiAvailability INSTANCE = new GoogleApiAvailability();

    public static GoogleApiAvailability getInstance() {
        return INSTANCE;
    }

    /** The stand-in services live in the app itself, so nothing can be missing or outdated. */
    public int isGooglePlayServicesAvailable(Context context) {
        return ConnectionResult.SUCCESS;
    }

    public boolean isUserResolvableError(int errorCode) {
        return false;
    }

    /** Never reached: no error is resolvable here. */
    public Dialog getErrorDialog(Activity activity, int errorCode, int requestCode) {
        throw new UnsupportedOperationException("The stand-in services have no errors to resolve");
    }
}
