/* Stand-in for Google Play services' GooglePlayServicesNotAvailableException: thrown when the
 * services cannot be used at all. */
package com.google.android.gms.common;

public class GooglePlayServicesNotAvailableException extends Exception {

    public GooglePlayServicesNotAvailableException(int errorCode) {
        super("Google Play services not available, error " + errorCode);
    }
}
