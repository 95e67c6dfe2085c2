/*
 * Lets a user ask for a password reset by email. A click on the reset label trims and checks the
 * email. forgotPasswordApi then sends it to the server when a network is present, shows the
 * server's message and closes the screen on success. The screen slides in from the right on open
 * and back out to the right on back press.
 */
package com.belneza.datingapp.activities;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.util.Patterns;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.belneza.datingapp.R;
import com.belneza.datingapp.models.pojo.ForgotPassword;
import com.belneza.datingapp.network.RetrofitClient;
import com.belneza.datingapp.utils.GeneralMethods;
import com.belneza.datingapp.utils.Log;
import com.belneza.datingapp.utils.RetrofitUtils;
import com.belneza.datingapp.utils.custom_views.ProgressDialog;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * Activity which allows to enter email id and reset password
 */

public class ForgotPasswordActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Kept as a field because loadLogo uses it after initialize has looked it up, so initialize
     * must run first.
     */
    private ImageView ivLogo;
    private EditText etEmail;
    private ProgressDialog progressDialog;
    private static final String TAG = ForgotPasswordActivity.class.getSimpleName();

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgot_password);
        // Pairs with onBackPressed, which plays the reverse slide on the way out.
        overridePendingTransition(R.anim.enter_from_right, R.anim.exit_to_left);
        initialize();
        loadLogo();
    }

    /**
     * initialize view and their listeners
     */
    private void initialize() {
        etEmail = (EditText) findViewById(R.id.etEmail);
        ivLogo = (ImageView) findViewById(R.id.ivLogo);
        // The toolbar's left icon is turned into a back button: its image is set here, and onClick
        // sends its clicks to onBackPressed.
        ImageView ivLeft = (ImageView) findViewById(R.id.ivToolbarLeftIcon);

        progressDialog = new ProgressDialog(this);
        ivLeft.setImageResource(R.drawable.ic_back);

        findViewById(R.id.tvResetPassword).setOnClickListener(this);
        ivLeft.setOnClickListener(this);
    }

    /**
     * Set logo in logo image view
     */
    private void loadLogo() {
        Glide.with(this)
                .load(R.drawable.ic_app_icon)
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .into(ivLogo);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.ivToolbarLeftIcon:
                onBackPressed();
                break;

            case R.id.tvResetPassword:
                // Trimmed so that spaces alone count as empty and stray spaces do not fail the
                // address pattern.
                String email = etEmail.getText().toString().trim();

                // The checks run in order, so an empty field gets the empty message rather than
                // the invalid one; only an address matching Patterns.EMAIL_ADDRESS reaches the
                // server.
                if (email.isEmpty()) {
                    Toast.makeText(ForgotPasswordActivity.this, R.string.error_email_cannot_be_empty, Toast.LENGTH_SHORT).show();
                } else if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
                    Toast.makeText(ForgotPasswordActivity.this, R.string.error_email_invalid, Toast.LENGTH_SHORT).show();

                } else {
                    forgotPasswordApi(email);
                }
                break;
        }
    }

    /**
     * api integration to reset password
     * @param email email of user who wants to reset password
     */
    private void forgotPasswordApi(String email) {
        // Without a network nothing is sent and no progress dialog appears; only the toast at the
        // end is shown.
        if (GeneralMethods.isNetworkActive(ForgotPasswordActivity.this)) {
            progressDialog.show();
            Call<ForgotPassword> call = RetrofitClient.get().forgotPasswordApi(email);

            call.enqueue(new Callback<ForgotPassword>() {
                @Override
                public void onResponse(Call<ForgotPassword> call, Response<ForgotPassword> response) {
                    progressDialog.dismiss();

                    if (response.isSuccessful()) {
                        // The server's own message is shown, then finish returns to the previous
                        // screen without going through onBackPressed, so its slide override is not
                        // applied.
                        Toast.makeText(ForgotPasswordActivity.this, response.body().data.message, Toast.LENGTH_LONG).show();
                        finish();
                    } else {
                        // Error responses pass their error body and status code to
                        // RetrofitUtils.displayErrorMessage, and the screen stays open for another
                        // try.
                        RetrofitUtils.displayErrorMessage(ForgotPasswordActivity.this, response.errorBody(), response.code());
                    }
                }

                @Override
                public void onFailure(Call<ForgotPassword> call, Throwable t) {
                    // On failure the dialog is dismissed and the user is told; the user can press
                    // reset again.
                    progressDialog.dismiss();
                    Toast.makeText(ForgotPasswordActivity.this, R.string.error_unable_to_connect_to_server, Toast.LENGTH_LONG).show();
                    Log.e(TAG, t.getMessage());
                }
            });
        } else {
            Toast.makeText(ForgotPasswordActivity.this, R.string.error_internet_not_working, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.enter_from_left, R.anim.exit_to_right);
    }
}
