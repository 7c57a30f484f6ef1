/*
 * A lazily created singleton that maps a book id and chapter id pair to a file under
 * AppConstants.bookCacheDir, and reports whether that file exists. It also holds one Book2
 * reference that callers set and read.
 */
package com.web.ibook.login;

import android.util.Log;

import com.web.ibook.util.FileUtils;
import com.web.ibook.constant.AppConstants;
import com.web.ibook.db.entity.Book2;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * 章节缓存管理类
 */
public class ChapterCache {
    private static volatile ChapterCache sInstance;
    private static final String TAG = "";
    private Map<String, Object> cache = new HashMap<>();
    private Book2 database;

    /**
     * Double-checked locking. Because sInstance is volatile, the inner null check sees a fully
     * built instance, so concurrent first calls share one object.
     */
    public static ChapterCache getInstance() {
        if (sInstance == null) {
            synchronized (ChapterCache.class) {
                if (sInstance == null) {
                    sInstance = new ChapterCache();
                }
            }
        }
        return sInstance;
    }

    /**
     * The path is bookCacheDir, then bookId, a separator, and chapterId. For example, book "12"
     * and chapter "7" give book_cache/12/7 under the cache directory. The path is passed through
     * FileUtils.ensureFile before it is returned.
     */
    public static File getChapterFile(String bookId, String chapterId) {
        return FileUtils.ensureFile(AppConstants.bookCacheDir + bookId + File.separator + chapterId + "");
    }

    /**
     * Builds the same path as getChapterFile but without ensureFile, so this only tests whether
     * the file exists. It logs the absolute path on every call.
     */
    public static boolean isChapterCached(String bookId, String chapterId) {
        File file = new File(AppConstants.bookCacheDir + bookId + File.separator + chapterId + "");
        Log.i("CacheFile", "isChapterCached file:" + file.getAbsolutePath() + "--exists:" + file.exists());
        return file.exists();
    }

    public Book2 getDatabase() {
        return database;
    }

    public void setDatabase(Book2 database) {
        this.database = database;
    }
}
