package com.web.ibook.view;

/**
 * Screen side of a request: a loading state, then success (onViewCreated) or failure
 * (onViewDestroyed).
 */
public interface LoadingView {
    void showLoading();

    void hideLoading();

    void onViewCreated();

    void onViewDestroyed();
}
