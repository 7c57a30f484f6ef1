/*
 * Supplies type-2 rows for E_USER_MANUAL entries. Each row shows the entry's title, and a tap
 * opens UserManualDetailActivity with the row position as the "index" extra, using the context
 * given to the constructor.
 */
package com.web.ibook.ui.cityitem.manual;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.chad.library.adapter.base.BaseViewHolder;
import com.novel.hongdou.free.R;
import com.web.ibook.entity.E_USER_MANUAL;
import com.web.ibook.ui.activity.UserManualDetailActivity;
import com.web.ibook.ui.bookcity.BookCityBaseProvider;

/**
 * 使用手册item
 */

public class ManualItemProvider  extends BookCityBaseProvider<E_USER_MANUAL, BaseViewHolder> {

    public ManualItemProvider(Context context){
        // Sets the context field inherited from BookCityBaseProvider, which onItemClick needs to
        // build and start the intent.
        this.context = context;
    }

    @Override
    public void convert(final BaseViewHolder helper, final E_USER_MANUAL item, final int position) {
        helper.setText(R.id.title,item.getTitle());
        // The click handler captures the position from this bind, not the entry itself.
        helper.getView(com.novel.hongdou.free.R.id.item).setOnClickListener(view -> onItemClick(position, view));
    }

    private void onItemClick(int position, View view) {
        Intent intent = new Intent(context, UserManualDetailActivity.class);
        // The value sent is the adapter position captured at bind time.
        intent.putExtra("index",position);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return com.novel.hongdou.free.R.layout.how_content_layout;
    }

    @Override
    public int getItemType() {
        return 2;
    }
}
