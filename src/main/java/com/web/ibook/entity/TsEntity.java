package com.web.ibook.entity;

import com.web.ibook.model.BaseEntity;

/**
 * The server's clock: ts in milliseconds since the epoch.
 */
public class TsEntity extends BaseEntity<TsEntity.DataBean> {

    public static class DataBean {
        private long ts;

        public long getTs() {
            return ts;
        }
    }
}
