package com.belneza.datingapp.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;

import com.belneza.datingapp.R;
import com.belneza.datingapp.interfaces.OnNavigationHeaderUpdateListener;
import com.belneza.datingapp.models.pojo.ProfilePicPojo;

import org.robolectric.Robolectric;

/**
 * Test-only host of one home page (until HomeActivity hosts them); keeps the navigation header it
 * is given.
 */
public class FragmentHostActivity extends AppCompatActivity implements OnNavigationHeaderUpdateListener {
    String headerName;
    ProfilePicPojo headerImage;

    static FragmentHostActivity show(Fragment fragment) {
        FragmentHostActivity host = Robolectric.buildActivity(FragmentHostActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return host;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setTheme(R.style.AppTheme);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onNavigationHeaderUpdated(String userName, ProfilePicPojo userImage) {
        headerName = userName;
        headerImage = userImage;
    }
}
