/*
 * Lists the user's Facebook photo albums a page at a time through FacebookApi, which reports back
 * through the AlbumsListener callbacks. The after cursor from each page goes into the next
 * request, isLoading blocks duplicate requests while one is running, and isLastAlbumReceived stops
 * paging. A ViewFlipper switches between the no-albums child and the album list. Tapping an album
 * replaces this fragment with FacebookPhotosFragment on the back stack.
 */
package com.belneza.datingapp.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.belneza.datingapp.R;
import com.belneza.datingapp.adapters.FacebookAlbumAdapter;
import com.belneza.datingapp.interfaces.OnToolbarTitleChangeListener;
import com.belneza.datingapp.models.pojo.facebook.FacebookAlbumItem;
import com.belneza.datingapp.network.FacebookApi;
import com.belneza.datingapp.utils.GeneralMethods;

import java.util.List;

public class FacebookAlbumsFragment extends Fragment
        implements FacebookAlbumAdapter.OnAlbumClickListener, FacebookApi.AlbumsListener {

    public static final String TAG = "FacebookAlbumsFragment";
    /**
     * Indices of ViewFlipper children; child 0 is shown until a result or error selects another.
     */
    private static final int CHILD_NO_ALBUMS_FOUND = 1;
    private static final int CHILD_ALBUMS = 2;
    private Context context;
    private RecyclerView rvFacebookAlbums;
    private ViewFlipper viewFlipper;
    private FacebookAlbumAdapter albumAdapter;
    private LinearLayoutManager linearLayoutManager;
    private FacebookApi facebookApi;
    /**
     * Paging cursor for the next request; null on the first call and updated only when a non-empty
     * page arrives.
     */
    private String after;
    private boolean isLastAlbumReceived;
    /**
     * True while a page request is in flight, so scrolling does not ask for the same page again.
     */
    private boolean isLoading;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_facebook_albums, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initialize(view);
        setToolbarTitle();
        setupAlbumsRecyclerView();
        getUserAlbumsWithCheck();
    }

    private void initialize(View view) {
        rvFacebookAlbums = (RecyclerView) view.findViewById(R.id.rvFacebookAlbums);

        // The fields outlive the view when the fragment returns from the back stack, so the old
        // flipper's child carries over to the new one instead of resetting to 0.
        int displayedChild = 0;
        if (viewFlipper != null) {
            displayedChild = viewFlipper.getDisplayedChild();
        }

        viewFlipper = (ViewFlipper) view.findViewById(R.id.viewFlipper);
        viewFlipper.setDisplayedChild(displayedChild);

        // Reusing the API object and the adapter keeps the albums already loaded when the view is
        // recreated.
        if (facebookApi == null) {
            facebookApi = new FacebookApi();
        }
    }

    private void setToolbarTitle() {
        // The host activity must implement OnToolbarTitleChangeListener; otherwise the cast fails
        // and the title is left unchanged.
        try {
            ((OnToolbarTitleChangeListener) context)
                    .onToolbarTitleChanged(getString(R.string.toolbar_title_facebook_albums));
        } catch (ClassCastException e) {
            e.printStackTrace();
        }
    }

    private void setupAlbumsRecyclerView() {
        linearLayoutManager = new LinearLayoutManager(context);
        rvFacebookAlbums.setLayoutManager(linearLayoutManager);

        if (albumAdapter == null) {
            albumAdapter = new FacebookAlbumAdapter(context, this);
        }

        rvFacebookAlbums.setAdapter(albumAdapter);

        rvFacebookAlbums.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                int lastCompletelyVisibleItemPosition =
                        linearLayoutManager.findLastCompletelyVisibleItemPosition();

                // Fires when the last adapter item is fully visible, unless a request is running
                // or the last page has been reached. Example: with 25 albums loaded, reaching
                // position 24 requests the next page.
                if (!isLastAlbumReceived && !isLoading
                        && lastCompletelyVisibleItemPosition == albumAdapter.getItemCount() - 1) {
                    getUserAlbums();
                }
            }
        });
    }

    private void getUserAlbumsWithCheck() {
        // Skips the request when the adapter already holds albums, as it does after returning from
        // the photos screen.
        if (albumAdapter.getItemCount() == 0) {
            getUserAlbums();
        }
    }

    private void getUserAlbums() {
        if (GeneralMethods.isNetworkActive(context)) {
            // Each of the three listener callbacks sets this back to false.
            isLoading = true;
            facebookApi.getAlbums(after, this);
        } else {
            // Without network the list stays as it is; only an empty list switches to the
            // no-albums child.
            if (albumAdapter.getItemCount() == 0) {
                viewFlipper.setDisplayedChild(CHILD_NO_ALBUMS_FOUND);
            }
            Toast.makeText(context, R.string.error_internet_not_working, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onFacebookAlbumsReceived(List<FacebookAlbumItem> albumItems, String after) {
        isLoading = false;
        if (albumItems.isEmpty()) {
            viewFlipper.setDisplayedChild(CHILD_NO_ALBUMS_FOUND);
        } else {
            viewFlipper.setDisplayedChild(CHILD_ALBUMS);
            albumAdapter.addAlbums(albumItems);
            this.after = after;
        }
    }

    @Override
    public void onFacebookAlbumsError(String error) {
        isLoading = false;
        if (albumAdapter.getItemCount() == 0) {
            viewFlipper.setDisplayedChild(CHILD_NO_ALBUMS_FOUND);
        }
        Toast.makeText(context, error, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onLastAlbumReceived() {
        isLoading = false;
        if (albumAdapter.getItemCount() == 0) {
            viewFlipper.setDisplayedChild(CHILD_NO_ALBUMS_FOUND);
        }
        this.isLastAlbumReceived = true;
    }

    @Override
    public void onAlbumClicked(FacebookAlbumItem albumItem) {
        // The first two animations apply to the forward transition and the other two to popping
        // back; addToBackStack lets the back key return here with this fragment's fields intact.
        getFragmentManager().beginTransaction()
                .setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left,
                                     R.anim.enter_from_left, R.anim.exit_to_right)
                .replace(R.id.flFacebookContainer, FacebookPhotosFragment.newInstance(albumItem))
                .addToBackStack(null)
                .commit();
    }
}
