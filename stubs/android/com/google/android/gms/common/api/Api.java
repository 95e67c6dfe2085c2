/* Stand-in for Google Play services' Api: names an API a client can add; here each API is backed
 * by an Android system service, and it is available when that service exists. */
package com.google.android.gms.common.api;

import android.content.Context;

public final class Api {

    private final String systemService;

    public Api(String systemService) {
        this.systemService = systemService;
    }

    String getName() {
        return systemService;
    }

    boolean isAvailable(Context context) {
        return context.getSystemService(systemService) != null;
    }
}
