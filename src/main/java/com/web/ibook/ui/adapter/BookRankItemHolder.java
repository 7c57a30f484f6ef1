/*
 * Binds a ranking entry into a row: initViews finds the row's views once, and bind fills in cover,
 * name, brief and author, rebuilds the tag row and writes the word count. The tag row holds up to
 * two category tags, inserted at the front so they appear in reverse order, followed by one
 * finished or serializing tag.
 */
package com.web.ibook.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.novel.hongdou.free.R;
import com.web.ibook.constant.AppConstants;
import com.web.ibook.util.TextHelper;
import com.web.ibook.entity.BookBatchDetailList;
import com.web.ibook.widget.LanguageTextView;

public class BookRankItemHolder extends BaseItemHolder<BookBatchDetailList.Detail> {

    private ImageView coverView;
    private LanguageTextView nameView;
    private LanguageTextView briefView;
    private LanguageTextView authorView;
    private LinearLayout categoriesView;
    private TextView wordCountView;
    /**
     * Passed to every tag view as the fifth argument of createTagView.
     */
    private final int paddingDp = 8;
    /**
     * The position bound last; -1 until bind first runs.
     */
    private int position = -1;

    @Override
    public void initViews() {
        coverView = findView(R.id.book_rec_iv_cover);
        nameView = findView(R.id.book_rec_tv_name);
        briefView = findView(R.id.book_rec_tv_brief);
        authorView = findView(R.id.book_rec_tv_author);
        categoriesView = findView(R.id.book_rec_tv_categories);
        wordCountView = findView(R.id.book_rec_tv_wordcount);
    }

    @Override
    public void bind(BookBatchDetailList.Detail book, int position) {
        this.position = position;
        com.bumptech.glide.request.RequestOptions options = new com.bumptech.glide.request.RequestOptions();
        options.placeholder(R.mipmap.ic_book_loading);
        options.error(R.mipmap.ic_load_error);
        com.bumptech.glide.Glide.with(getContext()).load(AppConstants.imageHost + book.cover).apply(options).into(coverView);

        // Null fields become empty strings so recycled rows do not show stale text.
        if (book.name != null) {
            nameView.setText(book.name);
        } else {
            nameView.setText("");
        }
        if (book.description != null) {
            String content = book.description.replaceAll("\\s*","");  // 去空格
            briefView.setText(content);
        } else {
            briefView.setText("");
        }
        if (book.author != null) {
            authorView.setText(book.author);
        } else {
            authorView.setText("");
        }

        // Cleared before each bind so tags from the previous entry do not remain.
        categoriesView.removeAllViews();
        if (book.categories != null) {
            // With categories [A, B, C] only A and B are used, and inserting at index 0 leaves
            // them ordered B, A.
            for (int i=0;i<book.categories.size();i++){
                if (i > 1){
                    break;
                }
                View tagView = TextHelper.createTagView(getContext(), book.categories.get(i).name, 6, i+2, paddingDp);
                // 插入到最前面
                categoriesView.addView(tagView, 0);
            }
        }
        // 是否完本
        if (book.finished == 1){
            // Only the value 1 picks the finish label; 0 or any other value shows the serialize
            // label, and either tag goes after the category tags.
            categoriesView.addView(TextHelper.createTagView(getContext(), getContext().getString(R.string.finish), 6, 1, paddingDp));
        } else {
            categoriesView.addView(TextHelper.createTagView(getContext(), getContext().getString(R.string.serialize), 6, 1, paddingDp));
        }

        // The count is divided by 10000 as a float, so 123456 gives 12.3456, which the
        // word_count_2 string then formats.
        String info = String.format(getContext().getString(R.string.word_count_2), (float)book.word_count/10000);
        wordCountView.setText(info);

    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_book_rank;
    }
}
