/*
 * Removes a book's download tasks from the shared greenDAO session; CollBookManager.removeCollBook
 * calls it while clearing a book.
 */
package com.web.ibook.db.dao;

import com.web.ibook.db.greendao.BookDaoSession;
import com.web.ibook.db.greendao.DownloadTaskBeanDao;

public class DownloadTaskManager {
    private static volatile DownloadTaskManager instance;
    private static BookDaoSession daoSession;
    private static DownloadTaskBeanDao downloadTaskDao;

    public static DownloadTaskManager getInstance() {
        if (instance == null) {
            // The lock is ChapterManager.class, so this first-time setup and ChapterManager's
            // cannot run at the same time.
            synchronized (ChapterManager.class) {
                if (instance == null) {
                    instance = new DownloadTaskManager();
                    daoSession = DatabaseManager.getInstance().getDaoSession();
                    downloadTaskDao = daoSession.getDownloadTaskBeanDao();
                }
            }
        }

        return instance;
    }

    public void deleteTasks(String bookId) {
        // Bulk SQL delete of all tasks for the book. Entities already loaded stay in the session
        // cache.
        downloadTaskDao.queryBuilder()
                .where(DownloadTaskBeanDao.Properties.BookId.eq(bookId))
                .buildDelete()
                .executeDeleteWithoutDetachingEntities();
    }
}
