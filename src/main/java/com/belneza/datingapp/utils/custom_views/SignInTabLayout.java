package com.belneza.datingapp.utils.custom_views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belneza.datingapp.R;

/**
 * Custom class for Sign IN / Sign UP
 */
public class SignInTabLayout extends RelativeLayout implements View.OnClickListener {

    private OnTabClickListener listener;
    private View viewSignInBottom, viewSignUpBottom;
    /**
     * Starts false, so the sign-in tab counts as selected initially.
     */
    private boolean isSignUpOpened;

    /**
     * Constructor for programmatic view creation
     * @param context The context
     */
    public SignInTabLayout(Context context) {
        this(context, null);
    }

    /**
     * Constructor for view creation from xml
     * @param context The context
     * @param attrs The attributes
     */
    public SignInTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Attaching to this view makes the inflated layout a child of this RelativeLayout.
        View view = inflater.inflate(R.layout.layout_sign_in_tab, this, true);
        TextView tvSignIn = view.findViewById(R.id.tvSignIn);
        TextView tvSignUp = view.findViewById(R.id.tvSignUp);
        viewSignInBottom = view.findViewById(R.id.viewSignInBottom);
        viewSignUpBottom = view.findViewById(R.id.viewSignUpBottom);

        tvSignIn.setOnClickListener(this);
        tvSignUp.setOnClickListener(this);
    }

    /**
     * method to set callback listener for sign in screen
     * @param listener callback interface OnTabClickListener
     */
    public void setListener(OnTabClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvSignIn:
                // Clicking the already selected tab does nothing, so the listener fires only on a
                // real tab change.
                if (isSignUpOpened) {
                    // setListener must be called before any tab is clicked, or this throws.
                    listener.onSignInTabClicked();
                    viewSignInBottom.setVisibility(VISIBLE);
                    viewSignUpBottom.setVisibility(INVISIBLE);
                    isSignUpOpened = false;
                }
                break;

            case R.id.tvSignUp:
                if (!isSignUpOpened) {
                    // The listener is notified before the underline and state are switched.
                    listener.onSignUpTabClicked();
                    viewSignInBottom.setVisibility(INVISIBLE);
                    viewSignUpBottom.setVisibility(VISIBLE);
                    isSignUpOpened = true;
                }
                break;
        }
    }

    /**
     * Interface to call certain event on tab click
     */
    public interface OnTabClickListener {
        /**
         * event called when SIGN IN tab is clicked.
         */
        void onSignInTabClicked();

        /**
         * event called when SIGN UP tab is clicked.
         */
        void onSignUpTabClicked();
    }
}
