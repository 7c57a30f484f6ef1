/*
 * List adapter for ranking entries; every row, whatever its view type, uses BookRankItemHolder.
 */
package com.web.ibook.ui.adapter;

import com.web.ibook.entity.BookBatchDetailList;

public class BookRankAdapter extends BaseListAdapter<BookBatchDetailList.Detail> {

    @Override
    protected ItemDelegate<BookBatchDetailList.Detail> createItemHolder(int viewType) {
        return new BookRankItemHolder();
    }
}
