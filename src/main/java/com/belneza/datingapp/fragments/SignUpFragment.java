/*
 * Runs an email and password sign-up form and acts as the view that a sign-up presenter reports
 * back to. A tap on the sign-up text passes a location check, the presenter's form check and a
 * network check, in that order. Only then does the presenter get the trimmed email, the password
 * and the current Firebase instance-ID token. Results come back through showError,
 * setProgressDialog, signUpSuccess, signUpError and signUpFailed. The presenter and progress
 * dialog are built and attached in onViewCreated, then closed and detached in onDestroyView.
 */
package com.belneza.datingapp.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.belneza.datingapp.R;
import com.belneza.datingapp.activities.CompleteProfileFragment;
import com.belneza.datingapp.mvp.signUp.SignUpPresenterImpl;
import com.belneza.datingapp.mvp.signUp.SignUpView;
import com.belneza.datingapp.utils.GeneralMethods;
import com.belneza.datingapp.utils.Log;
import com.belneza.datingapp.utils.RetrofitUtils;
import com.belneza.datingapp.utils.SharedPrefs;
import com.belneza.datingapp.utils.custom_views.ProgressDialog;
import com.google.firebase.iid.FirebaseInstanceId;

import okhttp3.ResponseBody;

public class SignUpFragment extends Fragment implements View.OnClickListener, SignUpView {

    public static final String TAG = SignUpFragment.class.getSimpleName();

    private SignUpPresenterImpl signUpPresenter;

    /**
     * Set in onAttach, which runs before onViewCreated, so initialize can build the dialog and
     * presenter from it; it is also used for every toast and the network check.
     */
    private Context mContext;
    private EditText etEmail, etPassword;
    private TextView tvSignUp;

    private ProgressDialog mProgressDialog;


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_sign_up, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initialize must run first: setListeners uses signUpPresenter and tvSignUp, which are
        // null until then.
        initialize(view);
        setListeners(view);
    }

    private void initialize(@NonNull View view) {

        mProgressDialog = new ProgressDialog(mContext);
        signUpPresenter = new SignUpPresenterImpl(SharedPrefs.getInstance(mContext));

        etEmail = (EditText) view.findViewById(R.id.etEmail);
        etPassword = (EditText) view.findViewById(R.id.etPassword);
        tvSignUp = (TextView) view.findViewById(R.id.tvSignUp);
    }

    private void setListeners(@NonNull View view) {
        // The view is attached before the click listener exists, so the presenter has a target
        // before any sign-up request can start.
        signUpPresenter.attachView(this);
        tvSignUp.setOnClickListener(this);

        View tvTermsOfService = view.findViewById(R.id.tvTermsOfService);
        tvTermsOfService.setOnClickListener(this);
    }


    @Override
    public void onClick(@NonNull View view) {
        switch (view.getId()) {
            case R.id.tvSignUp:
                validateFormData();
                break;
        }
    }

    private void validateFormData() {

        // If the presenter has no location yet, the fields are not read and only a toast is shown,
        // so repeated taps do nothing until a location arrives.
        if (signUpPresenter.isLocationFound()) {
            String email = etEmail.getText().toString().trim();
            String password = etPassword.getText().toString().trim();

            // When the presenter rejects the input, nothing more happens here; any message for the
            // user must come from the presenter.
            if (signUpPresenter.isFormValid(email, password)) {

                signUpApi(email, password);
            }
        } else {
            Toast.makeText(mContext, R.string.message_looking_up_for_device_location, Toast.LENGTH_SHORT).show();
        }
    }


    private void signUpApi(String email, String password) {
        if (GeneralMethods.isNetworkActive(mContext)) {
            // The Firebase token is read fresh on each attempt and passed on as is, even if it has
            // not been issued yet and is null.
            String refreshedToken = FirebaseInstanceId.getInstance().getToken();
            signUpPresenter.signUpApi(email, password, refreshedToken);
        } else {
            Toast.makeText(mContext, R.string.error_internet_not_working, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void showError(@StringRes int resourceId) {
        Toast.makeText(mContext, resourceId, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void setProgressDialog(boolean visible) {
        if (visible) {
            mProgressDialog.show();
        } else {
            mProgressDialog.dismiss();
        }
    }


    @Override
    public void signUpSuccess() {
        // The keyboard is hidden before the fragment is replaced, so it does not stay open over
        // the next screen.
        GeneralMethods.hideSoftKeyboard(getActivity(), tvSignUp);

        // The user type is chosen next, in place of the form; that screen opens the profile.
        GeneralMethods.replaceFragment(getActivity().getSupportFragmentManager(), new SelectUserTypeFragment(), R.id.flLogin, SelectUserTypeFragment.TAG);
    }

    @Override
    public void signUpError(ResponseBody errorBody, int responseCode) {
        // Turning the error body and HTTP code into a message is left to RetrofitUtils; this
        // method does not touch the dialog.
        RetrofitUtils.displayErrorMessage(mContext, errorBody, responseCode);
    }

    @Override
    public void signUpFailed(String errorMessage) {
        // The dialog is closed here as well, and the user sees only a generic message while the
        // raw error goes to the log.
        mProgressDialog.dismiss();
        Toast.makeText(mContext, R.string.error_unable_to_connect_to_server, Toast.LENGTH_SHORT).show();
        Log.e(TAG, errorMessage);
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Detached after the view is gone, so a late response must not touch the views or context;
        // no answer will close the dialog then, so it is closed here.
        mProgressDialog.dismiss();
        signUpPresenter.detachView();
    }
}
