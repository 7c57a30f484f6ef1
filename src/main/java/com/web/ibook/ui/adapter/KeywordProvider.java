/*
 * Gives every row of the keyword list a KeywordViewHolder, whatever the view type.
 */
package com.web.ibook.ui.adapter;

public class KeywordProvider extends BaseListAdapter<String> {
    @Override
    protected ItemDelegate<String> createItemHolder(int type) {
        return new KeywordViewHolder();
    }
}
