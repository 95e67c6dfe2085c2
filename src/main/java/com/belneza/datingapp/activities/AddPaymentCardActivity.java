package com.belneza.datingapp.activities;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.belneza.datingapp.R;
import com.belneza.datingapp.adapters.PaymentCardTypeAdapter;
import com.belneza.datingapp.models.pojo.payment_cards.AddPaymentCard;
import com.belneza.datingapp.network.RetrofitClient;
import com.belneza.datingapp.utils.GeneralMethods;
import com.belneza.datingapp.utils.Log;
import com.belneza.datingapp.utils.RetrofitUtils;
import com.belneza.datingapp.utils.SharedPrefs;
import com.belneza.datingapp.utils.ThemeUtil;
import com.belneza.datingapp.utils.custom_views.ProgressDialog;

import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * Adds a payment card: the card type is chosen in a pager of card icons, then number, expiry
 * (MM/YY), CVV and the name on the card. The card is made the default one when the caller asks
 * with "EXTRA_IS_DEFAULT". Finishes with RESULT_OK once the server keeps the card.
 */
public class AddPaymentCardActivity extends AppCompatActivity implements View.OnClickListener {
  private static final String TAG = AddPaymentCardActivity.class.getSimpleName();

  /**
   * Icons of the card types, in the order of the names in R.array.card_types.
   */
  private static final Integer[] CARD_TYPE_ICONS = {R.drawable.ic_card_visa,
          R.drawable.ic_card_mastercard, R.drawable.ic_card_amex, R.drawable.ic_card_discover};

  private ViewPager vpCardType;
  private TextView tvCardType;
  private EditText etCardNumber;
  private EditText etExpiryDate;
  private EditText etCvv;
  private EditText etCardHolderName;
  private String[] mCardTypes;
  private ProgressDialog progressDialog;

  @Override
  protected void attachBaseContext(Context newBase) {
    super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
  }

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    ThemeUtil.setTheme(this);
    setContentView(R.layout.activity_add_payment_card);
    overridePendingTransition(R.anim.enter_from_right, R.anim.exit_to_left);

