/*
 * Binds each reading-history entry to a row with its name, chapter, author and cover, and wires a
 * delete button that reports its row position to a registered listener. Clicks and long clicks on
 * the row root go through the base adapter's child listeners.
 */
package com.web.ibook.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.novel.hongdou.free.R;
import com.web.ibook.constant.AppConstants;
import com.web.ibook.db.entity.BookRecordBean;

import java.util.List;

public class ReadingRecordAdapter extends ListenableBaseAdapter<BookRecordBean, BaseViewHolder> {


    private Context context;
    private List<BookRecordBean> items;
    /**
     * Optional; when it is unset, taps on delete do nothing.
     */
    private OnDeleteClickListener listener2;

    public void setListener(OnDeleteClickListener listener) {
        this.listener2 = listener;
    }

    public ReadingRecordAdapter(Context context, int layoutResId, List<BookRecordBean> data) {
        super(layoutResId, data);
        this.context = context;
        // Kept as the same list given to the superclass, so indexOf below searches the adapter's
        // own data.
        this.items = data;
    }

    @Override
    protected void convert(BaseViewHolder helper, BookRecordBean item) {
        helper.setText(R.id.item_reading_record_bookName_TextView, item.getBookName())
                .setText(R.id.item_reading_record_chapterText_TextView, item.getChapterTitle())
                .setText(R.id.item_reading_record_author_TextView, item.getAuthor());


        // The cover is always joined to the image host here, even when it is already a full URL.
        Glide.with(context)
                .load(AppConstants.imageHost + item.getCover())
                .apply(new RequestOptions().placeholder(R.mipmap.ic_book_loading))
                .into((ImageView) helper.getView(R.id.item_reading_record_imageView));
        helper.addOnClickListener(R.id.item_reading_record_root_layout);
        helper.addOnLongClickListener(R.id.item_reading_record_root_layout);

        // indexOf matches with equals and returns the first match, so two equal entries both
        // report the earlier position; it returns -1 if the item is not in the list.
        final int position = items.indexOf(item);
        final View v = helper.getView(R.id.tv_delete);
        // 复用的条目每次绑定都要换成当前位置的监听
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checked at tap time, so a listener set after binding is still used.
                if (listener2 != null) {
                    listener2.onDeleteClick(view, position);
                }
            }
        });
    }

    public interface OnDeleteClickListener {
        public void onDeleteClick(View v, int pos);
    }

}
