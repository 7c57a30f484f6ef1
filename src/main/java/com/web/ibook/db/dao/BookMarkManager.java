/*
 * Stores and reads bookmark rows through the greenDAO session that DatabaseManager owns.
 * getInstance must run before any other call because it fills the static session and DAO fields
 * that the instance methods use. Saves and deletes run synchronously on the caller's thread, while
 * queryBookMarks puts its query off into an RxJava Observable.
 */
package com.web.ibook.db.dao;

import com.web.ibook.db.entity.BookMarkBean;
import com.web.ibook.db.greendao.BookDaoSession;
import com.web.ibook.db.greendao.BookMarkBeanDao;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;

import java.util.List;

public class BookMarkManager {
    private static volatile BookMarkManager instance;
    private static BookDaoSession daoSession;
    private static BookMarkBeanDao bookMarkDao;

    /**
     * Double-checked lazy singleton: the volatile field and the class lock make sure only the
     * first caller creates the instance and fetches the DAO.
     */
    public static BookMarkManager getInstance() {
        if (instance == null) {
            synchronized (BookMarkManager.class) {
                if (instance == null) {
                    instance = new BookMarkManager();
                    daoSession = DatabaseManager.getInstance().getDaoSession();
                    bookMarkDao = daoSession.getBookMarkBeanDao();
                }
            }
        }

        return instance;
    }

    /**
     * insertOrReplace writes a new row or overwrites the row that has the same primary key.
     */
    public void saveBookMark(BookMarkBean bookMark) {
        daoSession.getBookMarkBeanDao().insertOrReplace(bookMark);
    }

    public void deleteBookMark(BookMarkBean bookMark) {
        daoSession.getBookMarkBeanDao().delete(bookMark);
    }

    public Observable<List<BookMarkBean>> queryBookMarks(String bookId) {
        // Nothing is queried until subscription. The query then runs on the subscribing thread
        // unless subscribeOn moves it.
        return Observable.create(emitter -> queryBookMarkList(bookId, emitter));
    }

    /**
     * Returns newest first by creation time. The list is empty when the book has no bookmarks.
     */
    private static void queryBookMarkList(String bookId, ObservableEmitter<List<BookMarkBean>> emitter) throws Exception {
        emitter.onNext(
                daoSession.getBookMarkBeanDao().queryBuilder()
                        .where(BookMarkBeanDao.Properties.BookId.eq(bookId))
                        .orderDesc(BookMarkBeanDao.Properties.CreateTime)
                        .list());
    }
}
