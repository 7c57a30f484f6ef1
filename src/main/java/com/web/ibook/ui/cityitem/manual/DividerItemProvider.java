/*
 * Supplies a type-3 row that inflates the divider layout and binds no item data to it; the
 * constructor ignores its context.
 */
package com.web.ibook.ui.cityitem.manual;

import android.content.Context;

import com.chad.library.adapter.base.BaseViewHolder;
import com.novel.hongdou.free.R;
import com.web.ibook.entity.E_USER_MANUAL;
import com.web.ibook.ui.bookcity.BookCityBaseProvider;

public class DividerItemProvider  extends BookCityBaseProvider<E_USER_MANUAL, BaseViewHolder> {

    public DividerItemProvider(Context context) {
    }

    /**
     * Nothing is bound, so the row's look comes from the layout alone.
     */
    @Override
    public void convert(BaseViewHolder helper, E_USER_MANUAL item, int position) {
    }

    @Override
    public int getLayoutId() {
        return R.layout.div_layout;
    }

    @Override
    public int getItemType() {
        return 3;
    }
}
