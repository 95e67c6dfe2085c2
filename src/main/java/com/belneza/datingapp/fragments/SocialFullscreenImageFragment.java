/*
 * Shows one image full screen, saves a local copy of it, and lets the user confirm that copy from
 * the toolbar. newInstance stores the image path in the fragment arguments, and onViewCreated
 * binds the image view, sets up the toolbar and starts the load. Glide decodes the path to a
 * bitmap, ImageUtils writes the bitmap to a file, and the file's absolute path is kept and shown
 * through a second Glide load. The done icon passes that local path to the listener given through
 * setListener, and the back icon hands back navigation to the activity.
 */
package com.belneza.datingapp.fragments;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.belneza.datingapp.R;
import com.belneza.datingapp.utils.GeneralMethods;
import com.belneza.datingapp.utils.ImageUtils;

import java.io.File;

public class SocialFullscreenImageFragment extends Fragment implements View.OnClickListener {

    public static final String TAG = SocialFullscreenImageFragment.class.getSimpleName();

    /**
     * Bundle key for the source path; arguments survive the fragment being recreated, so the path
     * is still there after a restore.
     */
    private static final String ARGUMENT_IMAGE_PATH = "ARGUMENT_IMAGE_PATH";

    private Context context;
    private OnSocialImageSelectListener listener;
    private ImageView ivImage;

    /**
     * Stays null until the bitmap has been written to a file; onClick treats null as "image not
     * ready yet".
     */
    private String localImagePath;


    /**
     * Use this rather than the constructor, because loadImage reads the path from the arguments it
     * sets.
     */
    public static SocialFullscreenImageFragment newInstance(String imagePath) {

        SocialFullscreenImageFragment fragment = new SocialFullscreenImageFragment();

        Bundle args = new Bundle();
        args.putString(ARGUMENT_IMAGE_PATH, imagePath);

        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.layout_instagram_full_image, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        initialize(view);
        setupToolbar(view);
        loadImage();
    }

    private void initialize(@NonNull View view) {
        ivImage = (ImageView) view.findViewById(R.id.ivImage);
    }

    private void setupToolbar(@NonNull View view) {
        Toolbar toolbar = (Toolbar) view.findViewById(R.id.toolbar);
        ImageView ivToolbarLeftIcon = (ImageView) toolbar.findViewById(R.id.ivToolbarLeftIcon);
        ImageView ivToolbarRightIcon = (ImageView) toolbar.findViewById(R.id.ivToolbarRightIcon);

        // The toolbar background comes from a theme attribute, so it follows whichever theme the
        // activity uses.
        toolbar.setBackground(GeneralMethods.getDrawableFromAttribute(context, R.attr.shape_gradient_main));
        ivToolbarLeftIcon.setImageResource(R.drawable.ic_back_white);
        ivToolbarRightIcon.setImageResource(R.drawable.ic_done);

        ivToolbarLeftIcon.setOnClickListener(this);
        ivToolbarRightIcon.setOnClickListener(this);
    }

    public void setListener(OnSocialImageSelectListener listener) {
        this.listener = listener;
    }

    private void loadImage() {
        String imagePath = getArguments().getString(ARGUMENT_IMAGE_PATH);

        // With a null path nothing is loaded, localImagePath stays null, and every tap on done
        // only shows the waiting toast.
        if (imagePath != null) {
            Glide.with(this)
                    .load(imagePath)
                    .asBitmap()
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                            // If no file can be made from the bitmap, no path is stored and the
                            // image view stays empty.
                            File localImageFile = ImageUtils.getFileFromBitmap(context, resource);

                            if (localImageFile != null) {
                                localImagePath = localImageFile.getAbsolutePath();

                                // The saved copy is displayed rather than the bitmap, so what the
                                // user sees is the same file that is handed to the listener.
                                Glide.with(SocialFullscreenImageFragment.this)
                                        .load(localImagePath)
                                        .into(ivImage);
                            }
                        }
                    });
        }
    }

    @Override
    public void onClick(@NonNull View view) {
        switch (view.getId()) {
            case R.id.ivToolbarLeftIcon:
                getActivity().onBackPressed();
                break;

            case R.id.ivToolbarRightIcon:
                // If the image is ready but no listener was set, the tap does nothing.
                if (localImagePath != null) {
                    if (listener != null) {
                        listener.onSocialImageSelected(localImagePath);
                    }
                } else {
                    Toast.makeText(context, R.string.message_waiting_for_the_image, Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }


    public interface OnSocialImageSelectListener {
        void onSocialImageSelected(String imagePath);
    }
}
