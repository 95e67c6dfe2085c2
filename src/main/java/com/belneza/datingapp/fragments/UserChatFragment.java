/*
 * Shows and sends the messages of one conversation, chosen by the sticky UserChatFragmentEvent
 * that onChatOpened receives once the fragment starts. onChatOpened sets the event and other-user
 * ids used by every API call and socket send, then getUserChatsApi refills mChatList along with
 * the block and unmatch state. updateChatState turns that state into the input, the blocked notice
 * and the menu title. The socket runs between onStart and onStop and reports incoming messages,
 * send acknowledgements and reconnects through the ChatCallback methods. Block and unmatch each
 * pass through a confirmation dialog before their API call, and a successful unmatch closes the
 * screen.
 */
package com.belneza.datingapp.fragments;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.belneza.datingapp.R;
import com.belneza.datingapp.adapters.UserChatAdapter;
import com.belneza.datingapp.models.events.UserChatFragmentEvent;
import com.belneza.datingapp.models.pojo.SettingsPojo;
import com.belneza.datingapp.models.pojo.user_chat.ChatData;
import com.belneza.datingapp.models.pojo.user_chat.ChatDataPrimary;
import com.belneza.datingapp.models.pojo.user_chat.ChatPojo;
import com.belneza.datingapp.network.RetrofitClient;
import com.belneza.datingapp.network.socket.MessageCountSocket;
import com.belneza.datingapp.utils.AppConstants;
import com.belneza.datingapp.utils.GeneralMethods;
import com.belneza.datingapp.utils.ImageUtils;
import com.belneza.datingapp.utils.Log;
import com.belneza.datingapp.utils.RetrofitUtils;
import com.belneza.datingapp.utils.SharedPrefs;
import com.belneza.datingapp.utils.custom_views.ProgressDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnNeverAskAgain;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.OnShowRationale;
import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.RuntimePermissions;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The chat with one user about one event or date (UserChatActivity hosts it). The conversation
 * arrives as a sticky UserChatFragmentEvent; texts go over the socket and are marked sent when the
 * server echoes their timestamp, images go up through users/sendImageMessage.
 */
