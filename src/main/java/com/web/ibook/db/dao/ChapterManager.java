/*
 * Persists and loads a book's chapter rows in the shared greenDAO session. Chapters can be written
 * synchronously in one transaction or queued on greenDAO's async session. They are read back
 * through an Observable that runs its query on subscription. getInstance must be called first
 * because it sets the static session and DAO fields.
 */
package com.web.ibook.db.dao;

import com.web.ibook.util.Logger;
import com.web.ibook.db.entity.BookChapterBean;
import com.web.ibook.db.greendao.BookChapterBeanDao;
import com.web.ibook.db.greendao.BookDaoSession;
import com.web.ibook.ui.activity.ReadActivity;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;

import java.util.List;

public class ChapterManager {
    private static volatile ChapterManager instance;
    private static BookDaoSession daoSession;
    private static BookChapterBeanDao chapterDao;

    public static ChapterManager getInstance() {
        if (instance == null) {
            synchronized (ChapterManager.class) {
                if (instance == null) {
                    instance = new ChapterManager();
                    daoSession = DatabaseManager.getInstance().getDaoSession();
                    chapterDao = daoSession.getBookChapterBeanDao();
                }
            }
        }

        return instance;
    }

    public void saveChaptersAsync(List<BookChapterBean> chapters) {
        // Returns at once. The insert runs later on greenDAO's async worker thread inside a
        // transaction, so callers cannot assume the rows exist when this returns.
        daoSession.startAsyncSession().runInTx(()->insertChaptersInTx(chapters));
    }

    private static void insertChaptersInTx(List<BookChapterBean> chapters) {
        // Overwrites the shared static ReadActivity.lastRequestTime with the insert's start time,
        // then logs the elapsed whole seconds; integer division turns 2,500 ms into 2.
        ReadActivity.lastRequestTime = System.currentTimeMillis();
        daoSession.getBookChapterBeanDao().insertOrReplaceInTx(chapters);
        Logger.info("MartinTime","list time:"+(System.currentTimeMillis()-ReadActivity.lastRequestTime)/1000);
    }

    public void insertOrReplaceChapters(List<BookChapterBean> chapters) {
        daoSession.getBookChapterBeanDao().insertOrReplaceInTx(chapters);
    }

    public void deleteChapters(String bookId) {
        chapterDao.queryBuilder()
                .where(BookChapterBeanDao.Properties.BookId.eq(bookId))
                .buildDelete()
                .executeDeleteWithoutDetachingEntities();
    }

    public Observable<List<BookChapterBean>> queryChaptersRx(String bookId){
        return Observable.create((emitter)->queryChapterList(bookId,emitter));
    }

    private static void queryChapterList(String bookId, ObservableEmitter<List<BookChapterBean>> emitter) throws Exception {
        // No sort is applied, so rows come back in database order.
        emitter.onNext(
                daoSession.getBookChapterBeanDao().queryBuilder()
                        .where(BookChapterBeanDao.Properties.BookId.eq(bookId))
                        .list());
    }

}
