/* Stand-in for Google Play services' GooglePlayServicesRepairableException: thrown when the
 * services need a fix that the user can make. */
package com.google.android.gms.common;

public class GooglePlayServicesRepairableException extends Exception {

    public GooglePlayServicesRepairableException(int connectionStatusCode, String message) {
        super(message + " (status " + connectionStatusCode + ")");
    }
}
