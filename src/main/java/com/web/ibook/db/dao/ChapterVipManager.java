/*
 * Saves and looks up per-chapter records in the shared greenDAO session, synchronously on the
 * caller's thread; getInstance must run first to set the static session.
 */
package com.web.ibook.db.dao;

import com.web.ibook.db.entity.ChapterVipBean;
import com.web.ibook.db.greendao.BookDaoSession;
import com.web.ibook.db.greendao.ChapterVipBeanDao;

public class ChapterVipManager {
    private static volatile ChapterVipManager instance;
    private static BookDaoSession daoSession;
    private static ChapterVipBeanDao chapterVipDao;

    public static ChapterVipManager getInstance() {
        if (instance == null) {
            synchronized (ChapterVipManager.class) {
                if (instance == null) {
                    instance = new ChapterVipManager();
                    daoSession = DatabaseManager.getInstance().getDaoSession();
                    chapterVipDao = daoSession.getChapterVipBeanDao();
                }
            }
        }

        return instance;
    }

    public void saveChapterVip(ChapterVipBean chapterVip) {
        daoSession.getChapterVipBeanDao().insertOrReplace(chapterVip);
    }

    /**
     * Only a row for this chapter whose Status is 1 counts. Returns null if none matches, and
     * unique() throws if two or more do.
     */
    public ChapterVipBean queryChapterVip(String chapterId) {
        return daoSession.getChapterVipBeanDao().queryBuilder()
                .where(ChapterVipBeanDao.Properties.ChapterId.eq(chapterId),
                        ChapterVipBeanDao.Properties.Status.eq(1)).unique();
    }
}
