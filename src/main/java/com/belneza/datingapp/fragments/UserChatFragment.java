package com.belneza.datingapp.fragments;

import android.support.v4.app.Fragment;

/**
 * The chat with one user about one event or date (UserChatActivity hosts it).
 */
public class UserChatFragment extends Fragment {
    public static final String TAG = UserChatFragment.class.getSimpleName();
}
