package com.web.ibook.view;

/**
 * Screen side of the shelf presenter (ChapterPresenter): loading, then one outcome call after
 * onRefreshFinished.
 */
public interface PagingView {
    void initData();

    void showLoading();

    void onRefreshFinished();

    void onEmpty();

    void onError2();

    void onLoadMoreStart();

    void onLoadMoreFinish();
}
