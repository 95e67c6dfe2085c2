package com.belneza.datingapp.mvp.base;

/**
 * Interface representing a BasePresenter in the MVP pattern.
 * In this case the base presenter defines two abstract methods for attaching and detaching a View to a Presenter.
 */
public interface BasePresenter<V extends BaseView> {

    /**
     * Should be paired with detachView so the presenter drops its view reference.
     */
    void attachView(V view);

    void detachView();
}
