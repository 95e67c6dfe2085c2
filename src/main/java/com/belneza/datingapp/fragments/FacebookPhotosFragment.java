package com.belneza.datingapp.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.belneza.datingapp.R;
import com.belneza.datingapp.adapters.InstagramImagesAdapter;
import com.belneza.datingapp.interfaces.OnToolbarTitleChangeListener;
import com.belneza.datingapp.models.pojo.facebook.FacebookAlbumItem;
import com.belneza.datingapp.network.FacebookApi;
import com.belneza.datingapp.utils.GeneralMethods;

import java.util.List;

/**
 * Fragment shows list of images of provided facebook album {@link #facebookAlbum}
 */
public class FacebookPhotosFragment extends Fragment implements InstagramImagesAdapter.OnImageClickListener,
        SocialFullscreenImageFragment.OnSocialImageSelectListener,
        FacebookApi.AlbumPhotosListener {

    /**
     * Argument to hold {@link #facebookAlbum}
     */
    private static final String ARGUMENT_FACEBOOK_ALBUM = "ARGUMENT_FACEBOOK_ALBUM";

    /**
     * Parcelable with all details about Facebook album
     */
    private FacebookAlbumItem facebookAlbum;

    /**
     * String to pass in getAlbumsPhotos method
     */
    private String after;

    /**
     * Adapter for album photos
     */
    private InstagramImagesAdapter imagesAdapter;

    /**
     * Implementation of {@link FacebookApi} to communicate with Facebook and fetch album photos
     */
    private FacebookApi facebookApi;

    /**
     * Context the fragment is attached to
     */
    private Context context;

    /**
     * Layout manager to track last complete item in recycler view
     */
    private GridLayoutManager gridLayoutManager;

    /**
     * Swipe Layout for facebook album photos
     */
    private SwipeRefreshLayout swipeRefreshLayout;

    /**
     * To hold if last photo is received or not
     */
    private boolean isLastPhotoReceived;

    /**
     * Method to create new instance of {@link FacebookPhotosFragment}
     *
     * @param facebookAlbum {@link #facebookAlbum}
     * @return instance of fragment
     */
    public static FacebookPhotosFragment newInstance(FacebookAlbumItem facebookAlbum) {
        FacebookPhotosFragment fragment = new FacebookPhotosFragment();

        Bundle arguments = new Bundle();
        arguments.putParcelable(ARGUMENT_FACEBOOK_ALBUM, facebookAlbum);
        fragment.setArguments(arguments);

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
        return inflater.inflate(R.layout.fragment_facebook_photos, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Views and the API client are set up first, because the paging call below turns on the
        // refresh layout and would fail on a null field.
        initialize(view);

        // Must run before setToolbarTitle and getAlbumsPhotos, which both read facebookAlbum; the
        // arguments are only set through newInstance.
        getArgumentsData();

        setToolbarTitle();

        setupPhotosRecyclerView(view);

        // Loads the first page; after is still null here, so the request has no paging cursor.
        getAlbumsPhotos(facebookAlbum.getId());
    }

    /**
     * Method to Initialize required views and variables
     *
     * @param view root view
     */
    private void initialize(View view) {
        facebookApi = new FacebookApi();
        swipeRefreshLayout = view.findViewById(R.id.swipeRefreshLayout);
    }

    /**
     * Method to get all arguments passed to fragment
     */
    private void getArgumentsData() {
        facebookAlbum = getArguments().getParcelable(ARGUMENT_FACEBOOK_ALBUM);
    }

    /**
     * Method to update activity toolbar's title
     */
    private void setToolbarTitle() {
        // Title is only updated when the host implements OnToolbarTitleChangeListener; otherwise
        // the cast fails, the trace is printed and the title stays unchanged.
        try {
            ((OnToolbarTitleChangeListener) context).onToolbarTitleChanged(facebookAlbum.getName());
        } catch (ClassCastException e) {
            e.printStackTrace();
        }
    }

    /**
     * Method to setup recycler view whose adapter holds album photos
     */
    private void setupPhotosRecyclerView(View view) {
        RecyclerView rvFacebookPhotos = view.findViewById(R.id.rvFacebookPhotos);
        imagesAdapter = new InstagramImagesAdapter(context, this, Glide.with(this));
        // Two columns per row; paging below relies on this manager to report the last fully
        // visible cell.
        gridLayoutManager = new GridLayoutManager(context, 2);
        rvFacebookPhotos.setLayoutManager(gridLayoutManager);
        rvFacebookPhotos.setAdapter(imagesAdapter);

        rvFacebookPhotos.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                int lastCompletelyVisiblePosition = gridLayoutManager.findLastCompletelyVisibleItemPosition();
                // Loads the next page only when the last adapter item is fully visible, the end
                // has not been reached and no load is in flight. The refreshing flag is what stops
                // repeated scroll events from firing duplicate requests.
                if (!isLastPhotoReceived && !swipeRefreshLayout.isRefreshing()
                        && lastCompletelyVisiblePosition == imagesAdapter.getItemCount() - 1) {
                    getAlbumsPhotos(facebookAlbum.getId());
                }
            }
        });
    }

    /**
     * Method to call {@link FacebookApi#getAlbumsPhotos(String, String, FacebookApi.AlbumPhotosListener)}
     *
     * @param albumId id of album to get photos of
     */
    private void getAlbumsPhotos(String albumId) {
        if (GeneralMethods.isNetworkActive(context)) {
            setLoading(true);
            // after comes from the previous response, so each call continues where the last page
            // stopped.
            facebookApi.getAlbumsPhotos(albumId, after, this);
        } else {
            // Offline: clears the spinner so a later scroll can try again.
            setLoading(false);
            Toast.makeText(context, R.string.error_internet_not_working, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onFacebookAlbumPhotosReceived(List<String> albumsPhotos, String nextPageAfterString) {
        setLoading(false);
        imagesAdapter.addImages(albumsPhotos);
        // Cursor is saved after the images are appended, so the next scroll-triggered load
        // requests the following page.
        after = nextPageAfterString;
    }

    @Override
    public void onFacebookAlbumPhotosError(String error) {
        setLoading(false);
        Toast.makeText(context, error, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onLastAlbumPhotoReceived() {
        setLoading(false);
        // Stops the scroll listener from requesting any more pages for this album.
        isLastPhotoReceived = true;
    }

    /**
     * Method to set loading for album photos
     *
     * @param isLoading should show loader or not
     */
    private void setLoading(boolean isLoading) {
        // Enabled only while loading, so the user cannot start a pull-to-refresh gesture of their
        // own; the layout acts only as a progress indicator.
        swipeRefreshLayout.setEnabled(isLoading);
        swipeRefreshLayout.setRefreshing(isLoading);
    }

    @Override
    public void onImageClicked(String photoUrl) {
        // The tag check keeps double taps from stacking two fullscreen viewers.
        if (getFragmentManager().findFragmentByTag(SocialFullscreenImageFragment.TAG) == null) {
            SocialFullscreenImageFragment socialFullscreenImageFragment = SocialFullscreenImageFragment.newInstance(photoUrl);
            socialFullscreenImageFragment.setListener(this);
            getFragmentManager().beginTransaction()
                    .setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left,
                            R.anim.enter_from_left, R.anim.exit_to_right)
                    .add(android.R.id.content, socialFullscreenImageFragment, SocialFullscreenImageFragment.TAG)
                    .addToBackStack(null)
                    .commit();
        }
    }

    @Override
    public void onSocialImageSelected(String selectedImageUrl) {
        Intent intent = new Intent();
        // Returns the chosen URL to the caller under "EXTRA_IMAGE" and closes the picker activity.
        intent.putExtra("EXTRA_IMAGE", selectedImageUrl);
        getActivity().setResult(Activity.RESULT_OK, intent);
        getActivity().finish();
    }
}
