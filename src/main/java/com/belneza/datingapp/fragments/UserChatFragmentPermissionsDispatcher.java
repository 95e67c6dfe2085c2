/*
 * Runs the image picker of the chat fragment only after both write-storage and camera permissions
 * are granted. showImagePickerWithPermissionCheck opens the picker at once if both are held.
 * Otherwise it gives the fragment a request object so the fragment can explain why, when the
 * system says an explanation is due, or it asks for the permissions directly. The fragment must
 * pass its permission results into onRequestPermissionsResult, which tells the request apart by
 * its code.
 */
package com.belneza.datingapp.fragments;

import android.support.annotation.NonNull;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

final class UserChatFragmentPermissionsDispatcher {
    private static final String[] PERMISSION_SHOWIMAGEPICKER = new String[]{"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.CAMERA"};
    /**
     * Used both when asking and when matching the result, so those two places must keep the same
     * value.
     */
    private static final int REQUEST_SHOWIMAGEPICKER = 8;

    private UserChatFragmentPermissionsDispatcher() {
    }

    static void showImagePickerWithPermissionCheck(@NonNull UserChatFragment target) {
        if (PermissionUtils.hasSelfPermissions(target.getActivity(), PERMISSION_SHOWIMAGEPICKER)) {
            target.showImagePicker();
        } else if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_SHOWIMAGEPICKER)) {
            target.showRationalForStorage(new UserChatFragmentShowImagePickerPermissionRequest(target));
        } else {
            target.requestPermissions(PERMISSION_SHOWIMAGEPICKER, REQUEST_SHOWIMAGEPICKER);
        }
    }

    /**
     * Results with any other request code are ignored.
     */
    static void onRequestPermissionsResult(@NonNull UserChatFragment target, int requestCode, @NonNull int[] grantResults) {
        switch (requestCode) {
            case REQUEST_SHOWIMAGEPICKER:
                // The picker opens only if every requested permission was granted; a single denial
                // goes to the else branch.
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.showImagePicker();
                } else {
                    // When the system will no longer show a rationale after a denial, "never ask
                    // again" is assumed; otherwise it counts as a plain denial.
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

    private static final class UserChatFragmentShowImagePickerPermissionRequest implements PermissionRequest {
        /**
         * A weak reference, so a request kept while the rationale is shown does not keep the
         * fragment alive; proceed and cancel do nothing once it is gone.
         */
        private final WeakReference<UserChatFragment> weakTarget;

        private UserChatFragmentShowImagePickerPermissionRequest(UserChatFragment target) {
            this.weakTarget = new WeakReference(target);
        }

        /**
         * Called when the user accepts the rationale; it asks for the permissions with the same
         * code, so the answer returns through onRequestPermissionsResult.
         */
        public void proceed() {
            UserChatFragment target = this.weakTarget.get();
            if (target != null) {
                target.requestPermissions(UserChatFragmentPermissionsDispatcher.PERMISSION_SHOWIMAGEPICKER, UserChatFragmentPermissionsDispatcher.REQUEST_SHOWIMAGEPICKER);
            }

        }

        /**
         * Declining the rationale is treated the same as a denial.
         */
        public void cancel() {
            UserChatFragment target = this.weakTarget.get();
            if (target != null) {
                target.onCameraAndStoragePermissionDenied();
            }

        }
    }
}
