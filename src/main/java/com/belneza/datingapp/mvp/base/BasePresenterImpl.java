package com.belneza.datingapp.mvp.base;

/**
 * Holds the attached view; callbacks that arrive after detachView check isViewAttached first.
 */
public class BasePresenterImpl<V extends BaseView> implements BasePresenter<V> {
    private V view;

    @Override
    public void attachView(V view) {
        this.view = view;
    }

    @Override
    public void detachView() {
        view = null;
    }

    public V getView() {
        return view;
    }

    public boolean isViewAttached() {
        return view != null;
    }
}
