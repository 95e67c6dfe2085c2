/*
 * Hosts UserChatFragment and places a full-screen image viewer over it when the chat adapter
 * reports an image tap. On creation it turns launch extras into a sticky UserChatFragmentEvent,
 * built either from a parcelable Notification or from separate string extras, so the fragment
 * added afterwards can still read them. Opening an image sets isImageOpened, dims the system bars
 * and, from Lollipop on, turns the status bar black after saving its colour. Back undoes all three
 * before any normal exit.
 */
package com.belneza.datingapp.activities;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.belneza.datingapp.R;
import com.belneza.datingapp.adapters.UserChatAdapter;
import com.belneza.datingapp.fragments.FullScreenImageFragment;
import com.belneza.datingapp.fragments.UserChatFragment;
import com.belneza.datingapp.models.events.UserChatFragmentEvent;
import com.belneza.datingapp.models.pojo.Notification;
import com.belneza.datingapp.utils.GeneralMethods;
import com.belneza.datingapp.utils.ThemeUtil;

import org.greenrobot.eventbus.EventBus;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * Show chat between two users
 */

public class UserChatActivity extends AppCompatActivity implements UserChatAdapter.OnImageClickListener {
  /**
   * Guards onImageClick so repeated taps open only one viewer; cleared when back pops it.
   */
  private  boolean  isImageOpened;
  /**
   * Status bar colour restored by showSystemUI: the window's own from onCreate (a screen recreated
   * with the viewer open has it too), saved again by hideSystemUI.
   */
  private  int      mStatusBarColor;
  private  View     mDecorView;

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    ThemeUtil.setTheme(this);
    setContentView(R.layout.activity_user_chat);
    overridePendingTransition(R.anim.enter_from_right, R.anim.exit_to_left);
    // The decor view is kept for the system-UI flags and for hiding the keyboard. A launch with
    // neither EXTRA_NOTIFICATION nor myEvent posts no event below.
    mDecorView = getWindow().getDecorView();
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      mStatusBarColor = getWindow().getStatusBarColor();
    }

    // If Activity is started from notification via EXTRA_NOTIFICATION
    if (getIntent() != null && getIntent().hasExtra("EXTRA_NOTIFICATION")) {
      // Get Notification Object containing sender id
      Notification notification = getIntent().getParcelableExtra("EXTRA_NOTIFICATION");


      // Send data to UserChatFragment
      if(notification!=null) {
        // Sticky, so UserChatFragment, added afterwards, still receives the event when it
        // registers, because EventBus keeps the latest sticky event of each type. The sender name,
        // event id and sender id are copied from the Notification, and a null parcel posts
        // nothing.
        EventBus.getDefault().postSticky(new UserChatFragmentEvent(notification.getSenderName(),notification.getEventId(), notification.getSenderId(), false));
      }
    } else if (getIntent() != null && getIntent().hasExtra("myEvent")) {
      // Send data to UserChatFragment
      EventBus.getDefault().postSticky(new UserChatFragmentEvent(getIntent().getStringExtra("senderName"),getIntent().getStringExtra("eventId"), getIntent().getStringExtra("senderId"), false));
    }

    // Add UserChatFragment
    GeneralMethods.addFragmentNoAnimation(getSupportFragmentManager(), new UserChatFragment(), R.id.flContainer, UserChatFragment.TAG);
  }

  @Override
  protected void attachBaseContext(Context newBase) {
    super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
  }

  /**
   * Hide system UI
   */
  private void hideSystemUI() {
    // LOW_PROFILE only dims the status and navigation bars; they stay visible.
    mDecorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE);
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      // The current colour is saved before it is blackened so showSystemUI can restore it;
      // setStatusBarColor exists only from Lollipop on.
      mStatusBarColor = getWindow().getStatusBarColor();
      getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.black));
    }
  }

  /**
   * Show system UI
   */
  private void showSystemUI() {
    // Clears LOW_PROFILE; the colour restored is whatever hideSystemUI saved.
    mDecorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      getWindow().setStatusBarColor(mStatusBarColor);

    }
  }

  @Override
  public void onBackPressed() {
    // Any back-stack entry is treated as the image viewer: it is popped, the guard is reset and
    // the bars are restored, without leaving the chat.
    if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
      isImageOpened = false;
      getSupportFragmentManager().popBackStack();
      showSystemUI();
    } else {
      super.onBackPressed();
      overridePendingTransition(R.anim.enter_from_left, R.anim.exit_to_right);
    }
  }

  @Override
  public void onImageClick(String imageUri) {
    if(!isImageOpened) {
      // The keyboard is hidden before the viewer covers the input.
      GeneralMethods.hideSoftKeyboard(this, mDecorView);
      isImageOpened = true;
      // Added to android.R.id.content, covering the whole content area rather than flContainer,
      // with fades for enter, exit and both pop directions; addToBackStack lets back remove it.
      getSupportFragmentManager()
              .beginTransaction().setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out, android.R.anim.fade_in, android.R.anim.fade_out)
              .add(android.R.id.content, FullScreenImageFragment.newInstance(imageUri), null)
              .addToBackStack(null).commit();
      hideSystemUI();
    }
  }
}
