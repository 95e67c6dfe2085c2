/*
 * Callback that hands a new toolbar title string to its implementer.
 */
package com.belneza.datingapp.interfaces;

public interface OnToolbarTitleChangeListener {
    void onToolbarTitleChanged(String toolbarTitle);
}
