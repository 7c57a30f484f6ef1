/*
 * Lists a book's chapters for the table of contents and marks cached chapters as selected. A
 * cached chapter takes the theme's select color and an uncached one its unselect color, with
 * ReadBgTheme index 0 used in night mode and index 1 in day mode. The divider follows the mode
 * alone, and fast-scroll sections are row positions.
 */
package com.web.ibook.ui.adapter;

import android.support.v4.content.ContextCompat;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.novel.hongdou.free.R;
import com.web.ibook.widget.dialog.ReadBgTheme;
import com.web.ibook.widget.page.TxtChapter;
import com.web.ibook.widget.recyclerviewfastscroll.SectionNameProvider;

import java.util.List;

public class CategoryAdapter2 extends com.chad.library.adapter.base.BaseQuickAdapter<TxtChapter, BaseViewHolder>
        implements SectionNameProvider {

    /**
     * Checked during each bind; changing it only affects rows bound afterwards unless the adapter
     * is notified.
     */
    private boolean nightMode;

    public CategoryAdapter2(List<TxtChapter> data) {
        super(R.layout.item_category,data);
    }

    @Override
    protected void convert(BaseViewHolder helper, TxtChapter item) {
        TextView tvChapter = (TextView) helper.getView(R.id.category_tv_chapter);
        // The view's selected state mirrors the cached flag, so any state-based drawable in the
        // layout matches the text color chosen below.
        tvChapter.setSelected(item.isCached());
        tvChapter.setText(item.getTitle());
        if (item.isCached()) {
            if (nightMode) {
                tvChapter.setTextColor(
                        ContextCompat.getColor(mContext,ReadBgTheme.values()[0].getSelectColor()));

                helper.setBackgroundColor(R.id.divider,
                        ContextCompat.getColor(mContext,R.color.divider_night));
            }else {
                tvChapter.setTextColor(
                        ContextCompat.getColor(mContext,ReadBgTheme.values()[1].getSelectColor()));

                helper.setBackgroundColor(R.id.divider,
                        ContextCompat.getColor(mContext,R.color.divider_day));
            }

        } else {
            if (nightMode) {
                tvChapter.setTextColor(
                        ContextCompat.getColor(mContext,ReadBgTheme.values()[0].getUnselectColor()));

                helper.setBackgroundColor(R.id.divider,
                        ContextCompat.getColor(mContext,R.color.divider_night));
            } else {
                tvChapter.setTextColor(
                        ContextCompat.getColor(mContext,ReadBgTheme.values()[1].getUnselectColor()));

                helper.setBackgroundColor(R.id.divider,
                        ContextCompat.getColor(mContext,R.color.divider_day));
            }
        }
    }

    @Override
    public String getSectionName(int position) {
        // The position is returned as a string; the zero-based row index is shown as is.
        return position+"";
    }

    public void setNightMode(boolean nightMode) {
        this.nightMode = nightMode;
    }
}
