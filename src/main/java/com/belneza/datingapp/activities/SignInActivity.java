/*
 * Entry screen that either sends a user whose profile is already updated straight to HomeActivity,
 * carrying over any push-notification data found in its launch intent, or shows the sign-in and
 * sign-up flow. The choice is made once in onCreate from SharedPrefs.isProfileUpdated(). On the
 * sign-in path the tab layout decides which fragment sits in flLogin and which image is drawn
 * behind the window: the sign-in tab pops back with img_bg_1, and the sign-up tab swaps in
 * SignUpFragment with img_bg_2. initialize() must run before the tab layout or logo are touched.
 */
package com.belneza.datingapp.activities;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.DrawableRes;
import android.support.annotation.Nullable;
import android.util.Base64;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.belneza.datingapp.R;
import com.belneza.datingapp.fragments.SignInFragment;
import com.belneza.datingapp.fragments.SignUpFragment;
import com.belneza.datingapp.models.pojo.Notification;
import com.belneza.datingapp.utils.GeneralMethods;
import com.belneza.datingapp.utils.Log;
import com.belneza.datingapp.utils.NotificationConstants;
import com.belneza.datingapp.utils.SharedPrefs;
import com.belneza.datingapp.utils.custom_views.SignInTabLayout;

import java.security.MessageDigest;

/**
 * Shows SignIn to new users.
 */

public class SignInActivity extends LocationActivity implements SignInTabLayout.OnTabClickListener {
  private String TAG = SignInActivity.class.getSimpleName();
  private SignInTabLayout tabLayout;
  private ImageView       ivLogo;


  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_sign_in);
    // Runs on every launch, before the routing decision, so the certificate digest is logged
    // whether or not the user is forwarded.
    printHashKey();

    // Initialize variables
    initialize();

    // A completed profile skips the sign-in UI entirely; views are still found above, but the logo
    // and background are never loaded on this path.
    if (SharedPrefs.getInstance(this).isProfileUpdated()) {

      // Start HomeActivity
      Intent intent = new Intent(SignInActivity.this, HomeActivity.class);
      // Notification data arrives as plain string extras, so it is rebuilt into a Notification
      // object that HomeActivity receives as a parcelable extra, together with the integer type.
      if (getIntent().hasExtra("type")) {
        Notification notification = new Notification();
        // The type extra must be a string holding an integer; it is parsed here and again for
        // EXTRA_NOTIFICATION_TYPE.
        notification.setType(Integer.parseInt(getIntent().getStringExtra("type")));
        // Type 1 shows the localized label_image text instead of the sent text, so an image
        // message ignores any message extra.
        if (notification.getType() == NotificationConstants.TYPE_IMAGE_MESSAGE) {
          notification.setMessage(getString(R.string.label_image));
        } else {
          notification.setMessage(getIntent().getStringExtra("message"));
        }
        // Sender id, event id and sender name are optional; any that are absent leave those
        // Notification fields unset.
        if (getIntent().hasExtra("senderId")) {
          notification.setSenderId(getIntent().getStringExtra("senderId"));
        }
        if (getIntent().hasExtra("eventId")) {
          notification.setEventId(getIntent().getStringExtra("eventId"));
        }
        if (getIntent().hasExtra("senderName")) {
          notification.setSenderName(getIntent().getStringExtra("senderName"));
        }
        intent.putExtra("EXTRA_NOTIFICATION_TYPE", Integer.parseInt(getIntent().getStringExtra("type")));
        intent.putExtra("EXTRA_NOTIFICATION", notification);
      }
      startActivity(intent);
      // finishAffinity also finishes activities below this one in the task, so back from
      // HomeActivity does not return here.
      finishAffinity();
    } else {
      // Show SignInFragment by default
      GeneralMethods.replaceFragmentNoBackNoAnim(getSupportFragmentManager(), new SignInFragment(), R.id.flLogin,
          SignInFragment.TAG);

      // Load app icon
      loadIcon();

      // Load background image
      loadBackground(R.drawable.img_bg_1);
    }
  }

  public void printHashKey() {
    try {
      PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
      // Each signing certificate is hashed with SHA, Base64-encoded with default flags (which add
      // line breaks) and logged; any exception is swallowed, so a failure just logs nothing.
      for (Signature signature : info.signatures) {
        MessageDigest md = MessageDigest.getInstance("SHA");
        md.update(signature.toByteArray());
        String hashKey = new String(Base64.encode(md.digest(), Base64.DEFAULT));
        Log.i(TAG, "printHashKey() Hash Key: " + hashKey);
      }
    } catch (Exception e) {

    }
  }


  /**
   * Initialize variables
   */
  private void initialize() {
    tabLayout = (SignInTabLayout) findViewById(R.id.tabLayout);
    ivLogo = (ImageView) findViewById(R.id.ivLogo);

    // Registering this activity routes tab taps to onSignInTabClicked and onSignUpTabClicked.
    tabLayout.setListener(this);
  }

  private void loadIcon() {
    // SOURCE caches the undecoded resource data on disk.
    Glide.with(this)
        .load(R.drawable.ic_app_icon)
        .diskCacheStrategy(DiskCacheStrategy.SOURCE)
        .into(ivLogo);
  }

  private void loadBackground(@DrawableRes int id) {
    // Loaded as a Bitmap into a SimpleTarget so the image becomes the window background behind
    // every view, not the content of one ImageView; it is applied asynchronously once Glide
    // finishes decoding.
    Glide.with(this)
        .load(id)
        .asBitmap()
        .diskCacheStrategy(DiskCacheStrategy.SOURCE)
        .into(new SimpleTarget<Bitmap>() {
          @Override
          public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> glideAnimation) {
            Drawable bgDrawable = new BitmapDrawable(getResources(), bitmap);
            getWindow().setBackgroundDrawable(bgDrawable);
          }
        });
  }

  @Override
  public void onSignInTabClicked() {
    // The keyboard is hidden before the forms switch.
    GeneralMethods.hideSoftKeyboard(this, tabLayout);
    loadBackground(R.drawable.img_bg_1);
    // Pops the newest back-stack transaction, such as the sign-up swap if replaceFragment records
    // one; with an empty stack nothing changes and the current fragment stays.
    getSupportFragmentManager().popBackStack();
  }

  @Override
  public void onSignUpTabClicked() {
    GeneralMethods.hideSoftKeyboard(this, tabLayout);
    loadBackground(R.drawable.img_bg_2);
    // Each tap creates a new SignUpFragment, even if one is already showing.
    GeneralMethods.replaceFragment(getSupportFragmentManager(), new SignUpFragment(), R.id.flLogin, SignUpFragment.TAG);
  }

  @Override
  public void onBackPressed() {
    // Finishes outright instead of popping fragments, so back leaves the screen even while sign-up
    // is shown.
    finish();
  }
}
