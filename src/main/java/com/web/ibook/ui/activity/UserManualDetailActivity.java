/*
 * Screen showing one user-manual entry's text in a LanguageTextView, with a back arrow that closes
 * it.
 */
package com.web.ibook.ui.activity;

import android.view.MenuItem;

import butterknife.BindView;

import com.novel.hongdou.free.R;
import com.web.ibook.base.BaseActivity;
import com.web.ibook.entity.E_USER_MANUAL;
import com.web.ibook.widget.LanguageTextView;

/**
 * One manual entry: shows the content of E_USER_MANUAL.values()[index], where index is the extra
 * that UserManualActivity and ManualItemProvider put.
 */
public class UserManualDetailActivity extends BaseActivity {
    @BindView(R.id.content)
    LanguageTextView content;

    @Override
    public int getLayoutId() {
        return R.layout.user_manual_detail_layout;
    }

    @Override
    public void initToolbar() {
        toolbar.setNavigationIcon(R.mipmap.ic_back);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's navigation arrow arrives as android.R.id.home, and it finishes the
        // activity instead of passing the event on.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void initData() {
        // A missing extra gives 0, the first entry. An index outside E_USER_MANUAL.values() throws
        // ArrayIndexOutOfBoundsException when the screen loads.
        int index = getIntent().getIntExtra("index", 0);
        content.setText(E_USER_MANUAL.values()[index].getContent());
    }
}
