/*
 * Manages the collected-books table in the shared greenDAO session and removes everything tied to
 * a book. Single and batch saves run synchronously, and saveCollBookWithChapters queues the book
 * and its chapters on the async session. removeCollBook deletes the book's files, then its rows
 * through DownloadTaskManager and ChapterManager, and drops the book row last.
 */
package com.web.ibook.db.dao;

import com.web.ibook.constant.AppConstants;
import com.web.ibook.util.FileUtils;
import com.web.ibook.db.entity.Book2;
import com.web.ibook.db.greendao.BookDaoSession;
import com.web.ibook.db.greendao.CollBookBeanDao;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.util.List;

public class CollBookManager {

    private static volatile CollBookManager instance;
    private static BookDaoSession daoSession;
    private static CollBookBeanDao collBookDao;

    public static CollBookManager getInstance() {
        if (instance == null){
            synchronized (CollBookManager.class){
                if (instance == null){
                    instance = new CollBookManager();
                    daoSession = DatabaseManager.getInstance().getDaoSession();
                    collBookDao = daoSession.getCollBookBeanDao();
                }
            }
        }

        return instance;
    }

    public void saveCollBook(Book2 collBook){
        collBookDao.insertOrReplace(collBook);
    }

    public void deleteCollBook(Book2 collBook){
        collBookDao.delete(collBook);
    }

    public void saveCollBooks(List<Book2> collBookList){
        collBookDao.insertOrReplaceInTx(collBookList);
    }

    public void saveCollBookWithChapters(Book2 collBook){
        // Queued on greenDAO's async thread as one transaction, so the book row and its chapter
        // rows are committed together or not at all. The call returns before they are written.
        daoSession.startAsyncSession().runInTx(()->insertCollBookWithChapters(collBook));
    }

    private static void insertCollBookWithChapters(Book2 collBook) {
        // A book with no loaded chapters still saves; only the chapter step is skipped.
        if (collBook.getChapters() != null){
            daoSession.getBookChapterBeanDao().insertOrReplaceInTx(collBook.getChapters());
        }
        collBookDao.insertOrReplace(collBook);
    }

    public Observable<String> removeCollBook(final Book2 collBook){
        // The steps run in order on subscription. If one throws, RxJava routes the exception to
        // onError and the later deletions are skipped, so the book row stays until its files,
        // tasks and chapters are gone.
        return Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> emitter) throws Exception {
                //移除对应目录下，所有的文件
                FileUtils.deleteRecursively(AppConstants.bookCacheDir + collBook.getBookId());
                //删除下载任务
                DownloadTaskManager.getInstance().deleteTasks(collBook.getBookId());
                //移除Chapter
                ChapterManager.getInstance().deleteChapters(collBook.getBookId());
                //移除CollBook
                collBookDao.delete(collBook);
                // The emitted empty string carries no data; it only marks that every step
                // finished.
                emitter.onNext("");
            }
        });
    }

    public Book2 queryCollBook(String bookId){
        return collBookDao.queryBuilder().where(CollBookBeanDao.Properties.BookId.eq(bookId)).unique();
    }

    /**
     * Returns all books, most recently read first.
     */
    public List<Book2> queryAllCollBooks(){
        return collBookDao.queryBuilder().orderDesc(CollBookBeanDao.Properties.LastRead).list();
    }

}
