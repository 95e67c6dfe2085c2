/* Stand-in for the Facebook SDK's CallbackManager: the stand-in login never goes through an
 * activity, so no activity result ever belongs to Facebook and none is consumed. */
package com.facebook;

import android.content.Intent;

public interface CallbackManager {

    /** Returns whether the result was Facebook's and has been handled. */
    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    class Factory {
        public static CallbackManager create() {
            return (requestCode, resultCode, data) -> false;
        }
    }
}
