/*
 * Shows the user's notification settings and account actions: two switches for message and
 * new-match push notifications, a contact-us email link and a logout flow. When the view is
 * created, the sign-in data stored in SharedPrefs sets the switches. Flipping a switch sends the
 * new state to the server. On success, both current switch states are written back into that
 * cached sign-in object and saved. On any failure, the switch is put back without re-firing its
 * listener. Logout first asks for confirmation, then calls the server, then clears preferences,
 * ends the Facebook session, cancels notifications and returns to the sign-in screen.
 */
package com.belneza.datingapp.fragments;

import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.SwitchCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;

import com.belneza.datingapp.R;
import com.belneza.datingapp.activities.SignInActivity;
import com.belneza.datingapp.models.pojo.PojoSuccess;
import com.belneza.datingapp.models.pojo.SettingsPojo;
import com.belneza.datingapp.models.pojo.SignInPojo;
import com.belneza.datingapp.models.pojo.SignInSettingsPojo;
import com.belneza.datingapp.network.RetrofitClient;
import com.belneza.datingapp.utils.GeneralMethods;
import com.belneza.datingapp.utils.Log;
import com.belneza.datingapp.utils.RetrofitUtils;
import com.belneza.datingapp.utils.SharedPrefs;
import com.belneza.datingapp.utils.custom_views.ProgressDialog;
import com.facebook.login.LoginManager;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SettingsFragment extends Fragment implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    private static final String TAG = SettingsFragment.class.getSimpleName();
    /**
     * Set in onAttach and used for prefs, dialogs, toasts, system services and starting
     * activities, including inside the asynchronous request callbacks.
     */
    private Context mContext;
    private SharedPrefs mSharedPrefs;
    private SwitchCompat mSwitchDiscovery, mSwitchMessages, mSwitchNewMatches;
    private ProgressDialog progressDialog;
    private TextView tvShowMe;
    private String mLastShowMeValue;
    /**
     * Cached sign-in data loaded once in initialize. updateSettings mutates its setting fields and
     * saves the whole object, so it must be loaded before any switch callback can run.
     */
    private SignInPojo mSignInPojo;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Keeps the host context so later lifecycle methods and network callbacks can reach it.
        this.mContext = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_settings, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after inflation, so the findViewById lookups in initialize find the layout's views.
        initialize(view);
    }

    /**
     * This method initializes the variables.
     *
     * @param view
     */
    private void initialize(View view) {
        // Only the logout request shows this dialog; the switch requests run without a progress
        // indicator.
        progressDialog = new ProgressDialog(getActivity());
        mSwitchMessages = view.findViewById(R.id.switchMessages);
        mSwitchNewMatches = view.findViewById(R.id.switchNewMatches);
        mSharedPrefs = SharedPrefs.getInstance(mContext);
        mSignInPojo = mSharedPrefs.getSignInData();
        // Stored values go through setCheckedProgrammatically, so loading them sends no requests.
        // The setting object must be non-null here.
        applySettingsValues(mSignInPojo.data.setting);
        view.findViewById(R.id.settingsTvContactUs).setOnClickListener(this);
        view.findViewById(R.id.settingsTvLogOut).setOnClickListener(this);
        mSwitchMessages.setOnCheckedChangeListener(this);
        mSwitchNewMatches.setOnCheckedChangeListener(this);
    }

    /**
     * This method updates the settings values.
     *
     * @param settings
     */
    private void applySettingsValues(@NonNull SignInSettingsPojo settings) {
        setCheckedProgrammatically(mSwitchMessages, settings.messagePush);
        setCheckedProgrammatically(mSwitchNewMatches, settings.newMatchPush);
    }

    /**
     * This method sets the value programmatically without triggering
     * {@link OnCheckedChangeListener#onCheckedChanged(CompoundButton, boolean)}
     *
     * @param switchCompat
     * @param isChecked
     */
    private void setCheckedProgrammatically(SwitchCompat switchCompat, boolean isChecked) {
        // Detaching the listener first keeps setChecked from calling onCheckedChanged, which would
        // send a request. This matters for rollback: reverting a failed true back to false must
        // not start a new request that could fail and revert again.
        switchCompat.setOnCheckedChangeListener(null);
        switchCompat.setChecked(isChecked);
        // Reattached so later user taps still reach onCheckedChanged.
        switchCompat.setOnCheckedChangeListener(this);
    }

    @Override
    public void onClick(View view) {
        // Dispatches on the clicked view's id; ids not listed are ignored.
        switch (view.getId()) {
            case R.id.settingsTvContactUs:
                // ACTION_SENDTO with a mailto URI narrows the chooser to apps that handle email;
                // the chooser title comes from a string resource.
                Intent intent = new Intent(Intent.ACTION_SENDTO);
                String uriText = "mailto: info@contact.example";
                Uri uri = Uri.parse(uriText);
                intent.setData(uri);
                startActivity(Intent.createChooser(intent, getString(R.string.settings_contact_us)));
                break;

            case R.id.settingsTvLogOut:
                confirmLogout();
                break;
        }
    }

    /**
     * This method will confirm the user if he wants to log out.
     */
    private void confirmLogout() {
        // The positive button runs logoutApi. Cancel, or dismissing the dialog, leaves the session
        // untouched.
        new AlertDialog.Builder(mContext, R.style.AlertDialogWhiteBGTheme)
                .setPositiveButton(R.string.dialog_logout, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(@NonNull DialogInterface dialog, int which) {
                        logoutApi();
                    }
                })
                .setNegativeButton(R.string.dialog_cancel, null)
                .setCancelable(true)
                .setMessage(R.string.dialog_confirm_logout)
                .show();
    }

    /**
     * This method calls the api to logout.
     */
    private void logoutApi() {
        // Without a network the user only sees a toast; no request is sent and nothing local is
        // cleared.
        if (GeneralMethods.isNetworkActive(getActivity())) {
            progressDialog.show();
            // The stored access token is sent with a "bearer " prefix to the logout endpoint.
            RetrofitClient.get().logoutApi("bearer " + SharedPrefs.getInstance(getActivity()).getAccessToken()).enqueue(new Callback<PojoSuccess>() {
                @Override
                public void onResponse(Call<PojoSuccess> call, Response<PojoSuccess> response) {
                    // Dismissed before branching, so the dialog closes on both success and error
                    // responses.
                    progressDialog.dismiss();
                    if (response.isSuccessful()) {
                        // Local teardown runs only when clearing preferences reports success;
                        // otherwise the user stays on this screen with the server session already
                        // ended.
                        if (mSharedPrefs.clearPreferences()) {
                            //for logging out from facebook
                            LoginManager.getInstance().logOut();

                            //used to cancel all the notification on logout
                            NotificationManager notificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
                            notificationManager.cancelAll();

                            // The sign-in screen starts before the host activity finishes, so Back
                            // cannot return to the signed-in screens.
                            mContext.startActivity(new Intent(mContext, SignInActivity.class));
                            getActivity().finish();
                        }
                    } else {
                        // For a non-2xx response, the error body and status code are shown and the
                        // stored session data is kept.
                        RetrofitUtils.displayErrorMessage(getActivity(), response.errorBody(), response.code());
                    }
                }

                @Override
                public void onFailure(Call<PojoSuccess> call, Throwable t) {
                    progressDialog.dismiss();
                    // Transport failure, such as a timeout or no route, as opposed to a server
                    // error response.
                    Toast.makeText(getActivity(), R.string.error_unable_to_connect_to_server, Toast.LENGTH_SHORT).show();
                    Log.e(TAG, t.getMessage());
                }
            });
        } else {
            Toast.makeText(getActivity(), R.string.error_internet_not_working, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Each switch maps to its own endpoint; the request receives the new checked state, and
        // rollback uses its negation.
        switch (buttonView.getId()) {
            case R.id.switchMessages:
                settingsMessagesApi(isChecked);
                break;

            case R.id.switchNewMatches:
                settingsNewMatchApi(isChecked);
                break;
        }
    }

    private void settingsShowMeApi() {
        if (GeneralMethods.isNetworkActive(mContext)) {
            HashMap<String, String> params = new HashMap<>();
            params.put("accessToken", SharedPrefs.getInstance(getActivity()).getAccessToken());
            RetrofitClient.get().settingsShowMeApi(params).enqueue(new Callback<SettingsPojo>() {
                @Override
                public void onResponse(Call<SettingsPojo> call, Response<SettingsPojo> response) {
                    if (response.isSuccessful()) {
                        updateSettings();                    //update the shared preferences
                        EventBus.getDefault().postSticky("EVENT_SETTINGS_UPDATED");
                        Log.d(TAG, response.body().data.message);
                    } else {
                        RetrofitUtils.displayErrorMessage(mContext, response.errorBody(), response.code());
                    }
                }

                @Override
                public void onFailure(Call<SettingsPojo> call, Throwable t) {
                    Toast.makeText(mContext, R.string.error_unable_to_connect_to_server, Toast.LENGTH_SHORT).show();
                    Log.e(TAG, t.getMessage());
                }
            });
        } else {
            Toast.makeText(mContext, R.string.error_internet_not_working, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Sends the new message-push state. For example, switching on sends "TRUE"; if that fails, the
     * switch is set back to false through setCheckedProgrammatically, so no second request goes
     * out.
     */
    private void settingsMessagesApi(final boolean isChecked) {
        if (GeneralMethods.isNetworkActive(mContext)) {
            HashMap<String, String> params = new HashMap<>();
            params.put("accessToken", SharedPrefs.getInstance(getActivity()).getAccessToken());
            // String.valueOf(true).toUpperCase() gives "TRUE", and false gives "FALSE".
            params.put("pushStatus", String.valueOf(isChecked).toUpperCase());
            RetrofitClient.get().settingsMessagesApi(params).enqueue(new Callback<SettingsPojo>() {
                @Override
                public void onResponse(Call<SettingsPojo> call, Response<SettingsPojo> response) {
                    if (response.isSuccessful()) {
                        // updateSettings reads both switches as they are when the response arrives
                        // and stores them together.
                        updateSettings();
                        Log.d(TAG, response.body().data.message);
                    } else {
                        setCheckedProgrammatically(mSwitchMessages, !isChecked);    // restoring the back the ui to previous state
                        RetrofitUtils.displayErrorMessage(mContext, response.errorBody(), response.code());
                    }
                }

                @Override
                public void onFailure(Call<SettingsPojo> call, Throwable t) {
                    setCheckedProgrammatically(mSwitchMessages, !isChecked);    // restoring the back the ui to previous state
                    Log.e(TAG, t.getMessage());
                }
            });

        } else {
            // With no network the switch is reverted at once and no request is made.
            setCheckedProgrammatically(mSwitchMessages, !isChecked);    // restoring the back the ui to previous state
            Toast.makeText(mContext, R.string.error_internet_not_working, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Same flow as settingsMessagesApi, but for new-match notifications: it sends "TRUE"/"FALSE",
     * saves both switches on success and reverts mSwitchNewMatches on any failure.
     */
    private void settingsNewMatchApi(final boolean isChecked) {
        if (GeneralMethods.isNetworkActive(mContext)) {
            HashMap<String, String> params = new HashMap<>();
            params.put("accessToken", SharedPrefs.getInstance(getActivity()).getAccessToken());
            // Uses the same "pushStatus" key as the messages request; only the endpoint differs.
            params.put("pushStatus", String.valueOf(isChecked).toUpperCase());
            RetrofitClient.get().settingsNewMatchesApi(params).enqueue(new Callback<SettingsPojo>() {
                @Override
                public void onResponse(Call<SettingsPojo> call, Response<SettingsPojo> response) {
                    if (response.isSuccessful()) {
                        updateSettings();
                        Log.d(TAG, response.body().data.message);
                    } else {
                        setCheckedProgrammatically(mSwitchNewMatches, !isChecked);    // restoring the back the ui to previous state
                        RetrofitUtils.displayErrorMessage(mContext, response.errorBody(), response.code());
                    }
                }

                @Override
                public void onFailure(Call<SettingsPojo> call, Throwable t) {
                    setCheckedProgrammatically(mSwitchNewMatches, !isChecked);    // restoring the back the ui to previous state
                    Log.e(TAG, t.getMessage());
                }
            });

        } else {
            setCheckedProgrammatically(mSwitchNewMatches, !isChecked);    // restoring the back the ui to previous state
            Toast.makeText(mContext, R.string.error_internet_not_working, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * This method updates the latest settings to shared preferences.
     */
    private void updateSettings() {
        // Copies both switch states into the cached object and saves it whole, so the next
        // initialize shows the values last confirmed here.
        mSignInPojo.data.setting.messagePush = mSwitchMessages.isChecked();
        mSignInPojo.data.setting.newMatchPush = mSwitchNewMatches.isChecked();
        mSharedPrefs.setSignInData(mSignInPojo);
        Log.d(TAG, "Settings updated in shared preferences");
    }
}
