/*
 * Drives book and chapter storage for a PagingView and reports outcomes only through its
 * callbacks, each path calling onRefreshFinished and then a method-specific view call.
 * loadChapters fetches a book's chapter list, turns each item into a BookChapterBean with a lock
 * flag, and saves the book together with its chapters. addBook deletes the book's stored chapters
 * and then saves the book inside an Rx map step. deleteBook removes the stored book on the io
 * scheduler and reports back on the main thread.
 */
package com.web.ibook.presenter;

import com.web.ibook.api.BookService;
import com.web.ibook.db.entity.BookChapterBean;
import com.web.ibook.db.entity.Book2;
import com.web.ibook.db.dao.ChapterManager;
import com.web.ibook.db.dao.CollBookManager;
import com.web.ibook.entity.IBookChaptersEntity;
import com.web.ibook.model.HttpManager;
import com.web.ibook.model.RxObserver;
import com.web.ibook.model.RxSchedulers;
import com.web.ibook.login.UnlockConfig;
import com.web.ibook.view.PagingView;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class ChapterPresenter {
    private PagingView view;

    public ChapterPresenter(PagingView view) {
        this.view = view;
    }

    public void loadChapters(Book2 book) {
        view.showLoading();
        HttpManager.getInstance()
                .createService(BookService.class)
                .bookChapters(book.getBookId())
                .compose(RxSchedulers.getInstance().schedulersTransformer())
                .subscribe(new RxObserver<IBookChaptersEntity>() {
                    @Override
                    protected void onFailure(String errorMsg) {
                        view.onRefreshFinished();
                        view.onEmpty();
                    }

                    @Override
                    protected void onSuccess(IBookChaptersEntity data) {
                        List<BookChapterBean> chapters = new ArrayList<>();
                        // Expects data.getData() to be non-null. The server's chapter order is
                        // kept, because position alone decides the lock.
                        List<IBookChaptersEntity.DataBean.ChaptersBean> list = data.getData().getChapters();
                        int chapterCount = 0;
                        for (IBookChaptersEntity.DataBean.ChaptersBean cBean : list) {
                            BookChapterBean chapterBean = new BookChapterBean();
                            chapterBean.setBookId(book.getBookId());
                            chapterBean.setChapterId(cBean.getId());
                            chapterBean.setTitle(cBean.getName());
                            chapters.add(chapterBean);
                            // The free count is read again for every chapter. For example, with a
                            // free count of 3 and five chapters, positions 0 to 2 are unlocked and
                            // 3 and 4 are locked; a count of zero locks every chapter.
                            if (chapterCount < UnlockConfig.getInstance().getFreeChapterCount()) {
                                chapterBean.setLocked(false);
                            } else {
                                chapterBean.setLocked(true);
                            }
                            chapterCount++;
                        }
                        // Mutates the Book2 passed in, so the caller's instance holds the new
                        // chapter list before it is saved.
                        book.setChapters(chapters);
                        CollBookManager.getInstance().saveCollBookWithChapters(book);
                    }

                    @Override
                    protected void onFinish() {
                        view.onRefreshFinished();
                        view.onError2();
                    }
                });
    }

    public void addBook(Book2 book) {
        view.showLoading();
        Observable<Object> observable = Observable.just(true)
                .map(new Function<Object, Object>() {
                    @Override
                    public Object apply(Object o) throws Exception {
                        // The chapters are deleted before the save, so the saved book keeps no
                        // chapters from an earlier load. The returned Object carries no data; only
                        // success or failure reaches the observer.
                        saveBookAndClearChapters(o);
                        return new Object();
                    }

                    public Object saveBookAndClearChapters(Object o) throws Exception {
                        ChapterManager.getInstance().deleteChapters(book.getBookId());
                        CollBookManager.getInstance().saveCollBook(book);
                        return new Object();
                    }
                });
        observable.compose(RxSchedulers.getInstance().schedulersTransformer()).subscribe(new RxObserver<Object>() {
            @Override
            protected void onSuccess(Object o) {
                view.onRefreshFinished();
                view.onError2();
            }

            @Override
            protected void onFailure(String errorMsg) {
                view.onRefreshFinished();
                view.onEmpty();
            }
        });
    }

    public void deleteBook(Book2 book) {
        view.showLoading();
        // removeCollBook runs on the io scheduler, and the callbacks run on the Android main
        // thread, so the view is touched only on the UI thread.
        CollBookManager.getInstance().removeCollBook(book)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RxObserver() {
                    @Override
                    protected void onSuccess(Object data) {
                        // The emitted item must be a String or the cast throws; handleDeleted
                        // ignores the id itself.
                        handleDeleted((String) data);
                    }

                    @Override
                    protected void onFailure(String errorMsg) {
                        view.onRefreshFinished();
                        view.onLoadMoreStart();
                    }

                    protected void handleDeleted(String bookId) {
                        view.onRefreshFinished();
                        view.onLoadMoreFinish();
                    }
                });
    }
}
