/*
 * Gates LocationActivity.startLocationUpdates behind the fine-location permission. If the
 * permission is held, updates start at once. Otherwise the dispatcher either shows the activity's
 * rationale dialog or asks the system directly. The system's answer returns through
 * onRequestPermissionsResult, which starts updates, reports a plain denial, or treats the case as
 * never-ask-again. The activity must forward its permission results here for the flow to finish.
 */
package com.belneza.datingapp.activities;

import android.support.v4.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

final class LocationActivityPermissionsDispatcher {
  /**
   * Request code matched in onRequestPermissionsResult; any other code is ignored.
   */
  private static final int REQUEST_STARTLOCATIONUPDATES = 6;

  private static final String[] PERMISSION_STARTLOCATIONUPDATES = new String[] {"android.permission.ACCESS_FINE_LOCATION"};

  private LocationActivityPermissionsDispatcher() {
  }

  static void startLocationUpdatesWithPermissionCheck(LocationActivity target) {
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_STARTLOCATIONUPDATES)) {
      target.startLocationUpdates();
    } else {
      if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_STARTLOCATIONUPDATES)) {
        // The request object keeps only a weak reference, so a pending rationale dialog does not
        // keep the activity alive.
        target.showRationalForLocation(new LocationActivityStartLocationUpdatesPermissionRequest(target));
      } else {
        ActivityCompat.requestPermissions(target, PERMISSION_STARTLOCATIONUPDATES, REQUEST_STARTLOCATIONUPDATES);
      }
    }
  }

  static void onRequestPermissionsResult(LocationActivity target, int requestCode,
      int[] grantResults) {
    switch (requestCode) {
      case REQUEST_STARTLOCATIONUPDATES:
        if (PermissionUtils.verifyPermissions(grantResults)) {
          target.startLocationUpdates();
        } else {
          // A denial with no rationale left to show is treated as never-ask-again and leads to the
          // settings dialog; otherwise it is reported as a plain denial.
          if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_STARTLOCATIONUPDATES)) {
            target.onLocationNeverAskAgain();
          } else {
            target.onLocationPermissionDenied();
          }
        }
        break;
      default:
        break;
    }
  }

  private static final class LocationActivityStartLocationUpdatesPermissionRequest implements PermissionRequest {
    private final WeakReference<LocationActivity> weakTarget;

    private LocationActivityStartLocationUpdatesPermissionRequest(LocationActivity target) {
      this.weakTarget = new WeakReference<LocationActivity>(target);
    }

    @Override
    public void proceed() {
      LocationActivity target = weakTarget.get();
      // If the activity has already been collected, proceed does nothing.
      if (target == null) return;
      ActivityCompat.requestPermissions(target, PERMISSION_STARTLOCATIONUPDATES, REQUEST_STARTLOCATIONUPDATES);
    }

    @Override
    public void cancel() {
      LocationActivity target = weakTarget.get();
      if (target == null) return;
      target.onLocationPermissionDenied();
    }
  }
}
