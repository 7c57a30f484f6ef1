/*
 * BaseQuickAdapter for the books in a special topic: convert looks up the row's views, loads the
 * cover with Glide and fills in name, brief, author and up to two category tags. The view fields
 * are reassigned on every convert, so they only ever hold the views of the row converted last.
 */
package com.web.ibook.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.novel.hongdou.free.R;
import com.web.ibook.constant.AppConstants;
import com.web.ibook.util.TextHelper;
import com.web.ibook.entity.SpecialEntity;
import com.web.ibook.widget.LanguageTextView;

import java.util.List;

public class SpecialAdapter extends BaseQuickAdapter<SpecialEntity.DataBean.DetailBean, BaseViewHolder> {

    private ImageView coverView;
    private LanguageTextView nameView;
    private LanguageTextView briefView;
    private LanguageTextView authorView;
    private LinearLayout categoriesView;

    public SpecialAdapter(List<SpecialEntity.DataBean.DetailBean> beans) {
        super(R.layout.item_special, beans);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, SpecialEntity.DataBean.DetailBean book) {
        coverView = baseViewHolder.getView(R.id.book_iv_cover);
        nameView = baseViewHolder.getView(R.id.book_tv_name);
        briefView = baseViewHolder.getView(R.id.book_tv_brief);
        authorView = baseViewHolder.getView(R.id.book_tv_author);
        categoriesView = baseViewHolder.getView(R.id.book_tv_categories);

        com.bumptech.glide.request.RequestOptions options = new com.bumptech.glide.request.RequestOptions();
        options.placeholder(R.mipmap.ic_book_loading);
        options.error(R.mipmap.ic_load_error);
        // mContext is the context that BaseQuickAdapter holds; the cover path is appended to
        // AppConstants.imageHost.
        com.bumptech.glide.Glide.with(mContext).load(AppConstants.imageHost + book.getCover()).apply(options).into(coverView);

        // When name, description or author is null the setter is skipped, and the view keeps any
        // text set on it earlier.
        if (book.getName() != null) {
            nameView.setText(book.getName());
        }
        if (book.getDescription() != null) {
            // Strips every whitespace character, so "a b\nc" becomes "abc".
            String content = book.getDescription().replaceAll("\\s*","");  // 去空格
            briefView.setText(content);
        }
        if (book.getAuthor() != null) {
            authorView.setText(book.getAuthor());
        }

        // Cleared first so tags from earlier binds do not build up in the reused container.
        categoriesView.removeAllViews();
        if (book.getCategories() != null) {
            for (int i=0;i<book.getCategories().size();i++){
                // Only the first two categories get tags, both with 1 as the fourth argument.
                if (i > 1){
                    break;
                }
                View tagView = TextHelper.createTagView(mContext, book.getCategories().get(i).getName(), 6, 1);
                categoriesView.addView(tagView);
            }
        }

    }
}
