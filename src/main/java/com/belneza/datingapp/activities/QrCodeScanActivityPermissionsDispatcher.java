/*
 * Connects QrCodeScanActivity to the runtime CAMERA permission. If the permission is already held,
 * it starts the scanner at once; otherwise it requests the permission with request code 7. When
 * the result arrives, it calls the scanner, the denied handler or the never-ask-again handler.
 */
package com.belneza.datingapp.activities;

import android.support.v4.app.ActivityCompat;

import permissions.dispatcher.PermissionUtils;

final class QrCodeScanActivityPermissionsDispatcher {

    private static final String[] PERMISSION_SHOWQRSCANNER = new String[] {"android.permission.CAMERA"};

    /**
     * Results with any other request code are ignored by onRequestPermissionsResult.
     */
    private static final int REQUEST_SHOWQRSCANNER = 7;

    private QrCodeScanActivityPermissionsDispatcher() { }

    static void showQrScannerWithPermissionCheck(QrCodeScanActivity target) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_SHOWQRSCANNER)) {
            target.showQrScanner();
        } else {
            ActivityCompat.requestPermissions(target, PERMISSION_SHOWQRSCANNER, REQUEST_SHOWQRSCANNER);
        }
    }

    static void onRequestPermissionsResult(QrCodeScanActivity target, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_SHOWQRSCANNER:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.showQrScanner();
                } else {
                    // No rationale after a refusal means the user chose never ask again, so the
                    // settings dialog is shown instead of the plain denial toast.
                    if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_SHOWQRSCANNER)) {
                        target.onCameraNeverAskAgain();
                    } else {
                        target.onCameraPermissionDenied();
                    }
                }
                break;
            default:
                break;
        }
    }
}
