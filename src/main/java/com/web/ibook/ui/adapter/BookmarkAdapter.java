/*
 * Lists a book's bookmarks, each with a chapter title and an excerpt, and colors both by selection
 * state and by day or night mode. Night mode takes its colors from the first ReadBgTheme constant
 * and day mode from the second; selected rows use that theme's select color and the others use its
 * unselect color. The divider color depends only on the mode. Section names for the fast-scroll
 * widget are just row positions.
 */
package com.web.ibook.ui.adapter;

import android.support.v4.content.ContextCompat;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.novel.hongdou.free.R;
import com.web.ibook.db.entity.BookMarkBean;
import com.web.ibook.widget.dialog.ReadBgTheme;
import com.web.ibook.widget.recyclerviewfastscroll.SectionNameProvider;

import java.util.List;

public class BookmarkAdapter extends com.chad.library.adapter.base.BaseQuickAdapter
        <BookMarkBean, BaseViewHolder>
        implements SectionNameProvider {

    /**
     * Read on each bind; setNightMode does not refresh the list, so the caller must notify the
     * adapter for rows already shown to pick up the change.
     */
    private boolean nightMode;

    public BookmarkAdapter(List<BookMarkBean> data) {
        super(R.layout.item_mark,data);
    }

    @Override
    protected void convert(BaseViewHolder helper, BookMarkBean item) {
        TextView tvChapter = (TextView) helper.getView(R.id.mark_tv_chapter);
        TextView tvContent = (TextView) helper.getView(R.id.mark_tv_content);
        tvChapter.setText(item.getTitle());
        tvContent.setText(item.getContent());
        // The four branches differ only in the theme index (0 for night, 1 for day) and the select
        // or unselect color, so any change to one branch has to be repeated in the others.
        if (item.isSelected()) {
            if (nightMode) {
                tvChapter.setTextColor(
                        ContextCompat.getColor(mContext,ReadBgTheme.values()[0].getSelectColor()));

                tvContent.setTextColor(
                        ContextCompat.getColor(mContext,ReadBgTheme.values()[0].getSelectColor()));

                helper.setBackgroundColor(R.id.divider,
                        ContextCompat.getColor(mContext,R.color.divider_night));
            }else {
                tvChapter.setTextColor(
                        ContextCompat.getColor(mContext,ReadBgTheme.values()[1].getSelectColor()));

                tvContent.setTextColor(
                        ContextCompat.getColor(mContext,ReadBgTheme.values()[1].getSelectColor()));

                helper.setBackgroundColor(R.id.divider,
                        ContextCompat.getColor(mContext,R.color.divider_day));
            }

        } else {
            if (nightMode) {
                tvChapter.setTextColor(
                        ContextCompat.getColor(mContext,ReadBgTheme.values()[0].getUnselectColor()));
                tvContent.setTextColor(
                        ContextCompat.getColor(mContext,ReadBgTheme.values()[0].getUnselectColor()));

                helper.setBackgroundColor(R.id.divider,
                        ContextCompat.getColor(mContext,R.color.divider_night));
            } else {
                tvChapter.setTextColor(
                        ContextCompat.getColor(mContext,ReadBgTheme.values()[1].getUnselectColor()));

                tvContent.setTextColor(
                        ContextCompat.getColor(mContext,ReadBgTheme.values()[1].getUnselectColor()));

                helper.setBackgroundColor(R.id.divider,
                        ContextCompat.getColor(mContext,R.color.divider_day));
            }
        }
    }

    /**
     * The fast-scroll bubble shows the zero-based position as text, for example "0" for the first
     * bookmark.
     */
    @Override
    public String getSectionName(int position) {
        return position+"";
    }

    public void setNightMode(boolean nightMode) {
        this.nightMode = nightMode;
    }
}
