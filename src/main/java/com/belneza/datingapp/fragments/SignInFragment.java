/*
 * Signs a user in by email and password or through Facebook, then sends them on to the next
 * screen. Both paths start only once a latitude is stored, and both send the device type, the
 * Firebase push token and the stored coordinates with the credentials. In the Facebook path, the
 * button starts login via FacebookLogin. onFbLoginSuccess shows progress and requests the profile,
 * and onGetProfileSuccess keeps that profile JSON and sends its id to the server. Any successful
 * response is saved through updatedSharedPrefData. handleSignInData then opens the home screen if
 * the profile is complete, or posts a sticky CompleteProfileEvent and opens profile completion.
 * Pending requests are cancelled when the view is destroyed.
 */
package com.belneza.datingapp.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.util.PatternsCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.belneza.datingapp.R;
import com.belneza.datingapp.activities.CompleteProfileFragment;
import com.belneza.datingapp.activities.ForgotPasswordActivity;
import com.belneza.datingapp.activities.HomeActivity;
import com.belneza.datingapp.models.events.CompleteProfileEvent;
import com.belneza.datingapp.models.pojo.SignInPojo;
import com.belneza.datingapp.network.RetrofitClient;
import com.belneza.datingapp.utils.FacebookLogin;
import com.belneza.datingapp.utils.GeneralMethods;
import com.belneza.datingapp.utils.Log;
import com.belneza.datingapp.utils.RetrofitUtils;
import com.belneza.datingapp.utils.SharedPrefs;
import com.belneza.datingapp.utils.custom_views.ProgressDialog;
import com.facebook.FacebookException;
import com.facebook.GraphResponse;
import com.google.firebase.iid.FirebaseInstanceId;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SignInFragment extends Fragment implements View.OnClickListener, FacebookLogin.FacebookLoginListener {

    public static final String TAG = SignInFragment.class.getSimpleName();
    private Context mContext;
    private EditText etEmail, etPassword;
    private TextView tvSignIn;
    private FacebookLogin mFacebookLogin;
    private ProgressDialog mProgressDialog;
    /**
     * Kept so onDestroyView can cancel a request still in flight.
     */
    private Call<SignInPojo> mSignInCall, mFacebookSignInCall;
    private SharedPrefs mSharedPrefs;
    /**
     * Profile JSON from the last onGetProfileSuccess; it is passed into CompleteProfileEvent after
     * a Facebook sign-in.
     */
    private JSONObject facebookData;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.mContext = context;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_sign_in, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initialize(view);
    }

    /**
     * This method initializes all the variables.
     *
     * @param view
     */
    private void initialize(View view) {
        mSharedPrefs = SharedPrefs.getInstance(mContext);
        mFacebookLogin = new FacebookLogin();
        mProgressDialog = new ProgressDialog(mContext);
        etEmail = view.findViewById(R.id.etEmail);
        etPassword = view.findViewById(R.id.etPassword);
        tvSignIn = view.findViewById(R.id.tvSignIn);
        tvSignIn.setOnClickListener(this);
        view.findViewById(R.id.tvFacebook).setOnClickListener(this);
        view.findViewById(R.id.tvTermsOfService).setOnClickListener(this);
        view.findViewById(R.id.tvForgotPassword).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // The keyboard is hidden before any action, including ids with no case below.
        GeneralMethods.hideSoftKeyboard(getActivity(), view);
        switch (view.getId()) {
            case R.id.tvSignIn:
                validateFormData();
                break;

            case R.id.tvFacebook:
                // Facebook login is gated on location, like the email path, because the server
                // call needs the stored coordinates.
                if (isLocationFound()) {
                    // The listener is set just before each login, so results come back to this
                    // fragment.
                    mFacebookLogin.setFacebookLoginListener(this);
                    mFacebookLogin.performLogin(SignInFragment.this);
                }
                break;

            case R.id.tvForgotPassword:
                mContext.startActivity(new Intent(mContext, ForgotPasswordActivity.class));
                break;
        }
    }

    /**
     * This method checks if location is found or not.
     *
     * @return
     */
    private boolean isLocationFound() {
        // Only latitude is checked; longitude is read unchecked later, on the assumption that both
        // are stored together.
        if (mSharedPrefs.getLatitude() != null) {
            return true;
        } else {
            Toast.makeText(mContext, R.string.message_looking_up_for_device_location, Toast.LENGTH_SHORT).show();
            return false;
        }
    }

    /**
     * This method validates the form data.
     */
    private void validateFormData() {
        if (isLocationFound()) {
            // Both fields are trimmed, so a password with leading or trailing spaces is sent
            // without them.
            String email = etEmail.getText().toString().trim();
            String password = etPassword.getText().toString().trim();
            // Checks run in order: empty email, then email format, then empty password. Only the
            // first failure is shown. For example, "abc" with any password stops at the format
            // check.
            if (email.isEmpty()) {
                Toast.makeText(mContext, R.string.error_email_cannot_be_empty, Toast.LENGTH_SHORT).show();
            } else if (!PatternsCompat.EMAIL_ADDRESS.matcher(email).matches()) {
                Toast.makeText(mContext, R.string.error_email_invalid, Toast.LENGTH_SHORT).show();
            } else if (password.isEmpty()) {
                Toast.makeText(mContext, R.string.error_password_cannot_be_empty, Toast.LENGTH_SHORT).show();
            } else {
                /*all fields are correct, make a call to the server to sign in.*/
                signInApi(email, password);
            }
        }
    }

    /**
     * This method is used to sign in the user by calling the api to the server. It is only called when all the form field are not empty and correct.
     *
     * @param email
     * @param password
     */
    private void signInApi(String email, String password) {
        if (GeneralMethods.isNetworkActive(mContext)) {
            // Dismissed in both callbacks, whatever the outcome.
            mProgressDialog.show();
            HashMap<String, String> params = new HashMap<>();
            params.put("email", email);
            params.put("password", password);
            params.put("deviceType", "ANDROID");
            params.put("deviceToken", FirebaseInstanceId.getInstance().getToken());
            // The coordinates are sent as the strings stored in SharedPrefs, under the keys "lat"
            // and "long".
            params.put("lat", mSharedPrefs.getLatitude());
            params.put("long", mSharedPrefs.getLongitude());
            mSignInCall = RetrofitClient.get().signInApi(params);
            mSignInCall.enqueue(new Callback<SignInPojo>() {
                @Override
                public void onResponse(Call<SignInPojo> call, Response<SignInPojo> response) {
                    mProgressDialog.dismiss();
                    if (response.isSuccessful()) {
                        // Email login carries no Facebook data, so the event gets false and null.
                        handleSignInData(response.body(), false, null); //passing false as this is email login
                    } else {
                        RetrofitUtils.displayErrorMessage(mContext, response.errorBody(), response.code());
                    }
                }

                @Override
                public void onFailure(Call<SignInPojo> call, Throwable t) {
                    mProgressDialog.dismiss();
                    Toast.makeText(mContext, R.string.error_unable_to_connect_to_server, Toast.LENGTH_SHORT).show();
                    Log.e(TAG, t.getMessage());
                }
            });
        } else {
            Toast.makeText(mContext, R.string.error_internet_not_working, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * This method is used to login the user via facebook.
     *
     * @param facebookId
     */
    private void signInFacebookApi(String facebookId) {
        // The progress dialog is already showing from onFbLoginSuccess, so every exit here,
        // including the no-network branch, dismisses it.
        if (GeneralMethods.isNetworkActive(mContext)) {
            HashMap<String, String> params = new HashMap<>();
            params.put("facebookId", facebookId);
            params.put("deviceType", "ANDROID");
            params.put("deviceToken", FirebaseInstanceId.getInstance().getToken());
            params.put("lat", mSharedPrefs.getLatitude());
            params.put("long", mSharedPrefs.getLongitude());
            mFacebookSignInCall = RetrofitClient.get().signInFacebookApi(params);
            mFacebookSignInCall.enqueue(new Callback<SignInPojo>() {
                @Override
                public void onResponse(Call<SignInPojo> call, Response<SignInPojo> response) {
                    mProgressDialog.dismiss();
                    if (response.isSuccessful()) {
                        // Passes the profile JSON saved in onGetProfileSuccess so profile
                        // completion can use it.
                        handleSignInData(response.body(), true, facebookData);    //passing true as this is social login
                    } else {
                        RetrofitUtils.displayErrorMessage(mContext, response.errorBody(), response.code());
                    }
                }

                @Override
                public void onFailure(Call<SignInPojo> call, Throwable t) {
                    mProgressDialog.dismiss();
                    Toast.makeText(mContext, R.string.error_unable_to_connect_to_server, Toast.LENGTH_SHORT).show();
                    Log.e(TAG, t.getMessage());
                }
            });
        } else {
            mProgressDialog.dismiss();
            Toast.makeText(mContext, R.string.error_internet_not_working, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * This method checks and takes decisions for all the response according to each sign in procedure.
     *
     * @param signInPojo
     * @param isFacebookLogin
     * @param facebookData
     */
    private void handleSignInData(SignInPojo signInPojo, boolean isFacebookLogin, @Nullable JSONObject facebookData) {
        // tvSignIn only supplies a view for hiding the keyboard; this runs on both sign-in paths.
        GeneralMethods.hideSoftKeyboard(getActivity(), tvSignIn);   //close key board on success
        // Saved before routing, so whichever screen opens next can read the token and sign-in
        // data.
        updatedSharedPrefData(signInPojo);

        // check if user has completed the complete profile step.
        if (signInPojo.data.profileUpdated.equals("TRUE")) {
            // The string comparison is exact and case-sensitive: only "TRUE" counts as complete,
            // and any other value leads to profile completion.
            mSharedPrefs.setProfileUpdated(true);
            // Home starts, then finishAffinity closes this activity and the ones beneath it in the
            // task, so Back leaves the app rather than returning to sign-in.
            mContext.startActivity(new Intent(mContext, HomeActivity.class));
            ((AppCompatActivity) mContext).finishAffinity();
        } else {
            // Posted as sticky, so the profile-completion screen still receives it when it
            // subscribes after it has been posted.
            EventBus.getDefault().postSticky(new CompleteProfileEvent(isFacebookLogin, facebookData));
            mContext.startActivity(new Intent(mContext, CompleteProfileFragment.class));
        }
    }

    /**
     * This method updates the shared pref data accordingly with the sign in response data.
     * @param signInPojo
     */
    private void updatedSharedPrefData(SignInPojo signInPojo) {
        mSharedPrefs.setSignInData(signInPojo);
        // The access token is stored separately from the sign-in object; other screens read it
        // through getAccessToken for authenticated requests.
        mSharedPrefs.setAccessToken(signInPojo.data.accessToken);
    }

    //region Facebook Callbacks
    @Override
    public void onFbLoginSuccess() {
        // Progress stays up from here until the profile callback fails or the server sign-in ends.
        mProgressDialog.show();
        mFacebookLogin.getUserProfile();
    }

    @Override
    public void onFbLoginCancel() {
        // Logged only; no progress dialog is showing yet, so there is nothing to dismiss.
        Log.d(TAG, "Facebook login canceled");
    }

    @Override
    public void onFbLoginError(FacebookException error) {
        Log.d(TAG, error.getMessage());
    }

    @Override
    public void onGetProfileSuccess(JSONObject facebookData, GraphResponse response) {
        // A null profile ends the flow with a toast and no server call.
        if (facebookData != null) {
            this.facebookData = facebookData;
            try {
                // A profile without "id" throws JSONException, which closes the dialog and only
                // prints the trace.
                signInFacebookApi(facebookData.getString("id"));
                Log.d(TAG, "Facebook Profile Success");
            } catch (JSONException e) {
                mProgressDialog.dismiss();
                e.printStackTrace();
            }
        } else {
            mProgressDialog.dismiss();
            Toast.makeText(mContext, R.string.error_loading_facebook_data, Toast.LENGTH_SHORT).show();
        }
    }
    //endregion

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes every activity result to FacebookLogin, which started the login from this
        // fragment.
        mFacebookLogin.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancels any request still pending when the view goes away; the fields stay null if no
        // request was ever made.
        if (mSignInCall != null) {
            mSignInCall.cancel();
        }
        if (mFacebookSignInCall != null) {
            mFacebookSignInCall.cancel();
        }
    }
}
