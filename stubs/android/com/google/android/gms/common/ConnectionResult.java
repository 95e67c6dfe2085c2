/* Stand-in for Google Play services' ConnectionResult: the outcome of connecting a client, with
 * the status codes the stand-ins use. */
package com.google.android.gms.common;

public final class ConnectionResult {

    public static final int SUCCESS = 0;
    public static final int API_UNAVAILABLE = 16;

    private final String errorMessage;

    public ConnectionResult(int errorCode, String errorMessage) {
        this.errorMessage = "Error " + errorCode + ": " + errorMessage;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
