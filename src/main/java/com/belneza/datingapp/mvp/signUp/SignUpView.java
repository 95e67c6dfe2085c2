/*
 * Callbacks a sign-up presenter uses to show validation errors and progress, and to report the
 * three outcomes of the request.
 */
package com.belneza.datingapp.mvp.signUp;

import android.support.annotation.StringRes;

import com.belneza.datingapp.mvp.base.BaseView;

import okhttp3.ResponseBody;

public interface SignUpView extends BaseView {

    void signUpSuccess();

    void signUpError(ResponseBody response, int code);

    void signUpFailed(String message);

    void showError(@StringRes int id);

    void setProgressDialog(boolean show);

}
