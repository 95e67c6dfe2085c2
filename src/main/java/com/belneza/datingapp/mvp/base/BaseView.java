package com.belneza.datingapp.mvp.base;

/**
 * Interface defining a base view in the MVP pattern (VIEW).
 * The view will be implemented by more specific view
 * interfaces that define behaviour of the corresponding activity or fragment.
 */
public interface BaseView {
}
