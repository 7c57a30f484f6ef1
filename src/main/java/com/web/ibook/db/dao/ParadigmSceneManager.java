/*
 * Caches a JSON response per request path in the shared greenDAO session. saveParadigmScene reads
 * through queryParadigmScene, so a repeat save for a path updates the loaded row instead of adding
 * a new one.
 */
package com.web.ibook.db.dao;

import com.web.ibook.util.DateHelper;
import com.web.ibook.db.entity.ParadigmSceneBean;
import com.web.ibook.db.greendao.BookDaoSession;
import com.web.ibook.db.greendao.ParadigmSceneBeanDao;

public class ParadigmSceneManager {

    private static volatile ParadigmSceneManager instance;
    private static BookDaoSession daoSession;
    private static ParadigmSceneBeanDao paradigmSceneDao;

    public static ParadigmSceneManager getInstance() {
        if (instance == null) {
            // The lock is GoldRecordManager.class, which that manager's first-time setup also
            // uses.
            synchronized (GoldRecordManager.class) {
                if (instance == null) {
                    instance = new ParadigmSceneManager();
                    daoSession = DatabaseManager.getInstance().getDaoSession();
                    paradigmSceneDao = daoSession.getParadigmSceneBeanDao();
                }
            }
        }

        return instance;
    }

    public ParadigmSceneBean queryParadigmScene(String requestPath) {
        return paradigmSceneDao.queryBuilder()
                .where(ParadigmSceneBeanDao.Properties.RequestPath.eq(requestPath))
                .unique();
    }

    public void saveParadigmScene(String jsonStr, String requestPath, int paradigmData) {
        ParadigmSceneBean scene = queryParadigmScene(requestPath);
        if (scene == null) {
            scene = new ParadigmSceneBean();
        }

        scene.requestPath = requestPath;
        scene.updateTime = DateHelper.getCurrentDateTime();

        // A null jsonStr only refreshes updateTime and keeps the stored JSON, its save time and
        // paradigmData. A non-null one replaces all three.
        if (jsonStr != null) {
            scene.jsonStr = jsonStr;
            scene.jsonSaveTime = DateHelper.getCurrentDateTime();
            scene.paradigmData  = paradigmData;
        }

        paradigmSceneDao.insertOrReplace(scene);
    }

}
