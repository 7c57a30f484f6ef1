/*
 * Plain list adapter whose rows are all built by BookListItemHolder, whatever the view type.
 */
package com.web.ibook.ui.adapter;

import com.web.ibook.entity.BookList;

public class BookListAdapter extends BaseListAdapter<BookList.BookSummary> {

    @Override
    protected ItemDelegate<BookList.BookSummary> createItemHolder(int viewType) {
        return new BookListItemHolder();
    }
}
