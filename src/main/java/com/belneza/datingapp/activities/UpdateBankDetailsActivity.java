/*
 * Form screen that collects an account number and a routing number, checks that neither is blank,
 * and sends both with the stored access token through RetrofitClient's updateBankDetailsApi.
 * onCreate applies the theme, inflates the layout, then finds views, sets the save listener and
 * builds the toolbar in that order, since the listener and toolbar need the views found by
 * initialize(). A save tap runs onClick, then validateFormData, then updateBankDetailsApi, and a
 * progress dialog covers the asynchronous request until either callback dismisses it. A successful
 * response closes the screen through onBackPressed, which plays the reverse of the entry slide.
 */
package com.belneza.datingapp.activities;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.belneza.datingapp.R;
import com.belneza.datingapp.models.pojo.UpdateBankDetails;
import com.belneza.datingapp.network.RetrofitClient;
import com.belneza.datingapp.utils.GeneralMethods;
import com.belneza.datingapp.utils.Log;
import com.belneza.datingapp.utils.RetrofitUtils;
import com.belneza.datingapp.utils.SharedPrefs;
import com.belneza.datingapp.utils.ThemeUtil;
import com.belneza.datingapp.utils.custom_views.ProgressDialog;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * It is used to update bank account details
 */

public class UpdateBankDetailsActivity extends AppCompatActivity implements View.OnClickListener {
  private static final String TAG = UpdateBankDetailsActivity.class.getSimpleName();

  private EditText     etAccountNumber;
  private EditText     etRoutingNumber;
  private TextView     btnSaveBankDetails;
  private ProgressDialog progressDialog;

  @Override
  protected void attachBaseContext(Context newBase) {
    // Wrapping the base context lets Calligraphy apply its custom fonts to views inflated by this
    // activity.
    super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
  }

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // Called before setContentView so the chosen theme, including attributes read later such as
    // shape_gradient_main, is in effect when the layout inflates.
    ThemeUtil.setTheme(this);
    setContentView(R.layout.activity_update_bank_details);
    // Slides in from the right; onBackPressed plays the mirror animation on exit.
    overridePendingTransition(R.anim.enter_from_right, R.anim.exit_to_left);

    // Initialize variables
    initialize();
    setListener();
    setupToolbar();
  }

  /**
   * Initialize variables
   */
  private void initialize() {
    etAccountNumber = (EditText) findViewById(R.id.etAccountNumber);
    etRoutingNumber = (EditText) findViewById(R.id.etRoutingNumber);
    btnSaveBankDetails = (TextView) findViewById(R.id.btnSaveBankDetails);
    // One dialog instance is reused for every save attempt.
    progressDialog = new ProgressDialog(this);
  }

  private void setListener() {
    btnSaveBankDetails.setOnClickListener(this);
  }

  /**
   * Setup Toolbar
   */
  private void setupToolbar() {
    Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
    // The background comes from a theme attribute, so the toolbar gradient follows whichever theme
    // ThemeUtil set.
    toolbar.setBackground(GeneralMethods.getDrawableFromAttribute(this, R.attr.shape_gradient_main));
    setSupportActionBar(toolbar);
    // getSupportActionBar can return null, so the up arrow, its white icon and the hidden title
    // are set only when an action bar exists.
    if (getSupportActionBar() != null) {
      getSupportActionBar().setDisplayHomeAsUpEnabled(true);
      getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_back_white);
      getSupportActionBar().setDisplayShowTitleEnabled(false);
    }
  }

  @Override
  public void onClick(View v) {
    if (v.getId() == R.id.btnSaveBankDetails) {
      validateFormData();
    }
  }

  /**
   * Validate form data
   */
  private void validateFormData() {
    // Values are trimmed, so a field holding only spaces counts as empty.
    String accountNumber = etAccountNumber.getText().toString().trim();
    String routingNumber = etRoutingNumber.getText().toString().trim();

    // Only emptiness is checked, and the account number is checked first: with both fields empty
    // only the account-number error appears; with account "123" and a blank routing field, the
    // routing error appears.
    if (TextUtils.isEmpty(accountNumber)) {
      Toast.makeText(this, R.string.error_enter_valid_account_number, Toast.LENGTH_SHORT).show();
    } else if (TextUtils.isEmpty(routingNumber)) {
      Toast.makeText(this, R.string.error_enter_valid_routing_number, Toast.LENGTH_SHORT).show();
    } else {
      updateBankDetailsApi(accountNumber, routingNumber);
    }
  }

  /**
   * Update bank details api call
   */
  private void updateBankDetailsApi(String accountNumber, String routingNumber) {
    // With no active network the request is never sent and an offline toast is shown instead.
    if(GeneralMethods.isNetworkActive(this)) {
      progressDialog.show();
      String accessToken = SharedPrefs.getInstance(this).getAccessToken();
      // The call is enqueued, so it returns at once; Retrofit on Android delivers the callbacks on
      // the main thread, which is why they can show toasts and dismiss the dialog directly.
      RetrofitClient.get().updateBankDetailsApi(accessToken, accountNumber, routingNumber)
          .enqueue(new Callback<UpdateBankDetails>() {
            @Override
            public void onResponse(Call<UpdateBankDetails> call, Response<UpdateBankDetails> response) {
              progressDialog.dismiss();
              // Success means an HTTP 2xx status; the body is not inspected before confirming and
              // leaving the screen.
              if (response.isSuccessful()) {
                Toast.makeText(UpdateBankDetailsActivity.this, R.string.message_bank_details_updated, Toast.LENGTH_SHORT).show();
                onBackPressed();
              } else {
                // Non-2xx responses pass the error body and status code to RetrofitUtils for
                // display.
                RetrofitUtils.displayErrorMessage(UpdateBankDetailsActivity.this, response.errorBody(), response.code());
              }
            }

            @Override
            public void onFailure(Call<UpdateBankDetails> call, Throwable t) {
              // A transport failure dismisses the dialog and tells the user, leaving the form open
              // for another try.
              progressDialog.dismiss();
              Toast.makeText(UpdateBankDetailsActivity.this, R.string.error_unable_to_connect_to_server, Toast.LENGTH_SHORT).show();
              Log.e(TAG, t.getMessage());
            }
          });
    } else {
      progressDialog.dismiss();
      Toast.makeText(this, R.string.error_internet_not_working, Toast.LENGTH_SHORT).show();
    }
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    switch (item.getItemId()) {
      // The toolbar's up arrow goes through onBackPressed so it gets the same exit animation as
      // the back key.
      case android.R.id.home:
        onBackPressed();
        return true;
    }
    return super.onOptionsItemSelected(item);
  }

  @Override
  public void onBackPressed() {
    super.onBackPressed();
    // Runs after super.onBackPressed has finished the activity, so this transition replaces the
    // default exit animation.
    overridePendingTransition(R.anim.enter_from_left, R.anim.exit_to_right);
  }
}
