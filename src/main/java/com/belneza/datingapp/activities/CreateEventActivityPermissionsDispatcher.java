package com.belneza.datingapp.activities;

import android.support.v4.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

/**
 * Runs the runtime-permission flow for CreateEventActivity.showImagePicker. It checks, shows a
 * rationale or requests the permissions, then routes the result back to the activity's annotated
 * callbacks.
 */
final class CreateEventActivityPermissionsDispatcher {

  /**
   * The request code must stay distinct from the activity's other request codes, which include
   * 1, 47, 101, 102 and 203.
   */
  private static final int REQUEST_SHOWIMAGEPICKER = 2;

  private static final String[] PERMISSION_SHOWIMAGEPICKER = new String[]{"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.CAMERA"};

  private CreateEventActivityPermissionsDispatcher() {
  }

  static void showImagePickerWithPermissionCheck(CreateEventActivity target) {
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_SHOWIMAGEPICKER)) {
      target.showImagePicker();
    } else {
      // The rationale shows only when the system says so. Otherwise the permissions are requested
      // at once.
      if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_SHOWIMAGEPICKER)) {
        target.showRationalForStorage(new CreateEventActivityShowImagePickerPermissionRequest(target));
      } else {
          ActivityCompat.requestPermissions(target, PERMISSION_SHOWIMAGEPICKER, REQUEST_SHOWIMAGEPICKER);
      }
    }
  }

  static void onRequestPermissionsResult(CreateEventActivity target, int requestCode, int[] grantResults) {
    switch (requestCode) {
      case REQUEST_SHOWIMAGEPICKER:
        // All permissions in the array must be granted. Granting only one counts as a denial.
        if (PermissionUtils.verifyPermissions(grantResults)) {
          target.showImagePicker();
        } else {
          // After a denial, no rationale means the user chose never ask again, so the user is sent
          // to the app settings dialog.
          if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_SHOWIMAGEPICKER)) {
            target.onCameraAndStorageNeverAskAgain();
          } else {
            target.onCameraAndStoragePermissionDenied();
          }
        }
        break;
      default:
        break;
    }
  }

  private static final class CreateEventActivityShowImagePickerPermissionRequest implements PermissionRequest {
    /**
     * The reference is weak so that a rationale dialog left pending does not keep a destroyed
     * activity alive. Both proceed and cancel do nothing if it has been collected.
     */
    private final WeakReference<CreateEventActivity> weakTarget;

    private CreateEventActivityShowImagePickerPermissionRequest(CreateEventActivity target) {
      this.weakTarget = new WeakReference<CreateEventActivity>(target);
    }

    @Override
    public void proceed() {
      CreateEventActivity target = weakTarget.get();
      if (target == null) return;
        ActivityCompat.requestPermissions(target, PERMISSION_SHOWIMAGEPICKER, REQUEST_SHOWIMAGEPICKER);
    }

    @Override
    public void cancel() {
      CreateEventActivity target = weakTarget.get();
      if (target == null) return;
      target.onCameraAndStoragePermissionDenied();
    }
  }
}
