package com.web.ibook.db.dao;

import com.web.ibook.db.entity.BookMarkBean;
import com.web.ibook.db.greendao.BookDaoSession;
import com.web.ibook.db.greendao.BookMarkBeanDao;

import io.c.f_2;
import io.c.g_2;

import java.util.List;

/**
 * Singleton over bookmarks, sharing the DatabaseManager session.
 */
public class BookMarkManager {
    private static volatile BookMarkManager instance;
    private static BookDaoSession daoSession;
    private static BookMarkBeanDao bookMarkDao;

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

    public void saveBookMark(BookMarkBean bookMark) {
        // A bookmark whose key already exists overwrites the stored row.
        daoSession.getBookMarkBeanDao().insertOrReplace(bookMark);
    }

    public void deleteBookMark(BookMarkBean bookMark) {
        // Deletes by the entity's key, so bookMark must carry the key it was stored with.
        daoSession.getBookMarkBeanDao().delete(bookMark);
    }

    public f_2<List<BookMarkBean>> queryBookMarks(String bookId) {
        return f_2.a(emitter -> queryBookMarkList(bookId, emitter));
    }

    /**
     * Returns newest first by Time. The list is empty when the book has no bookmarks.
     */
    private static void queryBookMarkList(String bookId, g_2<List<BookMarkBean>> emitter) throws Exception {
        emitter.a(
                daoSession.getBookMarkBeanDao().queryBuilder()
                        .where(BookMarkBeanDao.Properties.BookId.eq(bookId))
                        .orderDesc(BookMarkBeanDao.Properties.Time)
                        .list());
    }
}
