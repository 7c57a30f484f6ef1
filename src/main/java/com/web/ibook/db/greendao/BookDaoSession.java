/*
 * Holds one instance of each of the ten DAOs for a single unit of work against the database. The
 * constructor receives BookDaoMaster's shared config map. It clones each DAO's config, gives the
 * clone its own identity scope, builds the DAO on that clone, and registers the DAO under its
 * entity class. Generic session calls such as insert or load then route to the right DAO. The
 * entity pairings are not all name-matched: CoinRecord is served by GoldRecordBeanDao and Book2 by
 * CollBookBeanDao. Each getter returns the same DAO instance for the session's whole lifetime.
 */
package com.web.ibook.db.greendao;

import com.web.ibook.db.entity.BookChapterBean;
import com.web.ibook.db.entity.BookMarkBean;
import com.web.ibook.db.entity.BookRecordBean;
import com.web.ibook.db.entity.Book2;
import com.web.ibook.db.entity.ChapterVipBean;
import com.web.ibook.db.entity.CoinRecord;
import com.web.ibook.db.entity.DownloadTaskBean;
import com.web.ibook.db.entity.ParadigmSceneBean;
import com.web.ibook.db.entity.SignBean;
import com.web.ibook.db.entity.UserBean;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

public class BookDaoSession extends AbstractDaoSession {

    /**
     * Per-session copies of the master's configs; each carries this session's own identity cache.
     */
    private final DaoConfig DownloadTaskBeanDaoConfig;
    private final DaoConfig GoldRecordBeanDaoConfig;
    private final DaoConfig UserBeanDaoConfig;
    private final DaoConfig ChapterVipBeanDaoConfig;
    private final DaoConfig CollBookBeanDaoConfig;
    private final DaoConfig BookMarkBeanDaoConfig;
    private final DaoConfig BookRecordBeanDaoConfig;
    private final DaoConfig SignBeanDaoConfig;
    private final DaoConfig BookChapterBeanDaoConfig;
    private final DaoConfig ParadigmSceneBeanDaoConfig;

    /**
     * Built once in the constructor and final, so all callers of a session share these DAO objects
     * and their caches.
     */
    private final DownloadTaskBeanDao downloadTaskBeanDao;
    private final GoldRecordBeanDao goldRecordBeanDao;
    private final UserBeanDao userBeanDao;
    private final ChapterVipBeanDao chapterVipBeanDao;
    private final CollBookBeanDao collBookBeanDao;
    private final BookMarkBeanDao bookMarkBeanDao;
    private final BookRecordBeanDao bookRecordBeanDao;
    private final SignBeanDao signBeanDao;
    private final BookChapterBeanDao bookChapterBeanDao;
    private final ParadigmSceneBeanDao paradigmSceneBeanDao;

