/*
 * BaseQuickAdapter for a strip of book summaries: each row shows the book name and its cover
 * loaded with Glide, and the cover is registered for child clicks.
 */
package com.web.ibook.ui.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.novel.hongdou.free.R;
import com.web.ibook.constant.AppConstants;
import com.web.ibook.entity.BookList;

import java.util.List;

public class BookDetailAdapter extends BaseQuickAdapter<BookList.BookSummary, BaseViewHolder> {

    private Context context;

    public BookDetailAdapter(Context context, int layoutResId, List<BookList.BookSummary> data){
        super(layoutResId, data);
        this.context = context;
    }


    @Override
    protected void convert(BaseViewHolder helper, BookList.BookSummary item) {
        helper.setText(R.id.item_book_detail_textView,item.getName());
        // The cover path is appended to AppConstants.imageHost to form the full address, and a
        // loading placeholder shows meanwhile.
        com.bumptech.glide.Glide.with(context).load(AppConstants.imageHost + item.getCover()).apply(new com.bumptech.glide.request.RequestOptions().placeholder(R.mipmap.ic_book_loading)).into((ImageView) helper.getView(R.id.item_book_detail_imageView));
        // Makes taps on the cover reach the adapter's child-click listener.
        helper.addOnClickListener(R.id.item_book_detail_imageView);
    }
}
