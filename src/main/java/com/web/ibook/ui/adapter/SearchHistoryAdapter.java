/*
 * List adapter for search-history strings; each row uses SearchHistoryHolder.
 */
package com.web.ibook.ui.adapter;

public class SearchHistoryAdapter extends BaseListAdapter<String> {

    @Override
    protected ItemDelegate<String> createItemHolder(int viewType) {
        return new SearchHistoryHolder();
    }
}
