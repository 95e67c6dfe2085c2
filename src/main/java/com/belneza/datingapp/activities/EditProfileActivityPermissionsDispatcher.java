/*
 * Gates the image picker of EditProfileActivity behind the storage-write and camera permissions.
 * showImagePickerWithPermissionCheck does one of three things: it opens the picker at once, hands
 * the activity a request object it can proceed or cancel after showing its rationale, or asks the
 * system directly. The activity must pass its permission results to onRequestPermissionsResult.
 * That method matches them by request code 4, then opens the picker or reports a plain denial or a
 * never-ask-again choice.
 */
package com.belneza.datingapp.activities;

import android.Manifest;
import android.support.v4.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

@SuppressWarnings("ALL")
final class EditProfileActivityPermissionsDispatcher {


    /**
     * Request code that ties the system's permission result back to this flow;
     * onRequestPermissionsResult ignores any other code.
     */
    private static final int REQUEST_SHOWIMAGEPICKER = 4;

    /**
     * Both permissions are requested together, and the picker opens only when every one of them is
     * granted.
     */
    private static final String[] PERMISSION_SHOWIMAGEPICKER = new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA};

    private EditProfileActivityPermissionsDispatcher() { }

    static void showImagePickerWithPermissionCheck(EditProfileActivity target) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_SHOWIMAGEPICKER)) {
            target.showImagePicker();
        } else {
            // True when the user has denied before without choosing never ask again, so the
            // activity gets a chance to explain first.
            if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_SHOWIMAGEPICKER)) {
                target.showRationalForStorage(new EditProfileActivityShowImagePickerPermissionRequest(target));
            } else {
                ActivityCompat.requestPermissions(target, PERMISSION_SHOWIMAGEPICKER, REQUEST_SHOWIMAGEPICKER);
            }
        }
    }

    static void onRequestPermissionsResult(EditProfileActivity target, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_SHOWIMAGEPICKER:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.showImagePicker();
                } else {
                    // After a denial, no rationale being due means the user chose never ask again,
                    // which gets its own callback.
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

    private static final class EditProfileActivityShowImagePickerPermissionRequest implements PermissionRequest {
        /**
         * Held weakly so a pending rationale dialog does not keep a finished activity alive;
         * proceed and cancel do nothing once the activity is gone.
         */
        private final WeakReference<EditProfileActivity> weakTarget;

        private EditProfileActivityShowImagePickerPermissionRequest(EditProfileActivity target) {
            this.weakTarget = new WeakReference<>(target);
        }

        @Override
        public void proceed() {
            EditProfileActivity target = weakTarget.get();
            if (target == null) return;
            ActivityCompat.requestPermissions(target, PERMISSION_SHOWIMAGEPICKER, REQUEST_SHOWIMAGEPICKER);
        }

        @Override
        public void cancel() {
            EditProfileActivity target = weakTarget.get();
            if (target == null) return;
            target.onCameraAndStoragePermissionDenied();
        }
    }
}
