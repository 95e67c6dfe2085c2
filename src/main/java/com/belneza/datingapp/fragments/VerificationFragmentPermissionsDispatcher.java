/*
 * Runs the image-picker action behind a runtime check for camera and storage access. If both are
 * already held, the picker opens at once. Otherwise the fragment either shows its rationale or
 * asks the system directly, using one fixed request code. The fragment forwards its permission
 * result here, and that code routes it to the picker, the denied handler or the never-ask-again
 * handler. A pending rationale request keeps only a weak link to the fragment.
 */
package com.belneza.datingapp.fragments;

import android.Manifest;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

@SuppressWarnings("all")
final class VerificationFragmentPermissionsDispatcher {

    /**
     * Tags the system prompt so onRequestPermissionsResult can tell this request apart from
     * others.
     */
    private static final int REQUEST_SHOWIMAGEPICKER = 9;

    private static final String[] PERMISSION_SHOWIMAGEPICKER = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA};


    private VerificationFragmentPermissionsDispatcher() {
    }

    static void showImagePickerWithPermissionCheck(VerificationFragment target) {
        if (PermissionUtils.hasSelfPermissions(target.getActivity(), PERMISSION_SHOWIMAGEPICKER)) {
            target.showImagePicker();
        } else {
            // Rationale comes first when the user has declined before. Otherwise the system prompt
            // is requested straight away.
            if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_SHOWIMAGEPICKER)) {
                target.showRationalForStorage(new VerificationFragmentShowImagePickerPermissionRequest(target));
            } else {
                target.requestPermissions(PERMISSION_SHOWIMAGEPICKER, REQUEST_SHOWIMAGEPICKER);
            }
        }
    }

    static void onRequestPermissionsResult(VerificationFragment target, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_SHOWIMAGEPICKER:
                // Opens the picker only when every grant result is granted.
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.showImagePicker();
                } else {
                    // If a denial comes back and no rationale is wanted any more, the user has
                    // chosen never to be asked again.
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

    private static final class VerificationFragmentShowImagePickerPermissionRequest implements PermissionRequest {
        /**
         * The weak reference lets the fragment be collected while a rationale dialog holds this
         * request. proceed and cancel then do nothing.
         */
        private final WeakReference<VerificationFragment> weakTarget;

        private VerificationFragmentShowImagePickerPermissionRequest(VerificationFragment target) {
            this.weakTarget = new WeakReference<VerificationFragment>(target);
        }

        @Override
        public void proceed() {
            VerificationFragment target = weakTarget.get();
            if (target == null) return;
            target.requestPermissions(PERMISSION_SHOWIMAGEPICKER, REQUEST_SHOWIMAGEPICKER);
        }

        @Override
        public void cancel() {
            VerificationFragment target = weakTarget.get();
            if (target == null) return;
            target.onCameraAndStoragePermissionDenied();
        }
    }
}
