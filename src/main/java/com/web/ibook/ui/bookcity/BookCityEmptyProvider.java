/*
 * Provider for item type 1 that inflates an empty placeholder layout and binds nothing, so the
 * item's data is never read.
 */
package com.web.ibook.ui.bookcity;

import com.chad.library.adapter.base.BaseViewHolder;
import com.novel.hongdou.free.R;
import com.web.ibook.entity.BookCityEntity;

public class BookCityEmptyProvider extends BookCityBaseProvider<BookCityEntity.DataBean, BaseViewHolder> {

    @Override
    public int getItemType() {
        return 1;
    }

    @Override
    public int getLayoutId() {
        return R.layout.provide_empty_layout;
    }

    @Override
    public void convert(BaseViewHolder helper, BookCityEntity.DataBean data, int position) {
    }

}
