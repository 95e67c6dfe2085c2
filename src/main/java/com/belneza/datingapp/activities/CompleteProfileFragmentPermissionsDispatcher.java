/*
 * Gates two fragment actions, opening the image picker and downloading a Facebook profile image,
 * behind Android runtime permission checks. Each entry method runs the action at once if every
 * listed permission is held, and otherwise asks the system. onRequestPermissionsResult then routes
 * the answer back to the fragment by request code. The picker path may first show a rationale, and
 * the download path parks its argument in a static pending request until the answer arrives.
 */
package com.belneza.datingapp.activities;

import android.support.v4.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.GrantableRequest;
import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

@SuppressWarnings("unused")
final class CompleteProfileFragmentPermissionsDispatcher {

    /**
     * The request codes tell the two flows apart in onRequestPermissionsResult: 0 routes to the
     * download branch and 1 to the image picker branch.
     */
    private static final int REQUEST_DOWNLOADFACEBOOKIMAGE = 0;

    private static final String[] PERMISSION_DOWNLOADFACEBOOKIMAGE = new String[] {"android.permission.WRITE_EXTERNAL_STORAGE"};

    /**
     * Holds at most one waiting download, so a second call before the result replaces the first.
     */
    private static GrantableRequest PENDING_DOWNLOADFACEBOOKIMAGE;

    private static final int REQUEST_SHOWIMAGEPICKER = 1;

    /**
     * Both storage and camera must be granted, and a missing one triggers the request.
     */
    private static final String[] PERMISSION_SHOWIMAGEPICKER = new String[] {"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.CAMERA"};

    private CompleteProfileFragmentPermissionsDispatcher() {
    }

    static void showImagePickerWithPermissionCheck(CompleteProfileFragment target) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_SHOWIMAGEPICKER)) {
            target.showImagePicker();
        } else {
            // The fragment's rationale UI decides, through proceed or cancel, whether the system
            // is asked at all.
            if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_SHOWIMAGEPICKER)) {
                target.showRationalForStorage(new CompleteProfileFragmentShowImagePickerPermissionRequest(target));
            } else {
                ActivityCompat.requestPermissions(target, PERMISSION_SHOWIMAGEPICKER, REQUEST_SHOWIMAGEPICKER);
            }
        }
    }

    static void downloadFacebookImageWithPermissionCheck(CompleteProfileFragment target, String profileImage) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_DOWNLOADFACEBOOKIMAGE)) {
            target.downloadFacebookImage(profileImage);
        } else {
            // Saved before asking because the result callback carries only the request code and
            // grant results, not the profileImage argument.
            PENDING_DOWNLOADFACEBOOKIMAGE = new CompleteProfileFragmentDownloadFacebookImagePermissionRequest(target, profileImage);
            ActivityCompat.requestPermissions(target, PERMISSION_DOWNLOADFACEBOOKIMAGE, REQUEST_DOWNLOADFACEBOOKIMAGE);
        }
    }

    static void onRequestPermissionsResult(CompleteProfileFragment target, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_DOWNLOADFACEBOOKIMAGE:
                // verifyPermissions needs every result granted, and a denial drops the pending
                // download without notifying the fragment.
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    if (PENDING_DOWNLOADFACEBOOKIMAGE != null) {
                        PENDING_DOWNLOADFACEBOOKIMAGE.grant();
                    }
                }
                // Cleared on both outcomes, so a later result with code 0 cannot rerun an old
                // download.
                PENDING_DOWNLOADFACEBOOKIMAGE = null;
                break;
            case REQUEST_SHOWIMAGEPICKER:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.showImagePicker();
                } else {
                    // After a denial, the absence of a rationale is read as "never ask again", so
                    // the fragment gets that separate callback instead of the plain denial.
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

    private static final class CompleteProfileFragmentShowImagePickerPermissionRequest implements PermissionRequest {

        /**
         * The reference is weak so that a request held by a rationale dialog does not keep the
         * fragment alive, and each callback returns quietly once the fragment is gone.
         */
        private final WeakReference<CompleteProfileFragment> weakTarget;

        private CompleteProfileFragmentShowImagePickerPermissionRequest(CompleteProfileFragment target) {
            this.weakTarget = new WeakReference<CompleteProfileFragment>(target);
        }

        @Override
        public void proceed() {
            CompleteProfileFragment target = weakTarget.get();
            if ( target == null ) return ;
            // Reuses code 1, so the answer comes back through the image picker branch of
            // onRequestPermissionsResult.
            ActivityCompat.requestPermissions(target, PERMISSION_SHOWIMAGEPICKER, REQUEST_SHOWIMAGEPICKER);
        }

        @Override
        public void cancel() {
            CompleteProfileFragment target = weakTarget.get();
            if ( target == null ) return ;
            // Declining the rationale is reported as an ordinary denial, not as "never ask again".
            target.onCameraAndStoragePermissionDenied();
        }
    }

    private static final class CompleteProfileFragmentDownloadFacebookImagePermissionRequest implements GrantableRequest {

        private final WeakReference<CompleteProfileFragment> weakTarget;

        private final String profileImage;

        private CompleteProfileFragmentDownloadFacebookImagePermissionRequest(CompleteProfileFragment target, String profileImage) {
            this.weakTarget = new WeakReference<CompleteProfileFragment>(target);
            this.profileImage = profileImage;
        }

        @Override
        public void proceed() {
            CompleteProfileFragment target = weakTarget.get();
            if ( target == null ) return ;
            ActivityCompat.requestPermissions(target, PERMISSION_DOWNLOADFACEBOOKIMAGE, REQUEST_DOWNLOADFACEBOOKIMAGE);
        }

        /**
         * Called from onRequestPermissionsResult after approval, this runs the deferred download
         * with the stored image value if the fragment still exists.
         */
        @Override
        public void grant() {
            CompleteProfileFragment target = weakTarget.get();
            if ( target == null ) return ;
            target.downloadFacebookImage(profileImage);
        }

        @Override
        public void cancel() {
        }
    }
}