@RuntimePermissions
public class UserChatFragment extends Fragment implements View.OnClickListener, Toolbar.OnMenuItemClickListener,
        MessageCountSocket.ChatCallback {
    public static final String TAG = UserChatFragment.class.getSimpleName();

    /**
     * Kept from onAttach; the toasts, dialogs and preference lookups below all use it.
     */
    private Context mContext;
    private Toolbar toolbar;
    private RecyclerView rvChat;
    private EditText etMessage;
    private View llMessageInput;
    private TextView tvBlocked;
    private ProgressDialog mProgressDialog;

    private UserChatAdapter mChatAdapter;
    /**
     * The adapter is given this same list, so each change here has to be followed by a notify call
     * on mChatAdapter.
     */
    private final List<ChatData> mChatList = new ArrayList<>();
    private MessageCountSocket socket;
    /**
     * Held so that onDestroyView can cancel a history request still in flight.
     */
    private Call<ChatPojo> mChatCall;

    /**
     * mEventId and mOtherUserId stay null until the first UserChatFragmentEvent. mBlockedBy holds
     * the id of whoever blocked, taken from the server or set locally after blocking.
     */
    private String mMyUserId, mEventId, mOtherUserId, mBlockedBy;
    /**
     * isBlocked first comes from the event's global flag and is then replaced by the server's
     * answer; isUnmatched only ever comes from the server.
     */
    private boolean isBlocked, isUnmatched;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_user_chat, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        toolbar = (Toolbar) view.findViewById(R.id.toolbar);
        rvChat = (RecyclerView) view.findViewById(R.id.rvChat);
        etMessage = (EditText) view.findViewById(R.id.etMessage);
        llMessageInput = view.findViewById(R.id.llMessageInput);
        tvBlocked = (TextView) view.findViewById(R.id.tvBlocked);
        mProgressDialog = new ProgressDialog(mContext);

        toolbar.inflateMenu(R.menu.user_chat_menu);
        toolbar.setOnMenuItemClickListener(this);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });
        view.findViewById(R.id.tvSend).setOnClickListener(this);
        view.findViewById(R.id.ivAttachment).setOnClickListener(this);

        // A signed-in user is required; getSignInData() and its data must be non-null here.
        mMyUserId = SharedPrefs.getInstance(mContext).getSignInData().data.userId;
        // The hosting activity receives the image taps (UserChatAdapter.OnImageClickListener).
        mChatAdapter = new UserChatAdapter(getActivity(), mChatList, mMyUserId, Glide.with(this));
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        // Fills from the bottom, so a short history sits just above the input.
        layoutManager.setStackFromEnd(true);
        rvChat.setLayoutManager(layoutManager);
        rvChat.setAdapter(mChatAdapter);
        // Created once per view: onStart and onStop switch it on and off, and onDestroyView clears
        // it.
        socket = new MessageCountSocket(getActivity(), this, mMyUserId);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registering delivers the sticky UserChatFragmentEvent posted before this fragment was added.
        EventBus.getDefault().register(this);
        socket.socketOn();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Unregistering leaves the sticky event in place. On restart it is delivered again, and
        // onChatOpened ignores it when the ids have not changed.
        EventBus.getDefault().unregister(this);
        socket.socketOff();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mChatCall != null) {
            // Cancelling makes onFailure see isCanceled and skip its toast.
            mChatCall.cancel();
        }
        socket.clear();
    }

    /**
     * The conversation to show; its history is loaded once per conversation (later deliveries of
     * the same sticky event only come from onStart).
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onChatOpened(UserChatFragmentEvent event) {
        // A conversation counts as new when its event or its other user differs. The first
        // delivery always passes because mEventId is still null. Example: the redelivery from
        // onStart with the same eventId and otherUserId changes nothing and loads nothing.
        if (mEventId == null || !TextUtils.equals(event.eventId, mEventId) || !TextUtils.equals(event.otherUserId, mOtherUserId)) {
            mEventId = event.eventId;
            mOtherUserId = event.otherUserId;
            toolbar.setTitle(event.name);
            isBlocked = Boolean.TRUE.equals(event.isGlobalBlocked);
            // Updated before the load, so the input and menu show the event's block flag at once.
            updateChatState();
            getUserChatsApi();
        }
    }

    /**
     * The input shows only while the conversation is neither blocked nor unmatched; the menu offers
     * to unblock only to the user who blocked.
     */
    private void updateChatState() {
        boolean isClosed = isBlocked || isUnmatched;
        llMessageInput.setVisibility(isClosed ? View.GONE : View.VISIBLE);
        tvBlocked.setVisibility(isClosed ? View.VISIBLE : View.GONE);
        // Unmatched takes priority over blocked, and for a block the text tells whether this user
        // set it. Example: isBlocked true with mBlockedBy equal to mMyUserId shows
        // message_chat_blocked_by_you.
        tvBlocked.setText(isUnmatched ? R.string.message_chat_unmatched
                : mMyUserId.equals(mBlockedBy) ? R.string.message_chat_blocked_by_you : R.string.message_chat_blocked);
        // The item reads Unblock only for the user who set the block, so the blocked side still
        // sees Block.
        toolbar.getMenu().findItem(R.id.menuBlock).setTitle(isBlockedByMe() ? R.string.label_unblock : R.string.label_block);
    }

    private boolean isBlockedByMe() {
        // String.equals returns false for a null mBlockedBy, so no blocker known means not blocked
        // by me.
        return isBlocked && mMyUserId.equals(mBlockedBy);
    }

    /**
     * <p>Api to get the history of this conversation, with its block and unmatch state</p>
     */
    private void getUserChatsApi() {
        if (GeneralMethods.isNetworkActive(mContext)) {
            mProgressDialog.show();
            HashMap<String, String> map = new HashMap<>();
            map.put("eventId", mEventId);
            map.put("userId", mOtherUserId);
            // Asks for the history of this user with mOtherUserId about mEventId, sent with the
            // stored authorization.
            mChatCall = RetrofitClient.get().getUserChatsApi(SharedPrefs.getInstance(mContext).getAuthorization(), map);
            mChatCall.enqueue(new Callback<ChatPojo>() {
                @Override
                public void onResponse(Call<ChatPojo> call, Response<ChatPojo> response) {
                    mProgressDialog.dismiss();
                    if (response.isSuccessful()) {
                        // Replaces the whole list, so rows added locally since the last load give
                        // way to what the server returns.
                        ChatDataPrimary data = response.body().data;
                        mChatList.clear();
                        mChatList.addAll(data.data);
                        mChatAdapter.notifyDataSetChanged();
                        // Boolean.TRUE.equals reads a missing flag as false.
                        isBlocked = Boolean.TRUE.equals(data.isBlocked);
                        isUnmatched = Boolean.TRUE.equals(data.unmatch);
                        mBlockedBy = data.blockedBy;
                        updateChatState();
                    } else {
                        // A non-2xx answer leaves the list and the chat state as they were.
                        RetrofitUtils.displayErrorMessage(mContext, response.errorBody(), response.code());
                    }
                }

                @Override
                public void onFailure(Call<ChatPojo> call, Throwable throwable) {
                    mProgressDialog.dismiss();
                    // Cancelled calls arrive here too; only real failures show the toast.
                    if (!call.isCanceled()) {
                        Toast.makeText(mContext, R.string.error_unable_to_connect_to_server, Toast.LENGTH_SHORT).show();
                    }
                    Log.e(TAG, String.valueOf(throwable.getMessage()));
                }
            });
        } else {
            Toast.makeText(mContext, R.string.error_internet_not_working, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tvSend:
                sendTextMessage();
                break;
            case R.id.ivAttachment:
                // The PermissionsDispatcher helper asks for camera and storage first and calls
                // showImagePicker only once both are granted.
                UserChatFragmentPermissionsDispatcher.showImagePickerWithPermissionCheck(this);
                break;
        }
    }

    /**
     * Shows the text at once as not yet sent; the server's echo of its timestamp marks it sent.
     */
    private void sendTextMessage() {
        String message = etMessage.getText().toString().trim();
        // Blank or whitespace-only input sends nothing.
        if (message.isEmpty()) {
            return;
        }
        // Type 0 marks a text, and the row's own timestamp is the one sent with it over the
        // socket.
        ChatData chatData = newMessage(mMyUserId, message, 0);
        // If the socket refuses the send, the text stays in the input and no row is added.
        if (socket.sendMessage(mEventId, mOtherUserId, message, 0, chatData.utcTimestamp)) {
            etMessage.setText("");
            addMessage(chatData);
        } else {
            Toast.makeText(mContext, R.string.error_unable_to_connect_to_server, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * A message row stamped now, in epoch seconds with the milliseconds as the fraction that
     * UserChatAdapter reads, so that texts sent within one second keep stamps of their own.
     */
    private ChatData newMessage(String from, String message, int type) {
        ChatData chatData = new ChatData();
        chatData.type = type;
        chatData.from = from;
        chatData.message = message;
        // Example: 1500000000123 ms gives "1500000000.123". Locale.US keeps the dot as the
        // separator whatever the device locale.
        chatData.utcTimestamp = String.format(Locale.US, "%.3f", System.currentTimeMillis() / 1000d);
        return chatData;
    }

    private void addMessage(ChatData chatData) {
        mChatList.add(chatData);
        // Notifies only the new row, then scrolls so the newest message is in view.
        mChatAdapter.notifyItemInserted(mChatList.size() - 1);
        rvChat.scrollToPosition(mChatList.size() - 1);
    }

    @Override
    public void onNewMessageReceived(String eventId, String senderId, String message, int type) {
        // Messages of other conversations only concern the conversation list.
        if (TextUtils.equals(eventId, mEventId) && TextUtils.equals(senderId, mOtherUserId)) {
            // The callback carries no timestamp, so received rows are stamped with the local
            // clock.
            addMessage(newMessage(senderId, message, type));
        }
    }

    @Override
    public void onMessageSent(String utcTimestamp) {
        // UserChatAdapter finds the row with this timestamp and shows it as sent.
        mChatAdapter.messageSentSuccessfully(utcTimestamp);
    }

    @Override
    public void onSocketReconnect() {
        // Messages may have arrived while the socket was off.
        if (mEventId != null) {
            // Reloads the whole history, which also refreshes the block and unmatch state.
            getUserChatsApi();
        }
    }

    /**
     * Method to check if permission for image picker
     * (Camera and Storage)
     * have been given by user
     * if Given then display Image Picker
     */
    @NeedsPermission({Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA})
    void showImagePicker() {
        // Reached only after the dispatcher confirms camera and storage are granted; camera and
        // gallery results come back through onActivityResult.
        ImageUtils.displayImagePicker(this);
    }

    @OnShowRationale({Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA})
    void showRationalForStorage(final PermissionRequest request) {
        // The request lets the rationale dialog go on with the permission request or cancel it.
        GeneralMethods.showRationaleDialog(mContext, R.string.message_permission_rational_for_camera_and_storage, request);
    }

    @OnPermissionDenied({Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA})
    void onCameraAndStoragePermissionDenied() {
        Toast.makeText(mContext, R.string.message_permission_denied_camera_or_storage, Toast.LENGTH_LONG).show();
    }

    @OnNeverAskAgain({Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA})
    void onCameraAndStorageNeverAskAgain() {
        GeneralMethods.showAppSettingsDialog(mContext, R.string.message_permission_never_ask_again_camera_or_storage);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passes the result to the dispatcher, which calls showImagePicker,
        // onCameraAndStoragePermissionDenied or onCameraAndStorageNeverAskAgain.
        UserChatFragmentPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Image captured with the camera (ImageUtils.openCamera)
            case 101:
                // Needs both RESULT_OK and the file the camera wrote into. The URI permission is
                // revoked once the upload has been started.
                if (resultCode == Activity.RESULT_OK && AppConstants.IMAGE_FILE != null) {
                    sendImageMessageApi(AppConstants.IMAGE_FILE);
                    ImageUtils.revokeUriPermission(mContext);
                }
                break;
            // Image picked from the gallery (ImageUtils.openGallery)
            case 102:
                if (resultCode == Activity.RESULT_OK && data != null) {
                    String path = ImageUtils.getImagePathFromGallery(mContext, data.getData());
                    // A null path sends nothing.
                    if (path != null) {
                        sendImageMessageApi(new File(path));
                    }
                }
                break;
        }
    }

    /**
     * <p>Api to send an image; the server keeps it, passes it on and answers with its URL</p>
     */
    private void sendImageMessageApi(File image) {
        if (GeneralMethods.isNetworkActive(mContext)) {
            mProgressDialog.show();
            // Type 1 marks an image. The row is built before the upload so its timestamp travels
            // with the request, but it is added only after the server answers.
            final ChatData chatData = newMessage(mMyUserId, null, 1);
            HashMap<String, RequestBody> map = new HashMap<>();
            map.put(RetrofitUtils.imageToRequestBodyKey("image", image.getName()), RetrofitUtils.imageToRequestBody(image.getAbsolutePath()));
            map.put("eventId", RetrofitUtils.stringToRequestBody(mEventId));
            map.put("receiverId", RetrofitUtils.stringToRequestBody(mOtherUserId));
            map.put("utcTimestamp", RetrofitUtils.stringToRequestBody(chatData.utcTimestamp));
            RetrofitClient.get().sendImageMessageApi(SharedPrefs.getInstance(mContext).getAuthorization(), map)
                    .enqueue(new Callback<SettingsPojo>() {
                        @Override
                        public void onResponse(Call<SettingsPojo> call, Response<SettingsPojo> response) {
                            mProgressDialog.dismiss();
                            if (response.isSuccessful()) {
                                // The row's message becomes the uploaded image's URL, and it is
                                // shown as sent right away, unlike texts, which wait for the
                                // socket.
                                chatData.message = response.body().data.original;
                                chatData.isSent = true;
                                addMessage(chatData);
                            } else {
                                RetrofitUtils.displayErrorMessage(mContext, response.errorBody(), response.code());
                            }
                        }

                        @Override
                        public void onFailure(Call<SettingsPojo> call, Throwable throwable) {
                            mProgressDialog.dismiss();
                            // On failure no row is added, so the user has to pick the image again.
                            Toast.makeText(mContext, R.string.error_unable_to_connect_to_server, Toast.LENGTH_SHORT).show();
                            Log.e(TAG, String.valueOf(throwable.getMessage()));
                        }
                    });
        } else {
            Toast.makeText(mContext, R.string.error_internet_not_working, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menuBlock:
                // Block and unblock share one path: isBlockedByMe picks the wording here, and
                // blockUserApi picks the action the same way.
                showConfirmationDialog(isBlockedByMe() ? R.string.dialog_confirm_unblock : R.string.dialog_confirm_block, true);
                return true;
            case R.id.menuUnmatch:
                showConfirmationDialog(R.string.dialog_confirm_unmatch, false);
                return true;
        }
        return false;
    }

    /**
     * isBlockAction decides which API runs on OK; Cancel only closes the dialog.
     */
    private void showConfirmationDialog(@StringRes int message, final boolean isBlockAction) {
        new AlertDialog.Builder(mContext, R.style.AlertDialogWhiteBGTheme)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (isBlockAction) {
                            blockUserApi();
                        } else {
                            unMatchApi();
                        }
                    }
                })
                .setNegativeButton(R.string.dialog_cancel, null)
                .show();
    }

    /**
     * <p>Api to block this match, or to unblock it when this user blocked it</p>
     */
    private void blockUserApi() {
        if (GeneralMethods.isNetworkActive(mContext)) {
            mProgressDialog.show();
            // Fixed when the call starts, so the response applies the state the request asked for.
            // Example: when the other user blocked, isBlockedByMe is false, so this sends
            // isBlocked true.
            final boolean block = !isBlockedByMe();
            HashMap<String, String> fields = new HashMap<>();
            fields.put("eventId", mEventId);
            fields.put("userId", mOtherUserId);
            // Sent as the text "true" or "false".
            fields.put("isBlocked", String.valueOf(block));
            RetrofitClient.get().blockUserApi(SharedPrefs.getInstance(mContext).getAuthorization(), fields)
                    .enqueue(new Callback<SettingsPojo>() {
                        @Override
                        public void onResponse(Call<SettingsPojo> call, Response<SettingsPojo> response) {
                            mProgressDialog.dismiss();
                            if (response.isSuccessful()) {
                                isBlocked = block;
                                // A block makes this user the blocker; an unblock clears
                                // mBlockedBy.
                                mBlockedBy = block ? mMyUserId : null;
                                updateChatState();
                                // The conversation list shows the block state too.
                                EventBus.getDefault().postSticky("EVENT_MESSAGES_UPDATED");
                            } else {
                                RetrofitUtils.displayErrorMessage(mContext, response.errorBody(), response.code());
                            }
                        }

                        @Override
                        public void onFailure(Call<SettingsPojo> call, Throwable throwable) {
                            mProgressDialog.dismiss();
                            Toast.makeText(mContext, R.string.error_unable_to_connect_to_server, Toast.LENGTH_SHORT).show();
                        }
                    });
        } else {
            Toast.makeText(mContext, R.string.error_internet_not_working, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * <p>Api to unmatch; the conversation ends for both users and this screen closes</p>
     */
    private void unMatchApi() {
        if (GeneralMethods.isNetworkActive(mContext)) {
            mProgressDialog.show();
            HashMap<String, String> fields = new HashMap<>();
            // Unlike the other calls, this one sends the access token as a form field instead of
            // an authorization argument.
            fields.put("accessToken", SharedPrefs.getInstance(mContext).getAccessToken());
            fields.put("eventId", mEventId);
            fields.put("userId", mOtherUserId);
            RetrofitClient.get().unMatchApi(fields).enqueue(new Callback<SettingsPojo>() {
                @Override
                public void onResponse(Call<SettingsPojo> call, Response<SettingsPojo> response) {
                    mProgressDialog.dismiss();
                    if (response.isSuccessful()) {
                        // Posted sticky, so a conversation list that registers later still
                        // receives the update.
                        EventBus.getDefault().postSticky("EVENT_MESSAGES_UPDATED");
                        Toast.makeText(mContext, response.body().data.message, Toast.LENGTH_SHORT).show();
                        // The conversation is over once unmatched, so the host activity is closed.
                        getActivity().finish();
                    } else {
                        RetrofitUtils.displayErrorMessage(mContext, response.errorBody(), response.code());
                    }
                }

                @Override
                public void onFailure(Call<SettingsPojo> call, Throwable throwable) {
                    mProgressDialog.dismiss();
                    Toast.makeText(mContext, R.string.error_unable_to_connect_to_server, Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            Toast.makeText(mContext, R.string.error_internet_not_working, Toast.LENGTH_SHORT).show();
        }
    }
}
