/*
 * Shows one keyword string in a row's LanguageTextView; the view is found once in initViews and
 * its text is replaced on every bind.
 */
package com.web.ibook.ui.adapter;

import com.novel.hongdou.free.R;
import com.web.ibook.widget.LanguageTextView;

public class KeywordViewHolder extends BaseItemHolder<String> {

    private LanguageTextView titleView;

    @Override
    public void initViews() {
        titleView = (LanguageTextView) findView(R.id.keyword_tv_name);
    }

    @Override
    public void bind(String data, int pos) {
        titleView.setText(data);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_keyword;
    }
}
