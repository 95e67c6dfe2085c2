/*
 * Shows the signed-in user's chat list, loads it over a REST call, and keeps it current from
 * several sources. Swipe-to-refresh, a sticky bus event, an event-accepted notification broadcast
 * and a socket reconnect all go through the same guarded fetch, which replaces the shared list
 * that the adapter displays. Socket message events are passed to the adapter directly, without a
 * fetch. The search box filters through the adapter. The bus and socket are switched on in onStart
 * and off in onStop, while the receiver, socket cleanup and pending call follow the view's
 * lifetime.
 */
package com.belneza.datingapp.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.SimpleItemAnimator;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.belneza.datingapp.R;
import com.belneza.datingapp.adapters.MessageAdapter;
import com.belneza.datingapp.models.pojo.MessagesData;
import com.belneza.datingapp.models.pojo.MessagesPojo;
import com.belneza.datingapp.models.pojo.Notification;
import com.belneza.datingapp.network.RetrofitClient;
import com.belneza.datingapp.network.socket.MessageCountSocket;
import com.belneza.datingapp.utils.GeneralMethods;
import com.belneza.datingapp.utils.Log;
import com.belneza.datingapp.utils.NotificationConstants;
import com.belneza.datingapp.utils.RetrofitUtils;
import com.belneza.datingapp.utils.SharedPrefs;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MessageFragment extends Fragment implements SearchView.OnQueryTextListener, SwipeRefreshLayout.OnRefreshListener,MessageCountSocket.SocketCallback {

    private static final String TAG = "MessageFragment";

    private Context mContext;

    /**
     * Empty-state label, also reused when a search filter leaves no rows.
     */
    private TextView tvNoMessages;

    /**
     * Recycler adapter and list
     */
    private MessageAdapter mMessageAdapter;
    /**
     * Created in onViewCreated and handed by reference to the adapter, so it must be mutated in
     * place (clear/addAll) and followed by notifyDataSetChanged rather than reassigned.
     */
    private List<MessagesData> mMessageList;

    /**
     * <p>API Stuff</p>
     * Call object to make the request and to cancel on <code>onDestroyView</code>
     */
    private Call<MessagesPojo> mMessagesCall;

    /**
     * Swipe refresh layout
     */
    private SwipeRefreshLayout mSwipeRefreshLayout;

    /**
     * Boolean to check if api is already under processing
     */
    private boolean isLoading;

    /**
     * Needs the signed-in user's id when it is built in onViewCreated, so sign-in data must
     * already exist.
     */
    private MessageCountSocket socket;

    /**
     * Broadcast receiver to receive notification while this fragment is visible
     */
    private BroadcastReceiver notificationReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Only an event-accepted notification triggers a reload here; other types are ignored.
            Log.d(TAG, "Notification received");
            // Any NullPointerException from reading the extra is caught and logged, so a malformed
            // broadcast cannot crash the fragment.
            try {
                Notification notification = intent.getParcelableExtra("EXTRA_NOTIFICATION");
                if (notification != null) {
                    switch (notification.getType()) {
                        case NotificationConstants.TYPE_EVENT_ACCEPTED:
                            getAllChatsApi();
                            break;
                    }
                }
            } catch (NullPointerException ex) {
                ex.printStackTrace();
            }
        }
    };

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_my_dates, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The socket is keyed to the user id from the stored sign-in data, which must exist at
        // this point.
        SharedPrefs sharedPrefs = SharedPrefs.getInstance(mContext);
        socket = new MessageCountSocket(getActivity(), this, sharedPrefs.getSignInData().data.userId);
        // The list must exist before setupMessageRecycler, because the adapter is constructed with
        // this exact instance.
        mMessageList = new ArrayList<>();
        IntentFilter filter = new IntentFilter("com.belneza.plusone.NOTIFICATION_INTENT_ACTION");
        // Registers on the attached context with priority 1, so this receiver is offered the
        // broadcast before lower-priority receivers of the same action; it is unregistered in
        // onDestroyView.
        filter.setPriority(1);
        mContext.registerReceiver(notificationReceiver, filter);
        setupMessageRecycler(view);
        getAllChatsApi();
    }

    private void setupMessageRecycler(View view) {
        RecyclerView rvMessages = (RecyclerView) view.findViewById(R.id.recyclerView);
        tvNoMessages = (TextView) view.findViewById(R.id.tvNoData);
        mSwipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeRefreshLayout);
        mMessageAdapter = new MessageAdapter(mContext, mMessageList, Glide.with(this));
        mSwipeRefreshLayout.setOnRefreshListener(this);
        tvNoMessages.setText(R.string.message_no_messages_found);
        rvMessages.setLayoutManager(new LinearLayoutManager(mContext));
        rvMessages.setAdapter(mMessageAdapter);
        ((SimpleItemAnimator) rvMessages.getItemAnimator()).setSupportsChangeAnimations(false);
    }

    /**
     * <p>
     * Api to get list of messages
     * </p>
     */
    private void getAllChatsApi() {
        // isLoading lets only one request run at a time; a trigger that arrives mid-request is
        // dropped. The flag is cleared in both callbacks but never set when offline.
        if (!isLoading) {
            if (GeneralMethods.isNetworkActive(mContext)) {
                isLoading = true;
                mMessagesCall = RetrofitClient.get().getAllChatsApi(SharedPrefs.getInstance(mContext).getAuthorization());
                mMessagesCall.enqueue(new Callback<MessagesPojo>() {
                    @Override
                    public void onResponse(Call<MessagesPojo> call, Response<MessagesPojo> response) {
                        // The flag is reset before anything else, so a later trigger can fetch
                        // again even if the handling below throws.
                        isLoading = false;
                        mSwipeRefreshLayout.setRefreshing(false);
                        if (response.isSuccessful()) {

                            // An empty list is treated as no chats. The list is cleared and the
                            // adapter notified only if rows were showing, which avoids a redundant
                            // redraw when it was already empty.
                            if (response.body().data.isEmpty()) {
                                tvNoMessages.setVisibility(View.VISIBLE);
                                if (!mMessageList.isEmpty()) {
                                    mMessageList.clear();
                                    mMessageAdapter.notifyDataSetChanged();
                                }
                                // Called in both branches only after the list has its final
                                // contents, so the adapter's copy for filtering follows the latest
                                // data.
                                mMessageAdapter.updateMessageListCopy();
                                Log.d(TAG, "No messages found");
                            } else {
                                // INVISIBLE keeps the label's layout space; onQueryTextChange uses
                                // GONE instead.
                                tvNoMessages.setVisibility(View.INVISIBLE);
                                mMessageList.clear();
                                mMessageList.addAll(response.body().data);
                                mMessageAdapter.notifyDataSetChanged();
                                mMessageAdapter.updateMessageListCopy();
                            }

                        } else {
                            RetrofitUtils.displayErrorMessage(mContext, response.errorBody(), response.code());
                        }
                    }

                    @Override
                    public void onFailure(Call<MessagesPojo> call, Throwable throwable) {
                        isLoading = false;
                        mSwipeRefreshLayout.setRefreshing(false);
                        // On failure the old rows stay visible; the empty label appears only if
                        // nothing was ever loaded.
                        if (mMessageList.isEmpty()) {
                            tvNoMessages.setVisibility(View.VISIBLE);
                        }
                        // A call cancelled in onDestroyView also lands here; the cancelled check
                        // suppresses the connection toast for that case.
                        if (!call.isCanceled()) {
                            Toast.makeText(mContext, R.string.error_unable_to_connect_to_server, Toast.LENGTH_SHORT).show();
                        }
                        Log.e(TAG, throwable.getMessage());
                    }
                });
            } else {
                // The spinner is stopped here because no callback will run to stop it.
                mSwipeRefreshLayout.setRefreshing(false);
                Toast.makeText(mContext, R.string.error_internet_not_working, Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onRefresh() {
        // getAllChatsApi ignores calls while busy without touching the spinner, so the spinner a
        // swipe started is stopped here instead.
        if (!isLoading) {
            getAllChatsApi();
        } else {
            mSwipeRefreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.message_fragment_search_user_menu, menu);
        MenuItem menuSearchMessage = menu.findItem(R.id.menuSearchMessage);
        SearchView svMessage = (SearchView) MenuItemCompat.getActionView(menuSearchMessage);
        svMessage.setOnQueryTextListener(this);
        svMessage.setQueryHint(getString(R.string.toolbar_menu_search));
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // Returning false leaves submit handling to the SearchView's default; filtering happens as
        // the text changes.
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        // The label's visibility follows the adapter's filtered count, not mMessageList. For
        // example, a query matching nothing gives 0 items and shows the label.
        mMessageAdapter.filterMessage(newText);
        if (mMessageAdapter.getItemCount() == 0) {
            tvNoMessages.setVisibility(View.VISIBLE);
        } else {
            tvNoMessages.setVisibility(View.GONE);

        }
        return true;
    }

    /**
     * <p>Subscribe event, so this gets called when subscribed event is invoked from anywhere
     * </p>
     * Event being passed here is used to check for a particular event that you don't want to be delivered be called.
     * This will be executed on main thread, so make sure your processing does not take too long
     *
     * @param message Event name that is used to check for a particular
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onMessageUpdated(String message) {
        // Other String events posted on the bus reach this method too and are ignored.
        if (message.equals("EVENT_MESSAGES_UPDATED")) {
            Log.d(TAG, "Event received : " + message);
            // The sticky event is removed once handled; otherwise it would be delivered again each
            // time onStart registers.
            EventBus.getDefault().removeStickyEvent(message);
            getAllChatsApi();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Because the subscriber is sticky, registering here delivers an update posted while the
        // fragment was stopped.
        EventBus.getDefault().register(this);
        socket.socketOn();
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
        socket.socketOff();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mMessagesCall != null) {
            mMessagesCall.cancel();
        }
        // The socket is switched off again because onDestroyView can run without a preceding
        // onStop call on this path. It is then cleared.
        socket.socketOff();
        socket.clear();
        // Pairs with the registerReceiver call in onViewCreated; unregistering twice or without
        // registering throws IllegalArgumentException.
        mContext.unregisterReceiver(notificationReceiver);
    }

    @Override
    public void onNewMessageReceived(String eventId, String senderId, String message, int type) {
        // Single message events from the socket go to the adapter, without a server reload.
        mMessageAdapter.handleNewMessage(eventId, senderId, message, type);
    }

    @Override
    public void onSocketReconnect() {
        // A reconnect reloads the whole list through the same guarded fetch, so changes missed
        // while disconnected are picked up.
        getAllChatsApi();
    }
}
