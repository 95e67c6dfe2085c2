/*
 * Immutable event pairing a login-type flag with optional Facebook JSON data; both fields are
 * final and set once.
 */
package com.belneza.datingapp.models.events;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import org.json.JSONObject;

public class CompleteProfileEvent {
    public final Boolean isFacebookLogin;
    public final JSONObject facebookData;

    /**
     * facebookData may be null, as its annotation allows, so readers must check it before use.
     */
    public CompleteProfileEvent(@NonNull Boolean isFacebookLogin, @Nullable JSONObject facebookData) {
        this.isFacebookLogin = isFacebookLogin;
        this.facebookData = facebookData;
    }
}
