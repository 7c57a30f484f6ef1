/*
 * Binds a book summary into a list row: initViews finds the cover, name, brief, author and
 * category views once. bind then fills them for each item with a Glide cover, text fields and up
 * to two category tags.
 */
package com.web.ibook.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.novel.hongdou.free.R;
import com.web.ibook.constant.AppConstants;
import com.web.ibook.util.TextHelper;
import com.web.ibook.entity.BookList;
import com.web.ibook.widget.LanguageTextView;

public class BookListItemHolder extends BaseItemHolder<BookList.BookSummary> {

    private ImageView coverView;
    private LanguageTextView nameView;
    private LanguageTextView briefView;
    private LanguageTextView authorView;
    private LinearLayout categoriesView;

    @Override
    public void initViews() {
        coverView = findView(R.id.book_iv_cover);
        nameView = findView(R.id.book_tv_name);
        briefView = findView(R.id.book_tv_brief);
        authorView = findView(R.id.book_tv_author);
        categoriesView = findView(R.id.book_tv_categories);
    }

    @Override
    public void bind(BookList.BookSummary book, int position) {
        // Shows the loading image while fetching and the error image if the load fails.
        com.bumptech.glide.request.RequestOptions options = new com.bumptech.glide.request.RequestOptions();
        options.placeholder(R.mipmap.ic_book_loading);
        options.error(R.mipmap.ic_load_error);
        com.bumptech.glide.Glide.with(getContext()).load(AppConstants.imageHost + book.getCover()).apply(options).into(coverView);

        // Null text fields become empty strings, so a recycled row never keeps the previous book's
        // text.
        if (book.getName() != null) {
            nameView.setText(book.getName());
        } else {
            nameView.setText("");
        }
        if (book.getDescription() != null) {
            // The pattern strips every whitespace character, including line breaks, so "A b\nc"
            // becomes "Abc".
            String content = book.getDescription().replaceAll("\\s*","");  // 去空格
            briefView.setText(content);
        } else {
            briefView.setText("");
        }
        if (book.getAuthor() != null) {
            authorView.setText(book.getAuthor());
        } else {
            authorView.setText("");
        }

        // Cleared first because the same container is reused across binds and tags would otherwise
        // pile up.
        categoriesView.removeAllViews();
        if (book.getCategories() != null) {
            for (int i=0;i<book.getCategories().size();i++){
                // Only indexes 0 and 1 get a tag; the fourth argument is 2 for the first and 3 for
                // the second.
                if (i > 1){
                    break;
                }
                View tagView = TextHelper.createTagView(getContext(), book.getCategories().get(i).getName(), 6, i+2);
                categoriesView.addView(tagView);
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_book;
    }
}
