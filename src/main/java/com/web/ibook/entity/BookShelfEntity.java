package com.web.ibook.entity;

import com.web.ibook.model.BaseEntity;

import java.util.List;

/**
 * What the shelf shows besides the user's books: a banner (type 1), a notice (type 7) and the
 * books recommended to the shelf (type 8).
 */
public class BookShelfEntity extends BaseEntity<List<BookShelfEntity.DataBean>> {

    public static class DataBean {
        private int type;
        private List<DetailBean> detail;

        public int getType() {
            return type;
        }

        public List<DetailBean> getDetail() {
            return detail;
        }

        public static class DetailBean extends BookList.BookSummary {
        }
    }
}