    /**
     * daoConfigMap must contain an entry for every DAO class below, as registered by
     * BookDaoMaster. A missing key makes get() return null, and the clone() call fails.
     */
    public BookDaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>,
            DaoConfig>
            daoConfigMap) {
        super(db);
        // The clone is taken before initIdentityScope, so the identity cache is attached to this
        // session's copy and not to the master's config. Every session made from the same master
        // would otherwise share one entity cache.
        DownloadTaskBeanDaoConfig = daoConfigMap.get(DownloadTaskBeanDao.class).clone();
        DownloadTaskBeanDaoConfig.initIdentityScope(type);
        GoldRecordBeanDaoConfig = daoConfigMap.get(GoldRecordBeanDao.class).clone();
        GoldRecordBeanDaoConfig.initIdentityScope(type);
        UserBeanDaoConfig = daoConfigMap.get(UserBeanDao.class).clone();
        UserBeanDaoConfig.initIdentityScope(type);
        ChapterVipBeanDaoConfig = daoConfigMap.get(ChapterVipBeanDao.class).clone();
        ChapterVipBeanDaoConfig.initIdentityScope(type);
        CollBookBeanDaoConfig = daoConfigMap.get(CollBookBeanDao.class).clone();
        CollBookBeanDaoConfig.initIdentityScope(type);
        BookMarkBeanDaoConfig = daoConfigMap.get(BookMarkBeanDao.class).clone();
        BookMarkBeanDaoConfig.initIdentityScope(type);
        BookRecordBeanDaoConfig = daoConfigMap.get(BookRecordBeanDao.class).clone();
        BookRecordBeanDaoConfig.initIdentityScope(type);
        SignBeanDaoConfig = daoConfigMap.get(SignBeanDao.class).clone();
        SignBeanDaoConfig.initIdentityScope(type);
        BookChapterBeanDaoConfig = daoConfigMap.get(BookChapterBeanDao.class).clone();
        BookChapterBeanDaoConfig.initIdentityScope(type);
        ParadigmSceneBeanDaoConfig = daoConfigMap.get(ParadigmSceneBeanDao.class).clone();
        ParadigmSceneBeanDaoConfig.initIdentityScope(type);

        // The DAOs are created only after all configs are prepared. Each receives this session so
        // it can reach the session's other DAOs and database.
        downloadTaskBeanDao = new DownloadTaskBeanDao(DownloadTaskBeanDaoConfig, this);
        goldRecordBeanDao = new GoldRecordBeanDao(GoldRecordBeanDaoConfig, this);
        userBeanDao = new UserBeanDao(UserBeanDaoConfig, this);
        chapterVipBeanDao = new ChapterVipBeanDao(ChapterVipBeanDaoConfig, this);
        collBookBeanDao = new CollBookBeanDao(CollBookBeanDaoConfig, this);
        bookMarkBeanDao = new BookMarkBeanDao(BookMarkBeanDaoConfig, this);
        bookRecordBeanDao = new BookRecordBeanDao(BookRecordBeanDaoConfig, this);
        signBeanDao = new SignBeanDao(SignBeanDaoConfig, this);
        bookChapterBeanDao = new BookChapterBeanDao(BookChapterBeanDaoConfig, this);
        paradigmSceneBeanDao = new ParadigmSceneBeanDao(ParadigmSceneBeanDaoConfig, this);

        // Keys are entity classes, which is how AbstractDaoSession finds the DAO for an entity
        // passed to its generic methods. Note that CoinRecord maps to goldRecordBeanDao and Book2
        // maps to collBookBeanDao.
        registerDao(DownloadTaskBean.class, downloadTaskBeanDao);
        registerDao(CoinRecord.class, goldRecordBeanDao);
        registerDao(UserBean.class, userBeanDao);
        registerDao(ChapterVipBean.class, chapterVipBeanDao);
        registerDao(Book2.class, collBookBeanDao);
        registerDao(BookMarkBean.class, bookMarkBeanDao);
        registerDao(BookRecordBean.class, bookRecordBeanDao);
        registerDao(SignBean.class, signBeanDao);
        registerDao(BookChapterBean.class, bookChapterBeanDao);
        registerDao(ParadigmSceneBean.class, paradigmSceneBeanDao);
    }

    public DownloadTaskBeanDao getDownloadTaskBeanDao() {
        return downloadTaskBeanDao;
    }

    public GoldRecordBeanDao getGoldRecordBeanDao() {
        return goldRecordBeanDao;
    }

    public ChapterVipBeanDao getChapterVipBeanDao() {
        return chapterVipBeanDao;
    }

    public CollBookBeanDao getCollBookBeanDao() {
        return collBookBeanDao;
    }

    public BookMarkBeanDao getBookMarkBeanDao() {
        return bookMarkBeanDao;
    }

    public BookRecordBeanDao getBookRecordBeanDao() {
        return bookRecordBeanDao;
    }

    public SignBeanDao getSignBeanDao() {
        return signBeanDao;
    }

    public BookChapterBeanDao getBookChapterBeanDao() {
        return bookChapterBeanDao;
    }

    public ParadigmSceneBeanDao getParadigmSceneBeanDao() {
        return paradigmSceneBeanDao;
    }
}
