/*
 * Shows the feedback_layout screen and nothing more, since its view, toolbar and data hooks are
 * all empty.
 */
package com.web.ibook.ui.activity;

import com.novel.hongdou.free.R;
import com.web.ibook.base.BaseActivity;

public class FeedBackActivity extends BaseActivity {

    @Override
    public int getLayoutId() {
        return R.layout.feedback_layout;
    }

    @Override
    public void initViews() {

    }

    @Override
    public void initToolbar() {

    }

    @Override
    public void initData() {

    }
}
