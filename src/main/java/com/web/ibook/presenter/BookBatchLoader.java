/*
 * Fetches details for a batch of book ids in one request and hands the result to a callback. The
 * callback always receives a non-null list. It is the server's data, or an empty list when the
 * response or its data is null or the request fails, so callers cannot tell a failure from an
 * empty result. A null callback is skipped.
 */
package com.web.ibook.presenter;

import com.web.ibook.api.BookService;
import com.web.ibook.entity.BookBatchDetailList;
import com.web.ibook.model.HttpManager;
import com.web.ibook.model.RxObserver;
import com.web.ibook.model.RxSchedulers;

import java.util.ArrayList;
import java.util.List;

public class BookBatchLoader {

    public interface BookBatchCallback {
        void onBooksLoaded(List<BookBatchDetailList.Detail> list);
    }

    public void queryBooks2(String[] list, BookBatchCallback callback) {
        BookService.BatchDetailRequest request = new BookService.BatchDetailRequest();
        // The array is sent as given, with no check for null or empty input here.
        request.bookIds = list;
        HttpManager.getInstance().createService(BookService.class).queryBooks(request)
                .compose(RxSchedulers.getInstance().schedulersTransformer()).subscribe(new RxObserver<BookBatchDetailList>() {
            @Override
            protected void onSuccess(BookBatchDetailList entity) {
                List<BookBatchDetailList.Detail> detailList = entity != null ? entity.data : null;
                if (detailList == null) {
                    detailList = new ArrayList<>();
                }
                if (callback != null) {
                    callback.onBooksLoaded(detailList);
                }
            }

            @Override
            protected void onFailure(String errorMsg) {
                if (callback != null) {
                    callback.onBooksLoaded(new ArrayList<BookBatchDetailList.Detail>());
                }
            }
        });
    }
}
