package com.web.ibook.ui.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.novel.hongdou.free.R;
import com.web.ibook.constant.AppConstants;
import com.web.ibook.entity.BookBatchDetailList;

import java.util.List;

public class BookDetailAdapter2 extends ListenableBaseAdapter<BookBatchDetailList.Detail, BaseViewHolder> {

    /**
     * Context used to start Glide for each row; it is the one passed in by the caller.
     */
    private Context context;

    public BookDetailAdapter2(Context context, List<BookBatchDetailList.Detail> data) {
        super(R.layout.item_book_detail_layout, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, BookBatchDetailList.Detail item) {
        helper.setText(R.id.item_book_detail_textView,item.name);

        // Stays null when the entry has no cover, so Glide is given a null model.
        String coverUrl = null;
        if(item.cover!=null){
            coverUrl = item.cover;
            if (!coverUrl.startsWith("http://") &&
                    !coverUrl.startsWith("https://")) {
                coverUrl = AppConstants.imageHost + item.cover;
            }
        }
        Glide.with(context)
                .load(coverUrl)
                .apply(new RequestOptions().placeholder(R.mipmap.ic_book_loading))
                .into((ImageView) helper.getView(R.id.item_book_detail_imageView));
        helper.addOnClickListener(R.id.item_book_detail_imageView);
    }

}
