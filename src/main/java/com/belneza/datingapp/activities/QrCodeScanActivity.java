/*
 * Scans a QR code with the camera and submits it as a payment. onCreate starts a background lookup
 * of saved payment cards, then requests camera permission through the dispatcher, which starts the
 * scanner once permission is granted. A decoded code stops the camera: without a card the user is
 * sent to add one, and the return looks the cards up again and restarts scanning; otherwise the code
 * is posted for verification. Success clears the task into the home screen, while an error response,
 * a failure or a missing network restarts scanning for another try.
 */
package com.belneza.datingapp.activities;

import android.Manifest;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Toast;

import com.belneza.datingapp.R;
import com.belneza.datingapp.databinding.ActivityQrCodeScanBinding;
import com.belneza.datingapp.models.pojo.SettingsPojo;
import com.belneza.datingapp.models.pojo.payment_cards.PaymentCardsPojo;
import com.belneza.datingapp.network.RetrofitClient;
import com.belneza.datingapp.utils.GeneralMethods;
import com.belneza.datingapp.utils.Log;
import com.belneza.datingapp.utils.RetrofitUtils;
import com.belneza.datingapp.utils.SharedPrefs;
import com.belneza.datingapp.utils.custom_views.ProgressDialog;
import com.google.zxing.Result;

import java.util.HashMap;

import me.dm7.barcodescanner.zxing.ZXingScannerView;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnNeverAskAgain;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.RuntimePermissions;

import retrofit2.Call;
import retrofit2.Response;

/**
 * QrCodeScanActivityPermissionsDispatcher calls the annotated camera methods below according to
 * the permission state.
 */
