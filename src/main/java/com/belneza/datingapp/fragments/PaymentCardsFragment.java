/*
 * Loads the user's cards into a ViewSwitcher that shows either a no-cards view or the list. The
 * list is reloaded by pull to refresh and after a card is added. The toolbar item opens a dialog
 * to add a card or update bank details. Tapping a card offers to make it default or remove it, and
 * those calls update the adapter at the tapped position without reloading. onDestroyView cancels
 * the held list call and closes open dialogs so no callback or window outlives the view.
 */
package com.belneza.datingapp.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;
import android.widget.ViewSwitcher;

import com.belneza.datingapp.R;
import com.belneza.datingapp.activities.AddPaymentCardActivity;
import com.belneza.datingapp.activities.UpdateBankDetailsActivity;
import com.belneza.datingapp.adapters.PaymentAllCardsAdapter;
import com.belneza.datingapp.models.pojo.DeleteCard;
import com.belneza.datingapp.models.pojo.SetDefaultCard;
import com.belneza.datingapp.models.pojo.payment_cards.PaymentCard;
import com.belneza.datingapp.models.pojo.payment_cards.PaymentCardsPojo;
import com.belneza.datingapp.network.RetrofitClient;
import com.belneza.datingapp.utils.GeneralMethods;
import com.belneza.datingapp.utils.Log;
import com.belneza.datingapp.utils.RetrofitUtils;
import com.belneza.datingapp.utils.SharedPrefs;
import com.belneza.datingapp.utils.custom_views.ProgressDialog;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * <p>Used to display all payment cards of the user, set the default card or remove a card. </p>
 */
