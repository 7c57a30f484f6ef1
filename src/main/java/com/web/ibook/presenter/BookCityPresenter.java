/*
 * Loads the book city page for a token and toggles a loading view and a second view passed as
 * contentView around the request. Each load disposes the previous observer, and release disposes
 * it and drops the view. With data, both views are hidden and the view gets onLoadSuccess. With
 * empty data or a failure, contentView is shown and onLoadStart is called.
 */
package com.web.ibook.presenter;

import android.view.View;

import com.web.ibook.api.BookService;
import com.web.ibook.entity.BookCityEntity;
import com.web.ibook.model.HttpManager;
import com.web.ibook.model.RxObserver;
import com.web.ibook.model.RxSchedulers;
import com.web.ibook.view.BookCityView;

import java.util.List;

public class BookCityPresenter {
    private BookCityView view;
    private RxObserver request;

    public BookCityPresenter(BookCityView view, View contentView, View loadingView) {
        this.view = view;
        this.contentView = contentView;
        this.loadingView = loadingView;
    }

    private View contentView;
    private View loadingView;

    public void loadBookCity(boolean isFrist, String token) {
        // Only the first load shows the loading view; later loads keep the current screen while
        // they run.
        if (isFrist) {
            setViewVisibility(View.VISIBLE, View.GONE);
        }
        if (request != null) {
            // Disposing the earlier observer keeps an older, slower response from overwriting the
            // views after a newer load.
            request.dispose();
        }
        request = new RxObserver<BookCityEntity>() {
            @Override
            protected void onSuccess(BookCityEntity entity) {
                setViewVisibility(View.GONE, View.VISIBLE);
                List<BookCityEntity.DataBean> data = entity.getData();
                if (data != null && data.size() > 0) {
                    setViewVisibility(View.GONE, View.GONE);
                    view.onLoadSuccess(data);
                } else {
                    if (view != null) {
                        view.onLoadStart();
                    }
                    setViewVisibility(View.GONE, View.VISIBLE);
                }
            }

            @Override
            protected void onFailure(String errorMsg) {
                // The view is null after release, which is why this call is guarded.
                if (view != null) {
                    view.onLoadStart();
                }
                setViewVisibility(View.GONE, View.VISIBLE);
            }
        };
        HttpManager.getInstance()
                .createService(BookService.class)
                .getBookCityInfo(token)
                .compose(RxSchedulers.getInstance().schedulersTransformer())
                .subscribe(request);
    }

    /**
     * The parameters shadow the fields: the first is the loading view's visibility, the second the
     * content view's.
     */
    private void setViewVisibility(int loadingView, int contentView) {
        this.loadingView.setVisibility(loadingView);
        this.contentView.setVisibility(contentView);
    }

    public void release() {
        if (request != null) {
            request.dispose();
        }
        view = null;
    }
}
