/*
 * Validates sign-up input and registers a user through the remote API, reporting to a SignUpView
 * held by the base presenter. The caller runs isFormValid and isLocationFound first. signUpApi
 * then builds a form from its arguments plus the latitude and longitude kept in SharedPrefs, sends
 * it asynchronously, and on success stores the returned sign-in data and access token before
 * notifying the view. Every view call inside the callbacks is guarded by isViewAttached, but the
 * stored data is written whether or not a view is still attached.
 */
package com.belneza.datingapp.mvp.signUp;

import android.support.v4.util.PatternsCompat;

import com.belneza.datingapp.R;
import com.belneza.datingapp.models.pojo.SignInPojo;
import com.belneza.datingapp.mvp.base.BasePresenterImpl;
import com.belneza.datingapp.network.RetrofitClient;
import com.belneza.datingapp.utils.SharedPrefs;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SignUpPresenterImpl extends BasePresenterImpl<SignUpView> {

    /**
     * Supplies the saved coordinates sent with sign-up and receives the session data returned by
     * it.
     */
    private SharedPrefs mSharedPrefs;

    public SignUpPresenterImpl(SharedPrefs sharedPrefs) {
        this.mSharedPrefs = sharedPrefs;
    }

    /**
     * Checks run in order and stop at the first failure, so the view gets exactly one error per
     * call; for example an empty email reports the empty-email message and never reaches the
     * pattern check. Both arguments must be non-null.
     */
    public boolean isFormValid(String email, String password) {

        if (email.isEmpty()) {
            getView().showError(R.string.error_email_cannot_be_empty);
            return false;
        }

        if (!PatternsCompat.EMAIL_ADDRESS.matcher(email).matches()) {
            getView().showError(R.string.error_email_invalid);
            return false;
        }

        if (password.isEmpty()) {
            getView().showError(R.string.error_password_cannot_be_empty);
            return false;
        }

        // A five-character password fails here and a six-character one passes.
        if (password.length() < 6) {
            getView().showError(R.string.error_password_length_should_at_least_be_six);
            return false;
        }

        return true;
    }

    public boolean isLocationFound() {
        // Only the latitude is checked; a stored latitude alone counts as a found location.
        return mSharedPrefs.getLatitude() != null;
    }

    public void signUpApi(String email, String password,String token) {

        getView().setProgressDialog(true);

        HashMap<String, String> fields = new HashMap<>();
        fields.put("email", email);
        fields.put("password", password);
        fields.put("deviceType", "ANDROID");
        fields.put("deviceToken",token);
        // Coordinates come from SharedPrefs rather than from the arguments, so they are whatever
        // was last saved there.
        fields.put("lat", mSharedPrefs.getLatitude());
        fields.put("long", mSharedPrefs.getLongitude());

        Call<SignInPojo> call = RetrofitClient.get().signUpApi(fields);
        call.enqueue(new Callback<SignInPojo>() {
            @Override
            public void onResponse(Call<SignInPojo> call, Response<SignInPojo> response) {

                if (isViewAttached()) {
                    // Hiding progress dialog
                    getView().setProgressDialog(false);
                }

                // Session data is stored even when the view has detached, so a completed sign-up
                // is kept; only the view callbacks are skipped.
                if (response.isSuccessful()) {
                    // Saving sign-in data and access token
                    mSharedPrefs.setSignInData(response.body());
                    mSharedPrefs.setAccessToken(response.body().data.accessToken);

                    if (isViewAttached()) {
                        getView().signUpSuccess();
                    }
                } else {
                    if (isViewAttached()) {
                        // Non-2xx responses pass the raw error body and the HTTP status to the
                        // view to interpret.
                        getView().signUpError(response.errorBody(), response.code());
                    }
                }
            }

            @Override
            public void onFailure(Call<SignInPojo> call, Throwable t) {

                if (isViewAttached()) {
                    // Hiding progress dialog
                    getView().setProgressDialog(false);
                    getView().signUpFailed(t.getMessage());
                }

            }
        });
    }
}
