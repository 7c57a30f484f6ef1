/*
 * Keeps per-book reading records in the shared greenDAO session and writes them synchronously on
 * the caller's thread. Lookups go by book id, and the full list comes back with the most recently
 * updated first.
 */
package com.web.ibook.db.dao;

import com.web.ibook.db.entity.BookRecordBean;
import com.web.ibook.db.greendao.BookDaoSession;
import com.web.ibook.db.greendao.BookRecordBeanDao;

import java.util.List;

public class BookRecordManager {
    private static volatile BookRecordManager instance;
    private static BookDaoSession daoSession;
    private static BookRecordBeanDao bookRecordDao;

    public static BookRecordManager getInstance(){
        if (instance == null){
            synchronized (BookRecordManager.class){
                if (instance == null){
                    instance = new BookRecordManager();
                    daoSession = DatabaseManager.getInstance().getDaoSession();
                    bookRecordDao = daoSession.getBookRecordBeanDao();
                }
            }
        }

        return instance;
    }

    public void saveBookRecord(BookRecordBean bookRecord){
        bookRecordDao.insertOrReplace(bookRecord);
    }

    /**
     * Bulk SQL delete of every record for the book. Entities already loaded stay in the session
     * cache instead of being detached.
     */
    public void deleteBookRecord(String bookId){
        bookRecordDao.queryBuilder()
                .where(BookRecordBeanDao.Properties.BookId.eq(bookId))
                .buildDelete()
                .executeDeleteWithoutDetachingEntities();
    }

    public BookRecordBean queryBookRecord(String bookId){
        // unique() yields null when the book has no record and throws if more than one row
        // matches.
        return bookRecordDao.queryBuilder().where(BookRecordBeanDao.Properties.BookId.eq(bookId)).unique();
    }

    public List<BookRecordBean> queryAllBookRecords(){
        return bookRecordDao.queryBuilder().orderDesc(BookRecordBeanDao.Properties.UpdateTime).list();
    }

}
