/*
 * Callback that receives a user name and picture together for a navigation header update.
 */
package com.belneza.datingapp.interfaces;

import com.belneza.datingapp.models.pojo.ProfilePicPojo;

public interface OnNavigationHeaderUpdateListener {
    void onNavigationHeaderUpdated(String userName, ProfilePicPojo userImage);
}
