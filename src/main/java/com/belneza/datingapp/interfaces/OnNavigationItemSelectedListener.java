/*
 * Callback that reports a selected navigation entry by its integer index.
 */
package com.belneza.datingapp.interfaces;

public interface OnNavigationItemSelectedListener {
    void onNavigationItemSelected(int index);
}
