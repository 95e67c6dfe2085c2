/*
 * Shows a single image full screen, loaded with Glide from the path given to newInstance. A
 * progress dialog is shown before loading starts and closed by the Glide listener on success or
 * failure, or in onDestroyView if the user leaves first.
 */
package com.belneza.datingapp.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.belneza.datingapp.R;
import com.belneza.datingapp.utils.custom_views.ProgressDialog;

/**
 * Fragment used to show full screen image
 */

public class FullScreenImageFragment extends Fragment {

    /**
     * Argument to hold image path
     */
    private static final String ARGUMENT_IMAGE_PATH = "ARGUMENT_IMAGE_PATH";

    /**
     * Instance of {@link ProgressDialog} used to show progress bar while showing image
     */
    private ProgressDialog mProgressDialog;

    /**
     * Current Activity Context
     */
    private Context mContext;

    /**
     * Utility method to return new instance of {@link FullScreenImageFragment}
     *
     * @param imagePath path of image
     * @return new instance of {@link FullScreenImageFragment}
     */
    public static FullScreenImageFragment newInstance(String imagePath) {
        Bundle arguments = new Bundle();
        // initialize reads this argument back and passes the string straight to Glide.
        arguments.putString(ARGUMENT_IMAGE_PATH, imagePath);

        FullScreenImageFragment fullScreenImageFragment = new FullScreenImageFragment();
        fullScreenImageFragment.setArguments(arguments);

        return fullScreenImageFragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept for the progress dialog and the Glide request in initialize, both of which need the
        // context.
        this.mContext = context;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.item_full_screen_image, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        initialize(view);
    }

    /**
     * Method to initialize view
     * @param view root view
     */
    private void initialize(View view) {
        mProgressDialog = new ProgressDialog(mContext);
        // Shown before the Glide request starts, so it covers the whole load.
        mProgressDialog.show();

        final ImageView imageView = view.findViewById(R.id.ivUserImage);

        String filePath = getArguments().getString(ARGUMENT_IMAGE_PATH);
        Glide.with(mContext)
                .load(filePath)
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .listener(new RequestListener<String, GlideDrawable>() {
                    @Override
                    public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                        // Returning false lets Glide go on with its default failure handling after
                        // the dialog is closed.
                        mProgressDialog.dismiss();
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                        // Returning false lets Glide still put the loaded image into the
                        // ImageView.
                        mProgressDialog.dismiss();
                        return false;
                    }
                })
                .into(imageView);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // The null check covers the case where initialize never ran, and dismissing here closes
        // the dialog when the view is destroyed before the load ends.
        if (mProgressDialog != null)
            mProgressDialog.dismiss();
    }
}
