/*
 * Stores coin records and answers three reads on them: a paged list of uploaded records, a raw SQL
 * total of coins, and today's pending records of type GBT_RECORD. Records carry an upload status
 * from DbConstants, which the paged and today queries filter on. Everything runs synchronously in
 * the shared greenDAO session.
 */
package com.web.ibook.db.dao;

import android.database.Cursor;

import com.web.ibook.util.TextHelper;
import com.web.ibook.db.entity.CoinRecord;
import com.web.ibook.db.greendao.BookDaoSession;
import com.web.ibook.db.greendao.GoldRecordBeanDao;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class GoldRecordManager {
    private static volatile GoldRecordManager instance;
    private static BookDaoSession daoSession;
    private static GoldRecordBeanDao goldRecordDao;

    public static GoldRecordManager getInstance() {
        if (instance == null) {
            synchronized (GoldRecordManager.class) {
                if (instance == null) {
                    instance = new GoldRecordManager();
                    daoSession = DatabaseManager.getInstance().getDaoSession();
                    goldRecordDao = daoSession.getGoldRecordBeanDao();
                }
            }
        }

        return instance;
    }

    public void saveGoldRecord(CoinRecord goldRecord) {
        goldRecordDao.insertOrReplace(goldRecord);
    }

    /**
     * 分页查询上传成功的数据
     */
    public List<CoinRecord> queryGoldRecords(int page, int limit) {
        // Pages start at zero: page 2 with limit 20 skips 40 rows and returns rows 40–59 of those
        // with Status STATE_UPLOADED, newest CreateTime first.
        return goldRecordDao.queryBuilder()
                .where(GoldRecordBeanDao.Properties.Status.eq(DbConstants.STATE_UPLOADED))
                .offset(page * limit)
                .limit(limit)
                .orderDesc(GoldRecordBeanDao.Properties.CreateTime)
                .list();
    }

    public long sumGold() {
        // Sums the GOLD column over every row whose OBTAIN_TYPE is not 0, whatever its upload
        // status.
        String sql = "select sum(GOLD) as allGold from GOLD_RECORD_BEAN where OBTAIN_TYPE <> 0";
        long allGold = 0;
        Cursor cursor = null;

        try {
            // Any exception from the query leaves the result at 0. The finally block closes the
            // cursor on both paths.
            cursor = goldRecordDao.getDatabase().rawQuery(sql, new String[]{});

            if (null != cursor && cursor.moveToFirst()) {
                allGold = cursor.getLong(0);
            }
        } catch (Exception e) {

        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return allGold;
    }

    /**
     * 今日获得金币的记录
     */
    public List<CoinRecord> queryTodayGoldRecords() {
        // Today's bounds come from cutting the formatted current time down to its first ten
        // characters, the date part, and appending the first and last second of the day.
        long currentTime = System.currentTimeMillis();
        Date date = new Date(currentTime);
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String nowStr = formatter.format(date);
        nowStr = nowStr.substring(0, 10);
        String startStr = nowStr + " 00:00:00";
        String endStr = nowStr + " 23:59:59";

        Date startDate = null;
        Date endDate = null;
        try {
            startDate = formatter.parse(startStr); // string 转换为 date
            endDate = formatter.parse(endStr); // string 转换为 date
        } catch (ParseException e) {

        }

        long dtFrom2 = startDate.getTime();
        long dtTo = endDate.getTime();
        String dtFrom = TextHelper.formatDate(dtFrom2, "yyyy-MM-dd HH:mm:ss");
        String dtTo1 = TextHelper.formatDate(dtTo, "yyyy-MM-dd HH:mm:ss");

        // CreateTime is compared as text against the TextHelper-formatted bounds: strictly after
        // midnight and up to 23:59:59 inclusive, with Type GBT_RECORD and Status STATE_UPLOAD.
        return goldRecordDao.queryBuilder()
                .where(GoldRecordBeanDao.Properties.Type.eq(DbConstants.GBT_RECORD),
                        GoldRecordBeanDao.Properties.Status.eq(DbConstants.STATE_UPLOAD)
                        ,GoldRecordBeanDao.Properties.CreateTime.gt(dtFrom),GoldRecordBeanDao.Properties.CreateTime.le(dtTo1))
                .list();
    }
}