public class PaymentCardsFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener,
        PaymentAllCardsAdapter.OnPaymentCardClickListener {

  private static final String TAG = "PaymentCardsFragment";
  /**
   * Matched in onActivityResult so that only a successful add from AddPaymentCardActivity reloads
   * the cards.
   */
  private static final int REQUEST_CODE_ADD_CARD = 1;

  /**
   * Child indices of the ViewSwitcher: 0 is the no-cards view and 1 the list. They must follow the
   * order of its children in the layout.
   */
  private static final int NO_CARDS_FOUND = 0;
  private static final int PAYMENT_CARDS = 1;

  private SwipeRefreshLayout mSwipeRefreshLayout;
  private ViewSwitcher mViewSwitcher;

  private PaymentAllCardsAdapter mCardsAdapter;

  /**
   * Set in onAttach and used for dialogs, toasts and network checks, so those need the fragment to
   * be attached.
   */
  private Context mContext;

  private ProgressDialog progressDialog;
  /**
   * Read once when the view is built and sent as is with every card request, so a token changed
   * later isn't used until the view is made again.
   */
  private String mAccessToken;

  private AlertDialog addCardAndBankDialog;
  private AlertDialog paymentCardOptionDialog;

  /**
   * Only the list call is held. The set-default and delete calls are not stored, so they are not
   * cancelled in onDestroyView.
   */
  private Call<PaymentCardsPojo> mPaymentCardsCall;

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    mContext = context;
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Without this the fragment's onCreateOptionsMenu and onOptionsItemSelected are not called,
    // and the add-card toolbar item never appears.
    setHasOptionsMenu(true);
  }

  @Nullable
  @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    return inflater.inflate(R.layout.fragment_payment, container, false);
  }

  @Override
  public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    initialize(view);
    getAllCardsApi();
  }

  /**
   * <p>Initialize all necessary views</p>
   *
   * @param view Parent view
   */
  private void initialize(View view) {

    //@formatter:off
    RecyclerView recyclerView     = view.findViewById(R.id.recyclerView);
    mSwipeRefreshLayout           = view.findViewById(R.id.swipeRefreshLayout);
    mViewSwitcher                 = view.findViewById(R.id.viewSwitcher);
    //@formatter:on

    mCardsAdapter = new PaymentAllCardsAdapter(mContext, this);
    // One dialog is shared by the set-default and delete calls, shown before each request and
    // dismissed when it ends.
    progressDialog = new ProgressDialog(mContext);
    mAccessToken = SharedPrefs.getInstance(mContext).getAccessToken();

    recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
    recyclerView.setAdapter(mCardsAdapter);

    // A pull calls onRefresh, which reloads the list; each end path of getAllCardsApi turns the
    // spinner off.
    mSwipeRefreshLayout.setOnRefreshListener(this);
  }

  /**
   * <p>Get all payment cards.</p>
   */
  private void getAllCardsApi() {
    if (GeneralMethods.isNetworkActive(mContext)) {
      // Replaces the held call without cancelling a previous one that is still pending.
      mPaymentCardsCall = RetrofitClient.get().getPaymentCardsApi(mAccessToken);
      mPaymentCardsCall.enqueue(new Callback<PaymentCardsPojo>() {
        @Override
        public void onResponse(Call<PaymentCardsPojo> call, Response<PaymentCardsPojo> response) {
          // The spinner stops on any response, successful or not.
          mSwipeRefreshLayout.setRefreshing(false);
          if (response.isSuccessful()) {
            handlePaymentCardsData(response.body());
          } else {
            RetrofitUtils.displayErrorMessage(mContext, response.errorBody(), response.code());
          }
        }

        @Override
        public void onFailure(Call<PaymentCardsPojo> call, Throwable t) {
          // Cancelled in onDestroyView: the screen is gone.
          if (call.isCanceled()) return;
          mSwipeRefreshLayout.setRefreshing(false);
          // Cards already shown stay visible when a reload fails; the no-cards view appears only
          // if nothing was loaded before.
          if (mCardsAdapter.getItemCount() == 0) {
            mViewSwitcher.setDisplayedChild(NO_CARDS_FOUND);
          }
          Toast.makeText(mContext, R.string.error_unable_to_connect_to_server,
                  Toast.LENGTH_SHORT).show();
          Log.e(TAG, t.getMessage());
        }
      });
    } else {
      // The spinner may have been started by a pull, so it is stopped here too when offline.
      mSwipeRefreshLayout.setRefreshing(false);
      Toast.makeText(mContext, R.string.error_internet_not_working, Toast.LENGTH_SHORT).show();
    }
  }

  /**
   * <p>Handle response of payment cards api</p>
   *
   * @param body Body of response
   */
  private void handlePaymentCardsData(PaymentCardsPojo body) {
    // An empty list switches to the no-cards view and empties the adapter.
    if (body.getPaymentCards().isEmpty()) {
      Log.d(TAG, "No payment card found");
      mCardsAdapter.addCards(body.getPaymentCards());
      mViewSwitcher.setDisplayedChild(NO_CARDS_FOUND);
    } else {
      mCardsAdapter.addCards(body.getPaymentCards());
      // A non-empty list is loaded into the adapter and the list child is shown.
      mViewSwitcher.setDisplayedChild(PAYMENT_CARDS);
    }
  }

  /**
   * <p>Dialogue to select add payment card or update bank account. </p>
   */
  private void showAddCardAndBankDialog() {
    // The index of each item is the which value tested below: 0 add card, 1 bank account, 2
    // cancel. Keep the array order and the checks together.
    final String[] dialogItems = {getString(R.string.dialog_item_add_card),
            getString(R.string.dialog_item_update_bank_account),
            getString(R.string.dialog_item_cancel)};
    addCardAndBankDialog = new AlertDialog.Builder(mContext).setItems(dialogItems,
            new DialogInterface.OnClickListener() {
              @Override
              public void onClick(DialogInterface dialog, int which) {
                if (which == 0) {
                  Intent intent = new Intent(mContext, AddPaymentCardActivity.class);
                  // The new card is marked default when the adapter has no cards; with 0 items
                  // this is true, with 2 it is false.
                  intent.putExtra("EXTRA_IS_DEFAULT", mCardsAdapter.getItemCount() == 0);
                  // Started from the fragment, so this fragment's onActivityResult receives
                  // REQUEST_CODE_ADD_CARD.
                  startActivityForResult(intent, REQUEST_CODE_ADD_CARD);
                } else if (which == 1) {
                  Intent intent = new Intent(mContext, UpdateBankDetailsActivity.class);
                  // Opened without waiting for a result, so returning from it doesn't reload the
                  // cards.
                  startActivity(intent);
                } else {
                  dialog.dismiss();
                }
              }
            }).create();
    addCardAndBankDialog.show();
  }

  /**
   * <p>Set default payment card</p>
   *
   * @param id       Card id to make default
   * @param position Position of default item in list.
   */
  private void setDefaultCardApi(String id, final int position) {
    if (GeneralMethods.isNetworkActive(mContext)) {
      // The dialog covers the screen until the call ends and is dismissed on both response and
      // failure.
      progressDialog.show();
      RetrofitClient.get().setDefaultCardApi(mAccessToken, id).enqueue(new Callback<SetDefaultCard>() {
        @Override
        public void onResponse(Call<SetDefaultCard> call, Response<SetDefaultCard> response) {
          progressDialog.dismiss();
          if (response.isSuccessful()) {
            // Only the local adapter changes, at the position captured when the card was tapped;
            // the list is not fetched again.
            mCardsAdapter.setDefaultCard(position);
          } else {
            RetrofitUtils.displayErrorMessage(mContext, response.errorBody(), response.code());
          }
        }

        @Override
        public void onFailure(Call<SetDefaultCard> call, Throwable t) {
          progressDialog.dismiss();
          Toast.makeText(mContext, R.string.error_unable_to_connect_to_server,
                  Toast.LENGTH_SHORT).show();
          Log.e(TAG, t.getMessage());
        }
      });
    } else {
      progressDialog.dismiss();
      Toast.makeText(mContext, R.string.error_internet_not_working, Toast.LENGTH_SHORT).show();
    }
  }

  /**
   * <p>Delete Payment Card</p>
   *
   * @param id       Card id
   * @param position Position of item to be removed.
   */
  private void deleteCardApi(String id, final int position) {
    if (GeneralMethods.isNetworkActive(mContext)) {
      progressDialog.show();
      // Like set-default, the result is applied locally by position when the call succeeds.
      RetrofitClient.get().deleteCardApi(mAccessToken, id).enqueue(new Callback<DeleteCard>() {
        @Override
        public void onResponse(Call<DeleteCard> call, Response<DeleteCard> response) {
          progressDialog.dismiss();
          if (response.isSuccessful()) {
            // Removes the row at the tapped position; the ViewSwitcher child is not changed here.
            mCardsAdapter.deleteCard(position);
          } else {
            RetrofitUtils.displayErrorMessage(mContext, response.errorBody(), response.code());
          }
        }

        @Override
        public void onFailure(Call<DeleteCard> call, Throwable t) {
          progressDialog.dismiss();
          Toast.makeText(mContext, R.string.error_unable_to_connect_to_server,
                  Toast.LENGTH_SHORT).show();
          Log.e(TAG, t.getMessage());
        }
      });
    } else {
      progressDialog.dismiss();
      Toast.makeText(mContext, R.string.error_internet_not_working, Toast.LENGTH_SHORT).show();
    }
  }

  /**
   * Shows the options for a clicked payment card.
   *
   * @param paymentCard Payment card data
   * @param position    Position of clicked item
   */
  @Override
  public void onPaymentCardClicked(final PaymentCard paymentCard, final int position) {
    // Indices match the which checks: 0 set default, 1 remove (through a confirmation), 2 cancel.
    final String[] dialogItems = {getString(R.string.dialog_item_set_default_card),
            getString(R.string.dialog_item_remove_card),
            getString(R.string.dialog_item_cancel)};
    paymentCardOptionDialog = new AlertDialog.Builder(mContext).setItems(dialogItems,
            new DialogInterface.OnClickListener() {
              @Override
              public void onClick(DialogInterface dialog, int which) {
                if (which == 0) {
                  setDefaultCardApi(paymentCard.getId(), position);
                } else if (which == 1) {
                  // Removal goes through a yes/no dialog first, so deleteCardApi is only reached
                  // from its positive button.
                  showConfirmationDialog(paymentCard.getId(), position);
                } else {
                  dialog.dismiss();
                }
              }
            }).create();
    paymentCardOptionDialog.show();
  }

  /**
   * <p>Confirmation dialog to delete payment card </p>
   *
   * @param id       Card id to delete
   * @param position Position of item to delete
   */
  private void showConfirmationDialog(final String id, final int position) {
    // Not cancelable by back or an outside tap, so the user must press yes or no.
    new AlertDialog.Builder(getActivity())
            .setTitle(R.string.dialog_item_remove_card)
            .setMessage(getString(R.string.are_you_sure_you_want_to_remove_this_card))
            .setCancelable(false)
            .setPositiveButton(getString(R.string.yes), new DialogInterface.OnClickListener() {
              @Override
              public void onClick(DialogInterface dialog, int which) {
                deleteCardApi(id, position);
              }
            })
            .setNegativeButton(getString(R.string.no), new DialogInterface.OnClickListener() {
              @Override
              public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
              }
            })
            .create().show();
  }

  @Override
  public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
    // Inflates the shared menu resource and reuses its right item, giving it the add-card icon and
    // title.
    inflater.inflate(R.menu.home_activity_menu, menu);
    MenuItem item = menu.findItem(R.id.menuRightItem);
    item.setIcon(R.drawable.ic_add_card);
    item.setTitle(R.string.toolbar_menu_add_card);
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    // Only the right item opens the add dialog; super's result is returned either way.
    if (item.getItemId() == R.id.menuRightItem) {
      showAddCardAndBankDialog();
    }
    return super.onOptionsItemSelected(item);
  }


  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    // Reloads only when the add-card screen returns RESULT_OK; cancelled adds and other request
    // codes do nothing.
    if (requestCode == REQUEST_CODE_ADD_CARD && resultCode == Activity.RESULT_OK) {
      getAllCardsApi();
    }
  }

  @Override
  public void onRefresh() {
    // Pull to refresh makes a full reload of the card list.
    getAllCardsApi();
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // Cancelling makes onFailure run with isCanceled true, which returns before it touches the
    // views that are now gone.
    if (mPaymentCardsCall != null) mPaymentCardsCall.cancel();
    if (addCardAndBankDialog != null && addCardAndBankDialog.isShowing()) addCardAndBankDialog.dismiss();
    if (paymentCardOptionDialog != null && paymentCardOptionDialog.isShowing()) paymentCardOptionDialog.dismiss();
    // Also closes the shared progress dialog in case a set-default or delete call was still
    // running.
    if (progressDialog != null) progressDialog.dismiss();
  }
}
