/*
 * Saves sign records and finds the one for a given date string in the shared greenDAO session.
 * getInstance locks on DbConstants.class for its first-time setup.
 */
package com.web.ibook.db.dao;

import com.web.ibook.db.entity.SignBean;
import com.web.ibook.db.greendao.BookDaoSession;
import com.web.ibook.db.greendao.SignBeanDao;

public class SignManager {

    private static volatile SignManager instance;
    private static BookDaoSession daoSession;
    private static SignBeanDao signDao;

    public static SignManager getInstance() {
        if (instance == null) {
            synchronized (DbConstants.class) {
                if (instance == null) {
                    instance = new SignManager();
                    daoSession = DatabaseManager.getInstance().getDaoSession();
                    signDao = daoSession.getSignBeanDao();
                }
            }
        }

        return instance;
    }

    public void saveSign(SignBean sign){
        signDao.insertOrReplace(sign);
    }

    public SignBean querySign(String datetime){
        // Returns the row whose Date equals the given string exactly, or null if there is none. As
        // with unique(), two matching rows cause an exception.
        return signDao.queryBuilder().where(SignBeanDao.Properties.Date.eq(datetime)).unique() !=null ?
                signDao.queryBuilder().where(SignBeanDao.Properties.Date.eq(datetime)).unique(): null;
    }

}
