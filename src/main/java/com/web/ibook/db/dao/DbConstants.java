/*
 * Database file name, plus the upload-status and record-type codes that GoldRecordManager filters
 * on.
 */
package com.web.ibook.db.dao;

public class DbConstants {

    public static final String DB_NAME = "IBOOK_DB";

    public static final int STATE_UPLOADED  = 1;

    public static final int STATE_UPLOAD    = 0;

    public static final int GBT_RECORD      = 4;
}
