package com.web.ibook.ui.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.a.a.a.a.a_2;
import com.a.a.a.a.b_2;
import com.novel.hongdou.free.R;
import com.web.ibook.constant.AppConstants;
import com.web.ibook.entity.BookList;

import java.util.List;

/**
 * Row adapter for book summaries. The caller supplies the layout, which must contain
 * item_book_detail_textView and item_book_detail_imageView.
 */
public class BookDetailAdapter extends a_2<BookList.BookSummary, b_2> {

    private Context context;

    public BookDetailAdapter(Context context, int layoutResId, List<BookList.BookSummary> data){
        super(layoutResId, data);
        this.context = context;
    }


    @Override
    protected void a(b_2 helper, BookList.BookSummary item) {
        helper.a(R.id.item_book_detail_textView,item.getName());
        // The cover address is AppConstants.imageHost followed by the item's cover path.
        com.bumptech.glide.Glide.with(context).load(AppConstants.imageHost + item.getCover()).apply(new com.bumptech.glide.request.RequestOptions().placeholder(R.mipmap.ic_book_loading)).into((ImageView) helper.c(R.id.item_book_detail_imageView));
        helper.a(R.id.item_book_detail_imageView);
    }
}
