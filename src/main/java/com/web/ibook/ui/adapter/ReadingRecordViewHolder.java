/*
 * Binds one reading-history entry to a row showing the book name, chapter title, author and a
 * cover loaded by Glide. The views are looked up once in initViews and refilled on each bind, and
 * the row layout is item_recent_read_layout.
 */
package com.web.ibook.ui.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.novel.hongdou.free.R;
import com.web.ibook.constant.AppConstants;
import com.web.ibook.db.entity.BookRecordBean;
import com.web.ibook.widget.LanguageTextView;

public class ReadingRecordViewHolder extends BaseItemHolder<BookRecordBean> {

    LanguageTextView bookNameView;
    TextView chapterView;
    TextView authorView;
    ImageView coverView;

    @Override
    public void initViews() {
        bookNameView = (LanguageTextView) findView(R.id.item_reading_record_bookName_TextView);
        chapterView = (TextView) findView(R.id.item_reading_record_chapterText_TextView);
        authorView = (TextView) findView(R.id.item_reading_record_author_TextView);
        coverView = (ImageView) findView(R.id.item_reading_record_imageView);
    }

    @Override
    public void bind(BookRecordBean data, int pos) {
        // The cover path is always joined to the image host, with the loading placeholder shown
        // until it arrives.
        Glide.with(getContext())
                .load(AppConstants.imageHost + data.getCover())
                .apply(new RequestOptions().placeholder
                        (R.mipmap.ic_book_loading)).into(coverView);
        bookNameView.setText(data.getBookName());
        chapterView.setText(data.getChapterTitle());
        authorView.setText(data.getAuthor());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_recent_read_layout;
    }
}