    initialize();
    setupToolbar();
  }

  /**
   * Initialize variables
   */
  private void initialize() {
    vpCardType = (ViewPager) findViewById(R.id.vpCardType);
    tvCardType = (TextView) findViewById(R.id.tvCardType);
    etCardNumber = (EditText) findViewById(R.id.etCardNumber);
    etExpiryDate = (EditText) findViewById(R.id.etExpiryDate);
    etCvv = (EditText) findViewById(R.id.etCvv);
    etCardHolderName = (EditText) findViewById(R.id.etCardHolderName);
    progressDialog = new ProgressDialog(this);
    mCardTypes = getResources().getStringArray(R.array.card_types);

    vpCardType.setAdapter(new PaymentCardTypeAdapter(this, Arrays.asList(CARD_TYPE_ICONS)));
    tvCardType.setText(mCardTypes[0]);
    // The name under the pager follows the card type on screen.
    vpCardType.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
      @Override
      public void onPageSelected(int position) {
        tvCardType.setText(mCardTypes[position]);
      }
    });
    findViewById(R.id.tvAddCard).setOnClickListener(this);
  }

  /**
   * Setup Toolbar
   */
  private void setupToolbar() {
    Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
    toolbar.setBackground(GeneralMethods.getDrawableFromAttribute(this, R.attr.shape_gradient_main));
    setSupportActionBar(toolbar);
    if (getSupportActionBar() != null) {
      getSupportActionBar().setDisplayHomeAsUpEnabled(true);
      getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_back_white);
      getSupportActionBar().setDisplayShowTitleEnabled(false);
    }
  }

  @Override
  public void onClick(View v) {
    if (v.getId() == R.id.tvAddCard) {
      validateFormData();
    }
  }

  /**
   * Validate form data; the first failing field is shown and nothing is sent.
   */
  private void validateFormData() {
    // Spaces typed between the digit groups are not part of the number.
    String cardNumber = etCardNumber.getText().toString().replace(" ", "");
    String expiryDate = etExpiryDate.getText().toString().trim();
    String cvv = etCvv.getText().toString().trim();
    String name = etCardHolderName.getText().toString().trim();

    if (!isValidCardNumber(cardNumber)) {
      Toast.makeText(this, R.string.error_enter_valid_card_number, Toast.LENGTH_SHORT).show();
    } else if (!isValidExpiryDate(expiryDate)) {
      Toast.makeText(this, R.string.error_enter_valid_expiry_date, Toast.LENGTH_SHORT).show();
    } else if (!cvv.matches("\\d{3,4}")) {
      Toast.makeText(this, R.string.error_enter_valid_cvv, Toast.LENGTH_SHORT).show();
    } else if (name.isEmpty()) {
      Toast.makeText(this, R.string.error_enter_card_holder_name, Toast.LENGTH_SHORT).show();
    } else {
      HashMap<String, String> fields = new HashMap<>();
      fields.put("accessToken", SharedPrefs.getInstance(this).getAccessToken());
      fields.put("cardType", mCardTypes[vpCardType.getCurrentItem()]);
      fields.put("cardNumber", cardNumber);
      fields.put("expMonth", expiryDate.substring(0, 2));
      fields.put("expYear", "20" + expiryDate.substring(3));
      fields.put("cvv", cvv);
      fields.put("name", name);
      fields.put("isDefault", String.valueOf(getIntent().getBooleanExtra("EXTRA_IS_DEFAULT", false)));
      addPaymentCardApi(fields);
    }
  }

  /**
   * 12 to 19 digits that pass the Luhn checksum.
   */
  private static boolean isValidCardNumber(String cardNumber) {
    if (!cardNumber.matches("\\d{12,19}")) {
      return false;
    }
    int sum = 0;
    for (int i = 0; i < cardNumber.length(); i++) {
      int digit = cardNumber.charAt(cardNumber.length() - 1 - i) - '0';
      // Every second digit from the right is doubled, and 9 taken off a two-digit result.
      if (i % 2 == 1) {
        digit = digit * 2 > 9 ? digit * 2 - 9 : digit * 2;
      }
      sum += digit;
    }
    return sum % 10 == 0;
  }

  /**
   * MM/YY of this month or later.
   */
  private static boolean isValidExpiryDate(String expiryDate) {
    if (!expiryDate.matches("(0[1-9]|1[0-2])/\\d{2}")) {
      return false;
    }
    Calendar now = Calendar.getInstance();
    int month = Integer.parseInt(expiryDate.substring(0, 2));
    int year = 2000 + Integer.parseInt(expiryDate.substring(3));
    return year * 12 + month >= now.get(Calendar.YEAR) * 12 + now.get(Calendar.MONTH) + 1;
  }

  /**
   * Add payment card api call
   */
  private void addPaymentCardApi(HashMap<String, String> fields) {
    if (GeneralMethods.isNetworkActive(this)) {
      progressDialog.show();
      RetrofitClient.get().addPaymentCardApi(fields).enqueue(new Callback<AddPaymentCard>() {
        @Override
        public void onResponse(Call<AddPaymentCard> call, Response<AddPaymentCard> response) {
          progressDialog.dismiss();
          if (response.isSuccessful()) {
            Toast.makeText(AddPaymentCardActivity.this, R.string.message_card_added, Toast.LENGTH_SHORT).show();
            // The callers go on (reload the list, create the event, pay) only on RESULT_OK.
            setResult(RESULT_OK);
            finish();
          } else {
            RetrofitUtils.displayErrorMessage(AddPaymentCardActivity.this, response.errorBody(), response.code());
          }
        }

        @Override
        public void onFailure(Call<AddPaymentCard> call, Throwable t) {
          progressDialog.dismiss();
          Toast.makeText(AddPaymentCardActivity.this, R.string.error_unable_to_connect_to_server, Toast.LENGTH_SHORT).show();
          Log.e(TAG, t.getMessage());
        }
      });
    } else {
      Toast.makeText(this, R.string.error_internet_not_working, Toast.LENGTH_SHORT).show();
    }
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    if (item.getItemId() == android.R.id.home) {
      onBackPressed();
      return true;
    }
    return super.onOptionsItemSelected(item);
  }

  @Override
  public void onBackPressed() {
    super.onBackPressed();
    overridePendingTransition(R.anim.enter_from_left, R.anim.exit_to_right);
  }
}
