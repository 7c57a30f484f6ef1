package com.web.ibook.ui.adapter;

import com.web.ibook.db.entity.BookRecordBean;

/**
 * Gives every row of the reading-history list a ReadingRecordViewHolder, whatever the view type.
 */
public class ReadingRecordProvider extends BaseListAdapter<BookRecordBean> {

    @Override
    protected ItemDelegate<BookRecordBean> createItemHolder(int type) {
        return new ReadingRecordViewHolder();
    }
}
