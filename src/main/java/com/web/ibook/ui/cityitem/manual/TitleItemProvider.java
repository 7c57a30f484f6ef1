/*
 * Supplies type-1 header rows that show an E_USER_MANUAL entry's title in the title layout. The
 * rows have no click handling, and the constructor ignores its context.
 */
package com.web.ibook.ui.cityitem.manual;

import android.content.Context;

import com.chad.library.adapter.base.BaseViewHolder;
import com.novel.hongdou.free.R;
import com.web.ibook.entity.E_USER_MANUAL;
import com.web.ibook.ui.bookcity.BookCityBaseProvider;

/**
 * 使用手册title item
 */

public class TitleItemProvider extends BookCityBaseProvider<E_USER_MANUAL, BaseViewHolder> {

    public TitleItemProvider(Context context){
    }

    @Override
    public void convert(BaseViewHolder helper, E_USER_MANUAL item, int position) {
        helper.setText(R.id.title,item.getTitle());
    }

    @Override
    public int getLayoutId() {
        return com.novel.hongdou.free.R.layout.how_title_layout;
    }

    /**
     * Type 1 sets these rows apart from manual rows (2) and dividers (3), which use the same entry
     * class.
     */
    @Override
    public int getItemType() {
        return 1;
    }
}