@RuntimePermissions
public class QrCodeScanActivity extends AppCompatActivity implements ZXingScannerView.ResultHandler, View.OnClickListener {
    public static final String TAG = CreateEventActivity.class.getSimpleName();
    /** Request code of the add-card screen, matched in onActivityResult. */
    private static final int ADD_CARD = 47;
    private ActivityQrCodeScanBinding binding;
    private ProgressDialog mProgressDialog;
    /**
     * Kept so onDestroy can cancel a verification still in flight.
     */
    private Call<SettingsPojo> mVerifyQrCall;
    /**
     * Becomes true only after the card lookup succeeds with at least one card. A scan before that
     * answer arrives is treated as having no card.
     */
    private Boolean isCardAdded = false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_qr_code_scan);
        // Runs in the background; scanning does not wait for the answer.
        checkCardAdded();
        mProgressDialog = new ProgressDialog(this);
        // The handler is registered before the camera can start, so the first decoded code reaches
        // handleResult.
        binding.scannerView.setResultHandler(this);

        QrCodeScanActivityPermissionsDispatcher.showQrScannerWithPermissionCheck(this);

        binding.ivCancel.setOnClickListener(this);
    }

    @NeedsPermission(Manifest.permission.CAMERA)
    void showQrScanner() {
        // Reached only once camera permission is held or has just been granted.
        binding.scannerView.startCamera();
    }

    @OnPermissionDenied(Manifest.permission.CAMERA)
    void onCameraPermissionDenied() {
        Toast.makeText(this, R.string.message_permission_denied_camera_qr_scanner, Toast.LENGTH_LONG).show();
    }

    @OnNeverAskAgain(Manifest.permission.CAMERA)
    void onCameraNeverAskAgain() {
        // Points the user to the app settings, since the system will no longer show the permission
        // prompt.
        GeneralMethods.showAppSettingsDialog(this, R.string.message_permission_never_ask_again_camera_qr_scanner);
    }

    @Override
    public void handleResult(com.google.zxing.Result result) {
        if (result.getText() != null) {
            // Stopping the camera blocks further results while the card screen or the payment
            // request is pending.
            binding.scannerView.stopCamera();
            if (!isCardAdded) {
                Toast.makeText(this, "please add card to do the payment.", Toast.LENGTH_SHORT).show();
                // Opens the add-card screen with a "qr_code_url" extra and EXTRA_IS_DEFAULT set to
                // true, using request code ADD_CARD.
                startActivityForResult(new Intent(this, AddPaymentCardActivity.class).putExtra("qr_code_url", "qr_code_url").putExtra("EXTRA_IS_DEFAULT", true), ADD_CARD);
                overridePendingTransition(R.anim.enter_from_right, R.anim.exit_to_left);

            } else {
                verifyQrApi(result.getText());

            }
        }
    }

    private void verifyQrApi(@NonNull String code) {
        if (GeneralMethods.isNetworkActive(this)) {
            mProgressDialog.show();
            HashMap<String, String> mPaymentMap = new HashMap<>();
            // The request body has a single "code" field holding the scanned text.
            mPaymentMap.put("code", code);

            mVerifyQrCall = RetrofitClient.get().verifyQrCodeApi("bearer " + SharedPrefs.getInstance(this).getAccessToken(), mPaymentMap);
            mVerifyQrCall.enqueue(new retrofit2.Callback<SettingsPojo>() {
                @Override
                public void onResponse(Call<SettingsPojo> call, Response<SettingsPojo> response) {
                    mProgressDialog.dismiss();
                    if (response.isSuccessful()) {
                        Toast.makeText(QrCodeScanActivity.this, "Payment Successfully Completed", Toast.LENGTH_SHORT).show();
                        startActivity(new Intent(QrCodeScanActivity.this, HomeActivity.class));
                        // Clears this screen and everything below it so back from home does not
                        // return to the scanner.
                        finishAffinity();
                    } else {
                        // resume scanning so the user can try another code
                        binding.scannerView.setResultHandler(QrCodeScanActivity.this);
                        binding.scannerView.startCamera();
                        RetrofitUtils.displayErrorMessage(QrCodeScanActivity.this, response.errorBody(), response.code());
                    }
                }

                @Override
                public void onFailure(Call<SettingsPojo> call, Throwable throwable) {
                    mProgressDialog.dismiss();
                    // As with an error response, the handler is set again and the camera restarted
                    // so another code can be scanned.
                    binding.scannerView.setResultHandler(QrCodeScanActivity.this);
                    binding.scannerView.startCamera();
                    Toast.makeText(QrCodeScanActivity.this, "failed payment", Toast.LENGTH_SHORT).show();

                }
            });
        } else {
            // Nothing is sent, so scanning resumes as after a failure.
            binding.scannerView.setResultHandler(this);
            binding.scannerView.startCamera();
            Toast.makeText(this, R.string.error_internet_not_working, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Back from the add-card screen: the cards are looked up again and scanning resumes.
        if (requestCode == ADD_CARD) {
            checkCardAdded();
            binding.scannerView.setResultHandler(this);
            binding.scannerView.startCamera();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards the result to the dispatcher, which starts the scanner or calls the denied or
        // never-ask-again handler.
        QrCodeScanActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling stops the verification callback from touching views after the screen is gone.
        if (mVerifyQrCall != null) {
            mVerifyQrCall.cancel();
        }
        // Releases the camera if the scanner still holds it.
        binding.scannerView.stopCamera();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ivCancel:
                onBackPressed();
                overridePendingTransition(R.anim.enter_from_left, R.anim.exit_to_right);
                break;
        }
    }

    private void checkCardAdded() {
        if (GeneralMethods.isNetworkActive(this)) {
            Call<PaymentCardsPojo> call = RetrofitClient.get().getPaymentCardsApi(SharedPrefs.getInstance(this).getAccessToken());
            call.enqueue(new retrofit2.Callback<PaymentCardsPojo>() {
                @Override
                public void onResponse(Call<PaymentCardsPojo> call, Response<PaymentCardsPojo> response) {
                    if (response.isSuccessful()) {
                        // An empty card list leaves isCardAdded false, so the next scan goes to
                        // the add-card screen.
                        isCardAdded = response.body().getPaymentCards().size() != 0;
                    } else {
                        RetrofitUtils.displayErrorMessage(QrCodeScanActivity.this, response.errorBody(), response.code());
                    }
                }

                @Override
                public void onFailure(Call<PaymentCardsPojo> call, Throwable throwable) {
                    Toast.makeText(QrCodeScanActivity.this, R.string.error_unable_to_connect_to_server, Toast.LENGTH_SHORT).show();
                    Log.e(TAG, throwable.getMessage());
                }
            });

        } else {
            Toast.makeText(this, R.string.error_internet_not_working, Toast.LENGTH_SHORT).show();
        }
    }
}
